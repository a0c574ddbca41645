package com.letv.tvos.intermodal.pay.listener;

/**
 * The outcome of one LeIntermodalSdkImpl.openVip call.
 */
public interface OnLeVipListener {

    /**
     * isVip tells the state after the call; opened tells whether the call opened it.
     */
    void onLeVip(boolean opened, boolean isVip);
}
