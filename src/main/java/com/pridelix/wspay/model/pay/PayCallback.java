/*
 * Three payment-outcome hooks that the payment registry calls on every registered listener.
 */
package com.pridelix.wspay.model.pay;

/**
 * 回调返回 true 表示已被消费，随后从注册列表中移除
 */
public interface PayCallback {
    boolean onPaid(String orderCode);
    boolean onPayFailed(int errorCode, String message);
    boolean onPayChanged(String orderCode);
}
