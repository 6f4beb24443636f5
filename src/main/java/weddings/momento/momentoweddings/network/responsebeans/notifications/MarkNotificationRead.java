/*
 * Gson-mapped body that marks one notification as read; it sends the notification id together with
 * the caller's email and both tokens.
 */
package weddings.momento.momentoweddings.network.responsebeans.notifications;

import com.google.gson.annotations.SerializedName;

public class MarkNotificationRead {

    @SerializedName("attendee_token")
    public String attendeeToken;
    @SerializedName("email")
    public String email;
    @SerializedName("notification_id")
    public String notificationId;
    @SerializedName("wedding_token")
    public String weddingToken;
}
