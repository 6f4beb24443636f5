package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;

// Stands for the chat SDK's group channel member: a user plus the block flags between them and the current user.
public class Member extends User {
    /**
     * This stub has no getters for these flags, unlike the SDK's Member, whose isBlockedByMe and
     * isBlockingMe return them.
     */
    private boolean mIsBlockedByMe;
    private boolean mIsBlockingMe;

    Member(JsonElement json) {
        super(json);
    }

    void setIsBlockedByMe(boolean blockedByMe) {
        mIsBlockedByMe = blockedByMe;
    }

    void setIsBlockingMe(boolean blockingMe) {
        mIsBlockingMe = blockingMe;
    }
}
