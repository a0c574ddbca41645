package com.quadatec.accountauthsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account SDK's cache: the last auth code in memory, and the stored records in one
 * preferences file.
 */
public final class AuthCacheManager {

    private static final AuthCacheManager instance = new AuthCacheManager();

    /**
     * Public and unsynchronized. It stays null until something assigns it.
     */
    public AuthCodeBean codeBean;

    public static AuthCacheManager getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        // All of the account SDK's stored records share this one file.
        return context.getSharedPreferences("letv_account_auth_sdk", Context.MODE_PRIVATE);
    }
}
