/*
 * Sets up the WS pay SDK once. In payOrder it requests WS payment info for the order, naming the
 * product as the app name, a space and the product name.
 */
package com.velratix.talrizo.tv.app;

import app.purchase.PaymentManager;
import app.model.ProductItem;

import com.pridelix.wspay.WsPaySdk;
import com.velratix.talrizo.tv.common.R;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;

public class WsPaymentChannel extends PaymentChannel {

    private void initPaySdk() {

        // payReady doubles as the init flag, so a second initChannel does not init the SDK again.
        if (payReady) {
            return;
        }
        payReady = true;

        WsPaySdk.getInstance().init(AppManager.getInstance().getAppContext(), 1, "YOUR_WS_APP_ID");
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void initChannel() {
        initPaySdk();
        channelType = 21;
    }

    @Override
    public void payOrder(BaseActivity activity, long orderId, ProductItem productItem) {
        String partnerName = activity.getString(R.string.dance_fit_name);
        String productName = partnerName + " " + productItem.getName();

        PaymentManager.getInstance().requestWspayTvPaymentInfo(activity, orderId, new WsOrderCallback(this, activity, productItem, productName, orderId));
    }
}
