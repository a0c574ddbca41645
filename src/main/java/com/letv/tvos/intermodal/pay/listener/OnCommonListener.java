package com.letv.tvos.intermodal.pay.listener;

/**
 * The answer to an ErrorPageHelper dialog; type tells which dialog it was.
 */
public interface OnCommonListener {

    /**
     * The same type value is passed back to whichever of the two is called.
     */
    void onConfirm(int type);

    void onCancel(int type);
}
