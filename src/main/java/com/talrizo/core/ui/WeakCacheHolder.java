package com.talrizo.core.ui;

import app.api.ApiClient;
import app.api.Response2;

import java.lang.ref.WeakReference;

/**
 * Holds the client only weakly, so it may be collected and recreated on a later call.
 */
public class WeakCacheHolder {

    private static WeakReference<ApiClient> instance;

    public static Response2 getInstance() {

        // The local variable keeps the client reachable until a() returns.
        ApiClient client = instance != null ? instance.get() : null;
        if (client == null) {
            client = ApiClient.c();
            instance = new WeakReference<ApiClient>(client);
        }
        return client.a();
    }
}
