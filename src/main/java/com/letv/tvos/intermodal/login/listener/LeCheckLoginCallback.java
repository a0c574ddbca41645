package com.letv.tvos.intermodal.login.listener;

import com.letv.tvos.intermodal.login.model.UserInfo;

public interface LeCheckLoginCallback {

    /**
     * userInfo is null when isLogin is false.
     */
    void onCheckLogin(boolean isLogin, UserInfo userInfo);
}
