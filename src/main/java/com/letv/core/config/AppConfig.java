package com.letv.core.config;

import android.util.Log;

/**
 * Compile-time constants; changing one means rebuilding every class that reads it.
 */
public final class AppConfig {

    /**
     * Android priority below which the SDK's loggers drop messages until a level is set.
     */
    public static final int DEFAULT_LOG_LEVEL = Log.INFO;
}
