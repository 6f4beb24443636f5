/*
 * Gson fills these fields from the registry response; a missing count stays at the int default of
 * 0.
 */
package weddings.momento.momentoweddings.network.responsebeans.registry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One gift of a registry: how many are wanted and how many are already bought.
 */
public class RegistryItem {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("price")
    @Expose
    public String price;
    /**
     * Example: qtyReq 5 and qtyPuch 2 leave 3 still wanted; both fields are 0 when the JSON omits
     * them.
     */
    @SerializedName("qty_req")
    @Expose
    public int qtyReq;
    @SerializedName("qty_purch")
    @Expose
    public int qtyPuch;
}
