package com.dalsaria.euthenia.manager;

import android.app.Activity;
import android.content.Context;

import com.dalsaria.euthenia.ui.IAdContainer;

/**
 * Stand-in for the Dalsaria ad SDK's entry point (the vendor's ad service, not in the tree). It
 * keeps the keys given to init and hands out splash containers that answer no ad.
 */
public class DalsariaAdManager {

    private static final DalsariaAdManager INSTANCE = new DalsariaAdManager();

    private String appKey;
    private String channel;

    public static DalsariaAdManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey, String appSecret, String channel) {
        INSTANCE.appKey = appKey;
        INSTANCE.channel = channel;
    }

    public IAdContainer createSplashAdContainer(Activity activity) {
        return new IAdContainer() {
            private OnAdDisplayListener listener;

            @Override
            public void setOnAdDisplayListener(OnAdDisplayListener listener) {
                this.listener = listener;
            }

            @Override
            public void open() {
                if (listener != null) {
                    listener.onFailed(new IllegalStateException(appKey == null
                            ? "ad SDK not initialised" : "no ad for channel " + channel));
                }
            }
        };
    }
}
