package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager. Facebook login is not available here: login signs
 * in the one local account whose id the Java system property signin.account.id gives (its other
 * fields are read by GraphRequest), granting the asked permissions. With no account set the login
 * answers cancelled. The outcome reaches the registered callback on the main thread.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback manager is ignored, though the SDK registers the callback with it; a new
        // call replaces the one callback held here.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String accountId = System.getProperty("signin.account.id");
        final AccessToken token = accountId == null || accountId.isEmpty() ? null : new AccessToken(accountId, permissions);
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (token == null) {
                    target.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(token);
                    target.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
