package com.quadatec.accountauthsdk.transport.userTopInfo;

import com.quadatec.accountauthsdk.transport.userInfo.UserInfoRequest;

/**
 * Parameters of /oauthopen/usertop, the same as those of the basic profile.
 */
public final class UserTopInfoRequest extends UserInfoRequest {

    /**
     * Any change to UserInfoRequest's parameters changes this request's parameters too.
     */
    public UserTopInfoRequest(String appId, String uid, String accessToken) {
        super(appId, uid, accessToken);
    }
}
