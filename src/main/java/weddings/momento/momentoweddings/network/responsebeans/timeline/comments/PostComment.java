/*
 * A comment as returned by the server, holding its text, timestamp string and poster, and reusing
 * the timeline poster classes for the admin and user cases.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePostAdminUser;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePostUser;

public class PostComment {

    @SerializedName("admin_posted")
    @Expose
    public TimeLinePostAdminUser adminPosted;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("comment_id")
    long commentId;
    @SerializedName("timestamp")
    @Expose
    public String timestamp;
    @SerializedName("user_posted")
    @Expose
    public TimeLinePostUser userPosted;
}
