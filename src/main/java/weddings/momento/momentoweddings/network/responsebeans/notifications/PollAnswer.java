/*
 * Gson-mapped single poll option, holding its text and a long id.
 */
package weddings.momento.momentoweddings.network.responsebeans.notifications;

import com.google.gson.annotations.SerializedName;

public class PollAnswer {
    @SerializedName("answer")
    public String answer;

    @SerializedName("id")
    public long id;
}
