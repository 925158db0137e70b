package com.branonex.poros.retrofit;

/** The task-module server, at the address that sign-in hands over. */
public class RestClientTask {
    private final String baseUrl;

    public RestClientTask(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public ApiService get() {
        return RestClient.create(baseUrl);
    }
}
