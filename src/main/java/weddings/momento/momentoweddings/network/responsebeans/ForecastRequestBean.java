/*
 * Forecast query that gives a location as latitude and longitude doubles and a time as a long.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

public class ForecastRequestBean {

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("time")
    public long time;
}
