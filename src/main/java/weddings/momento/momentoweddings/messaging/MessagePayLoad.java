/*
 * Gson model of a chat message payload: snake_case JSON keys map onto public fields, and sender,
 * recipient and channel are parsed into nested objects. @Expose only matters to a Gson built with
 * excludeFieldsWithoutExposeAnnotation; otherwise every field binds anyway.
 */
package weddings.momento.momentoweddings.messaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessagePayLoad {

    @SerializedName("channel_type")
    @Expose
    public String channelType;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("custom_type")
    @Expose
    public String customType;
    /**
     * Parsed as a long; when the key is absent it stays 0, as do the other numeric fields.
     */
    @SerializedName("created_at")
    @Expose
    public long createdAt;
    @SerializedName("message_id")
    @Expose
    public long messageId;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Held as a plain string; any structure inside it is left for callers to parse.
     */
    @SerializedName("data")
    @Expose
    public String data;
    @SerializedName("push_alert")
    @Expose
    public String pushAlert;
    @SerializedName("push_sound")
    @Expose
    public String pushSound;
    @SerializedName("audience_type")
    @Expose
    public String audienceType;
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("app_id")
    @Expose
    public String appId;
    @SerializedName("sender")
    @Expose
    public Sender sender;
    @SerializedName("recipient")
    @Expose
    public Recipient recipient;
    @SerializedName("channel")
    @Expose
    public Channel channel;
    @SerializedName("unread_message_count")
    @Expose
    public long unreadMessageCount;

}
