/*
 * Plain mutable holder that groups a GeneralNotification with a tag, an index, a section index and
 * a read-status value.
 */
package weddings.momento.momentoweddings.ui.utils;

import weddings.momento.momentoweddings.network.responsebeans.notifications.GeneralNotification;

public class NotificationSelection {
    public String tag;
    public int index;
    public int sectionIndex;
    public int readStatus;
    public GeneralNotification generalNotification;
}
