/*
 * One entry of a mixed feed, in which events, timeline posts with likes and comments, polls,
 * notifications and checklist items all share this single class. Gson sets only the keys that an
 * entry's JSON carries, so the fields belonging to other kinds keep their defaults of null or 0.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import weddings.momento.momentoweddings.network.responsebeans.notifications.Poll;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePostAdminUser;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePostUser;
import weddings.momento.momentoweddings.utils.MomentoChecklistItem;

public class HomeItem {

    @SerializedName("mediaurl")
    public String mediaUrl;

    @SerializedName("notification_id")
    public String notificationId;

    /**
     * Ids and counts are primitives, so a missing key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("event_id")
    public long eventId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("location")
    public String location;

    @Expose
    @SerializedName("date")
    public String date;

    @Expose
    @SerializedName("starttime")
    public String starttime;

    @Expose
    @SerializedName("timelineID")
    public long timelineId;

    @SerializedName("no_of_comments")
    public long noOfComments;

    @SerializedName("poll")
    public Poll poll;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("people_invited")
    public int peopleInvited;

    @Expose
    @SerializedName("companions")
    public int companions;

    @Expose
    @SerializedName("myStatus")
    public int myStatus;

    /**
     * This field is unannotated, so by default Gson matches it only to a key named checklistItems.
     */
    public ArrayList<MomentoChecklistItem> checklistItems;

    /**
     * User and admin posters arrive under separate keys, and whichever one the JSON lacks stays
     * null.
     */
    @SerializedName("user_posted")
    public TimeLinePostUser userPosted;

    @SerializedName("admin_posted")
    public TimeLinePostAdminUser adminPosted;

    @SerializedName("message")
    public String message;

    @SerializedName("read")
    public int read;

    @SerializedName("no_of_likes")
    public long noOfLikes;

    @SerializedName("timestamp")
    public String timestamp;

    /**
     * Held as a long rather than a boolean, so it keeps whatever number is sent under liked_by_me.
     */
    @SerializedName("liked_by_me")
    public long likedByMe;

    @SerializedName("media")
    public String media;
}
