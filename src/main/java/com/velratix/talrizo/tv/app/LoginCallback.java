/*
 * Handles the SDK login result and holds the activity, device order, product and channel that
 * later stages reach back through. On success it shows a loading indicator that cannot be
 * dismissed and requests the server order, passing the SDK user name on to OrderInfoCallback.
 * Cancel and failure do nothing here.
 */
package com.velratix.talrizo.tv.app;

import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.talrizo.core.app.BaseActivity;
import com.obrilor.sdk.api.GameAccount;
import com.obrilor.sdk.api.callback.IFunLoginCallback;

/**
 * Login result handler; on success it asks the server for a Obrilor order for this device order.
 */
class LoginCallback implements IFunLoginCallback {
   final BaseActivity topActivity;
   final long deviceOrderId;
   final ProductItem productItem;
   final FunPaymentChannel channel;

   LoginCallback(FunPaymentChannel channel, BaseActivity topActivity, long deviceOrderId, ProductItem productItem) {
      this.channel = channel;
      this.topActivity = topActivity;
      this.deviceOrderId = deviceOrderId;
      this.productItem = productItem;
   }

   @Override
   public void onLoginSuccess(GameAccount gameAccount) {
      topActivity.showNonCancelableLoading();
      final String funUserName = gameAccount.getFunUserName();

      PaymentManager.getInstance().requestFunTvPaymentInfo(topActivity, deviceOrderId, new OrderInfoCallback(this, funUserName));
   }

   @Override
   public void onLoginCancel(int i) {

   }

   @Override
   public void onLoginFailed(int i, String s) {

   }
}
