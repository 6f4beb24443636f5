/*
 * Gson-mapped paged list of event summaries; missing page numbers default to 0 because the fields
 * are primitive ints.
 */
package weddings.momento.momentoweddings.network.responsebeans.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsResp {
    @Expose
    @SerializedName("num_page")
    public int numPage;

    @Expose
    @SerializedName("events")
    public List<Event> events = null;

    @Expose
    @SerializedName("more_pages")
    public int morePages;
}
