package com.obrilor.sdk.api;

/**
 * A signed-in account as handed to the login callback.
 */
public class GameAccount {
    /**
     * All values are stored exactly as given and never change afterwards.
     */
    private final String accountId;
    private final String funUserName;
    private final String token;
    /**
     * Text in whatever form the login step supplied; it is not parsed here.
     */
    private final String loginTime;

    public GameAccount(String accountId, String funUserName, String token, String loginTime) {
        this.accountId = accountId;
        this.funUserName = funUserName;
        this.token = token;
        this.loginTime = loginTime;
    }

    public String getAccountId() {
        return accountId;
    }

    /** The account name; null for a visitor (device) account. */
    public String getFunUserName() {
        return funUserName;
    }

    public String getToken() {
        return token;
    }

    public String getLoginTime() {
        return loginTime;
    }
}
