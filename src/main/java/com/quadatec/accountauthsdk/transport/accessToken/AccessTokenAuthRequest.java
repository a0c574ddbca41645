/*
 * Request for the access-token path, built on the base URL from SdkLogger and the same method code
 * as the refresh-token request.
 */
package com.quadatec.accountauthsdk.transport.accessToken;

import com.letv.http.request2.RequestParams;
import com.quadatec.accountauthsdk.transport.AuthRequest;
import com.quadatec.accountauthsdk.util.SdkLogger;

/**
 * 获取AccessToken的请求：/oauthopen/accesstoken
 */

public final class AccessTokenAuthRequest extends AuthRequest {

    public AccessTokenAuthRequest(RequestParams params) {
        super(SdkLogger.getBaseUrl(), "/oauthopen/accesstoken", params, 8193);
    }
}
