package com.linkedin.platform.errors;

/**
 * Stand-in for the LinkedIn SDK's LIAuthError: why a sign-in did not succeed.
 */
public class LIAuthError {

    private final String errorCode;
    private final String message;

    public LIAuthError(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}
