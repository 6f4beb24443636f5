/*
 * Registration reply holding the server's error list, a success string and a response code. Errors
 * are handed out as one joined string.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.utils.Utils;

public class RegisterResponseBean {

    @SerializedName("error")
    private List<String> mError;

    @SerializedName("success")
    private String mSuccess;

    @SerializedName("response_code")
    public int responseCode;

    public String getSuccess() {
        return mSuccess;
    }

    public void setSuccess(String mSuccess) {
        this.mSuccess = mSuccess;
    }

    /**
     * Joins the error list through Utils.convertArrayToString using a newline separator.
     */
    public String getError() {
        return Utils.convertArrayToString(mError, "\n");
    }

    public void setError(List<String> mError) {
        this.mError = mError;
    }

    /**
     * Replaces any earlier errors with a list holding only this one.
     */
    public void setError(String error) {
        mError = new ArrayList<>();
        mError.add(error);
    }
}
