package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

/**
 * Stand-in for the LinkedIn SDK's ApiListener: the outcome of an API request.
 */
public interface ApiListener {

    void onApiSuccess(ApiResponse apiResponse);

    void onApiError(LIApiError error);
}
