package com.linkedin.platform.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the LinkedIn SDK's Scope: the set of permissions a sign-in asks for.
 */
public class Scope {

    /**
     * Permissions here are plain strings, unlike the LinkedIn SDK's LIPermission objects.
     */
    public static final String R_BASICPROFILE = "r_basicprofile";
    public static final String R_EMAILADDRESS = "r_emailaddress";
    public static final String W_SHARE = "w_share";

    private final Set<String> permissions;

    private Scope(String... permissions) {
        this.permissions = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(permissions)));
    }

    public static Scope build(String... permissions) {
        return new Scope(permissions);
    }

    public boolean contains(String permission) {
        return permissions.contains(permission);
    }
}
