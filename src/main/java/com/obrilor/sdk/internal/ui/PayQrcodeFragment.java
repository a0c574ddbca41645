/*
 * Runs the QR-code payment screen for one order: it loads the pay options for the order, asks the
 * server for a payment QR code per option, draws that code and shows it with the price. Work
 * starts in onCreateView, which calls loadData2; that fetches the option list, downloads each
 * option's image, then requests the first option's order, whose success redraws the tabs, shows
 * the code and starts polling. Switching tabs reuses a cached order and code or requests a new
 * one. The polling loop runs on its own HandlerThread and asks the server for the order status
 * until it reports success or failure, hits its cap or stopPolling is called. Order callbacks only
 * fire when the order stored in CallbackStore has this fragment's app order code.
 */
package com.obrilor.sdk.internal.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemProperties;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.api.callback.IFunPayOrderCallback;
import com.obrilor.sdk.api.callback.IFunPayResultCallback;
import com.obrilor.sdk.internal.CallbackStore;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.AccountCodeRequest;
import com.obrilor.sdk.internal.request.PayOrderRequest;
import com.obrilor.sdk.internal.response.LoginResponse;
import com.obrilor.sdk.internal.response.PayQrResponse;
import com.obrilor.sdk.internal.request2.FunApiClient;
import com.obrilor.sdk.internal.ui.widget.LoadingDialog;
import com.obrilor.sdk.internal.ui.widget.TabAdapter;
import com.obrilor.sdk.internal.ui.widget.TabItem;
import com.obrilor.sdk.internal.ui.widget.TvTabIndicator;
import com.obrilor.sdk.util.DeviceBrand;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.HttpUtil2;
import com.obrilor.sdk.util.ImageUtils;
import com.obrilor.sdk.util.QrCodeGenerator;
import com.obrilor.sdk.util.StatisticsReporter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each tab is one pay option; the indicator reports focus changes through onTabSelected.
 */
public class PayQrcodeFragment extends Fragment implements TvTabIndicator.TabSelectedListener {
    private static final String TAG = PayQrcodeFragment.class.getSimpleName();
    private View rootView;

    private TvTabIndicator tabIndicator;
    private TextView actionDesc;
    private ImageView qrcodeView;
    private ImageView payImage;

    private String agreementText;

    private RelativeLayout priceLayout;
    private TextView realMoneyView;
    private LinearLayout menuTipLayout;
    private TextView tipSuffixView;

    private View stubView;
    private TextView checkNetView;
    private TextView reloadView;

    private TabAdapter tabAdapter;
    private LoadingDialog loadingDialog;

    /**
     * The order this screen pays for; its app order code gates every callback and is the key the
     * status poll asks about.
     */
    private PayOrderData payOrderData;

    /**
     * Filled by loadData2 and read by index from the tab callbacks, so tab positions must match
     * list positions.
     */
    private List<LoginResponse.LoginData2> productList;
    /**
     * Keyed by the option's nickname, which is also the address its image is downloaded from.
     */
    private HashMap<String, Bitmap> productBitmaps = new HashMap<>();
    /**
     * Filled with the code's gatewayId as key but read with the option's userName, so the two must
     * match for a cached order to be found.
     */
    private HashMap<String, PayQrResponse.PayQrCode> payOrders = new HashMap<>();
    /**
     * Generated QR bitmaps, keyed by the option's userName, so revisiting a tab skips redrawing
     * the code.
     */
    private HashMap<String, Bitmap> qrcodeBitmaps = new HashMap<>();

    /**
     * Written by showQrcode and by its background task, then read on the UI thread to fill the
     * image view.
     */
    private Bitmap qrcodeBitmap;

    private PayAgreementDialog agreementDialog;
    private AtomicBoolean busy = new AtomicBoolean(false);
    public PayQrcodeFragment(PayOrderData payOrderData) {
        this.payOrderData = payOrderData;
    }

    /**
     * Used when the option already has an order: clears any error view and loading dialog, then
     * shows the code.
     */
    private void selectProduct(LoginResponse.LoginData2 product) {
        hideErrorView();

        showQrcode(product);
    }

    /**
     * Builds one tab per option; an expireTime of "1" adds the privilege icon and, in
     * updateTabTip, a tip above the tab.
     */
    private void showProducts(List<LoginResponse.LoginData2> products, int selIndex) {
        hideErrorView();
        List<TabItem> items = new ArrayList<>();
        TabItem item = null;
        for (int i = 0; i < products.size(); i++) {
            item = new TabItem();
            item.setImage(products.get(i).avatar);
            if ("1".equals(products.get(i).expireTime)) {
                item.setIcon(getResources().getDrawable(R.drawable.privilege));
            }
            items.add(item);
        }

        // The adapter and its listeners are set up once; later calls only show the selected
        // option's code.
        if (tabAdapter == null) {
            tabAdapter = new TabAdapter();
            tabAdapter.setItems(items);
            tabIndicator.setAdapter(tabAdapter);
            // Posted so the scroll runs after the indicator has laid out its new tabs.
            tabIndicator.post(new Runnable() {

                @Override
                public void run() {
                    tabIndicator.scrollToSelected();
                }

            });
            // Fires on every layout pass of the indicator and always places the tip for the first
            // tab.
            tabIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    updateTabTip(0);
                }

            });
        }
        showQrcode(products.get(selIndex));
    }

    /**
     * Asks the server for a payment QR code for the option at selIndex; success redraws the tabs
     * and shows its code, failure shows the error view and reports to the order callback.
     */
    private void requestPayOrder(final int selIndex) {

        // An index outside the list, or a list not loaded yet, is logged and ignored.
        if (productList == null || selIndex < 0 || selIndex >= productList.size()) {
            Log.i(PayQrcodeFragment.class.getSimpleName(), "getPayOrder(), params invalid.");
            return;
        }
        final LoginResponse.LoginData2 product = productList.get(selIndex);
        PayOrderRequest request = new PayOrderRequest(payOrderData.getAccountName(),
                payOrderData.getAppOrderCode(),
                payOrderData.getOrderType(),
                new BigDecimal(payOrderData.getPayMoney()),
                product.userName,
                payOrderData.getCommodityName(),
                payOrderData.getCommodityId(),
                payOrderData.getCommodityCount(),
                payOrderData.getServerId(),
                payOrderData.getServerName()
        );
        RequestCallback requestCallback = new RequestCallback() {
            public void onPayQrSuccess(PayQrResponse data) {
                PayQrResponse.PayQrCode payQrCode = data.getPayQrCode();
                // Stored before the activity check, so the order stays cached even if the screen
                // is gone.
                payOrders.put(payQrCode.gatewayId, payQrCode);

                final Activity activity = getActivity();
                if (activity == null) {
                    Log.i(TAG, "getPayOrder(), onSuccess(), getActivity() is null.");
                    return;
                }
                // The tabs are rebuilt on the UI thread, and showProducts hides the loading dialog
                // through hideErrorView.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProducts(productList, selIndex);
                    }
                });
                // The order callback receives an empty order id here.
                reportSuccess("");
                // Begins status polling once a code exists, but only when a pay result callback is
                // registered.
                startPolling();
                // The reported kind is 1 for the option whose userName is "51" and 2 for any
                // other.
                StatisticsReporter.reportPaymentOperation(activity, payOrderData.getAccountName(),  "51".equalsIgnoreCase(product.userName) ? 1 : 2);
            }

            @Override
            public void onFailure(final int errorCode, String errorMessage) {
                Log.i(TAG, "getPayOrder(), onFailure(), errCode=" + errorCode + ", msg=" + errorMessage);
                final Activity activity = getActivity();
                if (activity == null) {
                    Log.i(TAG, "getPayOrder(), onFailure(), getActivity() is null.");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorView();
                    }
                });
                notifyFailure(errorCode, errorMessage);
                StatisticsReporter.reportPaymentFailure(activity, payOrderData.getAccountName(), "51".equalsIgnoreCase(product.userName) ? 1 : 2, errorCode);
            }

            @Override
            public void onSuccess(Object result) {
                onPayQrSuccess((PayQrResponse) result);
            }
        };
        // The client calls onSuccess with the response, which is cast to PayQrResponse and handled
        // by onPayQrSuccess.
        FunApiClient.getInstance().requestPayQrCode(request, requestCallback);
    }

    /**
     * Shows the option's image, then its QR code from the bitmap cache, or draws the code on a
     * background task when none is cached.
     */
    private void showQrcode(final LoginResponse.LoginData2 product) {
        Bitmap bm = productBitmaps.get(product.nickname);
        if (bm != null) {
            payImage.setImageBitmap(bm);
        }

        // Cleared so a code from the previous option is never shown for this one.
        qrcodeBitmap = null;
        PayQrResponse.PayQrCode payQrCode = payOrders.get(product.userName);
        if (payQrCode != null) {
            qrcodeBitmap = qrcodeBitmaps.get(product.userName);
        }
        if (qrcodeBitmap != null) {
            qrcodeView.setImageBitmap(qrcodeBitmap);
            priceLayout.setVisibility(View.VISIBLE);
            realMoneyView.setText(payOrderData.getPayMoney() + " ");
            menuTipLayout.setVisibility(View.VISIBLE);
        } else {
            // Drawing the code with a logo runs off the UI thread; the views are then filled
            // through runOnUiThread.
            AsyncTask task = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    int qrcodeSize = (int) getResources().getDimension(R.dimen.dimen_500px);
                    int logoSize = (int) getResources().getDimension(R.dimen.dimen_43px);
                    Bitmap payLogo = null;
                    // userName "50" gets qrcode_ali_logo, "51" gets qrcode_weixin_logo, and any
                    // other value gets a code with no logo.
                    if ("50".equalsIgnoreCase(product.userName)) {
                        payLogo = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.qrcode_ali_logo));
                    } else if ("51".equalsIgnoreCase(product.userName)) {
                        payLogo = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.qrcode_weixin_logo));
                    }
                    // Looked up again inside the task; with no order for this option no code is
                    // drawn and nothing changes on screen.
                    PayQrResponse.PayQrCode payQrCode = payOrders.get(product.userName);
                    if (payQrCode != null) {
                        // The code encodes payUrl at the 500px square dimension with the logo
                        // sized by the 43px dimension.
                        qrcodeBitmap = QrCodeGenerator.createQrCode(payQrCode.payUrl, payLogo, qrcodeSize, qrcodeSize, logoSize);
                    }

                    if (qrcodeBitmap != null) {
                        final Activity activity = getActivity();
                        if (activity == null) {
                            Log.i(TAG, "displayImage(), doInBackground(), getActivity() is null.");
                            return null;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrcodeView.setImageBitmap(qrcodeBitmap);
                                priceLayout.setVisibility(View.VISIBLE);
                                realMoneyView.setText(payOrderData.getPayMoney() + " ");
                                menuTipLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        // Cached even if the activity is gone, since the early return happens only
                        // before this point.
                        qrcodeBitmaps.put(product.userName, qrcodeBitmap);
                    }
                    return null;
                }
            };
            task.execute();
        }
    }

    /**
     * Sends the success callback only when a callback is registered and the stored order has this
     * fragment's app order code; TextUtils.equals treats two null codes as equal.
     */
    private void reportSuccess(String orderId) {
        IFunPayOrderCallback callback = CallbackStore.INSTANCE.getPayOrderCallback();
        PayOrderData payOrderData = CallbackStore.INSTANCE.getPayOrderData();
        if (callback == null || payOrderData == null
                || !TextUtils.equals(payOrderData.getAppOrderCode(), this.payOrderData.getAppOrderCode())) {
            return;
        }
        callback.onPayOrderSuccess(orderId);
    }

    /**
     * Shows the option's accountType text centered over its tab title when that option's
     * expireTime is "1", else hides it.
     */
    private void updateTabTip(int gainFocusIndex) {
        if (!"1".equals(productList.get(gainFocusIndex).expireTime)) {
            actionDesc.setVisibility(View.GONE);
            return;
        }
        actionDesc.setVisibility(View.VISIBLE);
        TextView tv = (TextView) tabIndicator.getTabView(gainFocusIndex).findViewById(R.id.tab_title);
        int[] pos = new int[2];
        tv.getLocationOnScreen(pos);
        int w = tv.getWidth();
        int totalW = pos[0] + w/2;
        int tipW = actionDesc.getWidth();
        // For a title at screen x 200 and 100 wide, its center is 200 + 50 = 250; a tip 80 wide
        // gets x 250 − 40 = 210.
        float newX = totalW - tipW/2;
        actionDesc.setX(newX);
        actionDesc.setText(productList.get(gainFocusIndex).accountType);
    }

    /**
     * Null checks let this run before onCreateView has found every view.
     */
    private void hideContent() {
        if (tabIndicator != null) {
            tabIndicator.setVisibility(View.GONE);
        }
        if (actionDesc != null) {
            actionDesc.setVisibility(View.GONE);
        }
        if (payImage != null) {
            payImage.setVisibility(View.GONE);
        }
        if (qrcodeView != null) {
            qrcodeView.setVisibility(View.GONE);
        }
        if (priceLayout != null) {
            priceLayout.setVisibility(View.GONE);
        }
        if (menuTipLayout != null) {
            menuTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also makes actionDesc visible; updateTabTip hides it again for options without the tip.
     */
    private void showContent() {
        if (tabIndicator != null) {
            tabIndicator.setVisibility(View.VISIBLE);
        }
        if (actionDesc != null) {
            actionDesc.setVisibility(View.VISIBLE);
        }
        if (payImage != null) {
            payImage.setVisibility(View.VISIBLE);
        }
        if (qrcodeView != null) {
            qrcodeView.setVisibility(View.VISIBLE);
        }
        if (priceLayout != null) {
            priceLayout.setVisibility(View.VISIBLE);
        }
        if (menuTipLayout != null) {
            menuTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the loading dialog and fetches the pay options for the account, commodity and amount;
     * success leads to requestPayOrder(0).
     */
    private void loadData2() {
        showLoading(true);

        AccountCodeRequest request = new AccountCodeRequest(payOrderData.getAccountName(),
                payOrderData.getCommodityId(), payOrderData.getPayMoney());
        FunApiClient.getInstance().queryLoginInfo(request, new RequestCallback() {
            public void onDataLoaded(LoginResponse data) {
                List<LoginResponse.LoginData2> loginDataList = data.getData();
                // Copied into a fresh list, which replaces any list from an earlier load such as
                // after Reload.
                productList = new ArrayList<>(loginDataList);
                if (productList != null) {
                    for (int i = 0; i < productList.size(); i++) {
                        LoginResponse.LoginData2 productData = productList.get(i);
                        // Each image is downloaded in turn on the callback's thread before the
                        // first order is requested.
                        Bitmap bm = HttpUtil2.downloadBitmap(productData.nickname);
                        productBitmaps.put(productData.nickname, bm);
                    }
                }
                // The first option is requested first, matching the tab at index 0.
                requestPayOrder(0);
            }

            @Override
            public void onFailure(final int errorCode, String errorMessage) {
                Log.i(TAG, "loadData(), onFailure(), errCode=" + errorCode + ", msg=" + errorMessage);
                final Activity activity = getActivity();
                if (activity == null) {
                    Log.i(TAG, "loadData(), onFailure(), getActivity() is null.");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment may detach between posting and
                        // running.
                        Activity activity = getActivity();
                        if (activity == null) {
                            Log.i(TAG, "loadData(), onFailure(), runOnUiThread(), getActivity() is null.");
                            return;
                        }
                        Toast.makeText(activity, R.string.toast_load_failed, Toast.LENGTH_SHORT).show();
                        showErrorView();
                        // The dialog is hidden here because the error path never reaches
                        // hideErrorView.
                        showLoading(false);
                    }
                });
                // The kind 10 in the failure report below is used only for this load step.
                notifyFailure(errorCode, errorMessage);
                StatisticsReporter.reportPaymentFailure(activity, payOrderData.getAccountName(), 10, errorCode);
            }

            @Override
            public void onSuccess(Object result) {
                onDataLoaded((LoginResponse) result);
            }
        });
    }

    /**
     * Hides the pay content and shows the Reload screen; a ViewStub can be inflated only once, so
     * later calls only make the kept view visible.
     */
    private void showErrorView() {
        hideContent();
        if (stubView == null) {
            ViewStub stub = rootView.findViewById(R.id.stub);
            stubView = stub.inflate();
            checkNetView = stubView.findViewById(R.id.checknet);
            reloadView = stubView.findViewById(R.id.reload);
            checkNetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            reloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reload restarts the whole load, loading dialog included.
                    loadData2();
                }
            });
        } else {
            stubView.setVisibility(View.VISIBLE);
        }
        // Focus moves to Reload after the tab selection is reset.
        tabIndicator.resetSelection();
        reloadView.requestFocus();
    }

    /**
     * Also hides the loading dialog, which is how a finished order request ends its spinner.
     */
    private void hideErrorView() {
        if (stubView != null) {
            stubView.setVisibility(View.GONE);
        }
        showLoading(false);
        showContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is found before loadData2 runs, since its callbacks use them.
        rootView = inflater.inflate(R.layout.pay_qrcode, container, false);

        priceLayout = rootView.findViewById(R.id.pay_price_layout);
        realMoneyView = rootView.findViewById(R.id.real_money);
        menuTipLayout = rootView.findViewById(R.id.pay_menu_tip);
        tipSuffixView = rootView.findViewById(R.id.pay_tip_suffix);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.choose_text));
        // The first three characters of choose_text get one color and characters 3 to 10 another,
        // both at 0x66 alpha, about 40% opacity; the text needs at least 11 characters or setSpan
        // throws.
        ssb.setSpan(new ForegroundColorSpan(0x66EEEEEE), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(0x66EB6100), 3, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipSuffixView.setText(ssb);
        TextView tipTelView = rootView.findViewById(R.id.pay_tip_tel);
        String systemInfo = SystemProperties.get("ro.build.brand");
        // On boards whose brand contains one of these names, the help telephone is blanked.
        // Otherwise the telephone is set only for preset-app devices whose brand contains
        // "obrilor".
        if (systemInfo != null && (systemInfo.toLowerCase(Locale.getDefault()).contains("cvte") || systemInfo.toLowerCase(Locale.getDefault()).contains("cultraview") || systemInfo.toLowerCase(Locale.getDefault()).contains("toptech"))) {
            tipTelView.setText("");
        } else if (DeviceUtil.checkPresetApps(getActivity())) {
            String deviceBrand = DeviceBrand.getBrand(getActivity());
            if (deviceBrand != null && deviceBrand.contains("obrilor")) {
                tipTelView.setText(R.string.help_tel_fun);
            }
        }

        tabIndicator = rootView.findViewById(R.id.indicator);
        tabIndicator.setOnItemSelectedListener(this);
        actionDesc = rootView.findViewById(R.id.action_decript);
        qrcodeView = rootView.findViewById(R.id.pay_qrcode);
        payImage = rootView.findViewById(R.id.pay_image);

        // The button report is sent once per view creation, before any data loads.
        StatisticsReporter.reportPaymentButton(getActivity(), payOrderData.getAccountName());

        loadData2();

        return rootView;
    }

    @Override
    public void onTabSelected(View view, int loseFocusIndex, int gainFocusIndex) {
        payImage.setImageDrawable(null);
        qrcodeView.setImageDrawable(null);
        priceLayout.setVisibility(View.INVISIBLE);
        menuTipLayout.setVisibility(View.INVISIBLE);
        final LoginResponse.LoginData2 product = productList.get(gainFocusIndex);
        PayQrResponse.PayQrCode payQrCode = payOrders.get(product.userName);
        if (payQrCode != null) {
            selectProduct(product);
        } else {
            showLoading(true);
            requestPayOrder(gainFocusIndex);
        }
    }

    /**
     * Any open dialog is dismissed first, so at most one loading dialog exists; false only
     * dismisses.
     */
    protected void showLoading(boolean isLoading) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (isLoading) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }
    }

    private HandlerThread pollingThread;
    private Handler pollingHandler;
    /**
     * Counts status checks over the fragment's life; nothing resets it, so the 360 cap spans every
     * startPolling call.
     */
    private int pollCount;

    /**
     * Cleared by stopPolling so a run already taken from the queue ends at once.
     */
    private boolean polling = false;

    /**
     * Runs on the polling thread: posts the order status request, and on a decrypted status of
     * success or failed calls the pay result callback and stops; otherwise it schedules itself
     * again.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPolling()) {
                return;
            }

            pollCount++;
            // The post blocks the polling thread, so one check finishes before the next is posted.
            String result = HttpUtil2.post(getActivity().getString(R.string.obrilor_pay_host) + "/app/v1/sdk/pay/status",
                    buildRequestBody(payOrderData.getAppOrderCode()));
            Log.i(TAG, "result = " + result);

            if (!TextUtils.isEmpty(result)) {
                try {
                    com.alibaba.fastjson.JSONObject resJson = JSON.parseObject(result);
                    Log.i(TAG, "resJson = " + resJson);
                    if (resJson != null) {
                        int retCode = resJson.getInteger("retCode");
                        Log.i(TAG, "retCode = " + retCode);
                        // Only a retCode of 200 carries a data field worth decrypting; any other
                        // value falls through to the retry.
                        if (retCode == 200) {
                            String data = resJson.getString("data");
                            // The data field is encrypted and is decrypted with the same client
                            // that signs the request body.
                            String dataStr = FunApiClient.getInstance().decrypt(data);
                            Log.i(TAG, "dataStr = " + dataStr);
                            if (!TextUtils.isEmpty(dataStr)) {
                                com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(dataStr);
                                Log.i(TAG, "dataJson = " + dataJson);
                                if (dataJson != null) {
                                    String status = dataJson.getString("status");
                                    Log.i(TAG, "status = " + status);
                                    if ("success".equalsIgnoreCase(status)) { //支付成功，通知回调
                                        IFunPayResultCallback callback = CallbackStore.INSTANCE.getPayResultCallback();
                                        if(callback != null) {
                                            callback.onPaySuccess(null);
                                        }
                                        // Stopping before returning means no further check is
                                        // scheduled.
                                        stopPolling();
                                        return;
                                    } else if ("failed".equalsIgnoreCase(status)) { //支付失败，通知回调
                                        IFunPayResultCallback callback = CallbackStore.INSTANCE.getPayResultCallback();
                                        if(callback != null) {
                                            callback.onPayFailed(0, "");
                                        }
                                        stopPolling();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or decrypt error is printed and the loop still reschedules below.
                    e.printStackTrace();
                }
            }
            // With checks 5000 ms apart, the cap of 360 allows about 360 × 5 s = 1800 s, or 30
            // minutes, of polling.
            if (pollCount < 360) {
                pollingHandler.postDelayed(pollRunnable, 5*1000);
            }
        }
    };

    /**
     * Marks polling on, creates the thread and its handler if they are missing, and schedules the
     * first check 5 seconds later.
     */
    private synchronized void startPolling() {
        IFunPayResultCallback callback = CallbackStore.INSTANCE.getPayResultCallback();
        if (callback == null){  //没有PayResultCallback就不轮询
            return;
        }
        setPolling(true);

        // The thread must be started before getLooper is called for the handler below.
        if (pollingThread == null) {
            pollingThread = new HandlerThread("pay_polling_thread");
            pollingThread.start();
        }

        if (pollingHandler == null) {
            pollingHandler = new Handler(pollingThread.getLooper());
        }
        if (pollCount < 360) {
            pollingHandler.postDelayed(pollRunnable, 5 * 1000);
        }
    }

    /**
     * The order code travels only inside the sign value, the encrypted JSON of package name and
     * order code; the body holds the package name and that sign.
     */
    public String buildRequestBody(String orderCode) {
        JSONObject md5Json = new JSONObject();
        md5Json.put("appPkgName", getActivity().getPackageName());
        md5Json.put("appOrderCode", orderCode);
        String sign = FunApiClient.getInstance().encrypt(JSON.toJSONString(md5Json));

        JSONObject bodyJson = new JSONObject();
        bodyJson.put("appPkgName", getActivity().getPackageName());
        bodyJson.put("sign", sign);

        return JSON.toJSONString(bodyJson);
    }

    /**
     * Reads the agreement text once and builds its dialog once; if reading returns null nothing is
     * shown and the next call tries again.
     */
    public void showAgreement() {
        if (agreementText == null) {
            agreementText = DeviceUtil.readPayAgreement(getActivity(), "payagreement.txt");
        }
        if (agreementText == null) {
            return;
        }
        if (agreementDialog == null) {
            agreementDialog = new PayAgreementDialog(getActivity(), agreementText);
        }
        agreementDialog.show();
    }

    /**
     * Sends the cancel callback under the same stored-order match as reportSuccess.
     */
    public void notifyCancel(int error) {
        IFunPayOrderCallback callback = CallbackStore.INSTANCE.getPayOrderCallback();
        PayOrderData payOrderData = CallbackStore.INSTANCE.getPayOrderData();
        if (callback == null || payOrderData == null
                || !TextUtils.equals(payOrderData.getAppOrderCode(), this.payOrderData.getAppOrderCode())) {
            return;
        }
        callback.onPayOrderCancel(error);
    }

    /**
     * Sends the failure callback under the same stored-order match as reportSuccess.
     */
    public void notifyFailure(int error, String errorDesc) {
        IFunPayOrderCallback callback = CallbackStore.INSTANCE.getPayOrderCallback();
        PayOrderData payOrderData = CallbackStore.INSTANCE.getPayOrderData();
        if (callback == null || payOrderData == null
                || !TextUtils.equals(payOrderData.getAppOrderCode(), this.payOrderData.getAppOrderCode())) {
            return;
        }
        callback.onPayOrderFailed(error, errorDesc);
    }

    @SuppressLint("NewApi")
    synchronized public void stopPolling() {
        setPolling(false);

        // removeCallbacksAndMessages(null) clears every queued run of pollRunnable.
        if (pollingHandler != null) {
            pollingHandler.removeCallbacksAndMessages(null);
            pollingHandler = null;
        }

        if (pollingThread != null) {
            pollingThread.getLooper().quitSafely();
            pollingThread.quitSafely();
            pollingThread = null;
        }
    }

    /**
     * Written on the UI thread and read on the polling thread, outside any lock.
     */
    public void setPolling(boolean polling) {
        this.polling = polling;
    }

    public boolean isPolling() {
        return polling;
    }

    /**
     * The confirm button closes the dialog and the activity, sends a cancel with error 0 and stops
     * polling.
     */
    public void showExitDialog() {
        ExitConfirmDialog dialog = new ExitConfirmDialog(getActivity());
        dialog.setButtons(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                // The cancel is sent even when the activity is already gone.
                notifyCancel(0);
                stopPolling();
            }
        }, null);
        dialog.show();
    }
}
