/*
 * Gson binds the JSON "name" key to this field; with @Expose it is also kept when non-exposed
 * fields are excluded.
 */
package weddings.momento.momentoweddings.messaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sender block of a MessagePayLoad; the chat push names the sender in the notification.
 */
public class Sender {

    @SerializedName("name")
    @Expose
    public String name;

}
