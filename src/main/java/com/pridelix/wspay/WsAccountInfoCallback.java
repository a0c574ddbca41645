package com.pridelix.wspay;

/**
 * 登录结果回调：成功时给出账号 id 与登录 token
 */
public interface WsAccountInfoCallback {
    void onSuccess(String wsAccountId, String loginToken);

    void onFail(int code, String msg);
}
