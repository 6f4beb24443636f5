/*
 * Gson maps the block's "data" array onto weatherData, keeping the response's order of days.
 */
package weddings.momento.momentoweddings.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The forecast's "daily" block: one WeatherData per day, the asked day first.
 */
public class ForecastDaily {

    @SerializedName("data")
    public List<WeatherData> weatherData;
}
