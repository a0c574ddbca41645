/*
 * Payment channel 29 that pays through a bound TCL user-center service. initChannel starts the
 * binding, and onServiceConnected stores the service in userCenterService; until then,
 * startPayment only hides the loading indicator. Once connected, startPayment calls the service's
 * a method with this object and asks the backend for order details. It then fills a
 * PaymentTransaction when the activity is a BaseActivityTV and passes a JSON order to the
 * service's b method. This class implements com.tcl.a.a.a, and its overrides here are empty except
 * asBinder and a(String, String), which posts a VIP update event.
 */
package com.velratix.talrizo.tv.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.api.response.BaseResponse;
import app.api.response.PayOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.data.PaymentTransaction;
import com.talrizo.core.util.DateUtil;
import com.talrizo.core.util.NumberFormatter;
import com.lenovo.stv.payment.R;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class TclPaymentChannel extends BasePaymentChannel implements com.tcl.a.a.a {
    /**
     * Set only in onServiceConnected; onServiceDisconnected leaves it as is, so a lost connection
     * keeps the old reference.
     */
    private com.tcl.a.a.b userCenterService;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            userCenterService = com.tcl.a.a.b.a.a(service);
        }
    };

    @Override
    public void initChannel() {
        this.ready = true;
        this.channelId = 29;
        // The explicit package makes the intent resolve only to com.tcl.usercenter, and
        // BIND_AUTO_CREATE starts the service if it is not running. Binding is asynchronous, so a
        // startPayment right after initChannel can still find userCenterService null.
        Intent intent = new Intent("com.tcl.usercenter.UserCenterService");
        intent.setPackage("com.tcl.usercenter");
        // Needs a top activity at init time, and the binding is made on that activity.
        AppManager.getInstance().getTopActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void releaseChannel() {
        super.releaseChannel();
        try {
            // Skipped when the service never connected; a RemoteException is only printed.
            if (userCenterService != null) {
                userCenterService.b(this, "YOUR_TCL_APP_ID");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPayment(final BaseActivity activity, long deviceOrderId, final ProductItem product) {

        // Without a connected service the payment ends silently, with no message shown.
        if (userCenterService == null) {
            activity.hideLoading();
            return;
        }
        try {
            // A failure here is only printed, and the backend request still goes ahead.
            userCenterService.a(this, "YOUR_TCL_APP_ID");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        PaymentManager.getInstance().requestTclPaymentInfo(activity, deviceOrderId, new RequestTask.ResultCallback<PayOrderResponse>() {

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 actResp, PayOrderResponse content) {
                activity.hideLoading();
                if (BaseResponse.isSuccess(content)) {
                    BigDecimal paymentAmount = product.getPrice();
                    if (isLimitPrice(product)) {
                        paymentAmount = product.getLimitPrice();
                    }
                    // Converts the price to hundredths: 12.50 becomes 1250.0, which
                    // NumberFormatter then turns into text with 0 as its digits argument.
                    String amount = NumberFormatter.formatWithDigits(paymentAmount.doubleValue() * 100, 0);
                    String productId = product.getId() + "";
                    String productName = product.getName();
                    String descriptions = activity.getString(R.string.app_name);
                    // Only a BaseActivityTV carries a PaymentTransaction. There it receives the
                    // device order id, trade number and amount.
                    if (activity instanceof BaseActivityTV) {
                        // The returned transaction is used without a null check, so for a
                        // BaseActivityTV it must be non-null here.
                        PaymentTransaction po = ((BaseActivityTV) activity).dismissLoadingDialog();
                        po.setDeviceOrderId(deviceOrderId);
                        po.setTransactionNo(content.getOutTradeNo());
                        po.setPayMoney(paymentAmount);
                    }
                    // The package name comes from the current top activity, not from the activity
                    // passed in.
                    String appName = AppManager.getInstance().getTopActivity().getPackageName();
                    long orderTime = content.getTime();
                    // A zero or negative server time falls back to the device clock.
                    if (orderTime <= 0) {
                        orderTime = System.currentTimeMillis();
                    }
                    String orderTimeText = DateUtil.formatDateTime(orderTime);
                    JSONObject orderData = new JSONObject();
                    // JSONObject.put removes the key when the value is null, so a null trade
                    // number or notify URL leaves that field out. An exception is only printed,
                    // and the object built so far is still sent.
                    try {
                        orderData.put("app_pkgname", appName);
                        orderData.put("out_trade_no", content.getOutTradeNo());
                        orderData.put("order_time", orderTimeText);
                        orderData.put("product_name", productName);
                        orderData.put("product_desc", descriptions + productName);
                        orderData.put("total_amount", amount);
                        orderData.put("notify_url", content.getNotifyUrl());
                        orderData.put("merchant_code", "YOUR_TCL_MERCHANT_CODE");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // userCenterService was non-null before the request, and only
                        // onServiceConnected writes it. Errors here are only printed, and the
                        // loading indicator is already hidden.
                        userCenterService.b("YOUR_TCL_APP_ID", orderData.toString(), "", AppManager.getInstance().getTopActivity().getLocalClassName());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                } else {
                    activity.showToastOnActivity(content);
                }
            }
        });
    }

    @Override
    public android.os.IBinder asBinder() {
        return null;
    }

    /**
     * Like the other overrides below except a(String, String), this has an empty body, so these
     * calls are ignored.
     */
    @Override
    public void f() throws RemoteException {
    }

    @Override
    public void e() throws RemoteException {

    }

    @Override
    public void c(String code) throws RemoteException {

    }

    @Override
    public void b(String code) throws RemoteException {

    }

    @Override
    public void a(String code) throws RemoteException {

    }

    @Override
    public void g() throws RemoteException {

    }

    @Override
    public void d(String code) throws RemoteException {

    }

    @Override
    public void h() throws RemoteException {

    }

    @Override
    public void a(boolean successed) throws RemoteException {

    }

    @Override
    public void i() throws RemoteException {

    }

    @Override
    public void j() throws RemoteException {

    }

    @Override
    public void a(String code, String ated, String btype) throws RemoteException {

    }

    @Override
    public void b(String diamount, String datetime, String orderNo) throws RemoteException {

    }

    @Override
    public void a(String type, String typeid) throws RemoteException {
        // Posts NOTIFICATION_USER_VIP_UPDATE with a null payload for any type and typeid; both
        // arguments are ignored.
        EventBus.getInstance().post("NOTIFICATION_USER_VIP_UPDATE", null);
    }

    @Override
    public void c(String bcamount, String datetime, String orderNo) throws RemoteException {

    }

    @Override
    public void e(String code) throws RemoteException {

    }
}
