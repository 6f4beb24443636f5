/*
 * Admin poster details (names, social links, relationship, token and image) read by Gson and
 * written into a Parcel as part of TimeLinePost. The Parcel order differs from the declaration
 * order and is defined only by writeToParcel and the Parcel constructor, which must agree.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimeLinePostAdminUser implements Parcelable {

    @SerializedName("bride_name")
    public String brideName;
    @SerializedName("groom_name")
    public String groomName;
    @SerializedName("instagram")
    public String instagram;
    @SerializedName("linkedin")
    public String linkedin;
    @SerializedName("facebook")
    public String facebook;
    /**
     * Boxed Long, so a missing relationship stays null instead of becoming 0.
     */
    @SerializedName("relationship")
    public Long relationship;
    @SerializedName("token")
    public String userTokenId;
    @SerializedName("user_image")
    public String imageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is bride, groom, relationship, token, image, linkedin, facebook, instagram; the
        // Parcel constructor reads this same sequence.
        dest.writeString(this.brideName);
        dest.writeString(this.groomName);
        // writeValue stores a type tag with the value, so a null Long survives the round trip,
        // which writeLong could not do.
        dest.writeValue(this.relationship);
        dest.writeString(this.userTokenId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkedin);
        dest.writeString(this.facebook);
        dest.writeString(this.instagram);
    }

    public TimeLinePostAdminUser() {
    }

    protected TimeLinePostAdminUser(Parcel in) {
        this.brideName = in.readString();
        this.groomName = in.readString();
        // readValue returns Object, so the cast is needed; it gives null back when null was
        // written.
        this.relationship = (Long) in.readValue(Long.class.getClassLoader());
        this.userTokenId = in.readString();
        this.imageUrl = in.readString();
        this.linkedin = in.readString();
        this.facebook = in.readString();
        this.instagram = in.readString();
    }

    /**
     * Framework hook that rebuilds an admin poster through the Parcel constructor; newArray only
     * allocates a typed array.
     */
    public static final Parcelable.Creator<TimeLinePostAdminUser> CREATOR = new Parcelable.Creator<TimeLinePostAdminUser>() {
        @Override
        public TimeLinePostAdminUser createFromParcel(Parcel source) {
            return new TimeLinePostAdminUser(source);
        }

        @Override
        public TimeLinePostAdminUser[] newArray(int size) {
            return new TimeLinePostAdminUser[size];
        }
    };
}
