/*
 * Maps a login type number to a strategy; each call builds a new instance.
 */
package com.pridelix.wspay.login;

/**
 * 登录策略：0 先用第三方账号登录、失败再打开登录界面；1 直接打开登录界面；2 只用第三方账号登录，失败即回调失败
 */
public class LoginStrategyFactory {

    public static AccountLoginStrategy create(int type) {
        switch (type) {
            case 1:
                return new ActivityLoginStrategy();
            case 2:
                return new IdTokenCheckLoginStrategy();
            // Any other type, negative ones included, falls back to the same strategy as 0.
            case 0:
            default:
                return new IdTokenLoginStrategy();
        }
    }
}
