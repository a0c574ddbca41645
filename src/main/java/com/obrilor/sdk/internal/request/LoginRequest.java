/*
 * Holds a login type and the account fields that type uses. The constructor keeps only those
 * fields: type 2 keeps name and token, type 3 keeps name and password.
 */
package com.obrilor.sdk.internal.request;

import java.io.Serializable;

public class LoginRequest implements Serializable {

    // 登录类型 1-Funtv帐号 2-已登录帐号 3-账号密码登录
    int type;
    String accountName;
    String token;
    String password;

    public LoginRequest(int type, String accountName, String token, String password) {
        this.type = type;
        // For type 3 the third argument becomes the password that LoginTask reads. Any other type,
        // such as 1, leaves all three strings null.
        if (type == 2) {
            this.accountName = accountName;
            this.token = token;
        } else if (type == 3) {
            this.accountName = accountName;
            this.password = token;
        }
    }

    public int getType() {
        return type;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPassword() {
        return password;
    }
}
