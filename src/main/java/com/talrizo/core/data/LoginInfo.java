/*
 * Model holding the login method as one of the LOGIN_TYPE constants plus the email and mobile
 * values entered for it; the fields are independent and set separately.
 */
package com.talrizo.core.data;

import app.model.BaseModel;

/**
 * 用于登录操作的标识管理Bean，在用户进行登录操作时使用
 */
public class LoginInfo extends BaseModel {

    /**
     * loginType defaults to 0, which matches none of these values, until setLoginType runs.
     */
    public static final int LOGIN_TYPE_MOBILE = 1;
    public static final int LOGIN_TYPE_EMAIL = 2;
    public static final int LOGIN_TYPE_QQ = 3;
    public static final int LOGIN_TYPE_SINA = 4;
    public static final int LOGIN_TYPE_WECHAT = 5;
    public static final int LOGIN_TYPE_HUAWEI = 6;

    private String email;
    private int loginType;
    private String mobile;

    public String getEmail() {
        return email;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
