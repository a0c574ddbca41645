package com.lenovo.leos.pay;

/**
 * Receives the parsed result of a LepayServiceConnectionUtil call (payment, balance, recharge or
 * order query), or an ErrorCodeResult with status "F".
 */
public interface ILepayObserver {

    void getResult(BasePaymentModel result);
}
