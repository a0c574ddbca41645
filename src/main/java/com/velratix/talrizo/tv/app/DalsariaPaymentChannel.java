/*
 * Asks the server for payment info for a device order, then builds the price, description and a
 * channel code mapped from the app channel. It records the host's PaymentTransaction and, if the
 * reply succeeded, starts the pay activity with those values as extras; otherwise it toasts the
 * reply.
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
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.data.PaymentTransaction;
import com.talrizo.core.util.NumberFormatter;

import java.math.BigDecimal;

/**
 * Channel type 16; opens the Dalsaria pay activity with a channel code mapped from the app channel.
 */
public class DalsariaPaymentChannel extends PaymentChannel {

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void initChannel() {
        payReady = true;
        this.channelType = 16;
    }

    @Override
    public void payOrder(final BaseActivity activity, final long deviceOrderId, final ProductItem product) {

        PaymentManager.getInstance().requestDalsariaPaymentInfo(activity, deviceOrderId, new RequestTask.ResultCallback<OrderPayResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, OrderPayResponse result) {

                // Loading is hidden first, whatever the outcome.
                activity.hideLoading();

                // The price is worked out before the success check, using the limit price during
                // the product's limit coupon period.
                final BigDecimal originPrice = product.getPrice();
                BigDecimal realPrice = originPrice;
                if(isInLimitCouponPeriod(product)) {
                    realPrice = product.getLimitPrice();
                }
                final String priceString = NumberFormatter.formatBigDecimal(realPrice);
                final String pid = "" + product.getId();
                final String name = product.getName();
                String pdesc = activity.getString(R.string.dance_fit_name) + " " + name;

                // The app channel passes through as the code, except that "tv_dance_dalsaria" is
                // replaced by a fixed code.
                String channel = AppManager.getInstance().getChannel();
                if("tv_dance_dalsaria".equals(channel)) {
                    channel = "DB_znds_pay";
                }

                // Unlike Dalsaria2PaymentChannel, the transaction is filled before the reply's
                // success is checked; only BaseActivityTV hosts have one.
                if(activity instanceof BaseActivityTV) {
                    PaymentTransaction transaction =  ((BaseActivityTV) activity).dismissLoadingDialog();
                    transaction.setDeviceOrderId(deviceOrderId);
                    transaction.setTransactionNo(result.getOutTradeNo());
                    transaction.setPayMoney(realPrice);
                }

                // The pay activity gets the product id, name, price, description, channel code,
                // trade number and extra data.
                if (BaseResponse.isSuccess(result)) {
                    Intent intent = new Intent();
                    intent.setClass(activity, DalsaRiaPayActivity.class);
                    intent.putExtra("PID", pid);
                    intent.putExtra("Pname", name);
                    intent.putExtra("Pprice", priceString);
                    intent.putExtra("Pdesc", pdesc);
                    intent.putExtra("Pchannel", channel);
                    intent.putExtra("order", result.getOutTradeNo());
                    intent.putExtra("extra", result.getExtra());
                    // Started without a result callback, unlike Dalsaria2PaymentChannel.
                    activity.startActivity(intent);
                } else {
                    // A failed reply is shown as a toast on the activity.
                    activity.showToastOnActivity(result);
                }
            }
        });
    }
}
