/*
 * Pays for a product through the Bestv app-pay SDK. payOrder checks that SDK authorization is
 * done, starting it first if needed. requestPayment then works out the price in cents and asks the
 * server for payment info, with an OrderCallback to handle the reply. That callback stores the
 * trade number and the SDK PayTask on this channel, and refreshCoupons later uses both to notify
 * the task.
 */
package com.velratix.talrizo.tv.app;

import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.lanvezo.ott.auth.thirdparty.AuthenManager;
import com.lanvezo.ott.auth.thirdparty.AuthenResult;
import com.lanvezo.ott.pay.apppay.BestvAppPayManager;
import com.lanvezo.ott.pay.apppay.core.PayTask;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.NumberFormatter;
import com.talrizo.core.util.ViewUtils;

import java.math.BigDecimal;

public class BestvPaymentChannel extends PaymentChannel {

    /**
     * Set by OrderCallback after a successful server reply; release clears it.
     */
    PayTask payTask;
    /**
     * Server trade number from the last successful payment-info reply, passed back to the PayTask
     * on coupon refresh.
     */
    String tradeNo = null;

    @Override
    public void initChannel() {
        // The payReady flag makes this setup run once while it stays true.
        if(payReady) return;
        payReady = true;
        this.channelType = 26;
        // Starts authorization early with callbacks that do nothing; payOrder checks isAuthoDone
        // itself rather than relying on this.
        AuthenManager.getIntance(AppManager.getInstance().getAppContext()).startAuth(new AuthenManager.IAuthenCallBack() {
            @Override
            public void onAuthenSuccess(AuthenResult authenResult) {


            }

            @Override
            public void onAuthenFailed(int i, String s) {

            }

            @Override
            public void onAuthenProgress(int i) {

            }
        });

    }

    @Override
    public void payOrder(final BaseActivity activity, final long deviceOrderId, final ProductItem product) {

        // With authorization already done, the order goes straight to the server. Otherwise
        // authorization starts, and the check is repeated on success.
        if(BestvAppPayManager.isAuthoDone(AppManager.getInstance().getAppContext())){

            requestPayment(activity, deviceOrderId, product);

        }else{
            AuthenManager.getIntance(AppManager.getInstance().getAppContext()).startAuth(new AuthenManager.IAuthenCallBack() {
                @Override
                public void onAuthenSuccess(AuthenResult authenResult) {

                    // Even after a success callback, the SDK state is checked again; if it is
                    // still not done, loading is hidden and a toast is shown.
                    if(BestvAppPayManager.isAuthoDone(AppManager.getInstance().getAppContext())){

                        requestPayment(activity, deviceOrderId, product);

                    }else{
                        activity.hideLoading();
                        ViewUtils.showToast(activity, "支付接入初始化失败");
                    }

                }

                @Override
                public void onAuthenFailed(int i, String s) {
                    // the loading that the order request showed would stay over the page
                    activity.hideLoading();
                    ViewUtils.showToast(activity, "支付接入初始化失败");
                }

                @Override
                public void onAuthenProgress(int i) {

                }
            });
        }
    }

    private void requestPayment(BaseActivity activity, long deviceOrderId, ProductItem product) {

        final BigDecimal originPrice = product.getPrice();

        BigDecimal realPrice = originPrice;
        // During the product's limit coupon period, the limit price replaces the list price.
        if(isInLimitCouponPeriod(product)) {
            realPrice = product.getLimitPrice();
        }

        // Price in cents
        final String priceString = NumberFormatter.formatDecimal(realPrice.multiply(new BigDecimal(100)).intValue());

        final String name = product.getName();
        // Example: a price of 19.90 becomes 1990 cents; intValue drops any fraction of a cent, so
        // 19.905 also gives 1990.
        PaymentManager.getInstance().requestBestvPaymentInfo(activity, deviceOrderId, new OrderCallback(this, activity, priceString, name, deviceOrderId));
    }

    @Override
    public void release(){
        super.release();
        payTask = null;
    }

    @Override
    public void refreshCoupons(BaseActivity activity, final String couponCode) {

        super.refreshCoupons(activity, couponCode);

        // The SDK task is notified on the UI thread. Nothing happens if no PayTask exists yet or
        // it has been released.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(payTask != null){
                    payTask.notifyStatus("SUCCESS", tradeNo, couponCode);
                }
            }
        });
    }
}
