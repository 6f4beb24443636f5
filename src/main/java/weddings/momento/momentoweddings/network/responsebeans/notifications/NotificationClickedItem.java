/*
 * Holder that pairs a notification with an action code and its index, so a click can be routed
 * with its position.
 */
package weddings.momento.momentoweddings.network.responsebeans.notifications;

public class NotificationClickedItem {
    public int action;
    public int index;
    public GeneralNotification generalNotification;
}
