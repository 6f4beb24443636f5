package com.linkedin.platform.listeners;

import org.json.JSONObject;

/**
 * Stand-in for the LinkedIn SDK's ApiResponse: the JSON body of a successful request.
 */
public class ApiResponse {

    private final JSONObject responseData;

    public ApiResponse(JSONObject responseData) {
        this.responseData = responseData;
    }

    public JSONObject getResponseDataAsJson() {
        return responseData;
    }
}
