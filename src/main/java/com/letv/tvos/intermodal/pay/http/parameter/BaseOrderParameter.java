package com.letv.tvos.intermodal.pay.http.parameter;

import com.google.gson.Gson;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.tvos.intermodal.a.SdkConfig;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.paysdk.application.util.AppUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of the pay server's requests. Every request carries the app, its package,
 * the signed-in user and the time, and is signed last.
 */
public abstract class BaseOrderParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Built anew on every call, so each build carries a fresh timestamp and so gets a fresh sign.
     */
    protected LetvBaseParameter baseParams() {
        LetvBaseParameter params = new LetvBaseParameter();
        params.put("appId", SdkConfig.getAppId());
        params.put("packageName", SdkConfig.getPackageName());
        // With no stored user, fromJson of null gives null; uid and accessToken are then left out
        // rather than sent empty.
        UserInfo user = new Gson().fromJson(SharedPreferencesManager.getString("user_info", null), UserInfo.class);
        if (user != null) {
            params.put("uid", user.getUid());
            params.put("accessToken", user.getAccessToken());
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /**
     * Base parameters only, signed. Requests that need nothing more use this.
     */
    public LetvBaseParameter combineBaseParams() {
        return sign(baseParams());
    }

    /**
     * Adds "sign": the MD5 of the app key, the encryption key and the key=value pairs in sorted
     * order (AppUtil.getSign). A null value is signed as the empty text it is sent as.
     */
    public static LetvBaseParameter sign(LetvBaseParameter params) {
        // Copies the values as text before "sign" is put, so the sign never covers itself.
        // Anything put after this call goes unsigned.
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            values.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        String encryptionKey = SdkConfig.getEncryptionKey() == null ? "" : SdkConfig.getEncryptionKey();
        try {
            params.put("sign", AppUtil.MD5(AppUtil.getSign(SdkConfig.getAppKey(), encryptionKey, values)));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            // Unchecked, so a missing digest or encoding stops the request from being built rather
            // than letting it go unsigned.
            throw new IllegalStateException(e);
        }
        return params;
    }
}
