package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's AccessToken: the signed-in local account's id and the
 * permissions granted at login; the current token is kept in memory until logout.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String userId;
    private final Set<String> permissions;

    /**
     * Unlike the SDK's constructor, this one takes no token string, application id or expiry date.
     */
    public AccessToken(String userId, Collection<String> permissions) {
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    Set<String> getPermissions() {
        return permissions;
    }
}
