/*
 * Generic envelope for profile-update replies, with data bound to T. It also holds the message
 * list and a numeric response code.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.utils.Utils;

public class UpdateProfileBaseResponseBean<T> {

    @SerializedName("message")
    private List<String> mError;

    private String mSuccess;

    @SerializedName("data")
    private T data;

    @SerializedName("response_code")
    public int respondCode;

    public String getSuccess() {
        return mSuccess;
    }

    public void setSuccess(String mSuccess) {
        this.mSuccess = mSuccess;
    }

    /**
     * Passes the message list and a newline separator to Utils.convertArrayToString, so callers
     * get a single string.
     */
    public String getError() {
        return Utils.convertArrayToString(mError, "\n");
    }

    public void setError(List<String> mError) {
        this.mError = mError;
    }

    /**
     * Starts a new list that holds only this message, dropping any earlier ones.
     */
    public void setError(String error) {
        mError = new ArrayList<>();
        mError.add(error);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
