package com.quadatec.accountauthsdk.util;

/**
 * Where the account server is: the host app's string resource "le_account_server".
 */
public final class SdkLogger {

    /**
     * Null before LetvAccountAuthSDK.getInstance has given AuthSdkLog a context.
     */
    public static String getBaseUrl() {
        if (AuthSdkLog.context == null) {
            return null;
        }
        // getIdentifier returns 0 when the host app defines no such string, and the result is then
        // null.
        int id = AuthSdkLog.context.getResources().getIdentifier("le_account_server", "string", AuthSdkLog.context.getPackageName());
        return id == 0 ? null : AuthSdkLog.context.getString(id);
    }
}
