/*
 * Gives each kind of result a number, passed as the responseCode of an EventBusData or
 * EventBusListData (SocialUtils callers pass FACEBOOK_AUTH_RESPONSE and LINKED_AUTH_RESPONSE).
 * Receivers can then tell results apart even when they share one event class. The values run from
 * 1 to 31 with no gaps or repeats. A new key needs an unused number, or its events could not be
 * told apart from another key's.
 */
package weddings.momento.momentoweddings.network.utils;

public interface EventBusKeys {
    int VERIFY_EMAIL = 1;
    int LOGIN_CODE = 2;
    int VERIFY_CODE = 3;
    int WEDDING_LIST_CODE = 4;
    int LINKED_AUTH_RESPONSE = 5;
    int INSTAGRAM_AUTH_RESPONSE = 6;
    int FACEBOOK_AUTH_RESPONSE = 7;
    int GET_PROFILE = 8;
    int UPDATE_PROFILE = 9;
    int ATTENDEE_LIST = 10;
    int POST_COMMENT_LIST = 11;
    int ADDEDIT_POST_COMMENT = 12;
    int LIKE_UNLIKE_POST = 13;
    int TIMELINE_POSTS = 14;
    int ADD_EDIT_TIMELINE_POST = 15;
    int DELETE_POST = 16;
    int DELETE_COMMENT = 17;
    int REQUEST_INFO = 18;
    int REQUEST_NOTIFICATIONS = 19;
    int MARK_READ_NOTIFICATION = 20;
    int SUBMIT_POLL_ANSWER = 21;
    int UPLOAD_PROFILE_IMAGE=22;
    int EVENTS=23;
    int EVENT_DETAIL=24;
    int REGISTRY_ITEMS=25;
    int COUPLE_STORY=26;
    int UPDATE_EVENT_STATUS=27;
    //home items
    int HOME_NOW=28;
    int WEATHER_FORECAST=29;
    int AVAILABLE_HOTELS=30;

    //hotels
    int CREATE_LEAD=31;

}
