/*
 * Request body naming a timeline post to delete by timelineID, along with the email, wedding token
 * and attendee token, serialised by Gson.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteTimeLinePost {

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("wedding_token")
    @Expose
    public String weddingToken;

    @SerializedName("attendee_token")
    @Expose
    public String attendeeToken;

    @SerializedName("timelineID")
    @Expose
    public long timelineID;
}
