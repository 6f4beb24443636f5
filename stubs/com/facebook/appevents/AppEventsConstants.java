package com.facebook.appevents;

/**
 * Stand-in for the Facebook SDK's AppEventsConstants: the standard event names the app logs.
 */
public class AppEventsConstants {

    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";
}
