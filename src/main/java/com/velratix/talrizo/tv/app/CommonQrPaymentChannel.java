/*
 * QR-code payment that needs no device order. requestDeviceOrder goes straight to payOrder with
 * order id 0, which works out the displayed price and the new membership deadline and then opens
 * the QR payment page.
 */
package com.velratix.talrizo.tv.app;

import android.text.format.DateFormat;

import app.model.ProductItem;
import app.cache.SimpleCache;
import app.purchase.PaymentManager;
import app.config.UserManager;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.NumberFormatter;

import java.math.BigDecimal;

public class CommonQrPaymentChannel extends PaymentChannel {

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void initChannel() {
        payReady = true;
        this.channelType = 9;
    }

    @Override
    public void requestDeviceOrder(final BaseActivity activity, Integer deviceType, final ProductItem product) {
        payOrder(activity, 0, product);
    }

    @Override
    public void payOrder(final BaseActivity activity, final long deviceOrderId, final ProductItem product) {

        final BigDecimal originPrice = product.getPrice();

        BigDecimal realPrice = originPrice;
        // During the limit coupon period, the limit price replaces the list price.
        if(isInLimitCouponPeriod(product)) {
            realPrice = product.getLimitPrice();
        }

        final String priceString = NumberFormatter.formatBigDecimal(realPrice);

        // The new deadline starts from the cached pay-member deadline (0 when none is cached), or,
        // for a VIP, from the current membership's failure time.
        final long payMemberDeadline = SimpleCache.getInstance().getLong("KEYSC_L_PAYMEMBER_DEADLINE", 0);
        long startTime = payMemberDeadline;
        if(UserManager.getInstance().isVip()) {
            startTime = UserManager.getInstance().getPayMember().getFailureTime().getTime();
        }

        long newDeadline = PaymentManager.calcDeadlineFromOrder(startTime, product);

        // The deadline in milliseconds is formatted with DateFormat's year, month and day pattern
        // letters for display.
        final String deadlineString = DateFormat.format("yyyy年MM月dd日", newDeadline).toString();

        // Loading is hidden before navigating, because no server call follows here.
        activity.hideLoading();

        AppNavigator.openQrPayment(activity, priceString, deadlineString, product.getId());

    }
}
