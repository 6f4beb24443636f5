/*
 * Lazily builds the single Retrofit proxy of IMomentoEndPointApi for the app backend and returns
 * it on every later call. Its OkHttp client stores cookies through SharedPreferences and allows
 * longer connect and write waits than the other factories here: 20 s to connect, 30 s to read and
 * 60 s to write. Replies parse through a lenient Gson.
 */
package weddings.momento.momentoweddings.network;

import android.content.Context;
import android.util.Base64;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MomentoServiceFactory {

    /**
     * Null until the first getInstance call; after that, every caller shares this proxy and its
     * cookie jar.
     */
    private static IMomentoEndPointApi momentoApi;

    public static String AUTH_USERNAME = "";
    public static String AUTH_PASSWORD = "";
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());

            return originalResponse.newBuilder()
                    .header("Cache-Control", String.format("max-age=%d, only-if-cached, max-stale=%d", 640000, 4 * 7 * 24 * 3600))
                    .build();
        }
    };

    public static IMomentoEndPointApi getInstance(Context context) {


        // Only the first call's context builds the cookie persistor; contexts passed later are
        // ignored.
        if (null == momentoApi) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));

            // The 60 s write limit bounds how long a request body, such as a multipart image
            // upload, may take to send.
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient
                    .Builder().cookieJar(cookieJar)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = okHttpBuilder.build();

            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("momento.backend.url", "https://app-backend.example/"))
                    .client(okHttpClient)
                    .addConverterFactory
                            (GsonConverterFactory.create(gson))
                    .build();

            momentoApi = retrofit.create(IMomentoEndPointApi.class);
        }
        return momentoApi;
    }

    private static String addAuthHeader() {
        String credentials = AUTH_USERNAME + ":" + AUTH_PASSWORD;
        String code = "";
        try {
            code = new String(Base64.encode(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return code;
    }


}
