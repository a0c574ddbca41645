package com.letv.tvos.intermodal.pay.model;

/**
 * status 1 is paid; anything else is not.
 */
public class OrderStatusModel {

    /**
     * Defaults to 0, which means not paid, when absent from the JSON.
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
