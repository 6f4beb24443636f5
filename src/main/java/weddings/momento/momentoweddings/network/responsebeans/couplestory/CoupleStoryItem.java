/*
 * Gson-mapped bean for one couple story page, holding its title, message text, media URL and
 * numeric page id as read from JSON.
 */
package weddings.momento.momentoweddings.network.responsebeans.couplestory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoupleStoryItem {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("page_id")
    @Expose
    public long pageId;

    @Expose
    @SerializedName("mediaURL")
    public String mediaURL;

    @Expose
    @SerializedName("title")
    public String title;
}
