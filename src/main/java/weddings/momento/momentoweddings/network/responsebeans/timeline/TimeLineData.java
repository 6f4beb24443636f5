/*
 * Gson target for one page of timeline posts, with the paging fields held as strings rather than
 * the ints used in RegistryResp.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeLineData {

    @SerializedName("posts")
    @Expose
    public List<TimeLinePost> posts;

    @SerializedName("more_pages")
    public String morePages;

    @SerializedName("num_page")
    public String numPage;
}
