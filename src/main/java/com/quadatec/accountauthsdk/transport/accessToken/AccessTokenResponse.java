/*
 * Reads uid, access token and refresh token from the response's data JSON; each getter gives an
 * empty string when there is no data, and optString gives one for a missing key.
 */
package com.quadatec.accountauthsdk.transport.accessToken;

import com.quadatec.accountauthsdk.transport.BaseUserResponse;

/**
 * Tokens read from the result's JSON.
 */
public class AccessTokenResponse<T> extends BaseUserResponse<T> {

    public String getUid() {
        return data == null ? "" : data.optString("uid");
    }

    public String getAccessToken() {
        return data == null ? "" : data.optString("access_token");
    }

    public String getRefreshToken() {
        return data == null ? "" : data.optString("refresh_token");
    }
}
