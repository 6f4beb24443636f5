/*
 * Holds SimpleDateFormat patterns for parsing and showing dates, and builders for profile photo
 * URLs from social account ids.
 */
package weddings.momento.momentoweddings.utils;

/**
 * Date formats of the backend and the screens, and the social photo URLs.
 */
public class AppConstants {

    /** Event dates as the backend sends them, e.g. "24/06/2026". */
    public static final String EVENT_DATE_FORMAT = "dd/MM/yyyy";
    /** Event dates as the screens show them, e.g. "Wednesday, June 24". */
    public static final String APP_DATE_FORMAT = "EEEE, MMMM dd";
    /** Post, comment and notification times as the backend sends them. */
    public static final String SERVER_DATE_FORMAT = "MM/dd/yyyy HH:mm";

    public static String getFacebookPhotoUrl(String facebookId) {
        // The id is inserted into the path as given, with no encoding, so callers pass a bare id.
        return "https://graph.facebook.com/" + facebookId + "/picture?type=large";
    }

    /**
     * For a LinkedIn value that holds only the member id (callers use the stored photo URL when
     * there is one).
     */
    public static String getLinkedInPhotoUrl(String linkedinId) {
        // Likewise inserted unencoded; the whole string passed in becomes the path segment.
        return "https://api.linkedin.com/v1/people/" + linkedinId + "/picture-url";
    }
}
