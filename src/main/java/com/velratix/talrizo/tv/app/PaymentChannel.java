/*
 * Base class for the TV payment channels. A subclass's initChannel sets payReady and channelType.
 * requestDeviceOrder then asks the server for a device order and hands the order id to the
 * subclass's payOrder. Subclasses call isInLimitCouponPeriod to choose between the normal price
 * and the limit price, which depends on recordStartTime having stored a time. QR polling keeps one
 * LoopRequest in queryHandle, and cancelQueryHandle and release stop it.
 */
package com.velratix.talrizo.tv.app;

import android.content.Context;

import app.activity.ActivityManager;
import app.purchase.PaymentManager;
import shop.cache.ShopCache;
import app.model.ProductItem;
import app.api.response.DeviceOrderResponse;
import c.d.a.j.request.LoopRequest;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.ViewUtils;

import java.util.List;

public abstract class PaymentChannel {
    /**
     * Gates requestDeviceOrder. Subclasses set it in initChannel, and WsPaymentChannel also uses
     * it to init its SDK only once.
     */
    protected boolean payReady = false;
    protected int channelType = 0;
    protected LoopRequest queryHandle;
    /**
     * Membership is captured on each order request, and refreshCoupons queries coupons only when
     * it is true.
     */
    private boolean couponEnabled = false;
    /**
     * Zero until recordStartTime runs, and zero lies before any positive coupon start, so no limit
     * period is found.
     */
    private long lastCheckTime;

    public void release() {
        cancelQueryHandle();
    }

    public abstract void initChannel();

    public void onContextReady(Context context) {

    }

    public void onActivityReady(BaseActivity baseActivity) {

    }

    public abstract void payOrder(BaseActivity activity, long orderId, ProductItem productItem);

    /**
     * Sets images by position: each of the first three items gets one fixed path, and later items
     * get none. A null or empty list is left unchanged.
     */
    public void initProductBeanPayImg(List<ProductItem> productBeanList) {
        if (productBeanList != null) {
            if (productBeanList.size() > 0) {
                ProductItem productBean = productBeanList.get(0);
                productBean.setLetvPayImg("ft-info/tv_yoga_letv_vip_12months.png");
            }
            if (productBeanList.size() > 1) {
                ProductItem productBean1 = productBeanList.get(1);
                productBean1.setLetvPayImg("ft-info/tv_yoga_letv_vip_6months.png");
            }
            if (productBeanList.size() > 2) {
                ProductItem productBean2 = productBeanList.get(2);
                productBean2.setLetvPayImg("ft-info/tv_yoga_letv_vip_1month.png");
            }
        }
    }

    public void requestDeviceOrder(final BaseActivity activity, Integer productId, final ProductItem productItem) {
        // Without a ready channel, no request is sent. Loading is hidden, channel type 6 gets its
        // own toast text, and PayHelper is started with order id 0 and an empty string.
        if (!payReady) {
            activity.hideLoading();
            if (channelType == 6) {
                ViewUtils.showToast(activity, "电视系统版本不支持,请升级");
            } else {
                ViewUtils.showToast(activity, "支付初始化失败");
            }
            PayHelper.startPayment(activity, 0L, channelType, "", "不支持", 2);
            return;
        }
        couponEnabled = ActivityManager.getInstance().isMember();
        PaymentManager.getInstance().requestOrderWithDeviceTV(activity, null, productId, channelType, new RequestTask.ResultCallback<DeviceOrderResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, DeviceOrderResponse result) {
                // On success, loading stays visible; the subclasses' payOrder callbacks hide it
                // when their own server answer arrives.
                if (response.isSuccess() && result != null && result.isSuccess()) {
                    long orderId = result.getDeviceOrder().getId();
                    payOrder(activity, orderId, productItem);
                } else {
                    activity.hideLoading();
                    activity.showToastOnActivity(result);
                }
            }
        });
    }

    public void recordStartTime() {
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * True only when limitPrice is set and lastCheckTime lies strictly inside the coupon window,
     * so callers can use getLimitPrice without a null check. With a start of 1000 and an end of
     * 2000, a time of 1500 is inside, while 1000 or 2000 is not.
     */
    public boolean isInLimitCouponPeriod(ProductItem productItem) {
        if (productItem != null) {
            if (productItem.getLimitPrice() != null) {
                if (lastCheckTime > productItem.getLimitCouponStart() && lastCheckTime < productItem.getLimitCouponEnd()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void cancelQueryHandle() {
        if (queryHandle != null) {
            queryHandle.stop();
        }
        // Clearing the field after stopping it means that a second call does nothing more.
        queryHandle = null;
    }

    protected void startQrPolling(final BaseActivity activity, long orderId) {
        // Locks on the channel, so two calls cannot both start a loop. The previous loop is
        // stopped before the new handle replaces it.
        synchronized (this) {
            if (queryHandle != null) {
                queryHandle.stop();
            }
            queryHandle = PaymentManager.getInstance().tvQrLoopQueryDeviceOrderStatus(activity, orderId, new RequestTask.ResultCallback<DeviceOrderResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, DeviceOrderResponse result) {
                    String payWayExtra = null;
                    if (result != null && result.getDeviceOrder() != null) {
                        payWayExtra = result.getDeviceOrder().getPayWayExtra();
                    }
                    // Results go to whichever channel PaymentChannelManager holds when they
                    // arrive, not necessarily this one. payWayExtra is null when the result or its
                    // order is missing.
                    PaymentChannelManager.getInstance().getPaymentChannel().refreshCoupons(activity, payWayExtra);
                }
            });
        }
    }

    public void refreshCoupons(BaseActivity activity, String payWayExtra) {
        if (this.couponEnabled) {
            ShopCache.getInstance().queryAllCoupon(activity, null);
        }
    }

    public void onPause(BaseActivity baseActivity) {

    }

    public void onStart(BaseActivity baseActivity) {
    }

    public void onStop(BaseActivity baseActivity) {
    }

    public void onActivityDestroy(BaseActivity baseActivity) {
    }

    public void onUserLeave(BaseActivity baseActivity) {
    }
}
