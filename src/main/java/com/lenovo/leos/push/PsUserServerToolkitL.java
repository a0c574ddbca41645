package com.lenovo.leos.push;

import android.content.Context;

/**
 * The signed-in Lenovo ID ("LenovoUser"): its stored TGT and logout. inter gives the Ethernet MAC
 * for device ids where the device build provides one.
 */
public class PsUserServerToolkitL {

    public static PsDeviceMacAddrInterface inter;

    /**
     * The stored TGT, or null when nobody is signed in.
     */
    public static String getTgtData(Context context) {
        return PsPushUserData.getValue(context, "LenovoUser", "TgtData");
    }

    /**
     * 0 when the server ended the login, which is then forgotten here too; otherwise the server's
     * or the connection's error code, and the login stays.
     */
    public static int logout(Context context) {
        int ret = PsUserServerRequestL.logout(context);
        if (ret == 0) {
            // Cleared by storing "", so the row remains and getTgtData reads "" afterwards.
            PsPushUserData.setValue(context, "LenovoUser", "TgtData", "");
        }
        return ret;
    }
}
