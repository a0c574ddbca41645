package com.pridelix.wspay.model.account;

import com.pridelix.wspay.model.util.Logger2;

/**
 * Tells the account listeners that a session ended on the server.
 */
class AccountLogoutHandler {

    static void onLogout(String wsId, String loginToken) {
        Logger2.info("AccountLogoutHandler", "logout wsId = " + wsId);
        AccountListeners.notifyLogout();
    }
}
