/*
 * Profile request body that adds user and wedding tokens to the inherited email and attendee
 * token. It can also be passed between Android components as a Parcel.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RequestProfileData extends RequestByEmailAndToken implements Parcelable {


    @SerializedName("userToken")
    public String userToken;

    @SerializedName("wedding_token")
    public String weddingToken;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order wedding token, user token, email, attendee token, and
        // the Parcel constructor reads them in that same order, so reordering one side without the
        // other shifts every field.
        dest.writeString(this.weddingToken);
        dest.writeString(this.userToken);
        dest.writeString(this.email);
        dest.writeString(this.attendeeToken);
    }

    public RequestProfileData() {
    }

    protected RequestProfileData(Parcel in) {
        this.weddingToken = in.readString();
        this.userToken = in.readString();
        this.email = in.readString();
        this.attendeeToken = in.readString();
    }

    public static final Parcelable.Creator<RequestProfileData> CREATOR = new Parcelable.Creator<RequestProfileData>() {
        @Override
        public RequestProfileData createFromParcel(Parcel source) {
            return new RequestProfileData(source);
        }

        @Override
        public RequestProfileData[] newArray(int size) {
            return new RequestProfileData[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
