/*
 * Lazily builds one Retrofit proxy of IDarkskyEndPointApi for the weather base URL, with
 * persistent cookies, lenient Gson parsing, a 10 s connect timeout and 30 s read and write
 * timeouts. Every later call returns that same proxy.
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

public class DarkskyServiceFactory {

    private static IDarkskyEndPointApi weatherApi;

    public static String AUTH_USERNAME = "";
    public static String AUTH_PASSWORD = "";


    public static IDarkskyEndPointApi getInstance(Context context) {


        // Later calls skip this block and ignore the context passed in.
        if (null == weatherApi) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            // The jar stores cookies through the given context's SharedPreferences.
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));

            OkHttpClient.Builder okHttpBuilder = new OkHttpClient
                    .Builder().cookieJar(cookieJar)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = okHttpBuilder.build();

            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("momento.weather.url", "https://api.darksky.net/"))
                    .client(okHttpClient)
                    .addConverterFactory
                            (GsonConverterFactory.create(gson))
                    .build();

            // weatherForecast paths resolve against this base.
            weatherApi = retrofit.create(IDarkskyEndPointApi.class);
        }
        return weatherApi;
    }


}
