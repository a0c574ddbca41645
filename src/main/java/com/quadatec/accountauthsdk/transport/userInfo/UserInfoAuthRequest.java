/*
 * Request for the basic user-info path, built on the base URL from SdkLogger and the same method
 * code as the user-top request.
 */
package com.quadatec.accountauthsdk.transport.userInfo;

import com.letv.http.request2.RequestParams;
import com.quadatec.accountauthsdk.transport.AuthRequest;
import com.quadatec.accountauthsdk.util.SdkLogger;

/**
 * 获取用户基础信息的请求：/oauthopen/userbasic
 */

public final class UserInfoAuthRequest extends AuthRequest {

    public UserInfoAuthRequest(RequestParams params) {
        super(SdkLogger.getBaseUrl(), "/oauthopen/userbasic", params, 8194);
    }
}
