/*
 * Gson-mapped body that submits a poll vote, naming the notification and poll token with the vote
 * string. It also carries the caller's email and tokens; the field names mirror the JSON keys
 * directly.
 */
package weddings.momento.momentoweddings.network.responsebeans.notifications;

import com.google.gson.annotations.SerializedName;

public class SubmitPollAnswer {
    @SerializedName("attendee_token")
    public String attendee_token;

    @SerializedName("email")
    public String email;

    @SerializedName("notification_id")
    public String notification_id;

    @SerializedName("pollToken")
    public String pollToken;

    @SerializedName("vote")
    public String vote;

    @SerializedName("wedding_token")
    public String wedding_token;
}
