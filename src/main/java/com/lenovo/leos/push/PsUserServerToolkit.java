package com.lenovo.leos.push;

import android.content.Context;

/**
 * Tickets of the device account ("PushUser"). Results are the ticket, or an error code starting
 * with "USS" (for example "USS-0202" when no account is stored).
 */
public class PsUserServerToolkit {

    /**
     * Unlike newStData, renews nothing first.
     */
    public static String getStData(Context context, String realm) {
        return PsUserServerRequest.getStData(context, realm);
    }

    /**
     * Renews the stored TGT first, so the ST comes from a fresh login.
     */
    public static String newStData(Context context, String realm) {
        String tgt = PsUserServerRequest.getNewTgtData(context);
        // An error code leaves the stored TGT untouched and becomes the result.
        if (tgt.startsWith("USS")) {
            return tgt;
        }
        PsPushUserData.setValue(context, "PushUser", "TgtData", tgt);
        return PsUserServerRequest.getStData(context, realm);
    }

    public static String registerAccount(Context context) {
        return PsUserServerRequest.registerAccount(context);
    }
}
