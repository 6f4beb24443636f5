/*
 * Login payload holding a unique ID and a token, each bound to its JSON key by @SerializedName.
 * The fields are private, so app code reaches them through the getters and setters while Gson
 * reads and writes them directly.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import com.google.gson.annotations.SerializedName;

public class LoginBean {

    @SerializedName("uniqueID")
    private String mUniqueId;

    @SerializedName("token")
    private String mToken;

    public LoginBean() {
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(String mUniqueId) {
        this.mUniqueId = mUniqueId;
    }
}
