/*
 * Request body for creating or editing a timeline post, serialised by Gson and passed between
 * Android components as a Parcelable. A Parcel stores no field names, so writeToParcel and the
 * Parcel constructor must handle the fields in the same order. CREATOR calls that constructor to
 * rebuild an instance on the receiving side.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddEditTimeLinePost implements Parcelable {

    @Expose
    @SerializedName("attendee_token")
    public String attendeeToken;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("post_attachment")
    public String postAttachment;
    @Expose
    @SerializedName("post_text")
    public String postText;
    /**
     * JSON key is timelineID; as a primitive long it is sent as 0 when never set.
     */
    @Expose
    @SerializedName("timelineID")
    public long postId;
    @Expose
    @SerializedName("wedding_token")
    public String weddingToken;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is email, attendee token, wedding token, text, attachment, id, which differs
        // from declaration order; adding or moving a field here needs the same change in the
        // Parcel constructor.
        dest.writeString(this.email);
        dest.writeString(this.attendeeToken);
        dest.writeString(this.weddingToken);
        dest.writeString(this.postText);
        dest.writeString(this.postAttachment);
        dest.writeLong(this.postId);
    }

    /**
     * Empty constructor; callers fill the public fields directly.
     */
    public AddEditTimeLinePost() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so a mismatch would put values into the
     * wrong fields.
     */
    protected AddEditTimeLinePost(Parcel in) {
        this.email = in.readString();
        this.attendeeToken = in.readString();
        this.weddingToken = in.readString();
        this.postText = in.readString();
        this.postAttachment = in.readString();
        this.postId = in.readLong();
    }

    /**
     * Framework hook that rebuilds a post through the Parcel constructor; newArray only allocates
     * an empty typed array.
     */
    public static final Parcelable.Creator<AddEditTimeLinePost> CREATOR = new Parcelable.Creator<AddEditTimeLinePost>() {
        @Override
        public AddEditTimeLinePost createFromParcel(Parcel source) {
            return new AddEditTimeLinePost(source);
        }

        @Override
        public AddEditTimeLinePost[] newArray(int size) {
            return new AddEditTimeLinePost[size];
        }
    };
}
