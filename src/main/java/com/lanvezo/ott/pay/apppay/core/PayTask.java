/*
 * Contract for a payment task: start() begins the order and notifyStatus() reports its outcome.
 */
package com.lanvezo.ott.pay.apppay.core;

public abstract interface PayTask
{
  public abstract void notifyStatus(String status, String biz_trade_no, String msg);

  public abstract void start();
}
