/*
 * Gson target for a date string with its timezone fields, plus an accessor that trims the date.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentTimestamp {
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("timezone_type")
    @Expose
    public Integer timezoneType;
    @SerializedName("timezone")
    @Expose
    public String timezone;

    /**
     * Drops the last five characters only when date contains ".000000", so a value ending
     * "hh:mm:ss.000000" becomes "hh:mm:ss.0"; null or any other date gives an empty string.
     */
    public String getDate() {
        if (date != null && date.contains(".000000")) {
            return date.substring(0, date.length() - 5);
        }
        return "";
    }
}
