package com.letv.tvos.intermodal.pay.listener;

/**
 * The answer to a PayResultNavigator dialog: 0 paid, 1 paid with coins, 2 order failed, 3 coin
 * payment failed.
 */
public interface OnPayResultListener {

    void onResultConfirm(int requestCode);

    /**
     * errorCode and errorMsg matter only for the failure request codes, 2 and 3.
     */
    void onResultCancel(int requestCode, int errorCode, String errorMsg);
}
