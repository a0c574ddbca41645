/*
 * Pays through JianguoPaymentActivity. payOrder resolves the price, works out the membership
 * deadline this purchase would give, asks the server for QR payment URLs for the device order, and
 * opens that activity with them. initChannel sets type 35 once per instance.
 */
package com.velratix.talrizo.tv.app;

import android.content.Intent;
import android.text.format.DateFormat;

import app.api.response.BaseResponse;
import app.api.response.PayOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.ProductItem;
import app.purchase.PaymentManager;
import app.cache.SimpleCache;
import app.config.UserManager;

import com.velratix.talrizo.tv.common.R;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.NumberFormatter;
import com.talrizo.core.util.ViewUtils;

import java.math.BigDecimal;

public class JianguoPaymentChannel extends PaymentChannel {

   @Override
   public void payOrder(final BaseActivity topActivity, final long deviceOrderId, final ProductItem productItem) {

      BigDecimal price = productItem.getPrice();
      if (isInLimitCouponPeriod(productItem)) {
         price = productItem.getLimitPrice();
      }

      final String productPriceShow = NumberFormatter.formatDecimal((int) (price.doubleValue() * 100));
      final String productName = topActivity.getString(R.string.dance_fit_name);
      final String itemName = productItem.getName();
      final String productId = productItem.getId() + "";
      // This string is both sent to the server and shown as the price on the payment screen.
      final String priceValue = NumberFormatter.formatDecimal(price.doubleValue());

      // The deadline cached in SimpleCache, or 0 when nothing is stored.
      final long vipDeadline = SimpleCache.getInstance().getLong("KEYSC_L_PAYMEMBER_DEADLINE", 0L);

      // A current VIP's deadline extends from the pay member's failure time, anyone else's from
      // the cached deadline. calcDeadlineFromOrder applies the product, and the result is
      // formatted as year, month and day before the request is made.
      CharSequence vipDeadlineStr = DateFormat.format("yyyy年MM月dd日", PaymentManager.calcDeadlineFromOrder(UserManager.getInstance().isVip() ? UserManager.getInstance().getPayMember().getFailureTime().getTime() : vipDeadline, productItem)).toString();

      PaymentManager.getInstance().requestJianguoPaymentInfo(topActivity, deviceOrderId, priceValue, new RequestTask.ResultCallback<PayOrderResponse>() {
         @Override
         public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, PayOrderResponse response) {
            topActivity.hideLoading();
            if (BaseResponse.isSuccess(response)) {
               Intent intent = new Intent();
               intent.setClass(topActivity, JianguoPaymentActivity.class);
               intent.putExtra("PRICE", priceValue);
               intent.putExtra("DEVICE_ORDER_ID", deviceOrderId);
               intent.putExtra("ALIPAY_QRCODE", response.getPayUrlAlipay());
               intent.putExtra("WEIXINPAY_QRCODE", response.getPayUrlWechat());
               intent.putExtra("VIP_DEADLINE", vipDeadlineStr.toString());
               topActivity.startActivity(intent);
            } else {
               // Failures are reported through ViewUtils.showError rather than the toast the other
               // channels use.
               ViewUtils.showError(topActivity, response);
            }
         }
      });
   }

   @Override
   public void initChannel() {
      if (payReady) {
         return;
      }
      payReady = true;
      channelType = 35;
   }
}
