/*
 * Parameters of the basic profile call, keyed by app id, uid and access token; the top-profile
 * request reuses them unchanged.
 */
package com.quadatec.accountauthsdk.transport.userInfo;

import com.letv.http.request2.RequestParams;

/**
 * Parameters of /oauthopen/userbasic.
 */
public class UserInfoRequest extends RequestParams {

    public UserInfoRequest(String appId, String uid, String accessToken) {
        put("appid", appId);
        put("uid", uid);
        put("access_token", accessToken);
    }
}
