package com.velratix.talrizo.tv.app;

import app.model.ProductItem;

import com.talrizo.core.app.BaseActivity;

/**
 * The older base of some vendor channels, PaymentChannel under its earlier member names: ready and
 * channelId are payReady and channelType, startPayment is payOrder, releaseChannel is release,
 * isLimitPrice is isInLimitCouponPeriod and onPayCompleted is refreshCoupons.
 */
public abstract class BasePaymentChannel extends PaymentChannel {
    /**
     * Both stay false and 0 until the subclass's initChannel sets them.
     */
    protected boolean ready = false;
    protected int channelId = 0;

    public abstract void startPayment(BaseActivity activity, long deviceOrderId, ProductItem product);

    @Override
    public void payOrder(BaseActivity activity, long orderId, ProductItem productItem) {
        startPayment(activity, orderId, productItem);
    }

    @Override
    public void requestDeviceOrder(BaseActivity activity, Integer productId, ProductItem productItem) {
        // initChannel of these channels sets the old fields.
        payReady = ready;
        // Copied on every request, so a later change to ready or channelId still reaches the base
        // before its request.
        channelType = channelId;
        super.requestDeviceOrder(activity, productId, productItem);
    }

    public void releaseChannel() {
        // super.release(), not release(), which would call back here without end.
        super.release();
    }

    @Override
    public void release() {
        // A subclass that overrides releaseChannel must call super.releaseChannel(), or the base
        // release never runs.
        releaseChannel();
    }

    public boolean isLimitPrice(ProductItem productItem) {
        return isInLimitCouponPeriod(productItem);
    }

    public void onPayCompleted(BaseActivity activity, String payWayExtra) {
        refreshCoupons(activity, payWayExtra);
    }
}
