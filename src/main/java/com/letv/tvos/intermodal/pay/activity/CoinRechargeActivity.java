/*
 * Shows a coin recharge order as a QR code and polls the order's payment status. onCreate binds
 * the views and requests an order built from the IntentParam extra. On success the callback fills
 * in the product, price, account and order number, draws the pay URL as a QR code off the UI
 * thread, and starts the shared TimerManager with this activity as its callback. Each timer tick
 * queries the order; when the timer stops, the code is grayed and a refresh hint appears.
 * pendingAction, set before a back-press or dialog query and reset after each query response,
 * decides how that response is shown.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.letv.core.log.LetvLogger;
import com.letv.core.scaleview.ScaleImageView;
import com.letv.core.scaleview.ScaleTextView;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.ThreadUtils;
import com.letv.coresdk.request.RequestCallback;
import com.letv.coresdk.utils.NetWorkTypeUtils;
import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.dialog.ErrorPageHelper;
import com.letv.tvos.intermodal.pay.dialog.PayResultNavigator;
import com.letv.tvos.intermodal.pay.utils.BitmapGrayUtils;
import com.letv.tvos.intermodal.pay.utils.QrCodeGenerator;
import com.letv.tvos.intermodal.pay.utils.TimerManager;
import com.letv.tvos.intermodal.pay.http.request.CreateOrderRequest;
import com.letv.tvos.intermodal.pay.http.request.QueryOrderRequest;
import com.letv.tvos.intermodal.pay.http.parameter.CoinOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.CommonCreateOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.QueryOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.listener.OnPayResultListener;
import com.letv.tvos.intermodal.pay.listener.TimerTaskCallback;
import com.letv.tvos.intermodal.pay.model.Code;
import com.letv.tvos.intermodal.pay.model.IntentParam;
import com.letv.tvos.intermodal.pay.model.OrderModel;
import com.letv.tvos.intermodal.pay.model.OrderStatusModel;
import com.letv.tvos.intermodal.pay.model.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the dialog, result-page and timer listeners so that every callback reaches the one
 * instance that holds the order and the QR state.
 */
public class CoinRechargeActivity extends BaseActivity implements OnCommonListener, OnPayResultListener, TimerTaskCallback {
    private static final LetvLogger LOG = new LetvLogger(CoinRechargeActivity.class.getSimpleName());

    private ScaleTextView productNameView, productPriceView, orderNumberView, accountView, refreshQrCodeTipsView;
    private ScaleImageView qrCodeView;

    /**
     * Last non-empty URL passed to createQrCode, kept so the refresh key can redraw the same code
     * without creating a new order.
     */
    private String qrCodeUrl;
    /**
     * Set when the timer stops and the image is grayed, cleared when a new bitmap is shown;
     * onCancel type 2 reads it to decide whether to resume polling.
     */
    private boolean qrCodeExpired;

    /**
     * Null until order creation succeeds; onBackPressed and onStartTimerTask skip the query while
     * it is null.
     */
    private OrderModel order;
    // Source of the current order query: 0 periodic, 1 back pressed, 2 confirmed from dialog
    private int pendingAction = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("le_activity_coin_recharge"));
        bindViews();
        createOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared timer so it does not keep querying orders for this screen.
        TimerManager.cancel();
    }

    @Override
    public void onBackPressed() {
        // Polling stops first so a periodic query does not run alongside this one; with
        // pendingAction 1, a paid order shows the success page and an unpaid one shows the
        // cancel-pay dialog instead of leaving.
        TimerManager.cancel();
        if (order != null) {
            pendingAction = 1;
            queryOrder(order.getMerchantNo(), order.getOrderNo(), order.getSign());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The refresh hint is visible only after the timer stopped, so DPAD_CENTER acts only on an
        // expired code: the timer is reset and restarted and the stored URL redrawn, and the key
        // still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && refreshQrCodeTipsView.getVisibility() == View.VISIBLE) {
            TimerManager.cancel();
            TimerManager.getInstance().setCallback(this);
            TimerManager.getInstance().start();
            createQrCode(qrCodeUrl);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfirm(final int type) {
        // Type 0 retries order creation; type 2 queries with pendingAction 2, so a paid order
        // reaches onResultConfirm(0) and an unpaid one reaches onResultCancel(3), and both paths
        // finish.
        switch (type) {
            case 0:
                createOrder();
                break;
            case 2:
                pendingAction = 2;
                queryOrder(order.getMerchantNo(), order.getOrderNo(), order.getSign());
                break;
        }
    }

    @Override
    public void onCancel(final int type) {
        // Type 0 closes the screen; type 2 resumes polling only if the code has not expired,
        // otherwise it waits for the refresh key.
        switch (type) {
            case 0:
                finish();
                break;
            case 2:
                if (!qrCodeExpired) {
                    TimerManager.getInstance().setCallback(this);
                    TimerManager.getInstance().start();
                }
                break;
        }
    }

    @Override
    public void onResultConfirm(final int resultCode) {
        // createOrder cancels the timer before requesting, so codes 2 and 3 replace the old
        // order's polling with a new order.
        switch (resultCode) {
            case 0:
                finish();
                break;
            case 2:
            case 3:
                createOrder();
                break;
        }
    }

    @Override
    public void onResultCancel(final int resultCode, final int productPrice, final String productName) {
        switch (resultCode) {
            case 2:
            case 3:
                finish();
                break;
        }
    }

    @Override
    public void onStartTimerTask() {
        if (order != null) {
            queryOrder(order.getMerchantNo(), order.getOrderNo(), order.getSign());
        }
    }

    @Override
    public void onStopTimerTask() {
        // The cast relies on the image having been set through setImageBitmap in createQrCode.
        if (qrCodeView.getDrawable() != null) {
            qrCodeExpired = true;
            // Gray out the expired QR code and show the refresh hint
            Bitmap bitmap = BitmapGrayUtils.toGray(((BitmapDrawable) qrCodeView.getDrawable()).getBitmap());
            qrCodeView.setImageBitmap(bitmap);
            refreshQrCodeTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing for a null context; the IntentParam travels as the "parameter" extra that
     * createOrder and showOrderInfo read back.
     */
    public static void start(final Context context, final IntentParam param) {
        if (context != null) {
            Intent intent = new Intent(context, CoinRechargeActivity.class);
            intent.putExtra("parameter", param);
            context.startActivity(intent);
        }
    }

    private void createQrCode(final String url) {
        // A null or empty URL is ignored, leaving both the old image and qrCodeUrl in place.
        if (!StringUtils.equalsNull(url)) {
            qrCodeUrl = url;
            // The bitmap (280dp square, 10dp margin) is generated on a background thread and only
            // the view update is posted back to the UI thread.
            ThreadUtils.startRunInSingleThread(new Runnable() {
                @Override
                public void run() {
                    int qrImgSize = ResourceUtils.getDimensionPixelSize("dimen_280dp");
                    int qrMagin = ResourceUtils.getDimensionPixelSize("dimen_10dp");
                    try {
                        final Bitmap bitmap = QrCodeGenerator.generate(url, qrImgSize, qrMagin);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshQrCodeTipsView.setVisibility(View.GONE);
                                qrCodeView.setImageBitmap(bitmap);
                                qrCodeExpired = false;
                            }
                        });
                    } catch (Exception e) {
                        LOG.logError("创建二维码失败");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showOrderInfo(final String productPrice, final String orderNumber) {
        // The same mCoinOrderParameter field that createOrder reads as a CoinOrderParameter is
        // read here as a CommonCreateOrderParameter.
        if (getIntent().getSerializableExtra("parameter")!= null) {
            IntentParam param = (IntentParam)getIntent().getSerializableExtra("parameter");
            CommonCreateOrderParameter parameter = param.mCoinOrderParameter;
            if (parameter != null) {
                productNameView.setText(parameter.getProductName());
            }
        }
        // Each text view is set only when its source value is present; otherwise it keeps its
        // previous text.
        if (!StringUtils.equalsNull(productPrice)) {
            String price = String.format(ResourceUtils.getString("le_product_price"), productPrice);
            productPriceView.setText(price);
        }
        String userInfoString = SharedPreferencesManager.getString("user_info", null);
        // Gson returns null for a null string, so without stored "user_info" the account line is
        // left unset.
        UserInfo user = new Gson().fromJson(userInfoString, UserInfo.class);
        if (user != null) {
            String account = String.format(ResourceUtils.getString("le_current_account"), user.getNickName());
            accountView.setText(account);
        }
        if (!StringUtils.equalsNull(orderNumber)) {
            String orderNo = String.format(ResourceUtils.getString("le_order_number"), orderNumber);
            orderNumberView.setText(orderNo);
        }
    }

    /**
     * Every query shares orderStatusCallback, which reads pendingAction when the response arrives,
     * not when the request was sent.
     */
    private void queryOrder(final String merchantNo, final String orderNo, final String sign) {
        QueryOrderParameter param = new QueryOrderParameter(merchantNo, orderNo, sign);
        QueryOrderRequest request = new QueryOrderRequest(this, orderStatusCallback);
        request.request(param.combineParams());
    }

    private void bindViews() {
        productNameView = (ScaleTextView) findViewById(ResourceUtils.getViewId("productName"));
        productPriceView = (ScaleTextView) findViewById(ResourceUtils.getViewId("productPrice"));
        orderNumberView = (ScaleTextView) findViewById(ResourceUtils.getViewId("orderNumber"));
        accountView = (ScaleTextView) findViewById(ResourceUtils.getViewId("account"));

        qrCodeView = (ScaleImageView) findViewById(ResourceUtils.getViewId("qrCode"));
        refreshQrCodeTipsView = (ScaleTextView) findViewById(ResourceUtils.getViewId("refreshQrCodeTips"));
    }

    private void createOrder() {
        // Without a network, the error page is shown with this activity as its listener; otherwise
        // the old timer is stopped first, and nothing is requested if the intent lacks the
        // parameter or its coin order parameter.
        if (!NetWorkTypeUtils.isNetAvailable(this)) {
            ErrorPageHelper.showNetworkError(this, this);
        } else {
            TimerManager.cancel();
            if (getIntent().getSerializableExtra("parameter")!= null) {
                IntentParam param = (IntentParam)getIntent().getSerializableExtra("parameter");
                CoinOrderParameter parameter = param.mCoinOrderParameter;
                if (parameter != null) {
                    CreateOrderRequest request = new CreateOrderRequest(this, createOrderCallback());
                    request.request(parameter.combineParams());
                }
            }
        }
    }

    /**
     * Only code 0 with non-null data stores the order and starts the QR and polling; for example,
     * a null result gives code 101 and a non-zero code keeps the server's code and message, then
     * Code.getMessage turns the code and fallback text into the failure page's message.
     */
    private RequestCallback createOrderCallback() {
        return new RequestCallback() {
            @Override
            public void callback(final int requestType, final String errorno, final String errormsg, final Object result) {
                String tempMsg = null;
                int tempCode = 0;
                boolean canExecute = true;
                if (result != null) {
                    Response response = (Response) result;
                    if (response.getCode() == 0) {
                        OrderModel model = (OrderModel) response.getData();
                        order = model;
                        if (order != null) {
                            showOrderInfo(order.getTotalPrice(), order.getOrderNo());
                            createQrCode(order.getPayUrl());
                            TimerManager.getInstance().setCallback(CoinRechargeActivity.this);
                            TimerManager.getInstance().start();
                        } else {
                            canExecute = false;
                            tempCode = 101;
                            tempMsg = "数据加载失败";
                        }
                    } else {
                        canExecute = false;
                        tempCode = response.getCode();
                        tempMsg = response.getMsg();
                    }
                } else {
                    canExecute = false;
                    tempCode = 101;
                    tempMsg = "数据加载失败";
                }
                if (!canExecute) {
                    final int code = tempCode;
                    final String msg = Code.getMessage(code, tempMsg);
                    LOG.logError("创建订单失败：" + code + "  " + msg);
                    PayResultNavigator.showPayFailure(CoinRechargeActivity.this, code, msg, CoinRechargeActivity.this);
                }
            }
        };
    }

    /**
     * Status 1 counts as paid: for pendingAction 0 or 1 the timer stops and the success page shows
     * the order price ("0" if order is null), for 2 the screen finishes, and the success event is
     * posted in all three cases. Any other status or error goes to showFailureDialog, while code 0
     * with null data does nothing.
     */
    private RequestCallback orderStatusCallback = new RequestCallback() {
        @Override
        public void callback(final int requestType, final String errorno, final String errormsg, final Object result) {
            if (result != null) {
                Response response = (Response) result;
                if (response.getCode() == 0) {
                    OrderStatusModel status = (OrderStatusModel) response.getData();
                    if (status != null) {
                        if (status.getStatus() == 1) {
                            switch (pendingAction) {
                                case 0:
                                case 1:
                                    TimerManager.cancel();
                                    String price = order == null ? "0" : order.getTotalPrice();
                                    PayResultNavigator.showPaySuccess(CoinRechargeActivity.this, price, CoinRechargeActivity.this);
                                    break;
                                case 2:
                                    onResultConfirm(0);
                                    break;
                            }
                            EventBus.getDefault().post(ResourceUtils.getString("EVENT_BUS_COIN_RECHARGE_SUCCESS"));
                        } else {
                            showFailureDialog();
                        }
                    }
                } else {
                    LOG.logError("查询订单失败：" + response.getCode() + "\t" + response.getMsg());
                    showFailureDialog();
                }
            } else {
                LOG.logError("查询订单失败：数据加载失败");
                showFailureDialog();
            }
            // Must come after showFailureDialog, which reads pendingAction; later timer ticks then
            // count as periodic queries.
            pendingAction = 0;
        }
    };

    private void showFailureDialog() {
        // A failed periodic query (0) shows nothing, so polling just continues; 1 opens the
        // cancel-pay dialog and 2 finishes through onResultCancel(3).
        switch (pendingAction) {
            case 1:
                ErrorPageHelper.showCancelPayDialog(this, this);
                break;
            case 2:
                onResultCancel(3, 0, null);
                break;
        }
    }
}
