/*
 * Pays through an external payment app identified by its package name. requestDeviceOrder first
 * checks that the app is installed; when it is not, it opens the app-market page instead of
 * ordering. payOrder fetches the trade number, MD5 key and notify URL from the server and starts
 * the payment app for a result with them. If no activity answers that intent, the market page
 * opens with automatic download requested.
 */
package com.velratix.talrizo.tv.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.api.response.BaseResponse;
import app.api.response.HisensePayInfoResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.velratix.talrizo.tv.common.R;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.NumberFormatter;

import java.math.BigDecimal;

public class HisensePaymentChannel extends PaymentChannel {
    @Override
    public void release() {
        super.release();
    }

    @Override
    public void initChannel() {
        payReady = true;
        channelType = 15;
    }

    @Override
    public void requestDeviceOrder(BaseActivity topActivity, Integer productId, ProductItem productItem) {
        // Returning early skips the base class's device-order request for this attempt, after
        // clearing the loading indicator.
        if(!isAppInstalled(topActivity,"com.hisense.hitv.payment")){
            topActivity.hideLoading();
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri content_url = Uri.parse("himarket://details?id=com.hisense.hitv.payment");
            intent.setData(content_url);
            topActivity.startActivity(intent);
            return;
        }
        super.requestDeviceOrder(topActivity, productId, productItem);
    }

    @Override
    public void payOrder(final BaseActivity topActivity, final long deviceOrderId, final ProductItem productItem) {

        // Used alone as appName, and as the prefix of goodsName before the product name.
        final String productName = topActivity.getString(R.string.dance_fit_name);

        PaymentManager.getInstance().requestHisensePaymentInfo(topActivity, deviceOrderId, "com.velratix.talrizo.tv.common", new RequestTask.ResultCallback<HisensePayInfoResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, HisensePayInfoResponse response) {
                // Hidden before the branch, so both outcomes clear the loading indicator.
                topActivity.hideLoading();
                if (BaseResponse.isSuccess(response)) {
                    // The price is resolved inside the callback, so the coupon period is checked
                    // when the server answers rather than when payOrder was called.
                    BigDecimal price = productItem.getPrice();
                    if (isInLimitCouponPeriod(productItem)) {
                        price = productItem.getLimitPrice();
                    }

                    Intent intent = new Intent();
                    intent.setAction("com.hisense.hitv.payment.QC");//这里需要传递一个固定的字符串
                    intent.putExtra("platformId", "");
                    intent.putExtra("appName", productName);//应用名称
                    intent.putExtra("packageName", "com.velratix.talrizo.tv.common");//应用包名
                    intent.putExtra("paymentMD5Key", response.getPaymentMD5Key());//支付MD5 key
                    intent.putExtra("tradeNum", response.getOutTradeNo());//订单号
                    intent.putExtra("goodsPrice", NumberFormatter.formatBigDecimal(price));//金额
                    intent.putExtra("goodsName", productName + " " + productItem.getName());//商品名称
                    intent.putExtra("alipayUserAmount", "merchant@pay.example");
                    intent.putExtra("notifyUrl", response.getNotifyUrl());//回调地址
                    try {
                        // Request code 1 tags the result that comes back to this activity's
                        // onActivityResult.
                        topActivity.startActivityForResult(intent,1);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("himarket://details?id=com.hisense.hitv.payment&isAutoDownload=1");
                        intent2.setData(content_url);
                        topActivity.startActivity(intent2);
                    }
                } else {
                    topActivity.showToastOnActivity(response);
                }
            }
        });
    }

    /**
     * 判断某个app是否存在
     */
    public boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed. Otherwise the package-manager lookup
        // decides, and NameNotFoundException maps to false.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
