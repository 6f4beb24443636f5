package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse: either the JSON answer or an error.
 */
public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public String getRawResponse() {
        // Rebuilt from the parsed JSON here; the Facebook SDK keeps the received text.
        return jsonObject != null ? jsonObject.toString() : "{\"error\":{\"message\":" + JSONObject.quote(error.getErrorMessage()) + "}}";
    }
}
