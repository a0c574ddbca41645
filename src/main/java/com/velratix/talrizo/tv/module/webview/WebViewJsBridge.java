package com.velratix.talrizo.tv.module.webview;

import android.webkit.WebView;

import com.talrizo.core.app.UiHost;
import com.talrizo.core.util.WebViewUtil;

public class WebViewJsBridge extends WebViewUtil.JSBridge {
    public WebViewJsBridge(UiHost uiHost, WebView webView) {
        super(uiHost, webView);
    }

    @Override
    public void handleAction(String s) {

    }

    @Override
    public void popAllWebView() {

    }

    @Override
    public void popToRoot() {

    }

    @Override
    public void setTitle(String s) {

    }
}
