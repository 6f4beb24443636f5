/*
 * Gson-mapped paged response that carries a list of couple story pages, with the page number and a
 * more-pages count.
 */
package weddings.momento.momentoweddings.network.responsebeans.couplestory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoupleStoryResp {
    @SerializedName("style")
    @Expose
    public Object style;
    @SerializedName("num_page")
    @Expose
    public Integer numPage;
    /**
     * Stays null when the JSON has no pages key, so callers must null-check before iterating.
     */
    @SerializedName("pages")
    @Expose
    public List<CoupleStoryItem> storyItems = null;
    @SerializedName("more_pages")
    @Expose
    public Integer morePages;

}
