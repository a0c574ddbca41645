/*
 * Builds server URLs and manages the cached SDK config. requestConfig fetches the config and, on
 * success, stores its JSON plus the fetch time in PrefsStore; checkCachedConfig and the getters
 * read that cache back. A missing or unreadable cache parses to null, which the getters turn into
 * "" and checkCachedConfig into false.
 */
package com.pridelix.wspay.model.vms;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.Logger2;
import com.pridelix.wspay.model.util.PrefsStore;
import com.pridelix.wspay.model.volley.ActivityHelper;
import com.pridelix.wspay.model.volley.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端地址与 SDK 配置。地址取自资源 wspay_server_url；配置 (ConfigInfoResEntity) 缓存在
 * PrefsStore 中，过了 ttl 秒后需刷新。
 */
public class ApiConfig {
    private static final String TAG = "ApiConfig";

    public static String getUrl(Context context, String path) {
        // The path is appended as given, with no separator added, so it must start with "/".
        return context.getString(R.string.wspay_server_url) + path;
    }

    /** The cached config json, or "" when none was fetched yet. */
    public static String getCachedConfig(Context context) {
        return PrefsStore.getString(context, PrefsStore.CONFIG_KEY, "");
    }

    /**
     * Returns false when no config is cached. Otherwise tells the listener whether the cached
     * config has outlived its ttl (onRefresh) or not (onSkip), and returns true.
     */
    public static boolean checkCachedConfig(Context context, ConfigListener listener) {
        ConfigInfoResEntity config = parse(getCachedConfig(context));
        if (config == null) {
            return false;
        }
        // A missing timestamp defaults to "0", which makes any cached config look very old.
        long fetchedAt = Long.parseLong(PrefsStore.getString(context, PrefsStore.CONFIG_TIME_KEY, "0"));
        // ttl is in seconds; multiplying by 1000L avoids int overflow. With ttl 3600, a config
        // fetched more than 3,600,000 ms ago triggers onRefresh; ttl 0 refreshes once any time has
        // passed.
        if (System.currentTimeMillis() - fetchedAt > config.getTtl() * 1000L) {
            listener.onRefresh();
        } else {
            listener.onSkip();
        }
        return true;
    }

    /** Fetches the config for this app's package and caches it on success. */
    public static void requestConfig(final Context context, final ResponseCallback<ConfigInfoResEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", context.getPackageName());
        // The context is also the request tag, so ActivityHelper.cancelRequests with it cancels
        // this fetch; slow=false gives the shorter timeout.
        ActivityHelper.request(context, context, getUrl(context, "/ams/is/config/getConfig"), params, false,
                new TypeToken<ConfigInfoResEntity>() {}.getType(), new ResponseCallback<ConfigInfoResEntity>() {
                    @Override
                    public void onSuccess(ConfigInfoResEntity response) {
                        // A null config is still passed to the callback, but nothing is cached.
                        if (response != null) {
                            PrefsStore.putString(context, PrefsStore.CONFIG_KEY, new Gson().toJson(response));
                            // The JSON and the timestamp are separate writes, so the timestamp
                            // always marks the last stored JSON.
                            PrefsStore.putString(context, PrefsStore.CONFIG_TIME_KEY, String.valueOf(System.currentTimeMillis()));
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger2.error(TAG, "config request failed, code = " + errorCode);
                        if (callback != null) {
                            // Failures leave any older cached config untouched.
                            callback.onError(errorCode, e);
                        }
                    }
                });
    }

    public static String getThirdPartyInfos(Context context) {
        ConfigInfoResEntity config = parse(getCachedConfig(context));
        // "" when nothing is cached, the cache cannot be parsed, or the field is absent.
        return config == null || config.getThirdPartyInfos() == null ? "" : config.getThirdPartyInfos();
    }

    public static String getProject(Context context) {
        ConfigInfoResEntity config = parse(getCachedConfig(context));
        return config == null || config.getProject() == null ? "" : config.getProject();
    }

    private static ConfigInfoResEntity parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ConfigInfoResEntity.class);
        } catch (Exception e) {
            return null;
        }
    }
}
