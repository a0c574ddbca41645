/*
 * Sends a pre-signed payment request and fills the caller's PayInfo with the pay URL and order id
 * from the JSON reply.
 */
package com.ixvevio.pay.net;

import org.json.JSONObject;

import com.ixvevio.pay.PayInfo;

final class PayRequestTask extends ApiTask {

  final PayInfo payment;
  final String body;

  PayRequestTask(String url,
                 ApiTask.Callback callback,
                 PayInfo payment,
                 String body) {
    super(url, callback);

    this.payment = payment;
    this.body = body;
  }

  @Override
  protected Object parseResponse(String data) {
    return parsePayment(data);
  }

  protected PayInfo parsePayment(String data) {
    try {
      JSONObject obj = new JSONObject(data);

      // A missing key throws JSONException, which is rethrown unwrapped before the PayInfo is
      // changed.
      String url = obj.getString("url");
      String orderId = obj.getString("order_id");

      synchronized (this) {
        payment.setPayUrl(url);
        payment.setOrderId(orderId);
      }

      return payment;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected byte[] getBody() {
    // Replaces the parameter-based body with the signed string, encoded in the platform's default
    // charset.
    return body.getBytes();
  }

  // 原样抛出异常，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
