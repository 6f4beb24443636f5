/*
 * Gson-mapped accommodation entry of an event detail, pairing a hotel name with a free-text
 * comment.
 */
package weddings.momento.momentoweddings.network.responsebeans.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventAccomodation {
    @Expose
    @SerializedName("hotel_name")
    public String hotelName;

    @Expose
    @SerializedName("comment")
    public String comment;
}
