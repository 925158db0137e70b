/*
 * Builds ApiService instances on one shared OkHttpClient, with the base URL taken from a system
 * property or ApiService.BASEURL. Its interceptor adds the stored token as a Bearer Authorization
 * header, and callbacks are posted to the main thread.
 */
package com.branonex.poros.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.branonex.poros.utils.SharedObjects;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    /** System property that points the app at another server; ApiService.BASEURL otherwise. */
    public static final String BASE_URL_PROPERTY = "poros.baseUrl";

    /**
     * Shared by every ApiService built here, so the interceptor, the 60-second connect and read
     * timeouts, and the connection pool are common to all of them.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                String token = SharedObjects.getToken();
                // A request that already carries an Authorization header keeps it, and no header
                // is added when no token is stored.
                if (token != null && request.header("Authorization") == null) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                return chain.proceed(request);
            })
            .build();

    /**
     * A new Retrofit instance is built on every call; the system property is read each time, so
     * changing it takes effect on the next get.
     */
    public static ApiService get() {
        return create(System.getProperty(BASE_URL_PROPERTY, ApiService.BASEURL));
    }

    /**
     * Returns the same kind of client as get; there is no separate POST setup.
     */
    public static ApiService post() {
        return get();
    }

    static ApiService create(String baseUrl) {
        // Posting callbacks to the main looper lets the Callback methods used by the activities
        // touch views directly.
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
