/*
 * Asks the server for payment info for a device order. On success, it works out the price, fills
 * the host's PaymentTransaction and launches the pay activity with product and order extras; a
 * failed reply is shown as a toast.
 */
package com.velratix.talrizo.tv.app;

import android.content.Intent;

import app.model.ProductItem;
import app.api.response.BaseResponse;
import app.api.response.OrderPayResponse;
import app.purchase.PaymentManager;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.velratix.talrizo.tv.common.R;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.data.PaymentTransaction;
import com.talrizo.core.util.NumberFormatter;

import java.math.BigDecimal;

/**
 * Channel type 22; opens the Dalsaria pay activity for result with request code 1001 after a
 * successful server order.
 */
public class Dalsaria2PaymentChannel extends PaymentChannel {

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void initChannel() {
        payReady = true;
        this.channelType = 22;
    }

    @Override
    public void payOrder(final BaseActivity activity, final long deviceOrderId, final ProductItem product) {

        final String name = product.getName();

        PaymentManager.getInstance().requestDalsaria2PaymentInfo(activity, deviceOrderId, new RequestTask.ResultCallback<OrderPayResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, OrderPayResponse result) {

                // Loading is hidden first, whatever the outcome.
                activity.hideLoading();

                if (BaseResponse.isSuccess(result)) {

                    // The price is worked out only after success, using the limit price during the
                    // product's limit coupon period.
                    final BigDecimal originPrice = product.getPrice();
                    BigDecimal realPrice = originPrice;
                    if(isInLimitCouponPeriod(product)) {
                        realPrice = product.getLimitPrice();
                    }
                    final String priceString = NumberFormatter.formatBigDecimal(realPrice);
                    final String pid = "" + product.getId();

                    String pdesc = activity.getString(R.string.dance_fit_name) + " " + name;

                    // A fixed channel code, unlike DalsariaPaymentChannel, which derives it from
                    // the app channel.
                    String channel = "DBAL";

                    // Only BaseActivityTV hosts record a transaction: dismissLoadingDialog returns
                    // it, and it gets the device order id, the server trade number and the amount
                    // to pay.
                    if(activity instanceof BaseActivityTV) {
                        PaymentTransaction transaction =  ((BaseActivityTV) activity).dismissLoadingDialog();
                        transaction.setDeviceOrderId(deviceOrderId);
                        transaction.setTransactionNo(result.getOutTradeNo());
                        transaction.setPayMoney(realPrice);
                    }

                    Intent intent = new Intent();
                    intent.setClass(activity, DalsaRiaPayActivity.class);
                    // The product id, name, price string, description, channel code, server trade
                    // number and the reply's extra data all go to the pay activity as extras.
                    intent.putExtra("PID", pid);
                    intent.putExtra("Pname", name);
                    intent.putExtra("Pprice", priceString);
                    intent.putExtra("Pdesc", pdesc);
                    intent.putExtra("Pchannel", channel);
                    intent.putExtra("order", result.getOutTradeNo());
                    intent.putExtra("extra", result.getExtra());
                    activity.startActivityForResult(intent, 1001);

                } else {
                    // A failed reply is shown as a toast on the activity, and no pay activity
                    // opens.
                    activity.showToastOnActivity(result);
                }
            }
        });
    }
}
