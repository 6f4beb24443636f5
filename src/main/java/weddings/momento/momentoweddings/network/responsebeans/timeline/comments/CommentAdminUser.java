/*
 * Gson target for an admin who wrote a comment; id and relationship are boxed Longs so absent keys
 * remain null.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline.comments;

import com.google.gson.annotations.SerializedName;

public class CommentAdminUser {
    @SerializedName("bride_name")
    public String brideName;

    @SerializedName("id")
    public Long userId;

    @SerializedName("image")
    public String imageUrl;

    @SerializedName("groom_name")
    public String groomName;

    @SerializedName("relationship")
    public Long relationship;
}
