/*
 * Shows two payment QR codes for one cached VIP TV product and finishes with RESULT_OK once an
 * order reports success. initPage resolves the product, then creates one order per channel in
 * parallel. Each order id feeds a QR request: Alipay's comes back as a URL loaded into a WebView,
 * WeChat's is drawn as a bitmap. Showing a QR starts a loop that polls that order's status, and a
 * successful status starts a countdown that closes the activity. The stopped flag and both poll
 * loops share the activity's lock, so onStop can halt polling.
 */
package com.velratix.talrizo.tv.module.billing.pay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.tv.main.res.R;
import app.model.PayInfo;
import app.model.ProductItem;
import app.api.response.AliQrPaymentResponse;
import app.api.response.BaseResponse;
import app.api.response.DeviceOrderResponse;
import app.api.response.PayInfoResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.purchase.PaymentManager;
import c.d.a.h.product.ProductCache;
import c.d.a.j.request.LoopRequest;

import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.QrCodeUtils;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;
import com.talrizo.core.util.WebViewUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.TimerTask;

public class QrPaymentActivity extends BaseActivityTV {
    /**
     * Matched from the product cache by productId in initPage; its name labels both QR requests.
     */
    private ProductItem product;

    private LoopRequest alipayQrQuery;


    /**
     * Set by createAlipayOrder and read by loadAlipayQr and the Alipay poll; weixinOrderId plays
     * the same role for WeChat.
     */
    private long alipayOrderId;
    private long productId;
    /**
     * Raw PRICE extra, parsed into a BigDecimal for each QR request, so it must be decimal text;
     * null or malformed text makes that constructor throw.
     */
    private String price;

    private WebView alipayQrWebView;

    /**
     * Set in onStop and never cleared; once true, no new poll loop starts.
     */
    private boolean stopped = false;

    private LoopRequest weixinQrQuery;

    private long weixinOrderId;

    private ImageView weixinQrView;

    private ImageView weixinLogo;

    private int countDownSeconds;

    private TimerTask countDownTask;

    private TextView countDownText;

    private void loadAlipayQr() {
        float density = getResources().getDisplayMetrics().density;
        // Converts the dimension back to dp units for the QR request: 500 px at density 2.0 gives
        // an imgSize of 250.
        int imgSize = (int)(ViewUtils.getDimensionPixels(this, R.dimen._250dp)/density);

        PaymentManager.getInstance().requestAliWebQrPaymentInfo(this, alipayOrderId, new BigDecimal(price), this.product.getName(), imgSize, new RequestTask.ResultCallback<AliQrPaymentResponse>() {
            public void actionFinished(BaseRequest req, HttpResponse2 resp, AliQrPaymentResponse rsp) {
                // Both channels call hideLoading, so the first request to finish, on any outcome,
                // closes the shared loading dialog.
                hideLoading();
                if (BaseResponse.isSuccess(rsp)) {
                    final String payUrl = rsp.getPayUrl();
                    if (!TextUtils.isEmpty(payUrl)) {
                        // The view and WebView are changed through MainThread.runOnMain, and the
                        // poll starts only once a non-empty pay URL exists.
                        MainThread.runOnMain(new Runnable() {
                            public void run() {
                                findViewById(R.id.webview_alipay_qr).setVisibility(View.VISIBLE);
                                startAlipayQuery();
                                QrPaymentActivity.this.alipayQrWebView.loadUrl(payUrl);
                            }
                        });
                    }
                } else {
                    showToastOnActivity(rsp);
                }
            }
        });
    }

    private void createAlipayOrder() {
        // The product id is used as the period number; the int cast keeps only the low 32 bits of
        // larger ids.
        Integer periodNum = (int)productId;
        // Channel code for the order request; createWeixinOrder is identical except that it passes
        // 13.
        int payChannel = 9;
        PaymentManager.getInstance().requestOrderWithDeviceTV(this, null, periodNum, payChannel, new RequestTask.ResultCallback<DeviceOrderResponse>() {
            @Override
            public void actionFinished(BaseRequest req, HttpResponse2 resp, DeviceOrderResponse rsp) {
                // Both the HTTP result and the response body must report success before the order
                // id is used; otherwise the dialog closes and the error is toasted.
                if (resp.isSuccess() && rsp!=null && rsp.isSuccess()) {
                    alipayOrderId = rsp.getDeviceOrder().getId();
                    loadAlipayQr();
                } else {
                    hideLoading();
                    showToastOnActivity(rsp);
                }
            }
        });
    }

    private void loadWeixinQr() {
        PaymentManager.getInstance().requestWeChatTvQrPaymentInfo(
                this, weixinOrderId, new BigDecimal(price), this.product.getName(), new RequestTask.ResultCallback<PayInfoResponse>() {
                    @Override
                    public void actionFinished(BaseRequest req, HttpResponse2 resp, PayInfoResponse rsp) {
                        QrPaymentActivity.this.hideLoading();
                        // On failure only the loading dialog is hidden, with no toast; an empty QR
                        // code string is also ignored, so that QR area stays invisible.
                        if (BaseResponse.isSuccess(rsp)) {

                            PayInfo payInfo = rsp.getPaynfo();
                            if(payInfo != null && !TextUtils.isEmpty(payInfo.getQrCode())){
                                final String qrCode = payInfo.getQrCode();
                                MainThread.runOnMain(new Runnable() {
                                    public void run() {
                                        findViewById(R.id.weixin_qr_layout).setVisibility(View.VISIBLE);
                                        // The QR text is drawn into a bitmap sized from _260dp,
                                        // and the logo and the poll appear only after it is set.
                                        QrPaymentActivity.this.weixinQrView.setImageBitmap(QrCodeUtils.createQrBitmapWithLevel(qrCode, ViewUtils.getDimensionPixels(QrPaymentActivity.this, R.dimen._260dp), true));
                                        weixinLogo.setVisibility(View.VISIBLE);
                                        startWeixinQuery();
                                    }
                                });
                            }


                        }
                    }
                });
    }

    private void createWeixinOrder() {
        Integer periodNum = (int)productId;
        int payChannel = 13;
        PaymentManager.getInstance().requestOrderWithDeviceTV(this, null, periodNum, payChannel, new RequestTask.ResultCallback<DeviceOrderResponse>() {
            @Override
            public void actionFinished(BaseRequest req, HttpResponse2 resp, DeviceOrderResponse rsp) {
                if (resp.isSuccess() && rsp!=null && rsp.isSuccess()) {
                    weixinOrderId = rsp.getDeviceOrder().getId();
                    loadWeixinQr();
                } else {
                    hideLoading();
                    showToastOnActivity(rsp);
                }
            }
        });
    }

    /**
     * Any earlier loop is stopped first, so at most one Alipay poll exists. The stopped check sits
     * under the same lock as stopQueries, so a QR that arrives late cannot start polling after
     * onStop.
     */
    private void startAlipayQuery() {
        synchronized (this) {
            if(alipayQrQuery != null) {
                alipayQrQuery.stop();
            }
            if (stopped) {
                return;
            }
            alipayQrQuery = PaymentManager.getInstance().tvQrLoopQueryDeviceOrderStatus(this, alipayOrderId, new RequestTask.ResultCallback<DeviceOrderResponse>() {
                public void actionFinished(BaseRequest req, HttpResponse2 resp, DeviceOrderResponse rsp) {
                    // Any unsuccessful HTTP result or body is ignored; only a fully successful
                    // response starts the countdown and a coupon refresh.
                    if (resp == null || !resp.isSuccess() || !BaseResponse.isSuccess(rsp)) {
                        return;
                    }
                    showSuccessCountdown();
                    PaymentChannelManager.getInstance().getPaymentChannel().refreshCoupons(QrPaymentActivity.this,null);
                }
            });
        }
    }

    private void showSuccessCountdown() {
        // Starts at 31 because the first tick runs at once and decrements: the text reads 30 at 0
        // s and 29 at 1 s, and at 30 s it reaches 0, cancels itself and finishes with RESULT_OK.
        countDownSeconds = 31;
        // If both channels report success, the earlier task is cancelled and the countdown
        // restarts instead of two timers running.
        if(countDownTask != null){
            countDownTask.cancel();
        }
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.success_layout).setVisibility(View.VISIBLE);
            }
        });
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                countDownSeconds--;
                if(countDownSeconds<0){
                    countDownSeconds = 0;
                }

                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        countDownText.setText(countDownSeconds+"秒后自动返回");
                    }
                });

                if(countDownSeconds == 0){
                    // Cancels this TimerTask itself, so no tick follows the finish call.
                    this.cancel();
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            QrPaymentActivity.this.setResult(Activity.RESULT_OK);
                            QrPaymentActivity.this.finish();
                        }
                    });
                }
            }
        };
        TimerHelper.scheduleRepeating(countDownTask,0L,1000L);
    }

    private void startWeixinQuery() {
        synchronized (this) {
            if(weixinQrQuery != null) {
                weixinQrQuery.stop();
            }
            if (stopped) {
                return;
            }
            weixinQrQuery = PaymentManager.getInstance().tvQrLoopQueryDeviceOrderStatus(this, weixinOrderId, new RequestTask.ResultCallback<DeviceOrderResponse>() {
                public void actionFinished(BaseRequest req, HttpResponse2 resp, DeviceOrderResponse rsp) {
                    if (resp == null || !resp.isSuccess() || !BaseResponse.isSuccess(rsp)) {
                        return;
                    }
                    showSuccessCountdown();
                    PaymentChannelManager.getInstance().getPaymentChannel().refreshCoupons(QrPaymentActivity.this,null);
                }
            });
        }
    }

    /**
     * Uses the same lock as both start methods, and any exception from stop is swallowed so onStop
     * always completes.
     */
    private synchronized void stopQueries() {
        try {
            if(alipayQrQuery != null) {
                alipayQrQuery.stop();
            }
            if(weixinQrQuery != null) {
                weixinQrQuery.stop();
            }
        }catch (Exception ignore){

        }
    }

    @Override
    protected void loadMainBackground() {
        View bgView = findViewById(R.id.main_bg);
        if(bgView instanceof LazyLoadingImageView){
            ((LazyLoadingImageView) bgView).loadImage("ft-info/tv_dance_vip_bg.jpg", "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and passes the root view to unbindDrawables.
        unbindDrawables(this.findViewById(R.id.rootView));
    }

    public void onPause() {
        super.onPause();
        // Pauses the Alipay WebView while the activity is in the background; onResume resumes it.
        WebViewUtil.pauseWebView(this.alipayQrWebView);
    }

    public void onResume() {
        super.onResume();
        WebViewUtil.resumeWebView(this.alipayQrWebView);
    }

    @Override
    protected void onStart() {
        // stopped is not reset here, so polling halted in onStop stays off when the activity
        // returns.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set before stopQueries takes the lock, so a start call that gets the lock afterwards
        // returns without polling.
        stopped = true;
        stopQueries();
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qr_payment);

        price = getIntent().getStringExtra("PRICE");
        // A missing PRODUCT_ID yields 0, which must still match a cached product or the activity
        // finishes.
        productId = getIntent().getLongExtra("PRODUCT_ID",0L);
        // Shown as given; a missing extra prints as null through string concatenation.
        String vipDeadline = getIntent().getStringExtra("VIP_DEADLINE");

        alipayQrWebView = (WebView) findViewById(R.id.web_alipay_qr);
        weixinQrView = (ImageView) findViewById(R.id.web_weixin_qr);
        weixinLogo = (ImageView) findViewById(R.id.weixin_logo);
        // QR areas start INVISIBLE, which keeps their layout space, and become visible once their
        // QR is ready; the success panel starts GONE.
        weixinLogo.setVisibility(View.INVISIBLE);
        WebViewUtil.createHelper(this, this.alipayQrWebView, null, null, null);
        this.alipayQrWebView.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.webview_alipay_qr).setVisibility(View.INVISIBLE);
        findViewById(R.id.weixin_qr_layout).setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.price)).setText("价格: ¥"+price);
        ((TextView) findViewById(R.id.vipDeadline)).setText("会员到期日: "+vipDeadline);

        View successView = findViewById(R.id.success_layout);
        successView.setVisibility(View.GONE);
        countDownText = (TextView) successView.findViewById(R.id.countDown);

        // Only cached products are searched, so an uncached id ends the activity before the
        // loading dialog or any order.
        List<ProductItem> products = ProductCache.getInstance().getCachedVipTVProducts();
        for (ProductItem it : products) {
            if(it.getId() == productId){
                product = it;
                break;
            }
        }
        if(product == null){
            finish();
            return;
        }

        showNonCancelableLoading();

        // The two orders run independently, so a failure on one channel still leaves the other QR
        // usable.
        createAlipayOrder();
        createWeixinOrder();
    }

    @Override
    protected void reloadUi(DataModel dataModel) {

    }

}
