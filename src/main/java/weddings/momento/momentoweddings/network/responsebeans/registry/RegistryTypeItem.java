/*
 * Gson target pairing an id with a type, both boxed Integers so an absent JSON key leaves them
 * null.
 */
package weddings.momento.momentoweddings.network.responsebeans.registry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistryTypeItem {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("type")
    @Expose
    public Integer type;

}
