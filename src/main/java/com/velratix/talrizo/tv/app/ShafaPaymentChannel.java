/*
 * Starts the ixvevio SDK in initChannel. In payOrder it requests Shafa payment info for the order
 * and gives ShafaPayOrderCallback the product name, the chosen price as a double and the app name
 * string.
 */
package com.velratix.talrizo.tv.app;

import app.purchase.PaymentManager;
import app.model.ProductItem;

import com.velratix.talrizo.tv.common.R;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.NumberFormatter;

import java.math.BigDecimal;

/**
 * A payment channel that starts the ixvevio SDK and pays through a server-issued trade number.
 */
public class ShafaPaymentChannel extends PaymentChannel {

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void initChannel() {
        payReady = true;
        // Channel type 18 is the value that requestDeviceOrder sends to the server for this
        // channel.
        channelType = 18;

        String shafaId = "YOUR_SHAFA_APP_KEY";
        String shafaKey = "YOUR_SHAFA_APP_SECRET";

        com.ixvevio.pay.b_2.a(AppManager.getInstance().getAppContext(), shafaId, shafaKey);
    }

    @Override
    public void payOrder(BaseActivity activity, long orderId, ProductItem productItem) {
        BigDecimal price = productItem.getPrice();
        // The limit price replaces the normal price only inside the limit coupon window, as judged
        // by the time recordStartTime stored.
        if (isInLimitCouponPeriod(productItem)) {
            price = productItem.getLimitPrice();
        }
        NumberFormatter.formatBigDecimal(price);

        String productId = productItem.getId() + "";
        String productName = productItem.getName();
        String partnerName = activity.getString(R.string.dance_fit_name);

        PaymentManager.getInstance().requestShafaPaymentInfo(activity, orderId, new ShafaPayOrderCallback(this, activity, productName, price.doubleValue(), partnerName));
    }

}
