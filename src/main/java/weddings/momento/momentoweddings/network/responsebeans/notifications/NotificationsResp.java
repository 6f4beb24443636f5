/*
 * Gson-mapped paged notification list, whose data key is mapped to notificationList and whose page
 * number and more-pages count are ints.
 */
package weddings.momento.momentoweddings.network.responsebeans.notifications;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationsResp {
    @SerializedName("data")
    public List<GeneralNotification> notificationList;

    @SerializedName("more_pages")
    public int morePages;

    @SerializedName("num_page")
    public int pageNo;
}
