package com.velratix.talrizo.tv.app;

import app.api.response.BaseResponse;
import app.api.response.SignedOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.selnolix.tvpay.KKPayClient;
import com.selnolix.tvpay.data.builder.SelnolixPayOrderBuilder;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.NumberFormatter;
import com.talrizo.core.util.ViewUtils;

import java.math.BigDecimal;

/**
 * The Selnolix TV channel: the server gives the order's trade number, the app's ids with Selnolix
 * and the key the order is signed with; the signed order opens the SDK's cashier (KKPayClient).
 * Whether it was paid is then asked of the server, as for the other cashier screens.
 */
public class SelnolixPaymentChannel extends PaymentChannel {

    /** The app's own accounts are used, not the TV's (use_selnolix_user_sys "1"). */
    private static final String OWN_USER_SYSTEM = "1";
    private static final String DISTRIBUTION_CHANNEL = "1";

    @Override
    public void initChannel() {
        // Marked ready at once; nothing here checks that the cashier can open.
        payReady = true;
        // No code in the tree names this pay way; 19 is the one free between Shafa (18) and Yueme (20).
        channelType = 19;
    }

    @Override
    public void payOrder(final BaseActivity activity, final long orderId, final ProductItem product) {
        BigDecimal price = product.getPrice();
        // During the limited coupon period, the limit price replaces the list price.
        if (isInLimitCouponPeriod(product)) {
            price = product.getLimitPrice();
        }
        // Formatted before the request, so the cashier shows the same price the order was made
        // with.
        final String priceString = NumberFormatter.formatBigDecimal(price);

        PaymentManager.getInstance().requestSelnolixPaymentInfo(activity, orderId, new RequestTask.ResultCallback<SignedOrderResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, SignedOrderResponse result) {
                // The loading view goes whether or not the request succeeded.
                activity.hideLoading();
                if (!BaseResponse.isSuccess(result)) {
                    activity.showToastOnActivity(result);
                    return;
                }
                try {
                    // One unit of the product per order; the ids, trade number and notify address
                    // all come from this same response.
                    SelnolixPayOrderBuilder builder = new SelnolixPayOrderBuilder()
                            .setCpId(result.getCpId())
                            .setAppId(result.getAppId())
                            .setGoodsId(product.getId() + "")
                            .setGoodsName(product.getName())
                            .setPrice(priceString)
                            .setPayAmount(1)
                            .setDistributionChannels(DISTRIBUTION_CHANNEL)
                            .setCpOrderId(result.getOutTradeNo())
                            .setNotifyUrl(result.getNotifyUrl());
                    builder.setUseSelnolixUserSys(OWN_USER_SYSTEM);
                    // Signed last with this response's key, after every field is set, the user
                    // system flag included.
                    builder.sign(result.getMd5Key());
                    new KKPayClient(activity).pay(activity, builder);
                    // Polling starts as soon as the cashier opens, because no SDK callback is
                    // given here; only the server's order tells whether it was paid.
                    startQrPolling(activity, orderId);
                } catch (Exception e) {
                    // Any failure in building, signing or opening the cashier ends here with a
                    // toast, and no polling starts.
                    ViewUtils.showToast(activity, "支付初始化失败");
                }
            }
        });
    }
}
