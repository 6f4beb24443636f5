/*
 * Base of every event-bus result, built with a success flag and an EventBusKeys code. Its message
 * is never null and its id defaults to 0 until setId is called.
 */
package weddings.momento.momentoweddings.network.utils;

/**
 * What every event-bus result carries: success, the EventBusKeys code, a message (never null) and
 * the id the request was made for.
 */
public class EbusCallBaseCallback {
    private boolean status;
    private int responseCode;
    /**
     * Starts as "" and the three-argument constructor ignores null, so getMessage never returns
     * null.
     */
    private String message = "";
    /**
     * Stays 0 unless setId is called; NetworkController sets it after construction to tie a result
     * to a row.
     */
    private long id;

    public EbusCallBaseCallback(boolean isSuccess, int responseCode) {
        this.status = isSuccess;
        this.responseCode = responseCode;
    }

    public EbusCallBaseCallback(boolean isSuccess, int responseCode, String message) {
        this(isSuccess, responseCode);
        if (message != null) {
            this.message = message;
        }
    }

    public boolean isStatus() {
        return status;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
