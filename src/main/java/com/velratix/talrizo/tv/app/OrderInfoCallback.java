/*
 * Turns the server's order answer into SDK order data and posts a PayOrderTask to the UI thread to
 * open the pay screen.
 */
package com.velratix.talrizo.tv.app;

import app.api.response.BaseResponse;
import app.api.response.CommodityOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.velratix.talrizo.tv.common.R;
import com.talrizo.core.util.NumberFormatter;
import com.obrilor.sdk.api.PayOrderData;

import java.math.BigDecimal;

class OrderInfoCallback implements RequestTask.ResultCallback<CommodityOrderResponse> {
   final LoginCallback loginCallback;
   final String funUserName;

   OrderInfoCallback(LoginCallback loginCallback, String funUserName) {
      this.loginCallback = loginCallback;
      this.funUserName = funUserName;
   }

   @Override
   public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, CommodityOrderResponse response) {
      // Loading is cleared for both outcomes; a failed response ends the chain without showing a
      // message.
      loginCallback.topActivity.hideLoading();
      if (BaseResponse.isSuccess(response)) {
         BigDecimal price = loginCallback.productItem.getPrice();
         // Applies the same limit-coupon price rule as the other channels, checked through the
         // channel kept by loginCallback.
         if (loginCallback.channel.isInLimitCouponPeriod(loginCallback.productItem)) {
            price = loginCallback.productItem.getLimitPrice();
         }
         String productNo = response.getOutTradeNo();
         String priceValue = NumberFormatter.formatBigDecimal(price);
         String productId = "" + loginCallback.productItem.getId();
         String productName = loginCallback.productItem.getName();
         String format = loginCallback.topActivity.getString(R.string.dance_fit_name);
         // The server trade number becomes the SDK order number, and through PayOrderTask it is
         // also the code the status poll asks about. The order name joins the app name and product
         // name with no space between them.
         PayOrderData orderData = new PayOrderData(funUserName, productNo, "1", priceValue, format + productName, productId, 1, "", "");
         loginCallback.topActivity.runOnUiThread(new PayOrderTask(this, orderData, productNo));
      }
   }
}
