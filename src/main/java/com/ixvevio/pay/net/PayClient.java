/*
 * Builds signed parameter sets and starts the payment and order-status tasks. Each call starts its
 * own task and reports through the given callback.
 */
package com.ixvevio.pay.net;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

import com.ixvevio.pay.PayInfo;

public class PayClient {

  public static interface PayCallback extends ApiTask.Callback {
  }

  public static void requestPay(PayInfo pay, String appKey, String signKey,
                                PayCallback callback) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("name", pay.getName());
    params.put("price", String.valueOf(pay.getPrice()));
    params.put("quantity", String.valueOf(pay.getQuantity()));
    params.put("payment_type", "" + pay.getPaymentType());
    params.put("notify_url", pay.getNotifyUrl());

    // custom_data is added only when the payment carries it, as JSON text.
    JSONObject jObj = pay.getCustomData();
    if (jObj != null) {
      params.put("custom_data", jObj.toString());
    }

    params.put("view_type", "small");

    params.put("key", appKey);

    // sign turns the map and signKey into the finished string. requestPay hands it to the task as
    // the request body, while queryOrderStatus appends it after '?'.
    String body = SignUtils.sign(params, signKey);

    new PayRequestTask("https://payment-api.example/api/request-pay", callback, pay, body).execute(new Void[0]);
  }

  /**
   * A null lookup or a finished task is left alone; otherwise cancel(true) may interrupt the
   * worker thread in the middle of a request.
   */
  public static void cancelTask(Object task) {
    AsyncTask at = ApiTask.getTask(task);
    if (at != null) {
      if (at.getStatus() != AsyncTask.Status.FINISHED) {
        at.cancel(true);
      }
    }
  }

  public static void queryOrderStatus(String orderId, String appKey, String signKey,
                                      PayCallback
                                          callback) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("order_id", orderId);
    params.put("key", appKey);

    String body = SignUtils.sign(params, signKey);

    String url = "https://payment-api.example/api/order-status?" + body;
    new OrderStatusTask(url, callback, orderId).execute(new Void[0]);
  }
}
