/*
 * Binds the web screens to WebViewUtil.JSBridge with every overridden action left empty and no
 * base call, so these page requests do nothing here.
 */
package com.velratix.talrizo.tv.module.webview;

import android.webkit.WebView;

import com.talrizo.core.app.UiHost;
import com.talrizo.core.util.WebViewUtil;

public class WebViewJsBridge extends WebViewUtil.JSBridge {
    public WebViewJsBridge(UiHost uiHost, WebView webView) {
        super(uiHost, webView);
    }

    @Override
    public void handleAction(String actionName) {

    }

    @Override
    public void popAllWebView() {

    }

    @Override
    public void popToRoot() {

    }

    @Override
    public void setTitle(String title) {

    }
}
