/*
 * Retrofit interface for three remote calls: a weather forecast by location, hotel availability by
 * dates and coordinates, and CRM lead creation. Each factory proxies it against its own base URL.
 */
package weddings.momento.momentoweddings.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import weddings.momento.momentoweddings.network.requestbeans.crm.CreateLead;
import weddings.momento.momentoweddings.network.responsebeans.ForecastResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.hotelapi.AvailableHotelResp;

public interface IDarkskyEndPointApi {

    @GET("forecast/YOUR_DARKSKY_API_KEY/{latLng}")
    Call<ForecastResponseBean> weatherForecast(@Path("latLng") String latLng);


    /**
     * The doubles are always sent, while a null string argument is left out of the URL.
     */
    @GET("hotelAvailability")
    Call<AvailableHotelResp> getAvailableHotels(
            @Query("checkin") String checkIn,
            @Query("checkout") String checkOut,
            @Query("latitude") double latitude,
            @Query("longitude") double longitude,
            @Query("room1") String room1,
            @Query("extras") String extras
    );

    /**
     * The token goes verbatim into the Authorization header, and the lead is sent as the JSON
     * body; the reply is parsed into the same type.
     */
    @POST("api/leads")
    Call<CreateLead> createLead(@Header("Authorization") String token, @Body CreateLead jsonObject);
}
