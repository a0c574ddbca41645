package com.obrilor.sdk.internal.response;

import java.io.Serializable;

/**
 * Result of a pay QR request: return code, message and the QR code payload.
 */
public class PayQrResponse implements Serializable {

    private int retCode;
    private String retMsg;

    private PayQrCode payQrCode;

    public PayQrResponse(int retCode, String retMsg, PayQrCode payQrCode) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.payQrCode = payQrCode;
    }

    public PayQrCode getPayQrCode() {
        return payQrCode;
    }


    @Override
    public String toString() {
        // The label printed here reads LoginResponse, so log lines from this class carry that
        // name.
        return "LoginResponse: [retCode=" + retCode + ", retMsg="
                + retMsg + ", payQrCode=" + payQrCode + "]";
    }

    /**
     * QR payload: the pay gateway it was made for, the server's order code and the pay url that
     * the QR code carries.
     */
    public static class PayQrCode {

        public String gatewayId;

        public String orderCode;
        public String payUrl;

    }

}
