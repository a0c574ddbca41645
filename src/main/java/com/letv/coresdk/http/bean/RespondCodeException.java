package com.letv.coresdk.http.bean;

import java.io.IOException;

/**
 * A response whose HTTP status could not be used; the status travels with it.
 */
public class RespondCodeException extends IOException {

    /**
     * The HTTP status is kept apart from the message so callers can branch on it.
     */
    private final int respondCode;

    public RespondCodeException(int respondCode, String message) {
        super(message);
        this.respondCode = respondCode;
    }

    public int getRespondCode() {
        return respondCode;
    }
}
