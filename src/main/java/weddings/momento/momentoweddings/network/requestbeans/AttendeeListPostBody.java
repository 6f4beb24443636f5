/*
 * Request body carrying a wedding token alongside the inherited email and attendee token.
 */
package weddings.momento.momentoweddings.network.requestbeans;

import com.google.gson.annotations.SerializedName;

public class AttendeeListPostBody extends RequestByEmailAndToken {

    @SerializedName("wedding_token")
    public String weddingToken;
}
