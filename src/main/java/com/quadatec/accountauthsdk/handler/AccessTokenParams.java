/*
 * Holds the context and the token callback for one access-token request; the callback is assigned
 * after construction.
 */
package com.quadatec.accountauthsdk.handler;

import android.content.Context;

import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

/**
 * 请求AccessToken参数封装
 */

public final class AccessTokenParams {
    public Context context;
    public LetvAccountAuthSDK.GetAccessTokenCallback accessTokenCallback;

    public AccessTokenParams(Context context) {
        this.context = context;
    }
}
