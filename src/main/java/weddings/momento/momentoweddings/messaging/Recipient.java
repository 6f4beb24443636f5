/*
 * Gson model of a message recipient, binding the JSON keys id and name.
 */
package weddings.momento.momentoweddings.messaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recipient {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;

}
