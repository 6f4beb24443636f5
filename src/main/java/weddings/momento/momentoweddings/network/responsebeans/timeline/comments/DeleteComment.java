/*
 * Request body naming a comment to delete by comment_id and its post by timelineID, along with the
 * email, wedding token and attendee token, serialised by Gson.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteComment {
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("wedding_token")
    @Expose
    public String weddingToken;
    @SerializedName("attendee_token")
    @Expose
    public String attendeeToken;
    @SerializedName("comment_id")
    @Expose
    public long commentId;
    @SerializedName("timelineID")
    @Expose
    public long timelineID;
}
