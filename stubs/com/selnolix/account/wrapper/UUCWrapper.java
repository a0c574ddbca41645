package com.selnolix.account.wrapper;

import android.content.Context;

/**
 * Stand-in for the Selnolix TV's account service client (UUCWrapper, the vendor's user centre),
 * which is not available here. The pay SDK only obtains the instance; no account is signed in.
 */
public class UUCWrapper {
    private static UUCWrapper instance;

    private UUCWrapper() {
    }

    public static synchronized UUCWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new UUCWrapper();
        }
        return instance;
    }
}
