/*
 * Runnable run on the UI thread that opens the SDK pay screen. Passing itself to PayOrderListener
 * lets the result reach the earlier stages and the trade number.
 */
package com.velratix.talrizo.tv.app;

import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.api.PayOrderData;

class PayOrderTask implements Runnable {
   final OrderInfoCallback orderInfoCallback;
   final PayOrderData data;
   final String orderNo;

   PayOrderTask(OrderInfoCallback orderInfoCallback, PayOrderData data, String orderNo) {
      this.orderInfoCallback = orderInfoCallback;
      this.data = data;
      this.orderNo = orderNo;
   }

   @Override
   public void run() {
      FunSdkHelper.getInstance().funPayOrder(data, new PayOrderListener(this));
   }
}
