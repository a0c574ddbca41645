package com.letv.core.util;

import android.content.Context;

/**
 * 获取全局有效的应用程序上下文
 */
public final class AppContext {

    private static Context appContext;

    /**
     * Throws instead of returning null, so callers never need a null check; the field must be set
     * before the first call.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("Global application uninitialized");
        }
        return appContext;
    }

}
