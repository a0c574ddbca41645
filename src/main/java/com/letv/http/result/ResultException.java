package com.letv.http.result;

import java.io.IOException;

/**
 * IOException carrying a result code
 */
public final class ResultException extends IOException {
	/**
	 * Carried into HttpResult.httpCode by HttpRequestHandler when a request fails.
	 */
	public int code;

	public ResultException(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
