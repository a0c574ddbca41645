/*
 * Request for the user-top path, built on the base URL from SdkLogger and the same method code as
 * the basic user-info request.
 */
package com.quadatec.accountauthsdk.transport.userTopInfo;

import com.letv.http.request2.RequestParams;
import com.quadatec.accountauthsdk.transport.AuthRequest;
import com.quadatec.accountauthsdk.util.SdkLogger;

/**
 * 获取用户顶部信息的请求：/oauthopen/usertop
 */

public final class UserTopInfoAuthRequest extends AuthRequest {

    public UserTopInfoAuthRequest(RequestParams params) {
        super(SdkLogger.getBaseUrl(), "/oauthopen/usertop", params, 8194);
    }
}
