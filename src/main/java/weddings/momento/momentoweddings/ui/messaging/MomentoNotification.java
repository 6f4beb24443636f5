/*
 * Plain holder for one stored notification; every field starts at its default (null, 0 or false)
 * until its setter runs, and id and timestamp have setters only.
 */
package weddings.momento.momentoweddings.ui.messaging;

/**
 * One row of the local notifications table: its id, the text, the user it came from, when it
 * arrived and whether it was read.
 */
public class MomentoNotification {

    private int id;
    private String content;
    private String facebookID;
    private long timestamp;
    private boolean read;

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * False marks the notification as still unread.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
