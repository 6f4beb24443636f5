/*
 * Body sending a push token with the email and attendee token; the @Expose marks matter only when
 * Gson excludes unexposed fields.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateFirebaseToken {

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("fb_token")
    public String fbToken;

    @Expose
    @SerializedName("attendee_token")
    public String attendeeToken;
}
