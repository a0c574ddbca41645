package com.lenovo.tvcustom.vod;

import android.content.Context;

import com.lenovo.tvcustom.data.TVUserData;

/**
 * The video-on-demand login token, kept in TVUserData as VOD/Token.
 */
public class VODService {

    /**
     * Returns whatever TVUserData.setValue reports for the VOD token row.
     */
    public static boolean setToken(Context context, String token) {
        return TVUserData.setValue(context, TVUserData.TYPE_VOD, TVUserData.NAME_VODTOKEN, token);
    }
}
