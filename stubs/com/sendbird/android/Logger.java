package com.sendbird.android;

import android.util.Log;

// Stands for the chat SDK's logger: writes to logcat when SendBird.setLoggerLevel turned it on.
class Logger {
    private static final String TAG = "SendBird";
    static int sLevel = SendBird.LOGGER_NONE;

    static void d(String message) {
        if (sLevel >= SendBird.LOGGER_INFO) {
            Log.d(TAG, message);
        }
    }

    static void d(Exception e) {
        if (sLevel >= SendBird.LOGGER_INFO) {
            Log.d(TAG, e.getMessage(), e);
        }
    }

    static void e(String message) {
        Log.e(TAG, message);
    }
}
