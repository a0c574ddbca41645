package com.lenovo.leos.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.Vector;

/**
 * Addresses of the Lenovo servers by service id ("uss" the user server, "rapp001" the app store,
 * push content ids), as the push engine stores them: PsPushConfData "ServerInfo"/sid holds one or
 * more base URLs separated by ';'. Each URL is given with a trailing '/'.
 */
public class PsServerInfo {

    /**
     * Shared by all callers and overwritten by every queryServerUrlV call, so read it straight
     * after the failing call.
     */
    private static String lastError = "";

    public static String getLastError() {
        return lastError;
    }

    /**
     * The first address for sid, or null (with getLastError "LDS-0404") when none is known.
     */
    public static String queryServerUrl(Context context, String sid) {
        Vector<String> urls = queryServerUrlV(context, sid);
        // Never indexes an empty vector: queryServerUrlV returns null instead of one.
        return urls == null ? null : urls.get(0);
    }

    public static Vector<String> queryServerUrlV(Context context, String sid) {
        String stored = PsPushConfData.getValue(context, "ServerInfo", sid);
        Vector<String> urls = new Vector<String>();
        if (stored != null) {
            for (String url : stored.split(";")) {
                url = url.trim();
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url.endsWith("/") ? url : url + "/");
                }
            }
        }
        if (urls.isEmpty()) {
            lastError = "LDS-0404";
            return null;
        }
        lastError = "";
        return urls;
    }
}
