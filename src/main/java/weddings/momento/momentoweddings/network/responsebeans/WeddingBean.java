/*
 * One wedding in the list, holding the couple details, a token, story and registry data, and an
 * unread notification count.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryTypeItem;

public class WeddingBean {

    @SerializedName("couple")
    public Couple couple;

    @SerializedName("token")
    public String weddingToken;

    /**
     * Held as an int rather than a boolean.
     */
    @SerializedName("hasStory")
    public int hasStory;

    /**
     * Despite the key name, this holds a list of RegistryTypeItem rather than a flag.
     */
    @SerializedName("hasRegistry")
    public List<RegistryTypeItem> hasRegistry;

    @SerializedName("unread_notifications")
    public int unreadNotifications;
}
