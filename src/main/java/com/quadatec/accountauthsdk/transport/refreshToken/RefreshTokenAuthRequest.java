/*
 * Request for the refresh-token path, built on the base URL from SdkLogger and the same method
 * code as the access-token request.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import com.letv.http.request2.RequestParams;
import com.quadatec.accountauthsdk.transport.AuthRequest;
import com.quadatec.accountauthsdk.util.SdkLogger;

/**
 * 刷新AccessToken的请求：/oauthopen/refreshtoken
 */

public final class RefreshTokenAuthRequest extends AuthRequest {

    public RefreshTokenAuthRequest(RequestParams params) {
        super(SdkLogger.getBaseUrl(), "/oauthopen/refreshtoken", params, 8193);
    }
}
