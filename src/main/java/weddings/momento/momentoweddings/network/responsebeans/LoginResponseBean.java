/*
 * Login reply holding the server's error list, a success string and a response code. The error
 * text is exposed to callers as one joined string.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.utils.Utils;

public class LoginResponseBean {

    @SerializedName("error")
    private List<String> mError;

    @SerializedName("success")
    private String mSuccess;

    @SerializedName("response_code")
    public int responseCode;

    public LoginResponseBean() {

    }

    public String getSuccess() {
        return mSuccess;
    }

    public void setSuccess(String mSuccess) {
        this.mSuccess = mSuccess;
    }

    /**
     * Delegates to Utils.convertArrayToString with a newline separator instead of returning the
     * list itself.
     */
    public String getError() {
        return Utils.convertArrayToString(mError, "\n");
    }

    public void setError(List<String> mError) {
        this.mError = mError;
    }

    /**
     * Overwrites any earlier errors with a new one-item list.
     */
    public void setError(String error) {
        mError = new ArrayList<>();
        mError.add(error);
    }
}
