package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest. There is no Graph server: the signed-in user's
 * node is answered from the local account that the login stand-in (LoginManager) signs in, read
 * from the Java system properties signin.account.name, signin.account.email and
 * signin.account.photo (a URL). Supported: GET "/{id}/" with the "fields" parameter (id, name,
 * email when the "email" permission was granted, picture) and GET "/{id}/picture"; fields the
 * account lacks are left out, as Graph leaves out what it does not have. Anything else, another
 * user's id, or a token that is not the current one answers an error. The callback runs on the
 * main thread.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    /**
     * The SDK runs the request off the calling thread and returns a GraphRequestAsyncTask; this
     * stub builds the answer on the caller's thread, returns nothing, and posts only the callback.
     */
    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return error("An active access token must be used to query information about the current user.");
        }
        if (httpMethod != HttpMethod.GET) {
            return error("Unsupported " + httpMethod + " request.");
        }
        // A query string in the path is dropped, so fields named there are ignored and only the
        // "fields" parameter counts; the SDK sends the query on to Graph.
        String path = graphPath.split("\\?")[0];
        String[] segments = path.replaceAll("^/+|/+$", "").split("/");
        String userId = accessToken.getUserId();
        if (!segments[0].equals(userId) && !segments[0].equals("me")) {
            return error("Unsupported get request. Object with ID '" + segments[0] + "' does not exist.");
        }
        String photo = System.getProperty("signin.account.photo");
        try {
            if (segments.length == 2 && segments[1].equals("picture")) {
                return new GraphResponse(new JSONObject().put("data", new JSONObject().putOpt("url", photo)), null);
            }
            if (segments.length != 1) {
                return error("Unknown path components: /" + path.replaceAll("^/+", ""));
            }
            JSONObject node = new JSONObject();
            String fields = parameters.getString("fields", "id,name");
            for (String field : fields.split(",")) {
                // A field may carry modifiers, as in picture.type(large).
                String name = field.trim().split("\\.")[0];
                if (name.equals("id")) {
                    node.put("id", userId);
                } else if (name.equals("name")) {
                    node.putOpt("name", System.getProperty("signin.account.name"));
                } else if (name.equals("email") && accessToken.getPermissions().contains("email")) {
                    node.putOpt("email", System.getProperty("signin.account.email"));
                } else if (name.equals("picture") && photo != null) {
                    node.put("picture", new JSONObject().put("data", new JSONObject().put("url", photo)));
                }
            }
            return new GraphResponse(node, null);
        } catch (JSONException e) {
            return error(e.getMessage());
        }
    }

    private static GraphResponse error(String message) {
        return new GraphResponse(null, new FacebookRequestError(message));
    }
}
