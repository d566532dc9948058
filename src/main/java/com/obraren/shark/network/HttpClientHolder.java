/*
 * Lazily creates one shared OkHttp client with a 30-second connect timeout and retry on connection
 * failure, using double-checked locking so only the first caller builds it.
 */
package com.obraren.shark.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    /**
     * volatile so a thread that skips the lock sees a fully built client.
     */
    private static volatile OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS) // 设置连接超时时间
                            .retryOnConnectionFailure(true)
                            .build();
                }
            }
        }
        return client;
    }

}
