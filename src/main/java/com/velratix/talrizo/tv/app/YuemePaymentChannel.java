/*
 * Pays through a plugin service on the TV. initChannel binds the service by its action. payOrder
 * asks the server for payment info, which YuemeOrderCallback and YuemePayRunnable pass back into
 * payWithYueme. That method authenticates with the plugin and places a value-added order for the
 * fee in cents. It then starts the server loop that verifies the payment using the plugin's
 * transaction id, and a verified payment posts a VIP update event. A non-zero RESULT stops the
 * flow with a toast, and an exception in either plugin call stops it with only a stack trace.
 */
package com.velratix.talrizo.tv.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.text.TextUtils;

import app.purchase.PaymentManager;
import app.model.ProductItem;
import app.api.response.BaseResponse;
import app.api.response.PaymentOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.yueme.plugin.service.PluginService;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.EventBus;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class YuemePaymentChannel extends PaymentChannel {
    /**
     * Null until the bind in initChannel connects; a disconnect does not clear it.
     */
    private PluginService pluginService = null;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pluginService = PluginService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    };

    @Override
    public void initChannel() {
        payReady = true;
        // The bind is asynchronous, so pluginService stays null until onServiceConnected runs. A
        // payment made before that throws inside payWithYueme and is only logged.
        // Since Android 5.0 bindService throws on an implicit intent, so the plugin service that
        // answers the action is bound by its name; with none installed nothing is bound.
        Activity activity = AppManager.getInstance().getTopActivity();
        Intent intent = new Intent("com.ott.plugin.service.IMyService");
        ResolveInfo plugin = activity.getPackageManager().resolveService(intent, 0);
        if (plugin != null) {
            intent.setClassName(plugin.serviceInfo.packageName, plugin.serviceInfo.name);
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // Set after the bind attempt, whether or not a plugin service was found.
        channelType = 20;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void payOrder(BaseActivity activity, long orderId, ProductItem productItem) {

        PaymentManager.getInstance().requestYuemePaymentInfo(activity, orderId, new YuemeOrderCallback(this, activity, orderId, productItem));
    }


    final void payWithYueme(BaseActivityTV activity, final long orderId, final ProductItem product, final PaymentOrderResponse paymentOrderResponse) {
        // The SPID from the server answer goes into both plugin calls.
        String spid = paymentOrderResponse.getSpid();
        BigDecimal price = product.getPrice();
        if (isInLimitCouponPeriod(product)) {
            price = product.getLimitPrice();
        }
        // The fee is in cents and comes from a truncating cast: a price of 30 gives 3000, and any
        // fraction of a cent is dropped rather than rounded.
        int fee = (int) (price.doubleValue() * 100);

        String productId = "";
        try {
            String ext = product.getExtra();
            // optString gives an empty string for a missing pid, and invalid JSON also leaves
            // productId empty.
            productId = new JSONObject(ext).optString("pid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String clientId = null;
        String userToken = null;

        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("SPID", spid);
            requestObject.put("SN", "");
            requestObject.put("STBID", "");
            // Sends SPID with empty SN and STBID. A missing RESULT makes getInt throw, which ends
            // the flow in the catch below.
            String response = pluginService.Authentication(requestObject.toString());
            JSONObject resultObject = new JSONObject(response);
            int result = resultObject.getInt("RESULT");
            // CLIENTID and USERTOKEN become empty strings when they are absent, and both are
            // passed on to the order call.
            clientId = resultObject.optString("CLIENTID");
            userToken = resultObject.optString("USERTOKEN");
            String message = resultObject.optString("MESSAGE");
            if (result != 0) {
                // The MESSAGE text is shown when present; otherwise the toast reads, for example,
                // "RESULT: 3" for a result of 3.
                activity.showToast(TextUtils.isEmpty(message) ? ("RESULT: " + result) : message);

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String transactionId = null;

        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("SPID", spid);
            requestObject.put("FEE", fee);
            requestObject.put("PRODUCTID", productId);
            requestObject.put("CLIENTID", clientId);
            requestObject.put("USERTOKEN", userToken);
            // The server trade number is sent as the plugin's transaction id. The id the plugin
            // returns is what the verification loop uses later.
            requestObject.put("TRANSACTIONID", paymentOrderResponse.getOutTradeNo());
            requestObject.put("NOTIFICATIONURL", paymentOrderResponse.getNotifyUrl());
            String response = pluginService.ValueAddedOrder(requestObject.toString());
            JSONObject resultObject = new JSONObject(response);
            int result = resultObject.getInt("RESULT");
            String message = resultObject.optString("MESSAGE");
            transactionId = resultObject.optString("TRANSACTIONID");
            if (result != 0) {

                activity.showToast(TextUtils.isEmpty(message) ? ("RESULT: " + result) : message);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // price and transactionId are reassigned above, so they are copied to final locals for the
        // anonymous callback to capture.
        final long finalOrderId = orderId;
        final BigDecimal finalPrice = price;
        final String finalTradeNo = transactionId;
        PaymentManager.getInstance().loopRequestFinishPayVerifyWithDevice(activity, finalOrderId, finalPrice, null, finalTradeNo, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse br) {

                if (BaseResponse.isSuccess(br)) {
                    EventBus.getInstance().post("NOTIFICATION_USER_VIP_UPDATE", null);
                }
            }
        });
    }

}
