package com.letv.tvos.intermodal.pay.model;

/**
 * A way to pay: code WX, ALI or CNY pays by QR code, VC by coins.
 */
public class PaymentModel {

    /**
     * Matched as exact text; null when the server leaves it out.
     */
    public String code;
    public String name;
}
