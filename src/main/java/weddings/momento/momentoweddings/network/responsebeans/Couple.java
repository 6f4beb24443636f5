/*
 * Couple details sent by the server: the bride and groom names, a picture URL, and a value under
 * the key token.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

public class Couple {

    @SerializedName("bride_name")
    public String brideName;

    @SerializedName("groom_name")
    public String groomName;

    @SerializedName("picURL")
    public String picURL;

    @SerializedName("token")
    public String token;
}
