/*
 * Gson model of a channel object nested in a message payload, mapping three snake_case JSON keys
 * onto public fields.
 */
package weddings.momento.momentoweddings.messaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {

    @SerializedName("custom_type")
    @Expose
    public String customType;
    @SerializedName("channel_url")
    @Expose
    public String channelUrl;
    @SerializedName("name")
    @Expose
    public String name;

}
