package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.utils.Scope;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the LinkedIn SDK's APIHelper. There is no LinkedIn server: GET
 * .../v1/people/~:(field,...) answers the signed-in member's profile from the local account, read
 * from the Java system properties signin.account.id, signin.account.name (split at the first space
 * into first and last name), signin.account.email, signin.account.photo (a URL) and
 * signin.account.link (the public profile URL; by default the LinkedIn profile page of the id).
 * Field selectors are hyphenated (first-name) and answered camelCase (firstName), as LinkedIn
 * does; the e-mail needs the r_emailaddress scope and the rest r_basicprofile. Fields the account
 * lacks are left out. No session or another resource answers an error. The listener is called on
 * the main thread.
 */
public class APIHelper {

    private static final APIHelper INSTANCE = new APIHelper();

    public static APIHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void getRequest(Context context, String url, final ApiListener listener) {
        final JSONObject profile;
        final LIApiError error;
        LISessionManager session = LISessionManager.getInstance(context);
        String trimmed = url.trim();
        int selector = trimmed.indexOf("/v1/people/~:(");
        if (session.getMemberId() == null) {
            profile = null;
            error = new LIApiError(401, "no valid access token");
        } else if (selector < 0 || !trimmed.endsWith(")")) {
            profile = null;
            error = new LIApiError(404, "unknown resource " + url);
        } else {
            String fields = trimmed.substring(selector + "/v1/people/~:(".length(), trimmed.length() - 1);
            profile = profile(session.getMemberId(), session.getScope(), fields.split(","));
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onApiError(error);
                } else {
                    listener.onApiSuccess(new ApiResponse(profile));
                }
            }
        });
    }

    private static JSONObject profile(String memberId, Scope scope, String[] fields) {
        String name = System.getProperty("signin.account.name");
        String link = System.getProperty("signin.account.link", DeepLinkHelper.profilePage(memberId));
        JSONObject profile = new JSONObject();
        try {
            for (String field : fields) {
                String key = camelCase(field.trim());
                if (key.equals("emailAddress")) {
                    if (scope.contains(Scope.R_EMAILADDRESS)) {
                        profile.putOpt(key, System.getProperty("signin.account.email"));
                    }
                } else if (!scope.contains(Scope.R_BASICPROFILE)) {
                    continue;
                } else if (key.equals("id")) {
                    profile.put(key, memberId);
                } else if (key.equals("firstName") && name != null) {
                    profile.put(key, name.split(" ", 2)[0]);
                } else if (key.equals("lastName") && name != null) {
                    String[] parts = name.split(" ", 2);
                    profile.put(key, parts.length > 1 ? parts[1] : "");
                } else if (key.equals("pictureUrl")) {
                    profile.putOpt(key, System.getProperty("signin.account.photo"));
                } else if (key.equals("publicProfileUrl")) {
                    profile.put(key, link);
                }
            }
        } catch (JSONException e) {
            // Not reached: only strings are put.
        }
        return profile;
    }

    private static String camelCase(String selector) {
        StringBuilder key = new StringBuilder();
        boolean upper = false;
        for (char c : selector.toCharArray()) {
            if (c == '-') {
                upper = true;
            } else {
                key.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return key.toString();
    }
}
