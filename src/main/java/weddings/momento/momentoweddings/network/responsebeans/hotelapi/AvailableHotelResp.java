/*
 * Gson-mapped wrapper whose result array becomes the list of hotel items; it is null if the key is
 * absent.
 */
package weddings.momento.momentoweddings.network.responsebeans.hotelapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableHotelResp {
    @SerializedName("result")
    public List<HotelItem> hotelItems;
}
