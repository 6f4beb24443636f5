package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: gives the running application's context, which the
 * real SDK picks up when the app starts.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // The SDK throws when it has not been initialized; this stub answers null instead.
            return null;
        }
    }
}
