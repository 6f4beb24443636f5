/*
 * Gson-mapped body that sends a new attendance status and companion count for one event, together
 * with the email and both tokens that identify the caller.
 */
package weddings.momento.momentoweddings.network.responsebeans.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateEventStatus {
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("event_id")
    public long eventId;

    @Expose
    @SerializedName("no_of_companions")
    public int companions;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("wedding_token")
    public String weddingToken;

    @Expose
    @SerializedName("attendee_token")
    public String attendeeToken;
}
