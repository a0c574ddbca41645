/*
 * Placeholder channel of type 4 that never contacts a server: payOrder only clears the loading
 * indicator and shows a not-supported toast.
 */
package com.velratix.talrizo.tv.app;

import app.model.ProductItem;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.ViewUtils;

public class FakePaymentChannel extends PaymentChannel {
   @Override
   public void payOrder(final BaseActivity topActivity, final long deviceOrderId, ProductItem productItem) {
      topActivity.hideLoading();
      ViewUtils.showToast(topActivity, "F不支持该功能~");
   }

   @Override
   public void initChannel() {
      payReady = true;
      channelType = 4;
   }

   @Override
   public void release() {
   }
}
