/*
 * Lazily builds one Retrofit proxy of IDarkskyEndPointApi for the hotel availability base URL.
 * Unlike the weather and CRM factories, its OkHttp client also runs a BasicAuthInterceptor built
 * from the two static credential fields. Cookies persist through SharedPreferences, and replies
 * parse with a lenient Gson.
 */
package weddings.momento.momentoweddings.network;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HotelsApiServiceFactory {

    private static IDarkskyEndPointApi hotelsApi;
    /**
     * Read only when the client is first built; changing these fields afterwards leaves the
     * existing client's interceptor as it was.
     */
    public static String AUTH_USERNAME = "YOUR_BOOKING_API_USERNAME";
    public static String AUTH_PASSWORD = "YOUR_BOOKING_API_PASSWORD";

    public static IDarkskyEndPointApi getInstance(Context context) {


        if (null == hotelsApi) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));

            OkHttpClient.Builder okHttpBuilder = new OkHttpClient
                    .Builder().cookieJar(cookieJar)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);

            // Added after the timeouts and before build, so every request from this client passes
            // through it.
            okHttpBuilder.addInterceptor(new BasicAuthInterceptor(AUTH_USERNAME, AUTH_PASSWORD));

            OkHttpClient okHttpClient = okHttpBuilder.build();

            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("momento.hotels.url", "https://distribution-xml.booking.com/2.3/json/"))
                    .client(okHttpClient)
                    .addConverterFactory
                            (GsonConverterFactory.create(gson))
                    .build();

            hotelsApi = retrofit.create(IDarkskyEndPointApi.class);
        }
        return hotelsApi;
    }


}
