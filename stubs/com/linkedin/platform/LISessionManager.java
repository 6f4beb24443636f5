package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

/**
 * Stand-in for the LinkedIn SDK's LISessionManager. LinkedIn sign-in is not available here: init
 * signs in the one local account whose member id the Java system property signin.account.id
 * gives (APIHelper reads its other fields), with the asked scope; with no account set it answers
 * USER_CANCELLED. The session lasts until clearSession. The outcome reaches the listener on the
 * main thread; no LinkedIn screen is opened, so onActivityResult has nothing to handle.
 */
public class LISessionManager {

    private static LISessionManager instance;

    /**
     * Held in memory only, so the session ends with the process; the SDK keeps its token in
     * SharedPreferences across restarts.
     */
    private String memberId;
    private Scope scope;

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    /**
     * showGoToAppStoreDialog is ignored, since no LinkedIn app is looked for.
     */
    public void init(Activity activity, final Scope scope, final AuthListener listener, boolean showGoToAppStoreDialog) {
        final String accountId = System.getProperty("signin.account.id");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accountId == null || accountId.isEmpty()) {
                    listener.onAuthError(new LIAuthError("USER_CANCELLED", "user canceled"));
                } else {
                    memberId = accountId;
                    LISessionManager.this.scope = scope;
                    listener.onAuthSuccess();
                }
            }
        });
    }

    public void clearSession() {
        memberId = null;
        scope = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** The signed-in member id, or null. */
    String getMemberId() {
        return memberId;
    }

    Scope getScope() {
        return scope;
    }
}
