package com.linkedin.platform.errors;

/**
 * Stand-in for the LinkedIn SDK's LIDeepLinkError: why a profile could not be opened.
 */
public class LIDeepLinkError {

    private final String message;

    public LIDeepLinkError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
