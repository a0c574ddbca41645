package com.obrilor.sdk.internal.response;

import java.io.Serializable;

/**
 * Result of a login or register: the account name (null for a visitor), its type (0 visitor, 1
 * account), and the game login id and password that serve as account id and token. The login
 * time is when this result was made.
 */
public class GameLoginResponse implements Serializable {
    private final String userName;
    private final int accountType;
    private final String accountId;
    private final String token;
    private final String loginTime;

    public GameLoginResponse(String userName, int accountType, String accountId, String token) {
        this.userName = userName;
        this.accountType = accountType;
        this.accountId = accountId;
        this.token = token;
        this.loginTime = String.valueOf(System.currentTimeMillis());
    }

    public String getUserName() {
        return userName;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    public String getLoginTime() {
        return loginTime;
    }
}
