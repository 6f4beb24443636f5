/*
 * Lazily builds one Retrofit proxy of IDarkskyEndPointApi aimed at the CRM base URL and hands that
 * same proxy to every later caller. Requests go through an OkHttp client whose cookies persist
 * through SharedPreferences, and replies are parsed by a lenient Gson.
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

public class CRMServiceFactory {


    private static IDarkskyEndPointApi crmApi;

    public static IDarkskyEndPointApi getInstance(Context context) {

        // Built only once; later calls skip this block and ignore their context argument.
        if (null == crmApi) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));


            OkHttpClient.Builder okHttpBuilder = new OkHttpClient
                    .Builder().cookieJar(cookieJar)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = okHttpBuilder.build();

            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("momento.crm.url", "https://crm-workspace.example/"))
                    .client(okHttpClient)
                    .addConverterFactory
                            (GsonConverterFactory.create(gson))
                    .build();

            // Paths of the shared interface resolve against this base, so the host a method
            // reaches depends on which factory supplied the proxy.
            crmApi = retrofit.create(IDarkskyEndPointApi.class);
        }
        return crmApi;
    }

}
