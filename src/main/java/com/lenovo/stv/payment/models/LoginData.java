package com.lenovo.stv.payment.models;

/**
 * Reply of the Lenovo ID login, register and QR-scan calls: code 200 and status "success" with the
 * tickets and user in data, or a failure status and message.
 */
public class LoginData {
    public int code;
    public String status;
    public String message;
    public Data data;

    /**
     * Getters for callers; fastjson fills the public fields directly.
     */
    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
