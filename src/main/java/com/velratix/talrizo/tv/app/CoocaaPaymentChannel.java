/*
 * Payment channel 14 that asks the backend for order details for a device order and, on success,
 * starts a purchase through CcApi. The amount is the product's limit price when isLimitPrice
 * holds, otherwise its normal price. The purchase result code picks the path: 0 reports completion
 * through onPayCompleted, and any other code calls PayHelper.startPayment again with a tip text.
 * Every outcome shows that text as a toast.
 */
package com.velratix.talrizo.tv.app;

import android.text.TextUtils;

import app.api.response.BaseResponse;
import app.api.response.PayOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.ViewUtils;

import java.math.BigDecimal;

public class CoocaaPaymentChannel extends BasePaymentChannel {
    @Override
    public void initChannel() {
        // The failure branches read channelId later, so initChannel must run before startPayment.
        this.ready = true;
        this.channelId = 14;
    }

    @Override
    public void releaseChannel() {
        super.releaseChannel();
    }

    @Override
    public void startPayment(BaseActivity activity, long deviceOrderId, ProductItem product) {
        final String appName = activity.getString(com.velratix.talrizo.tv.common.R.string.dance_fit_name);
        PaymentManager.getInstance().requestCoocaaPaymentInfo(activity, deviceOrderId, new RequestTask.ResultCallback<PayOrderResponse>() {

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 actResp, PayOrderResponse resp) {
                // The loading indicator is hidden as soon as the backend answers, whether or not
                // the request succeeded.
                activity.hideLoading();
                if (BaseResponse.isSuccess(resp)) {
                    BigDecimal amount = product.getPrice();
                    if (isLimitPrice(product)) {
                        amount = product.getLimitPrice();
                    }
                    CcApi api = new CcApi(activity);
                    OrderData orderData = new OrderData();
                    orderData.setProductType("虚拟");
                    orderData.setProductName(appName + " " + product.getName());
                    // Sent as a double in the price's own units, unlike the TCL channel, which
                    // sends the price multiplied by 100.
                    orderData.setamount(amount.doubleValue());
                    orderData.setTradeId(resp.getOutTradeNo());
                    // Built by string concatenation into a one-key JSON object, e.g.
                    // {"notify_url":"<url>"}, carrying the notify URL returned by the backend.
                    String specialType = "{\"notify_url\":\"" + resp.getNotifyUrl() + "\"}";
                    orderData.setSpecialType(specialType);
                    orderData.setappcode("YOUR_COOCAA_APP_CODE");
                    api.purchase(orderData, new CcApi.PurchaseCallBack() {
                        @Override
                        public void pBack(int code, String arg1, String msg, String arg2, double arg3, String arg4, String arg5) {
                            String tipText;
                            if (code == 0) {
                                tipText = "支付成功";
                                onPayCompleted(activity, null);
                            } else if (code == 1) {
                                // Code 1 and any other non-zero code take the same path; they
                                // differ only in the default text used when msg is empty.
                                tipText = TextUtils.isEmpty(msg) ? "支付失败" : msg;
                                PayHelper.startPayment(activity, deviceOrderId, channelId, "", tipText, 3);
                            } else {
                                tipText = TextUtils.isEmpty(msg) ? "支付异常" : msg;
                                PayHelper.startPayment(activity, deviceOrderId, channelId, "", tipText, 3);
                            }
                            ViewUtils.showToast(activity, tipText);
                        }
                    });

                } else {
                    activity.showToastOnActivity(resp);
                }
            }
        });
    }
}
