/*
 * Hosts a WebView, decides which URL it shows, and turns page navigations into in-app actions or
 * VIP purchases. initPage takes the URL from the "web_url" argument or from the launch intent. A
 * launch URI with the shown scheme and host instead asks ActivityManager for an activity URL and
 * loads that. Every navigation goes through the interceptor: UrlDispatcher handles app links, and
 * a URL carrying a pay id runs queryProducts, then a ProductCache lookup, then payOrder. Each
 * resume also re-checks unbind-device orders for a user who is not logged in.
 */
package com.velratix.talrizo.tv.module.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.activity.ActivityManager;
import c.d.a.h.product.ProductCache;
import app.purchase.PaymentManager;
import app.config.UserManager;
import app.model.ProductItem;
import app.api.response.ActivitiesResponse;
import app.api.response.BaseResponse;
import app.api.response.OrderListResponse;
import app.api.response.ProductsResponse;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.velratix.talrizo.tv.app.UrlDispatcher;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.util.WebViewUtil;

import java.util.List;

public class WebViewActivity extends BaseActivityTV {

    private WebView webView;
    private String webUrl;

    @Override
    protected void reloadUi(DataModel model) {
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

        // This runs on every resume, not only the first, so coming back to this screen from any
        // other repeats the check.
        handleUnbindDeviceOrders();
    }

    /**
     * Only for logged-out users: a blocking loader covers the query. When the reply arrives, both
     * conditions are checked again, and VIP login opens only if the user is still logged out and
     * PayHelper reports a VIP member. The response body is not read.
     */
    private void handleUnbindDeviceOrders() {
        if (UserManager.getInstance().isLoggedIn()) {
            return;
        }
        showNonCancelableLoading();
        PaymentManager.getInstance().queryUnbindDeviceOrders(getContext(), new RequestTask.ResultCallback<OrderListResponse>() {
            @Override
            public void actionFinished(final BaseRequest request, final HttpResponse2 httpResponse, final OrderListResponse response) {
                hideLoading();
                if (!UserManager.getInstance().isLoggedIn() && PayHelper.isVipMember()) {
                    AppNavigator.openVipLogin(asActivityHost());
                }
            }
        });

    }

    @Override
    protected void initPage(Bundle args) {
        setContentView(getLayoutId());
        final WebView webView = (WebView) findViewById(ViewIds.webview);
        this.webView = webView;
        // The interceptor returns true for every URL, handled or not. UrlDispatcher gets the first
        // try. Only if it declines is a pay id looked for, so a pay id of "42" leads to
        // queryProductsThenPurchase(42).
        WebViewUtil.createHelper(this, webView, new WebViewJsBridge(this, webView), new WebViewUtil.UrlInterceptor() {
            @Override
            public boolean shouldIntercept(UiHost uiHost, String url) {
                boolean b = UrlDispatcher.handleAppUrl(WebViewActivity.this, url, null);
                if (!b) {
                    String payId = UrlDispatcher.getPayId(url);
                    if (!TextUtils.isEmpty(payId)) {
                        // Long.parseLong throws NumberFormatException if the pay id is not a plain
                        // decimal number.
                        long i = Long.parseLong(payId);
                        queryProductsThenPurchase(i);
                    }
                }
                return true;
            }
        }, null).setPageStateListener(new WebViewUtil.PageStateListener() {
            @Override
            public void onPageFinished() {

            }

            @Override
            public void onPageStarted() {

            }

            @Override
            public ViewGroup getFullScreenContainer() {
                return (ViewGroup) findViewById(ViewIds.customContentView);
            }
        });

        boolean isCloseIndicator = args.getBoolean("close_indicator", false);
        findViewById(ViewIds.close_indicator).setVisibility(isCloseIndicator ? View.VISIBLE : View.GONE);

        webUrl = args.getString("web_url");
        boolean isUrlLaunch = false;
        // Intent data is read only when no web_url argument was given; its url query parameter
        // becomes the fallback.
        if (TextUtils.isEmpty(webUrl)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                webUrl = uri.getQueryParameter("url");
            }
            // This URI marks a URL launch: the payment channel is initialised here, and the url
            // parameter read above is later replaced by the activity URL.
            if (uri != null && "dance".equals(uri.getScheme()) && "com.velratix.talrizo.tv".equals(uri.getHost())) {
                isUrlLaunch = true;
                PaymentChannelManager.getInstance().getPaymentChannel().initChannel();
            }
        }

        if (isUrlLaunch) {
            showNonCancelableLoading();
            boolean jsdxAlt = PaymentChannelManager.getInstance().isJsdxChannelAlt();
            // The loader stays until the activity query answers. On success the member activity
            // URL loads on the main thread. Otherwise the response is shown as a toast and no page
            // loads.
            ActivityManager.getInstance().queryActivity(this, jsdxAlt, new RequestTask.ResultCallback<ActivitiesResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, final ActivitiesResponse response) {
                    hideLoading();
                    if (BaseResponse.isSuccess(response)) {
                        MainThread.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                webUrl = ActivityManager.getInstance().getMemberInfo().getActivityUrl();
                                webView.loadUrl(webUrl);
                            }
                        });
                    } else {
                        showToastOnActivity(response);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        } else {
            // With neither an argument nor an intent URL there is nothing to show, so the screen
            // closes.
            finish();
        }
    }

    /**
     * The products response is not inspected; whatever the reply, the purchase step then works
     * from ProductCache.
     */
    private void queryProductsThenPurchase(final long productId) {
        queryProducts(new RequestTask.ResultCallback<ProductsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, ProductsResponse response) {
                WebViewActivity.this.purchaseCachedProduct(productId);
            }
        });
    }

    /**
     * A null or empty cache returns silently with no loader. Otherwise only the first product
     * whose id equals productId is bought: a loader shows and payOrder is posted to the main
     * thread. With no match, nothing happens.
     */
    private void purchaseCachedProduct(final long productId) {
        final List<ProductItem> productItems = ProductCache.getInstance().getCachedVipTVProducts();
        if (productItems == null || productItems.size() <= 0) {
            return;
        }
        for (ProductItem productItem : productItems) {
            if (productItem.getId() == productId) {
                showNonCancelableLoading();
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The cast keeps the low 32 bits of the long id, so ids up to
                        // Integer.MAX_VALUE pass through unchanged.
                        Integer productId = (int) productItem.getId();
                        PaymentChannelManager.getInstance().getPaymentChannel().payOrder(WebViewActivity.this, productId, productItem);
                    }
                });
                break;
            }
        }
    }
}
