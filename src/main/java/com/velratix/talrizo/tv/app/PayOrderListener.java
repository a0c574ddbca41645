/*
 * Receives the SDK pay-screen result. A cancel calls the channel's cancelQueryHandle, a success
 * starts polling for the server trade number the order was created with, and a failure does
 * nothing.
 */
package com.velratix.talrizo.tv.app;

import com.obrilor.sdk.api.callback.IFunPayOrderCallback;

class PayOrderListener implements IFunPayOrderCallback {
   final PayOrderTask payOrderTask;

   PayOrderListener(PayOrderTask payOrderTask) {
      this.payOrderTask = payOrderTask;
   }

   @Override
   public void onPayOrderCancel(int i) {
      payOrderTask.orderInfoCallback.loginCallback.channel.cancelQueryHandle();
   }

   @Override
   public void onPayOrderSuccess(String s) {
      PayOrderTask payOrderTask1 = payOrderTask;
      LoginCallback loginCallback = payOrderTask1.orderInfoCallback.loginCallback;
      loginCallback.channel.pollOrderStatus(loginCallback.topActivity, payOrderTask1.orderNo);
   }

   @Override
   public void onPayOrderFailed(int i, String s) {

   }
}
