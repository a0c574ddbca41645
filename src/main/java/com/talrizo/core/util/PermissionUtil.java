package com.talrizo.core.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.talrizo.core.app.UiHost;

/**
 * Runtime permission checks.
 */
public class PermissionUtil {

    /**
     * True when every permission is already granted to the host's context.
     */
    public static boolean hasPermissions(UiHost host, String[] permissions) {
        // No host, or a host without a context, counts as not granted.
        if (host == null || host.getContext() == null) return false;
        // An empty array counts as all granted.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(host.getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Where the screens hand their permission results. The app asks for no permission at run
     * time, so no request waits for one.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
