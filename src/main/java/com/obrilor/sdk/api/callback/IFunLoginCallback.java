/*
 * Login outcome: a GameAccount, a cancel code, or a failure code and message.
 */
package com.obrilor.sdk.api.callback;

import com.obrilor.sdk.api.GameAccount;

public interface IFunLoginCallback {
    void onLoginSuccess(GameAccount account);

    void onLoginCancel(int code);

    void onLoginFailed(int code, String msg);
}
