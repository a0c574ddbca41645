/*
 * Builds a payment request from the static Product fields and LePayConfig, sends it through the
 * LepayManager singleton, and shows the returned QR code pages in two WebViews. The activity
 * registers itself as LepayManager's result listener in onCreate, so the reply comes back to
 * showData, which loads a QR page and, when the reply carried only qrCodeUrlWebchat, sends a
 * second request with another qr_pay_mode. A WebViewClient watches for a redirect to the sync
 * return URL carrying is_success=T, records which view succeeded, and posts a delayed message.
 * mHandler then reports to the PayCallBack held by LenovoPayment and closes the activity, while a
 * back press reports at once and cancels the queued message.
 */
package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lenovo.stv.payment.R;
import com.lenovo.stv.payment.datamanager.LepayManager;
import com.lenovo.stv.payment.lepay.LePayConfig;
import com.lenovo.stv.payment.lepay.LePayUrl;
import com.lenovo.stv.payment.lepay.LenovoPayment;
import com.lenovo.stv.payment.models.LepayData;
import com.lenovo.stv.payment.models.Product;
import com.lenovo.stv.payment.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class LenovoPayActivity extends Activity implements LepayManager.DataResultInterface {
    private static final String TAG = LenovoPayActivity.class.getSimpleName();
    private LepayManager dataManager;
    private WebView mWeixinQrcode;
    private ProgressBar mWeixinProgress;
    private WebView mAliQrcode;
    private ProgressBar mAliProgress;
    private final static int MSG_PAY_SUCESS = 1;
    private final static int MSG_PAY_FAIL = 2;
    /**
     * Milliseconds between seeing the success redirect and reporting success and finishing, so the
     * return page stays on screen for that time.
     */
    private final static int DELAY_TIME = 2000;
    private View mWeixinParent;
    private View mAliParent;
    private LenovoPayment.PayCallBack payCallBack;
    /**
     * Set together with paymentWay by WebViewClient when the success redirect is seen;
     * onBackPressed reads both to choose which callback to send, and paymentWay stays empty if the
     * succeeding view's tag is neither "weixin" nor "ali".
     */
    private boolean isPaySuccess = false;
    private String paymentWay="";
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fetched fresh from the LenovoPayment singleton on each use; when it is null nothing is
        // reported, though the activity still closes.
        payCallBack = LenovoPayment.getInstance().getPayCallBack();
        if(!isPaySuccess){
          // Drops any queued failure message so mHandler cannot report a second outcome after this
          // one.
          mHandler.removeMessages(MSG_PAY_FAIL);
          if(payCallBack!=null)
              payCallBack.onPayFail(1,"It hasn't been paid yet.");
        }else{
            // Drops the queued delayed success so the callback fires once; the same paymentWay the
            // message carried is reported here immediately.
            mHandler.removeMessages(MSG_PAY_SUCESS);
            if(payCallBack!=null)
                  payCallBack.onPaySuccess(paymentWay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lenovo_pay);

        dataManager = LepayManager.getInstance();
        dataManager.setDataResultListener(this);
        this.mWeixinQrcode = (WebView)findViewById(R.id.weixin_qrcode);
        this.mAliQrcode = (WebView)findViewById(R.id.ali_qrcode);
        this.mWeixinProgress = (ProgressBar)findViewById(R.id.weixin_progress);

        this.mAliProgress = (ProgressBar)findViewById(R.id.ali_progress);
        this.mWeixinParent = (View)findViewById(R.id.weixin_qrcode_container_parent);
        this.mAliParent = (View)findViewById(R.id.ali_qrcode_container_parent);
        setWebView(this.mWeixinQrcode);
        setWebView(this.mAliQrcode);

        mAliProgress.setVisibility(View.VISIBLE);
        mWeixinProgress.setVisibility(View.VISIBLE);
        // First request, with qr_pay_mode "16" and qrcode_width "1000"; the second request is
        // issued from showData, and both progress bars stay visible until WebViewClient sees the
        // matching page finish.
        createPayQrcode("16", "1000");

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mHandler!=null){
            // Clearing every pending message keeps a delayed success from calling the callback or
            // finish after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onResume(){
        super.onResume();
        Log.i(TAG, "onResume");
    }

    /**
     * Puts the request parameters in a map, turns them into a URL with LePayUrl.buildRequestUrl,
     * passes that through UrlUtil.convertUrl and hands it to dataManager; the reply arrives later
     * in showData. Product's static fields are read as they stand at call time.
     */
    private void createPayQrcode(String wayid, String width){
        String suffix = "/";
        String notify_url = UrlUtil.convertUrl(this.getApplicationContext(), "https://api.tvpay.example/stv-payment/notify/async"+suffix);
        String return_url = UrlUtil.convertUrl(this.getApplicationContext(), "https://api.tvpay.example/stv-payment/notify/sync");
        String out_trade_no = Product.out_trade_no;
        String subject = Product.subject;
        String total_fee = Product.total_fee;
        String body = Product.body;
        String buyer_id = Product.buyer_id;

        // The third-party notify URL is encoded so it can sit as a single path segment inside this
        // request's own notify_url.
        String encode_third_notify_url=UrlUtil.encodeForPathVariable(Product.notify_url);
        Log.i(TAG,"encode_third_notify_url :"+ encode_third_notify_url);
        Map<String, String> sArray = new HashMap<String, String>();

        sArray.put("partner", LePayConfig.partner);
        sArray.put("_input_charset", LePayConfig._input_charset);
        sArray.put("service", LePayConfig.service);
        sArray.put("qr_pay_mode", wayid);
        sArray.put("qrcode_width", width);
        // The base already ends with the suffix, so third_app_id "A1", encoded URL "x" and
        // buyer_id "u1" give base + "A1/x/u1".
        sArray.put("notify_url", notify_url + Product.third_app_id + suffix
                + encode_third_notify_url + suffix + buyer_id);
        // Must match syncUrl in shouldOverrideUrlLoading, because that prefix check is the only
        // way success is recognised.
        sArray.put("return_url", return_url);
        sArray.put("buyer_id", buyer_id);
        sArray.put("out_trade_no", out_trade_no);
        sArray.put("subject", subject);
        sArray.put("total_fee", total_fee);
        sArray.put("body", body);
        String paraStr = LePayUrl.buildRequestUrl(sArray);

        String url = UrlUtil.convertUrl(this.getApplicationContext(), paraStr);
        Log.i(TAG, "pay qrcode url is:"+url);
        dataManager.executeData(url);

    }

    /**
     * Gives both QR views the same settings: JavaScript and DOM storage for the loaded payment
     * pages, zoom and wide-viewport fitting, and software layer rendering.
     */
    private void setWebView(WebView view){
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setAllowFileAccess(true);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        view.getSettings().setSupportZoom(true);
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setUseWideViewPort(true);
        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setAppCacheEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        view.getSettings().setUseWideViewPort(true);
    }


    /**
     * Shared by both QR views and tells them apart only through view.getTag(), so a view tagged
     * neither "weixin" nor "ali" keeps its progress bar and leaves paymentWay unchanged on
     * success.
     */
    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "view tag:" +view.getTag()+"onPageFinished");
            if(view.getTag()!=null && view.getTag().equals("weixin")){
                mWeixinProgress.setVisibility(View.INVISIBLE);
            }else if(view.getTag()!=null && view.getTag().equals("ali")){
                mAliProgress.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading view is:" +view.getTag()+", the url:"+ url);
            String syncUrl = UrlUtil.convertUrl(getApplicationContext(), "https://api.tvpay.example/stv-payment/notify/sync");
            // Success needs a URL that starts with the converted sync return URL and contains
            // is_success=T; any other URL simply loads in the view.
            if (url != null && url.startsWith(syncUrl) && url.contains("is_success=T")) {
                Message msg = Message.obtain();
                msg.what = MSG_PAY_SUCESS;
                isPaySuccess = true;
                if(view.getTag()!=null && view.getTag().equals("weixin")){
                    paymentWay = "weixin";
                    mAliParent.setVisibility(View.INVISIBLE);
                    // The other container is hidden and this one is centred horizontally; the cast
                    // requires the container to sit in a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mWeixinParent.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mWeixinParent.setLayoutParams(layoutParams);

                }else if(view.getTag()!=null && view.getTag().equals("ali")){
                    paymentWay = "ali";
                    mWeixinParent.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mAliParent.getLayoutParams();
                    // Margins in layout params are pixels; the ali container is shifted by 400
                    // rather than centred.
                    layoutParams.rightMargin =400;
                    mAliParent.setLayoutParams(layoutParams);

                }

                msg.obj = paymentWay;
                // mHandler reports success after DELAY_TIME with paymentWay as msg.obj.
                mHandler.sendMessageDelayed(msg, DELAY_TIME);
            }

            // Returning false lets the WebView load the return URL itself, so that page is what
            // the user sees during the delay.
            return false;
        }

    }

    @Override
    public void showData(Object object) {

        // One URL is handled per reply, and qrCodeUrlAli wins if both are set. A reply with only
        // qrCodeUrlWebchat loads that page and then requests again with qr_pay_mode "4", so a
        // later reply carrying qrCodeUrlAli fills the other view.
        LepayData mLepayData = (LepayData)object;
        if(mLepayData.qrCodeUrlAli != null){
            Log.i(TAG, "mLepayData.qrCodeUrlAli :" + mLepayData.qrCodeUrlAli);
            mAliQrcode.loadUrl(mLepayData.qrCodeUrlAli);
            mAliQrcode.setWebViewClient(new WebViewClient());
        }else  if(mLepayData.qrCodeUrlWebchat != null){
            Log.i(TAG, "mLepayData.qrCodeUrlWebchat :" + mLepayData.qrCodeUrlWebchat);
            mWeixinQrcode.loadUrl(mLepayData.qrCodeUrlWebchat);
            mWeixinQrcode.setWebViewClient(new WebViewClient());
            createPayQrcode("4", "1000");
        }
    }

    @Override
    public void noData() {

    }


    @Override
    public void failed(String msg, int errorCode, String from) {
    }

    /**
     * Built when the activity is constructed on the UI thread, so finish and the callbacks run
     * there. Both cases take the payment method from msg.obj, falling back to an empty string, and
     * close the activity after reporting.
     */
    private Handler mHandler = new Handler()  {
        public void handleMessage(Message msg) {
            String payment = msg.obj!=null?(String)msg.obj:"";
            payCallBack = LenovoPayment.getInstance().getPayCallBack();
            switch (msg.what) {
                case MSG_PAY_SUCESS:
                    if (payCallBack != null) {
                        payCallBack.onPaySuccess(payment);
                    }
                    finish();
                    break;
                case MSG_PAY_FAIL:
                    if (payCallBack != null){
                        // Code 2 here versus 1 in onBackPressed lets the callback tell the two
                        // failure paths apart.
                        payCallBack.onPayFail(2,payment);
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
