/*
 * The list counterpart of EventBusData: the same status fields from EbusCallBaseCallback with a
 * List<T> payload, so a receiver gets the element type without a cast. The list reference is
 * stored as passed, and it is null unless a constructor or setData supplies one.
 */
package weddings.momento.momentoweddings.network.utils;

import java.util.List;

public class EventBusListData<T> extends EbusCallBaseCallback {

    private List<T> data;

    public EventBusListData(boolean isSuccess, int responseCode) {
        super(isSuccess, responseCode);
    }

    public EventBusListData(boolean isSuccess, int responseCode, String message) {
        super(isSuccess, responseCode, message);
    }

    public EventBusListData(boolean isSuccess, int responseCode, String message, List<T> data) {
        this(isSuccess, responseCode, message);
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }


}
