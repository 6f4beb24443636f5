package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger. There is no Facebook analytics here: each
 * event is written to the device log under the tag "AppEvents" with the app's package name.
 */
public class AppEventsLogger {

    private final String packageName;

    private AppEventsLogger(Context context) {
        this.packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        Log.i("AppEvents", packageName + ": " + eventName);
    }
}
