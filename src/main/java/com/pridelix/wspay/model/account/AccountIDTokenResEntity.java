/*
 * Plain bean holding the id and token returned by a login.
 */
package com.pridelix.wspay.model.account;

/**
 * 登录结果：账号 id 与登录 token
 */
public class AccountIDTokenResEntity {
    private String wsId;
    private String loginToken;

    public String getWsId() {
        return wsId;
    }

    public void setWsId(String wsId) {
        this.wsId = wsId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    @Override
    public String toString() {
        // Prints only wsId; the login token is not part of the text.
        return "AccountIDTokenResEntity{wsId=" + wsId + "}";
    }
}
