/*
 * Request body for adding or editing a comment, naming the post through timelineID and the comment
 * through comment_id.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddEditComment {
    @SerializedName("attendee_token")
    @Expose
    public String attendeeToken;
    /**
     * Primitive long, so it is sent as 0 when left unset.
     */
    @SerializedName("comment_id")
    @Expose
    public long commentId;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("wedding_token")
    @Expose
    public String weddingToken;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("timelineID")
    @Expose
    public long postId;
}
