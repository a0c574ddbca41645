/*
 * Checked exception that carries a numeric error code next to its message.
 */
package com.pridelix.appspeed.core;

/**
 * SDK异常，携带 {@link ErrorCode} 中的错误码
 */
public class WsException extends Exception {
    private final int errorCode;

    public WsException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
