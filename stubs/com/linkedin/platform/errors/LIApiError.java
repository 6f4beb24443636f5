package com.linkedin.platform.errors;

/**
 * Stand-in for the LinkedIn SDK's LIApiError: a failed API request and its HTTP status.
 */
public class LIApiError extends Exception {

    private final int httpStatusCode;

    public LIApiError(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    @Override
    public String toString() {
        return "HTTP " + httpStatusCode + ": " + getMessage();
    }
}
