/*
 * Turns the code that a login ended with into the Chinese text shown to the user.
 */
package com.letv.tvos.intermodal.login.model;

/**
 * Texts for the codes that a login can end with.
 */
public final class LoginCode {

    public static String getMessage(int code) {
        // The SDK's own codes get their own texts. Any other code, such as one from the account
        // service, falls through to the generic failure text.
        switch (code) {
            case 10000:
                return "取消登录";
            case 20100:
                return "账号服务请求失败";
            case 20101:
                return "网络异常，请检查网络";
            case 20102:
                return "授权码无效";
            case 20108:
                return "应用未配置appId或appKey";
            case 20109:
                return "电视系统未登录乐视账号";
            case 20110:
                return "当前设备不是乐视电视";
            default:
                return "登录失败";
        }
    }
}
