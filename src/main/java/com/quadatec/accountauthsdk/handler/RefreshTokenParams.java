/*
 * Holds the context and the token callback for one refresh-token request; the callback is assigned
 * after construction.
 */
package com.quadatec.accountauthsdk.handler;

import android.content.Context;

import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

/**
 * 请求RefreshToken参数封装
 */

public final class RefreshTokenParams {
    public Context context;
    public LetvAccountAuthSDK.GetAccessTokenCallback accessTokenCallback;

    public RefreshTokenParams(Context context) {
        this.context = context;
    }
}
