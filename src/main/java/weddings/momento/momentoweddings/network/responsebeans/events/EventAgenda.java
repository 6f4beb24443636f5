/*
 * Gson-mapped agenda entry of an event detail, with time and type kept as raw strings.
 */
package weddings.momento.momentoweddings.network.responsebeans.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventAgenda {
    @Expose
    @SerializedName("time")
    public String time;

    @Expose
    @SerializedName("type")
    public String type;
}
