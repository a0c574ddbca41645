package com.lenovo.leos.license;

import android.content.Context;

/**
 * Stand-in for the client of the Lenovo app store's licence server (not in the tree, not
 * reachable here). It always refuses: the licence request reports onError, so License finds no
 * licence file and verifyLicense answers false.
 */
public class NetworkUtils {

    public interface INetworkResult {
        void onError(String message);

        void onSuccess(String data);
    }

    public static void checkInstallPermissionP(Context context, String pkgName, String versionCode,
            String type, String channel, INetworkResult result) {
        result.onError("licence refused for " + pkgName);
    }
}
