/*
 * Attendee record that is parsed from JSON and also passed between Android components as a Parcel.
 * Gson fills the annotated fields from their keys. writeToParcel and the Parcel constructor copy
 * every field in one fixed order, including the client-side isSelected flag. CREATOR lets Android
 * rebuild single instances and arrays from that stream.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attendee implements Parcelable{

    @SerializedName("attendee_token")
    public String attendee_token;

    @SerializedName("name")
    public String attendeeName;

    @Expose
    @SerializedName("about")
    public String about;

    @Expose
    @SerializedName("email")
    public String email;

    @SerializedName("relationship")
    public int relationship;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("facebook")
    public String facebook;

    @Expose
    @SerializedName("instagram")
    public String instagram;

    @Expose
    @SerializedName("linkedin")
    public String linkedin;

    public boolean isSelected;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.email);
        dest.writeString(this.image);
        dest.writeString(this.facebook);
        dest.writeString(this.instagram);
        dest.writeString(this.linkedin);
        dest.writeString(this.about);
        dest.writeString(this.attendee_token);
        dest.writeString(this.attendeeName);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.relationship);
    }

    public Attendee() {
    }

    protected Attendee(Parcel in) {
        // Field reads must follow writeToParcel's order exactly: email, image, facebook,
        // instagram, linkedin, about, token, name, flag, relationship.
        this.email = in.readString();
        this.image = in.readString();
        this.facebook = in.readString();
        this.instagram = in.readString();
        this.linkedin = in.readString();
        this.about = in.readString();
        this.attendee_token = in.readString();
        this.attendeeName = in.readString();
        this.isSelected = in.readByte() != 0;
        this.relationship = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field when unparceling. newArray only allocates an
     * array of the requested size with every slot null.
     */
    public static final Creator<Attendee> CREATOR = new Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel source) {
            return new Attendee(source);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };

    /**
     * Returning 0 declares that the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
