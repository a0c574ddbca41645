/*
 * Pays an order by asking the server for signed payment parameters and then handing them to an
 * external cashier app through an implicit intent. initChannel marks the channel ready as type 10.
 * payOrder resolves the charged price, fetches the parameters for the device order, and launches
 * the cashier only when the server reports success; otherwise it shows the server's message.
 */
package com.velratix.talrizo.tv.app;

import android.content.Intent;

import app.api.response.BaseResponse;
import app.api.response.PayParamsResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.velratix.talrizo.tv.common.R;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.NumberFormatter;

import java.math.BigDecimal;

public class DomyPaymentChannel extends PaymentChannel {
   @Override
   public void release() {
      super.release();
   }

   @Override
   public void initChannel() {
      payReady = true;
      // There is no payReady guard here, so repeated calls just reassign the same two values.
      channelType = 10;
   }

   @Override
   public void payOrder(final BaseActivity topActivity, final long deviceOrderId, ProductItem productItem) {
      BigDecimal price = productItem.getPrice();
      // During a limit-coupon period the limit price replaces the list price. The one formatted
      // string is both sent to the server and passed as cashAmt, so the two amounts always agree.
      if (isInLimitCouponPeriod(productItem)) {
         price = productItem.getLimitPrice();
      }
      final String priceValue = NumberFormatter.formatBigDecimal(price);
      final String productName = topActivity.getString(R.string.dance_fit_name) + " " + productItem.getName();

      PaymentManager.getInstance().requestDomyPaymentInfo(topActivity, deviceOrderId, priceValue, new RequestTask.ResultCallback<PayParamsResponse>() {
         @Override
         public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, PayParamsResponse response) {
            // Loading is hidden before the branch, so both the success and failure outcomes clear
            // it.
            topActivity.hideLoading();
            if (BaseResponse.isSuccess(response)) {
               Intent intent = new Intent();
               intent.addCategory(Intent.CATEGORY_DEFAULT);
               intent.setAction("com.hiveview.pay.cashpay");
               intent.putExtra("cashAmt", priceValue);          //支付金额
               intent.putExtra("productName", productName);  //商品名称
               intent.putExtra("chargingName", "");
               intent.putExtra("chargingDuration", response.getChargingDuration());
               intent.putExtra("partnerId", response.getPartnerId());   //服务提供方ID
               // The server's signature is passed to the cashier under the token key.
               intent.putExtra("token", response.getSign());
               intent.putExtra("notifyUrl", "http://pay.example/notify/verifyDomyPay");  //支付结果回调通知地址
               intent.putExtra("packageName", "com.velratix.talrizo.tv.common");
               intent.putExtra("appendAttr", response.getAppendAttr());
               topActivity.startActivity(intent);
            } else {
               topActivity.showToastOnActivity(response);
            }
         }
      });

   }
}
