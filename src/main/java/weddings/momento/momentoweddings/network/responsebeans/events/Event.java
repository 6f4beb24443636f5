/*
 * Gson-mapped event summary that can also be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same eight fields in the same order, and
 * CREATOR rebuilds instances through that constructor. Three integer status codes are defined
 * alongside the fields.
 */
package weddings.momento.momentoweddings.network.responsebeans.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event implements Parcelable {

    public static final int STATUS_ATTENDING = 1;
    public static final int STATUS_NOT_REPLY = 2;
    public static final int STATUS_NOT_ATTENDING = 3;

    @SerializedName("event_id")
    @Expose
    public long eventId;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("date")
    @Expose
    public String date;

    @SerializedName("location")
    @Expose
    public String location;

    @SerializedName("people_invited")
    public int peopleInvited;

    @SerializedName("myStatus")
    public int myStatus;
    @SerializedName("companions")
    @Expose
    public int companions;

    @SerializedName("starttime")
    public String startTime;

    public Event() {
    }

    /**
     * Reads must match writeToParcel exactly: one long, four strings (startTime last), then three
     * ints. Swapping any two reads silently shifts values into the wrong fields.
     */
    protected Event(Parcel in) {
        eventId = in.readLong();
        name = in.readString();
        date = in.readString();
        location = in.readString();
        startTime = in.readString();
        peopleInvited = in.readInt();
        myStatus = in.readInt();
        companions = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(eventId);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(location);
        dest.writeString(startTime);
        dest.writeInt(peopleInvited);
        dest.writeInt(myStatus);
        dest.writeInt(companions);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
