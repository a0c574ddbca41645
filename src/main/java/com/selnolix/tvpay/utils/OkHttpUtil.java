/*
 * Blocking HTTP GET over one shared OkHttp client with 10-second connect and read timeouts. As a
 * network call, get cannot run on Android's main thread.
 */
package com.selnolix.tvpay.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtil {
    /**
     * One client for all calls, so connections and threads are pooled between requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * businessCode is the HTTP status of a successful (2xx) reply and 0 otherwise.
     */
    public static class Result {
        private final int businessCode;
        private final String response;

        public Result(int businessCode, String response) {
            this.businessCode = businessCode;
            this.response = response;
        }

        public int getBusinessCode() {
            return businessCode;
        }

        public String getResponse() {
            return response;
        }
    }

    public static Result get(String url) throws IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).get().build();
        // try-with-resources closes the response, releasing its connection, even when reading the
        // body throws.
        try (Response response = CLIENT.newCall(request).execute()) {
            String body = response.body() == null ? null : response.body().string();
            // A non-2xx reply still returns its body but with code 0, e.g. a 404 gives (0, error
            // page); timeouts and connection failures throw IOException instead.
            return new Result(response.isSuccessful() ? response.code() : 0, body);
        }
    }
}
