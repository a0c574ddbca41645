package com.sven.auth;

/**
 * Stand-in for the Weibo sign-in SDK's error (a sign-in service, not in the tree): the HTTP status
 * of the failed call, or -1 when the network failed.
 */
public class WeiboException extends Exception {

    private final int statusCode;

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
