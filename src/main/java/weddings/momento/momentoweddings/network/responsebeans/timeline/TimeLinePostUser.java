/*
 * Regular poster details read by Gson and written into a Parcel as part of TimeLinePost, with the
 * order fixed by writeToParcel and the Parcel constructor.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimeLinePostUser implements Parcelable {

    @SerializedName("name")
    public String name;
    /**
     * Primitive int, unlike the admin poster's boxed Long, so an absent value reads as 0 and is
     * written with writeInt.
     */
    @SerializedName("relationship")
    public int relationship;
    @SerializedName("token")
    public String userTokenId;
    @SerializedName("user_image")
    public String imageUrl;
    @SerializedName("linkedin")
    public String linkedin;
    @SerializedName("facebook")
    public String facebook;
    @SerializedName("instagram")
    public String instagram;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is name, relationship, token, image, linkedin, facebook, instagram; the Parcel
        // constructor must read the same sequence.
        dest.writeString(this.name);
        dest.writeInt(this.relationship);
        dest.writeString(this.userTokenId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkedin);
        dest.writeString(this.facebook);
        dest.writeString(this.instagram);
    }

    public TimeLinePostUser() {
    }

    /**
     * Reading out of step with writeToParcel would shift the strings into the wrong fields.
     */
    protected TimeLinePostUser(Parcel in) {
        this.name = in.readString();
        this.relationship = in.readInt();
        this.userTokenId = in.readString();
        this.imageUrl = in.readString();
        this.linkedin = in.readString();
        this.facebook = in.readString();
        this.instagram = in.readString();
    }

    /**
     * Framework hook that rebuilds a poster through the Parcel constructor; newArray only
     * allocates a typed array.
     */
    public static final Parcelable.Creator<TimeLinePostUser> CREATOR = new Parcelable.Creator<TimeLinePostUser>() {
        @Override
        public TimeLinePostUser createFromParcel(Parcel source) {
            return new TimeLinePostUser(source);
        }

        @Override
        public TimeLinePostUser[] newArray(int size) {
            return new TimeLinePostUser[size];
        }
    };
}
