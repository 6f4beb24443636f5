/*
 * Adds one typed payload to the success flag, response code and optional message kept by
 * EbusCallBaseCallback, so a single event class can carry any one result object.
 */
package weddings.momento.momentoweddings.network.utils;

public class EventBusData<T> extends EbusCallBaseCallback {
    private T data;

    public EventBusData(boolean isSuccess, int responseCode) {
        super(isSuccess, responseCode);
    }

    public EventBusData(boolean isSuccess, int responseCode, String message) {
        super(isSuccess, responseCode, message);
    }

    public EventBusData(boolean isSuccess, int responseCode, String message, T data) {
        // Chains to the three-argument constructor so the base status fields are set before the
        // payload; with the shorter constructors data stays null until setData is called.
        this(isSuccess, responseCode, message);
        this.data = data;
    }


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
