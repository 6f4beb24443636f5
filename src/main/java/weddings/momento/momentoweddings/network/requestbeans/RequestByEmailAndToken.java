/*
 * Base request body holding the email and attendee token, which subclasses extend with further
 * JSON keys.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import com.google.gson.annotations.SerializedName;

public class RequestByEmailAndToken {

    @SerializedName("email")
    public String email;

    @SerializedName("attendee_token")
    public String attendeeToken;
}
