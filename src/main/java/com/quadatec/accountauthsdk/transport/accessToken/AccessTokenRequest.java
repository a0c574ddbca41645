package com.quadatec.accountauthsdk.transport.accessToken;

import com.letv.http.request2.RequestParams;

/**
 * Parameters of /oauthopen/accesstoken: trades an auth code for tokens.
 */
public final class AccessTokenRequest extends RequestParams {

    public AccessTokenRequest(String appId, String appSecret, String authCode) {
        // Sent as appid, appsecret and code. Arguments are passed to put unchanged, null included.
        put("appid", appId);
        put("appsecret", appSecret);
        put("code", authCode);
    }
}
