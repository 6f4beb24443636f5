/*
 * Wedding list reply, with the weddings under weddinglist and the user's basic record under
 * userinfo.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeddingApiResp {

    @SerializedName("weddinglist")
    public List<WeddingBean> weddingList;

    @SerializedName("userinfo")
    public UserBasic userBasic;
}
