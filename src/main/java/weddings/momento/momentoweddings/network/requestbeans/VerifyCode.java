/*
 * Verification request body carrying the email, the entered code and the push token.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import com.google.gson.annotations.SerializedName;

public class VerifyCode {

    @SerializedName("email")
    public String email;

    @SerializedName("code")
    public String code;

    @SerializedName("fb_token")
    public String fbToken;
}
