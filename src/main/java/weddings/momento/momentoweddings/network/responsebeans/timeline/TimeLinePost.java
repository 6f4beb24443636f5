/*
 * Timeline post as returned by the server, read by Gson and carried between Android components as
 * a Parcelable. The poster objects, TimeLinePostAdminUser and TimeLinePostUser, are written into
 * the same Parcel through writeParcelable. Their own write and read order must therefore stay
 * consistent as well as this class's. CREATOR calls the Parcel constructor to rebuild a post.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeLinePost implements Parcelable {

    @SerializedName("admin_posted")
    public TimeLinePostAdminUser adminPosted;
    /**
     * Held as a long rather than a boolean, so the JSON value must be numeric for Gson to read it.
     */
    @SerializedName("liked_by_me")
    public long likedByMe;
    @SerializedName("media")
    public String media;
    @SerializedName("message")
    public String message;
    @SerializedName("no_of_comments")
    public long noOfComments;
    @SerializedName("no_of_likes")
    public long noOfLikes;
    @Expose
    @SerializedName("timelineID")
    public long timelineId;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("user_posted")
    public TimeLinePostUser userPosted;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class before the object, and a null poster is written as a
        // marker that readParcelable returns as null.
        dest.writeParcelable(this.adminPosted, flags);
        dest.writeLong(this.likedByMe);
        dest.writeString(this.media);
        dest.writeString(this.message);
        dest.writeLong(this.noOfComments);
        dest.writeLong(this.noOfLikes);
        dest.writeLong(this.timelineId);
        dest.writeString(this.timestamp);
        dest.writeParcelable(this.userPosted, flags);
    }

    public TimeLinePost() {

    }

    /**
     * Reads follow writeToParcel's order exactly: admin, liked, media, message, comments, likes,
     * id, timestamp, user.
     */
    protected TimeLinePost(Parcel in) {
        // Each nested read passes that class's loader so the framework can find its CREATOR.
        this.adminPosted = in.readParcelable(TimeLinePostAdminUser.class.getClassLoader());
        this.likedByMe = in.readLong();
        this.media = in.readString();
        this.message = in.readString();
        this.noOfComments = in.readLong();
        this.noOfLikes = in.readLong();
        this.timelineId = in.readLong();
        this.timestamp = in.readString();
        this.userPosted = in.readParcelable(TimeLinePostUser.class.getClassLoader());
    }

    /**
     * Framework hook that builds a TimeLinePost through the Parcel constructor; newArray only
     * allocates a typed array.
     */
    public static final Parcelable.Creator<TimeLinePost> CREATOR = new Parcelable.Creator<TimeLinePost>() {
        public TimeLinePost createFromParcel(Parcel source) {
            return new TimeLinePost(source);
        }

        public TimeLinePost[] newArray(int size) {
            return new TimeLinePost[size];
        }
    };
}
