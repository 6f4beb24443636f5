/*
 * Data part of a verify-code reply, which carries an attendee token.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

public class RespDataVerifyCode {

    @SerializedName("attendee_token")
    public String attendeeToken;
}
