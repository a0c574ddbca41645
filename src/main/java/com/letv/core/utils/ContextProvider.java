/*
 * Keeps one process-wide Context that init must set before getApplicationContext is called; until
 * then getApplicationContext throws.
 */
package com.letv.core.utils;

import android.content.Context;

/**
 * Holds the application context; it has to be initialized before use.
 */
final public class ContextProvider {
  private static Context sContext;

  private ContextProvider() {
  }

  public static Context getApplicationContext() {
    if (sContext == null) {
      throw new NullPointerException("Global application uninitialized");
    }
    return sContext;
  }

  public static void init(Context context) {
    if (context == null) {
      throw new NullPointerException("Can not use null initialized application context");
    }
    sContext = context;
  }

  /**
   * Keeps a context already stored; when none is stored it behaves like init, including throwing
   * on null.
   */
  public static void initIfNotInited(Context context) {
    if (sContext == null) {
      init(context);
    }
  }
}
