/*
 * Turns HttpConnector's get and post calls into HttpResult objects for a BaseRequest. Both entry
 * points build the URL from the request and derive an optional cache subdirectory. They then
 * delegate to the superclass with the caller's headers, cache directory, expiry and encoding, and
 * copy back the body, the last-modified value and whether the response came from cache. I/O
 * failures become a result with status 258 instead of being thrown, so callers must check the
 * status.
 */
package com.letv.http.request2;

import com.letv.domain.DomainManagerController;
import com.letv.http.HttpConnector;
import com.letv.http.HttpLog;
import com.letv.http.result.HttpResult;
import com.letv.http.result.ResultException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Wraps HttpConnector and outputs an HttpResult
 * 
 */
public final class HttpRequestHandler extends HttpConnector {
	/**
	 * Takes the text after the last dot, cut at a later slash if there is one: "a.b/c" gives "b",
	 * while "x/y.json" gives "json". Returns null when the request is null, does not ask for a
	 * type directory, or its URL has no dot.
	 */
	private static String getSubDirectory(BaseRequest request) {
		if (request != null && request.useTypeDirectory) {
			String url = request.url;
			if (url != null) {
				int begin = url.lastIndexOf(".");
				int end = url.lastIndexOf("/");
				if (begin >= 0) {
					if (end > begin) {
						return url.substring(begin + 1, end);
					}
					return url.substring(begin + 1);
				}
			}
		}
		return null;
	}
	
	/**
	 * Send GET request for fetch data <br>
	 * go HttpResult by cache or network
	 * 
	 * @param request
	 * @return HTTP result
	 */
	public final HttpResult fetch(
			BaseRequest request,
			HashMap<String, String> headMap,
			String cacheDirectory,
			int cacheExpire,
			String encode) {
		HttpResult result = new HttpResult();

		String url = null;
		
		try {
			url = request.getRequestUrl();
			String urlTypeDir = getSubDirectory(request);
			HttpConnector.HttpResponse2 response = super.get(url, null, 10000, 10000, true, headMap, null, cacheDirectory, cacheExpire, urlTypeDir, false, false, encode);
			result.content = response.body;
			result.lastModified = response.lastModified;
			result.url = url;
			// Any response the connector reports as served from cache is labelled with the SD
			// cache source.
			result.dataSource = response.fromCache ? HttpResult.DataSource.NETWORK_SD_CACHE : HttpResult.DataSource.NETWORK;
		} catch (IOException exception) {
			exception.printStackTrace();
			result.status = 258;
			// ResultException extends IOException, so it lands in this catch and its code is
			// copied into responseCode.
			if (exception instanceof ResultException) {
				result.responseCode = ((ResultException) exception).code;
			}

            if (exception instanceof UnknownHostException) {
				if (request != null) {
					HttpLog.debug("UnknownHostException: " + request.url);
                    // When the host cannot be resolved, the request's domain is passed to
                    // DomainManagerController.
                    DomainManagerController.getInstance().enableDomain(request.domain);
				}
			}
			
			HttpLog.error("connected is fail: url = " + url + ", exception = " + exception);
		}

		return result;
	}
	
	/**
	 * Send POST request by once <br>
	 * go HttpResult
	 * 
	 * @param request
	 * @return HTTP operation result
	 */
	public final HttpResult fetchOnce(
			BaseRequest request,
			HashMap<String, String> headMap,
			String cacheDirectory,
			int cacheExpire,
			String encode) {
		HttpResult result = new HttpResult();

		String url = null;
		
		try {
			url = request.getRequestUrl();
			String urlTypeDir = getSubDirectory(request);
			// The request parameters, converted with toString, are sent as the POST body.
			HttpConnector.HttpResponse2 response = super.post(url, request.getParams().toString(), null, 10000, 10000, true, headMap, null, cacheDirectory, cacheExpire, urlTypeDir, false, false, encode);
			result.content = response.body;
			result.lastModified = response.lastModified;
			result.dataSource = response.fromCache ? HttpResult.DataSource.NETWORK_SD_CACHE : HttpResult.DataSource.NETWORK;
		} catch (IOException exception) {
			exception.printStackTrace();
			result.status = 258;
			if (exception instanceof ResultException) {
				result.responseCode = ((ResultException) exception).code;
			}

            if (exception instanceof UnknownHostException) {
				if (request != null) {
					HttpLog.debug("UnknownHostException: " + request.url);
                    DomainManagerController.getInstance().enableDomain(request.domain);
				}
			}
			
			HttpLog.error("connected is fail: url = " + url + ", exception = " + exception);
		}

		return result;
	}
}
