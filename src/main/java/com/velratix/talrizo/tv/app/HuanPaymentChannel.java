/*
 * Pays through HuanPayActivity inside the app. After the server returns the merchant trade number,
 * app id and notify URL for the device order, payOrder launches that activity with them plus the
 * product name, description and price. initChannel marks the channel ready as type 17 on every
 * call.
 */
package com.velratix.talrizo.tv.app;

import android.content.Intent;

import app.api.response.BaseResponse;
import app.api.response.PayOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.velratix.talrizo.tv.common.R;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.tv.huan.HuanPayActivity;

import java.math.BigDecimal;

public class HuanPaymentChannel extends PaymentChannel {
    @Override
    public void release() {
        super.release();
    }

    @Override
    public void initChannel() {
        payReady = true;
        channelType = 17;

    }

    @Override
    public void payOrder(final BaseActivity topActivity, final long deviceOrderId, ProductItem productItem) {
        BigDecimal price = productItem.getPrice();
        if (isInLimitCouponPeriod(productItem)) {
            price = productItem.getLimitPrice();
        }

        // The price is sent in cents: the double value is multiplied by 100 and truncated toward
        // zero. For example, 12.50 becomes 1250.0 and then "1250".
        final String productPrice = ((int) (price.doubleValue() * 100)) + "";
        final String productId = productItem.getId() + "";
        final String productName = productItem.getName();
        // The description is the app-name resource, a space, then the product name.
        final String productDescribe = topActivity.getString(R.string.dance_fit_name) + " " + productName;

        PaymentManager.getInstance().requestHuanPaymentInfo(topActivity, deviceOrderId, new RequestTask.ResultCallback<PayOrderResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, PayOrderResponse response) {
                // Loading is hidden first, so both outcomes clear it.
                topActivity.hideLoading();
                if (BaseResponse.isSuccess(response)) {
                    Intent intent = new Intent();
                    intent.setClass(topActivity, HuanPayActivity.class);
                    intent.putExtra("productName", productName);          //商品名称
                    // Always a single unit per order.
                    intent.putExtra("productCount", "1");   //数量
                    intent.putExtra("productPrice", productPrice); //商品价格,单位分
                    intent.putExtra("productDescribe", productDescribe);  //商品描述
                    intent.putExtra("appSerialNo", response.getOutTradeNo());    //商户订单号
                    intent.putExtra("appPayKey", response.getAppId());    //合作方所属ID
                    intent.putExtra("noticeUrl", response.getNotifyUrl());    //商户回调地址
                    intent.putExtra("orderType", "rmb");    //值固定为rmb
                    intent.putExtra("signType", "sort_md5");    //签名方式
                    intent.putExtra("huan", true);
                    topActivity.startActivity(intent);
                } else {
                    topActivity.showToastOnActivity(response);
                }
            }
        });

    }
}
