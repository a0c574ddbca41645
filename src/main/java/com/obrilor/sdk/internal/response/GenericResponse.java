package com.obrilor.sdk.internal.response;

import java.io.Serializable;

/**
 * A return code, a message and a data string; for the key request the data is the sign key.
 */
public class GenericResponse implements Serializable {
    private final int retCode;
    private final String retMsg;
    private final String data;

    public GenericResponse(int retCode, String retMsg, String data) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.data = data;
    }

    public String getSignKey() {
        return data;
    }

    @Override
    public String toString() {
        return "GenericResponse: [retCode=" + retCode + ", retMsg=" + retMsg + "]";
    }
}
