/*
 * Returns an ApiService aimed at BASE_URL_GOOGLE_API that shares RestClient's client and token
 * interceptor.
 */
package com.branonex.poros.retrofit;

public class RestClientGoogleApi {
    public static ApiService get() {
        return RestClient.create(ApiService.BASE_URL_GOOGLE_API);
    }
}
