/*
 * Gson fills each field from the JSON key in its annotation. A key absent from the response leaves
 * strings null and numbers 0.0.
 */
package weddings.momento.momentoweddings.weather;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the forecast. Temperatures in degrees Fahrenheit, humidity as a fraction (0..1).
 */
public class WeatherData {

    @SerializedName("summary")
    public String summary;

    @SerializedName("icon")
    public String icon;

    @SerializedName("precipType")
    public String precipType;

    @SerializedName("temperatureMin")
    public double temperatureMin;

    @SerializedName("temperatureMax")
    public double temperatureMax;

    @SerializedName("humidity")
    public double humidity;
}
