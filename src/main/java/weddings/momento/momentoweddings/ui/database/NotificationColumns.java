/*
 * Declares string constants naming a notification table and its columns, such as id, title,
 * message, type, media and time.
 */
package weddings.momento.momentoweddings.ui.database;

public interface NotificationColumns {

    // Notification table and column names
    String NOTIFICATION_TABLE = "notification_table";
    String ID = "id";
    String NOTIFICATION_ID = "notification_id";
    String TITLE = "title";
    String MESSAGE = "message";
    String TYPE = "type";
    String MEDIA = "media";
    String REPLY = "reply";
    String ANSWERS = "answers";
    String MESSAGE_TIME = "time";
}
