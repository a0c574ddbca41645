package com.lenovo.stv.payment.models;

/**
 * Reply of the request for an SMS check code: code 200 and status "success" once sent.
 */
public class CheckCode {
    /**
     * The reply's own field, separate from the HTTP status DataRequest checks.
     */
    public int code;
    public String status;
    public String message;
}
