/*
 * Gson-mapped full detail of one event, including coordinates, venue, head counts, the caller's
 * own status, companions and table. It also holds nested agenda and accommodation lists. Unlike
 * the summary bean, the event id here is an int.
 */
package weddings.momento.momentoweddings.network.responsebeans.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventDetail {
    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("event_name")
    public String eventName;

    /**
     * Coordinates are floats, which keep about seven significant digits, so a value such as
     * 12.345678 may be rounded near its sixth decimal place.
     */
    @SerializedName("long")
    public float lng;

    @SerializedName("lat")
    public float lat;

    @Expose
    @SerializedName("floorplant")
    public String floorplant;

    @Expose
    @SerializedName("event_date")
    public String eventDate;

    @Expose
    @SerializedName("picture")
    public String picture;

    @Expose
    @SerializedName("city")
    public String city;

    @Expose
    @SerializedName("location")
    public String location;

    @Expose
    @SerializedName("people_invited")
    public int peopleInvited;

    @Expose
    @SerializedName("people_attending")
    public int peopleAttending;

    @Expose
    @SerializedName("event_id")
    public int eventId;

    @SerializedName("myStatus")
    @Expose
    public int myStatus;

    @SerializedName("myCompanions")
    public int numberCompanions;

    @SerializedName("table")
    public String table;

    /**
     * Both lists stay null when their JSON keys are absent.
     */
    @Expose
    @SerializedName("agendas")
    public List<EventAgenda> agendas = null;

    @Expose
    @SerializedName("accomodations")
    public List<EventAccomodation> accomodations = null;
}
