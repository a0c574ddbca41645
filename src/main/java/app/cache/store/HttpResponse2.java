/*
 * Carries a response's status code and raw body, set only from this package; success means exactly
 * 200, and getText decodes the body as UTF-8, giving null on failure.
 */
package app.cache.store;

import java.net.HttpURLConnection;

public class HttpResponse2 {
	protected int statusCode;
	protected byte[] body;
	
	void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return statusCode == HttpURLConnection.HTTP_OK;
	}

	public String getText() {
		try {
			return new String(body, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	void setBody(byte[] body) {
		this.body = body;
	}
}
