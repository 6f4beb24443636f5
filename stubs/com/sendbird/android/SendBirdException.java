package com.sendbird.android;

// Stands for the chat SDK's error type: a message with a numeric error code.
public class SendBirdException extends Exception {
    private final int mCode;

    public SendBirdException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
