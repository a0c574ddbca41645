/*
 * Unchecked, so callers need not declare it; it carries only a message.
 */
package com.pridelix.wspay;

/**
 * 调用参数或调用顺序不合法
 */
public class WsParamsException extends RuntimeException {
    public WsParamsException(String message) {
        super(message);
    }
}
