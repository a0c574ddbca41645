package com.letv.core.util;

import android.content.Context;

import com.letv.core.utils.ContextProvider;

/**
 * 获取全局有效的应用程序上下文
 */
public final class AppContext {

    private static Context appContext;

    /**
     * Throws instead of returning null, so callers never need a null check; the field is set on
     * the first call from ContextProvider, which throws until the SDK's init has given it the
     * context.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            appContext = ContextProvider.getApplicationContext();
        }
        return appContext;
    }

}
