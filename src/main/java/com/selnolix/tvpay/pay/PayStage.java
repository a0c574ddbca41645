/*
 * Configures a WebView for the payment page. Every constructor runs init, which applies the
 * JavaScript, zoom, viewport, window-opening and no-cache settings. The view also swallows Enter
 * key-down events before the input method sees them.
 */
package com.selnolix.tvpay.pay;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 支付webview
 */
public class PayStage extends WebView {
    public PayStage(Context context) {
        super(context);
        init();
    }

    private void init() {
        // 开启JavaScript脚本支持
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setJavaScriptEnabled(true);
        }
        // 设置是否支持变焦，若支持变焦，设置支持多点触摸，依据手势放大和缩小
        getSettings().setSupportZoom(true);
        // 使用宽视口
        getSettings().setUseWideViewPort(true);
        // 设置是否将图片调整到适合webview大小
        getSettings().setLoadWithOverviewMode(true);
        // 支持通过JS打开新窗口
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 关闭webView中缓存
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only ACTION_DOWN for Enter is consumed. The matching key-up and all other keys go
        // through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public PayStage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayStage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
