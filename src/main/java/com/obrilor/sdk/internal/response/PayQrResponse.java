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
     * QR payload; expireTime is kept as the server string and is not parsed here.
     */
    public static class PayQrCode {

        public String qrCodeUrl;

        public String orderId;
        public String expireTime;

    }

}
