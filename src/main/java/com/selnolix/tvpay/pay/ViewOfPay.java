/*
 * Hosts the payment web page. The constructor puts a PayStage web view into the container, exposes
 * the JsInterface to the page's script and routes failed page loads to that same interface as
 * "load_page_error". onPayStart then loads the page with the order parameters as its query string.
 * onNetworkError instead ends the payment through the presenter callback with a serialized Result.
 */
package com.selnolix.tvpay.pay;

import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.selnolix.tvpay.R;
import com.selnolix.tvpay.data.Result;
import com.selnolix.tvpay.data.TextConstant;
import com.selnolix.tvpay.utils.LogUtil;

/**
 * 支付网页视图：在容器中放一个 PayStage，加载收银台网页，网页通过 JsInterface 回调
 */
public class ViewOfPay {

    /**
     * Calls from the view back to its presenter.
     */
    interface CallBack {
        /**
         * 网络错误时以 Result 的 json 结束支付
         */
        void netErrorReturn(String data);
    }

    public PayStage mWebView;
    private final CallBack mCallBack;
    private final JsInterface mJsInterface;

    public ViewOfPay(FrameLayout container, CallBack callBack, JsInterface jsInterface) {
        mCallBack = callBack;
        mJsInterface = jsInterface;
        mWebView = new PayStage(container.getContext());
        // Registered before any page loads, so the script can reach the interface from the first
        // page on.
        mWebView.addJavascriptInterface(jsInterface, "KKPay");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of sub-resources such as images are ignored; only a failed load of the
                // page itself ends the payment.
                if (request.isForMainFrame()) {
                    mJsInterface.error("load_page_error");
                }
            }
        });
        container.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 加载收银台网页，订单参数 (key=value&amp;...) 作为查询串
     */
    public void onPayStart(String orderInfo) {
        // orderInfo is appended as given, so it must already be encoded key=value pairs; e.g.
        // "a=1&b=2" gives page-url?a=1&b=2.
        String url = mWebView.getContext().getString(R.string.selnolix_pay_page_url) + "?" + orderInfo;
        LogUtil.i("pay page: " + url);
        mWebView.loadUrl(url);
        // Focus moves to the web view so that key events reach the page.
        mWebView.requestFocus();
    }

    /**
     * 网络无效：以错误码结束支付
     */
    public void onNetworkError(int code) {
        Result result = new Result();
        // The code travels as text in ret_code, next to the fixed network-exception message.
        result.ret.ret_code = String.valueOf(code);
        result.ret.ret_msg = TextConstant.NETWORK_EXCEPTION;
        mCallBack.netErrorReturn(new Gson().toJson(result));
    }
}
