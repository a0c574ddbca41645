/*
 * Builds the form parameters of a token refresh: the app id, the stored refresh token and the uid
 * it belongs to.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import com.letv.http.request2.RequestParams;

/**
 * Parameters of /oauthopen/refreshtoken.
 */
public final class RefreshTokenRequest extends RequestParams {

    public RefreshTokenRequest(String appId, String refreshToken, String uid) {
        put("appid", appId);
        put("refresh_token", refreshToken);
        put("uid", uid);
    }
}
