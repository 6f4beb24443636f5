/*
 * Gson maps these four fields to the JSON keys name, email, phone and message when the request
 * body is built.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A request for information about the service: who asks, how to reach them and what they ask.
 */
public class RequestInfo {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("phone")
    public String phone;
    @Expose
    @SerializedName("message")
    public String message;
}
