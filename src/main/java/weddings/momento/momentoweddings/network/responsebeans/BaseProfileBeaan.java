/*
 * Shared profile fields, namely the email and three social links, which ProfileRespBean extends
 * with the rest of the profile.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

public class BaseProfileBeaan {

    @SerializedName("email")
    public String email;

    @SerializedName("facebook")
    public String facebook;

    @SerializedName("instagram")
    public String instagram;

    @SerializedName("linkedin")
    public String linkedin;
}
