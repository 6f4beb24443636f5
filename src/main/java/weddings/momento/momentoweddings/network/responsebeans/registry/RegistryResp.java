/*
 * Gson target for one page of a registry: a registry link, a list of RegistryItem entries and two
 * integer paging fields; items stays null when the JSON has no items key.
 */
package weddings.momento.momentoweddings.network.responsebeans.registry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegistryResp {

    @SerializedName("registry_url")
    @Expose
    public String registryUrl;
    @SerializedName("items")
    @Expose
    public List<RegistryItem> items = null;
    @SerializedName("more_pages")
    @Expose
    public int morePages;
    @SerializedName("num_page")
    @Expose
    public int numPage;

}
