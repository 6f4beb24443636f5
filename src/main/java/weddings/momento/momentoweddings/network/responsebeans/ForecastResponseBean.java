/*
 * Forecast reply that echoes the latitude and longitude, with the daily block parsed into a
 * ForecastDaily under the key daily.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

import weddings.momento.momentoweddings.weather.ForecastDaily;

public class ForecastResponseBean {

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("daily")
    public ForecastDaily forecastDaily;
}
