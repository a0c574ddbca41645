package com.letv.tvos.intermodal.login.listener;

import com.letv.tvos.intermodal.login.model.UserInfo;

public interface LeLoginCallback {

    /**
     * userInfo belongs to the account that just signed in.
     */
    void onLeLoginSuccess(UserInfo userInfo);

    /**
     * code is one of LoginCode's, or the account service's own.
     */
    void onLeLoginFailure(int code, String errorMessage);
}
