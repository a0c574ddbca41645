package com.obrilor.sdk.api;

/**
 * A stored account: type 0 is the visitor (device) account, whose name is null; 1 a Fun account.
 */
public class UserAccount {
    /**
     * Only 0 and 1 carry a meaning; any other value is stored as given.
     */
    private final int type;
    private final String accountName;

    public UserAccount(int type, String accountName) {
        this.type = type;
        this.accountName = accountName;
    }

    public int getType() {
        return type;
    }

    public String getAccountName() {
        return accountName;
    }
}
