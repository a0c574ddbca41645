package com.letv.coresdk.request;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared pool that HTTP requests run on.
 */
public final class RequestThreadPool {

    /**
     * At most four requests run at once; the rest wait in an unbounded queue.
     */
    private static final Executor executor = Executors.newFixedThreadPool(4);

    public static Executor getExecutor() {
        return executor;
    }
}
