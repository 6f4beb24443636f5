/*
 * Profile update body that identifies the user by wedding token, attendee token and email. It
 * carries the editable relationship code, the three social links and the about text under their
 * JSON keys.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import com.google.gson.annotations.SerializedName;

public class RequestUpdateProfile {

    @SerializedName("wedding_token")
    public String weddingToken;

    /**
     * This is a primitive int, so it is sent as 0 when never set.
     */
    @SerializedName("relationship")
    public int relationship;

    @SerializedName("attendee_token")
    public String attendeeToken;

    @SerializedName("email")
    public String email;

    //social networking
    @SerializedName("facebook")
    public String facebook;

    @SerializedName("instagram")
    public String instagram;

    @SerializedName("linkedin")
    public String linkedin;

    @SerializedName("about")
    public String about;
}
