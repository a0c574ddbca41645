/*
 * Shows a web page inside a fragment and turns its navigations into app actions or VIP purchases,
 * with a retry after login. Each intercepted URL is saved in lastUrl before handleUrl runs. When a
 * purchase stops because the user is logged out, VIP login opens. The NOTIFICATION_LOGIN event
 * then replays lastUrl on the main thread. The listener is registered in initWithArguments and
 * removed on the first login event or in onDestroy.
 */
package com.velratix.talrizo.tv.module.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import c.d.a.h.product.ProductCache;
import app.config.UserManager;
import app.model.ProductItem;
import app.api.response.ProductsResponse;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.BaseFragmentTV;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.velratix.talrizo.tv.app.UrlDispatcher;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.util.WebViewUtil;

import java.util.List;

public class WebViewFragment extends BaseFragmentTV implements EventBus.EventListener {

    private WebView webView;

    @Override
    protected void reloadUi(DataModel model) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    protected int getLayoutId() {
        return LayoutIds.activity_webview;
    }
    @Override
    public void onPause() {
        super.onPause();
        WebViewUtil.pauseWebView(webView);
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewUtil.resumeWebView(webView);
    }

    private String lastUrl;

    private void handleUrl(String url) {
        // The host activity must be a BaseActivityTV or this cast throws ClassCastException. A
        // non-numeric pay id makes Long.parseLong throw NumberFormatException.
        boolean b = UrlDispatcher.handleAppUrl((BaseActivityTV)getActivity(), url, null);
        if (!b) {
            String payId = UrlDispatcher.getPayId(url);
            if (!TextUtils.isEmpty(payId)) {
                long i = Long.parseLong(payId);
                queryProductsThenPurchase(i);
            }
        }
    }

    private void queryProductsThenPurchase(final long productId) {
        queryProducts(new RequestTask.ResultCallback<ProductsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, ProductsResponse response) {
                WebViewFragment.this.purchaseCachedProduct(productId);
            }
        });
    }

    @Override
    protected void initWithArguments(final Bundle arguments) {
        this.webView = (WebView) findViewSafe(ViewIds.webview);

        EventBus.getInstance().register(this, "NOTIFICATION_LOGIN");

        WebViewUtil.createHelper(this, webView, new WebViewJsBridge(this, webView), new WebViewUtil.UrlInterceptor() {
            @Override
            public boolean shouldIntercept(UiHost uiHost, String url) {
                // The URL is saved before handling so a login-triggered retry replays exactly this
                // URL; true is returned for every URL.
                lastUrl = url;
                handleUrl(url);
                return true;
            }
        }, new WebViewUtil.WebViewInitCallback() {
            @Override
            public void onInit(WebView webView) {
                WebSettings webSettings = webView.getSettings();
                // JavaScript may open windows unless the caller passes KEY_B_JS_CAN_OPEN_WINDOW as
                // false.
                webSettings.setJavaScriptCanOpenWindowsAutomatically(arguments.getBoolean("KEY_B_JS_CAN_OPEN_WINDOW", true));
            }
        }).setPageStateListener(new WebViewUtil.PageStateListener() {
            @Override
            public void onPageFinished() {

            }

            @Override
            public void onPageStarted() {

            }

            @Override
            public ViewGroup getFullScreenContainer() {
                return (ViewGroup) findViewSafe(ViewIds.customContentView);
            }
        });

        this.webViewUrl = arguments.getString("web_url");
        // A missing or empty web_url leaves the WebView blank; the fragment stays open.
        if (TextUtils.isEmpty(webViewUrl)) {
            return;
        }
        this.webView.loadUrl(webViewUrl);
    }

    private String webViewUrl;

    private void purchaseCachedProduct(final long productId) {
        final List<ProductItem> productItems = ProductCache.getInstance().getCachedVipTVProducts();
        if (productItems == null || productItems.size() <= 0) {
            return;
        }
        for (ProductItem productItem : productItems) {
            if (productItem.getId() == productId) {
                // A logged-out user is sent to VIP login and payment stops here. After login,
                // onEvent replays lastUrl, which reaches this check again.
                if (!UserManager.getInstance().isLoggedIn()) {
                    refreshHostActivity();
                    AppNavigator.openVipLogin(this);
                    return;
                }
                // hideHostLoading and setFromType(1) run only for a logged-in user with a matching
                // product. The first match wins, and payOrder runs on the main thread with
                // getActivity() cast to BaseActivity.
                hideHostLoading();
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        Integer productId = (int) productItem.getId();
                        getAppData().setFromType(1);
                        PaymentChannelManager.getInstance().getPaymentChannel().payOrder((BaseActivity) getActivity(), productId, productItem);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onEvent(String event, Object data) {
        // Unregistering first makes the replay happen at most once per registration. If no URL was
        // intercepted yet, lastUrl is still null and is passed on as null.
        if ("NOTIFICATION_LOGIN".equals(event)) {
            EventBus.getInstance().unregister(this);
            MainThread.runOnMain(new Runnable() {
                @Override
                public void run() {
                    handleUrl(lastUrl);
                }
            });
        }
    }
}
