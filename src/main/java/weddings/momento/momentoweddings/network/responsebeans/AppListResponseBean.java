/*
 * Generic envelope for responses whose data is a JSON array. Gson fills a list of T from data, the
 * message list from message, and a numeric response code.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.utils.Utils;

public class AppListResponseBean<T> {

    @SerializedName("message")
    private List<String> mError;

    private String mSuccess;

    @SerializedName("data")
    private List<T> data;

    @SerializedName("response_code")
    public int respondCode;

    public String getSuccess() {
        return mSuccess;
    }

    public void setSuccess(String mSuccess) {
        this.mSuccess = mSuccess;
    }

    /**
     * Passes the message list to Utils.convertArrayToString with a newline separator, so callers
     * get a single string instead of the list.
     */
    public String getError() {
        return Utils.convertArrayToString(mError, "\n");
    }

    public void setError(List<String> mError) {
        this.mError = mError;
    }

    /**
     * Replaces any earlier messages with a new one-element list. For example, setError("x") makes
     * getError pass just ["x"] to the joiner.
     */
    public void setError(String error) {
        mError = new ArrayList<>();
        mError.add(error);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
