/*
 * Gson-mapped poll attached to a notification, holding its answer options, the token used when
 * voting and the selected answer as a string.
 */
package weddings.momento.momentoweddings.network.responsebeans.notifications;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Poll {
    @SerializedName("answers")
    public List<PollAnswer> pollAnswers;

    @SerializedName("pollToken")
    public String pollToken;

    @SerializedName("selected_answer")
    public String selectedAnswer;
}
