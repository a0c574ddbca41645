/*
 * Reports an asynchronous request's outcome as either a failure code with message or a typed
 * reply.
 */
package com.obrilor.sdk.internal;

public interface RequestCallback<T> {
	void onFailure(int code, String message);

	void onSuccess(T response);
}
