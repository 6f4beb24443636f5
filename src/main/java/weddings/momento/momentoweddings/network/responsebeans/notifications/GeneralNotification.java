/*
 * Gson-mapped notification that can carry a plain message, an event reference or a poll,
 * distinguished by the integer type. It also holds a read flag and a local expansion state for
 * display.
 */
package weddings.momento.momentoweddings.network.responsebeans.notifications;

import com.google.gson.annotations.SerializedName;

public class GeneralNotification {
    /**
     * The poll, event and message codes are 1, 2 and 0.
     */
    public static int NOTIFICATION_TYPE_POLL = 1;
    public static int NOTIFICATION_TYPE_EVENT = 2;
    public static int NOTIFICATION_TYPE_MESSAGE = 0;

    @SerializedName("notification_id")
    public String notificationId;

    @SerializedName("event_id")
    public int eventId;

    @SerializedName("event_date")
    public String eventDate;

    @SerializedName("name")
    public String eventName;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("type")
    public int type;

    @SerializedName("message")
    public String message;

    /**
     * Read state arrives as an int, not a boolean.
     */
    @SerializedName("read")
    public int read;

    @SerializedName("poll")
    public Poll poll;

    @SerializedName("mediaurl")
    public String mediaUrl;

    /**
     * This field has no serialized name, so it defaults to false on each deserialized instance
     * unless the JSON carries an isExpanded key.
     */
    public boolean isExpanded = false;

}
