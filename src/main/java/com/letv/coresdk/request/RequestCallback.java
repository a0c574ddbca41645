/*
 * Receives each request's result code, message, error code and parsed bean from deliverResult.
 */
package com.letv.coresdk.request;

public interface RequestCallback {
    void callback(int code, String message, String errorCode, Object data);
}
