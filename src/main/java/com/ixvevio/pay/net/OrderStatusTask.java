/*
 * Fetches one order's status and parses the JSON reply into an OrderStatus tied to the order id
 * given at construction.
 */
package com.ixvevio.pay.net;

import org.json.JSONObject;

import com.ixvevio.pay.model.OrderStatus;

final class OrderStatusTask extends ApiTask {

  final String orderId;

  OrderStatusTask(String url,
                  ApiTask.Callback callback,
                  String orderId) {
    super(url, callback);

    this.orderId = orderId;
  }

  @Override
  protected Object parseResponse(String data) {
    return parseOrder(data);
  }

  protected OrderStatus parseOrder(String data) {
    try {
      JSONObject obj = new JSONObject(data);
      return OrderStatus.parse(orderId, obj);
    } catch (Throwable t) {
      // JSON errors leave unwrapped, keeping their real type.
      throw sneakyThrow(t);
    }
  }

  // 原样抛出异常，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
