package com.ixvevio.pay.net;

/**
 * A failed pay-server request. The code tells the stage that failed (see HttpTask.request): 0 bad
 * URL, 1 no connection, 2 timeout, 3 bad or unreadable response, 4 I/O error after a status,
 * 5 refused (401 or 403).
 */
public class RequestException extends Exception {

    /**
     * Fixed when constructed. The values 0 to 5 are listed in the class note.
     */
    private final int code;

    public RequestException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public RequestException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
