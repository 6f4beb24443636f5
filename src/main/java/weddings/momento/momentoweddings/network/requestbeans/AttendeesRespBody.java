/*
 * Response payload for an attendee listing. Gson fills the attendee list, the couple, and the
 * caller's own record from the matching JSON keys, and the caller's record reuses the Attendee
 * shape.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import weddings.momento.momentoweddings.network.responsebeans.Attendee;
import weddings.momento.momentoweddings.network.responsebeans.Couple;

public class AttendeesRespBody {
    @SerializedName("attendees")
    public List<Attendee> attendees;

    @SerializedName("couple")
    public Couple couple;

    @SerializedName("user")
    public Attendee user;
}
