/*
 * Carries one chosen chat member across an Intent by writing three strings to a Parcel and reading
 * them back in the same order.
 */
package weddings.momento.momentoweddings.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat member picked in ContactPickerActivity: chat user id, display name and picture URL. It
 * travels back to ChatListFragment in the result Intent.
 */
public class SendBirdUserMeta implements Parcelable {

    public String userId;
    public String name;
    public String imageUrl;

    /**
     * Empty constructor so callers can fill the public fields one by one.
     */
    public SendBirdUserMeta() {
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them (userId, name,
     * imageUrl); reordering either side would swap the values.
     */
    protected SendBirdUserMeta(Parcel in) {
        userId = in.readString();
        name = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<SendBirdUserMeta> CREATOR = new Creator<SendBirdUserMeta>() {
        @Override
        public SendBirdUserMeta createFromParcel(Parcel in) {
            return new SendBirdUserMeta(in);
        }

        @Override
        public SendBirdUserMeta[] newArray(int size) {
            return new SendBirdUserMeta[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null.
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }
}
