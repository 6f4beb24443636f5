/*
 * Three integer action codes, 1 to 3, are exposed as interface constants for notify, answer and
 * delete.
 */
package weddings.momento.momentoweddings.network.responsebeans.notifications;

public interface NotificationActions {
    int notify = 1;
    int answer = 2;
    int delete = 3;
}
