package com.letv.coresdk.http.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One thread for cache writes, so writes of the same entry keep their order.
 */
public final class CacheThreadPool {

    /**
     * With a single thread, a slow write holds up every later write of any entry.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static Executor getExecutor() {
        return executor;
    }
}
