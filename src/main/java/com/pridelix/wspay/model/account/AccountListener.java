package com.pridelix.wspay.model.account;

public interface AccountListener {
    /**
     * Each method returns true to be removed from the listener list after this notification.
     */
    boolean onError(int code, String errMsg);

    boolean onLogin(String wsId, String loginToken);
    /**
     * <pre>
     * 功能描述：注销账号监听
     * 输入参数 : @return true：不再监听
     * 返回类型 : boolean
     * </pre>
     */
    boolean onLogout();
}
