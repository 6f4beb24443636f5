/*
 * Gson target for a regular user who wrote a comment; id and relationship are primitive longs,
 * defaulting to 0 when absent.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline.comments;

import com.google.gson.annotations.SerializedName;

public class CommentUser {
    @SerializedName("id")
    public long userId;

    @SerializedName("image")
    public String imageUrl;

    @SerializedName("name")
    public String name;

    @SerializedName("relationship")
    public long relationship;
}
