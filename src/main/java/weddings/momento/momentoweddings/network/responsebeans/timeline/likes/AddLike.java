/*
 * Holds the email, attendee token and wedding token, plus a post id that Gson maps to the JSON key
 * "timelineID" rather than its field name.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline.likes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddLike {
    @Expose
    @SerializedName("email")
    public String email;
@Expose
    @SerializedName("attendee_token")
    public String attendeeToken;
@Expose
    @SerializedName("wedding_token")
    public String weddingToken;
@SerializedName("timelineID")
    public long postId;
}
