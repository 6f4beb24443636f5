/*
 * Registration payload pairing a unique ID with an email. Gson reads and writes the private fields
 * under their annotated keys, while app code goes through the accessors.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import com.google.gson.annotations.SerializedName;

public class RegisterBean {

    @SerializedName("uniqueID")
    private String mUniqueId;

    @SerializedName("email")
    private String mEmail;

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(String mUniqueId) {
        this.mUniqueId = mUniqueId;
    }
}
