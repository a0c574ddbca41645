/*
 * Unchecked wrapper for reflection failures. The four constructors mirror RuntimeException's and
 * keep the original error as the cause.
 */
package com.pelraren.pay.common;

/**
 * 反射异常
 */
public class ReflectException extends RuntimeException {

	private static final long serialVersionUID = -6213149635297151442L;

	public ReflectException() {
        super();
    }

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
