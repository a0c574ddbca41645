/*
 * Pays for a product through the AppPaySDK TV payment SDK. payOrder first asks PaymentManager for
 * payment info for the order. On success it picks the regular or limited-time price and passes the
 * trade number and notify URL to createOrder2, which builds CreateOrderParams and starts the SDK
 * order. Each SDK callback hops to the main thread, hides the activity's loading view and reports
 * the outcome through refreshCoupons, PayHelper.startPayment or a toast. initChannel initialises
 * the SDK and sets channelType, which every PayHelper report carries.
 */
package com.velratix.talrizo.tv.app;

import android.app.Application;

import app.model.ProductItem;
import app.api.response.PayOrderResponse;
import app.api.response.BaseResponse;
import app.concurrent.MainThread;
import app.purchase.PaymentManager;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.ViewUtils;
import com.yunos.tv.apppaysdk.business.AppPaySDK;
import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;

import java.math.BigDecimal;

public class AliPaymentChannel extends PaymentChannel {
    /**
     * Converts the price to whole cents and sends the order to the SDK; the outcome arrives only
     * through the callback below.
     */
    private void createOrder2(final BaseActivity activity, final long orderId, final ProductItem product, final String orderNo, final String callbackUrl, BigDecimal cost) {
        // price in cents
        int costNew = cost.movePointRight(2).intValue();
        // movePointRight(2) then intValue drops any fraction below a cent: 12.34 becomes 1234, and
        // 9.999 becomes 999.
        CreateOrderParams orderParams = new CreateOrderParams();
        orderParams.setCallbackUrl(callbackUrl);
        orderParams.setOrderNo(orderNo);
        // Price and product id are sent as decimal strings.
        orderParams.setPrice(costNew + "");
        orderParams.setProductName(product.getName());
        orderParams.setProductId(product.getId() + "");
        AppPaySDK.getInstance().createOrder(orderParams, new CreateOrderCallBack() {

            @Override
            public void orderPayStatus(final OrderPayStatus payStatus) {
                // The SDK's callback thread is not assumed; each handler posts to the main thread
                // before touching the activity.
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                        // Paid refreshes coupons; a cancel reports status 1 with a cancellation
                        // message; a failure shows a toast and reports status 3; any other status
                        // only hides the loading view.
                        switch (payStatus) {
                            case PAID:
                                refreshCoupons(activity, null);
                                break;
                            case PAY_CANCEL:
                                PayHelper.startPayment(activity, orderId, channelType, "", "用户放弃支付", 1);
                                break;
                            case PAY_FAILED:
                                ViewUtils.showToast(activity, "支付失败");
                                PayHelper.startPayment(activity, orderId, channelType, "", "", 3);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void createOrderFailed(final BusinessError error) {
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                        ViewUtils.showToast(activity, error.errorCode + error.errorMsg);
                        // An order that could not be created is reported like a failed payment,
                        // status 3, carrying the SDK's error code and message.
                        PayHelper.startPayment(activity, orderId, channelType, error.errorCode + "", error.errorMsg, 3);
                    }
                });
            }

            @Override
            public void createOrderSuccess(String orderNo) {

            }


            @Override
            public void requestFailure(final String err, Exception e) {
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A request failure only shows the error text; unlike the other failure
                        // paths it makes no PayHelper report.
                        activity.hideLoading();
                        ViewUtils.showToast(activity, err);
                    }
                });
            }
        });
    }

    private void initPaySdk() {
        // payReady is set before AppPaySDK.init runs, so init is attempted at most once per
        // instance even if it throws.
        if (payReady) {
            return;
        }
        payReady = true;
        AppPaySDK.init((Application) AppManager.getInstance().getConfig(), "YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    @Override
    public void initChannel() {
        initPaySdk();
        channelType = 4;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void payOrder(final BaseActivity activity, final long orderId, final ProductItem product) {
        PaymentManager.getInstance().requestAlipayTvPaymentInfo(activity, false, orderId, new RequestTask.ResultCallback<PayOrderResponse>() {


            @Override
            public void actionFinished(BaseRequest baseRequest, HttpResponse2 response, final PayOrderResponse resp) {
                // Loading is hidden as soon as the payment info answer arrives, whether it
                // succeeded or not.
                activity.hideLoading();
                if (BaseResponse.isSuccess(resp)) {
                    BigDecimal orderCost = product.getPrice();
                    // During a limited coupon period the limit price replaces the regular price; a
                    // price of 30.00 with limit price 19.90 sends 1990 cents.
                    if (isInLimitCouponPeriod(product)) {
                        orderCost = product.getLimitPrice();
                    }

                    // The server's out trade number and notify URL become the SDK order number and
                    // callback URL.
                    createOrder2(activity, orderId, product, resp.getOutTradeNo(), resp.getNotifyUrl(), orderCost);

                } else {

                    activity.showToastOnActivity(resp);
                }
            }

        });
    }
}
