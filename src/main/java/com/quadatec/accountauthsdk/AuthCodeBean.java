package com.quadatec.accountauthsdk;

/**
 * An auth code that arrived while nobody waited for it, with the moment it came.
 */
public final class AuthCodeBean {
    public final String code;
    public final boolean success;
    public final int errorCode;
    /**
     * The unit of time is whatever the code that creates the bean uses.
     */
    public final long time;

    public AuthCodeBean(String code, boolean success, int errorCode, long time) {
        this.code = code;
        this.success = success;
        this.errorCode = errorCode;
        this.time = time;
    }
}
