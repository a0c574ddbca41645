/*
 * Performs HTTP GET and POST calls through HttpURLConnection and turns each final response into an
 * HttpResponse2 holding the body, the Last-Modified header and whether the body came from the
 * caller's cache. The public get and post reset the per-instance redirect counter and call doGet
 * or doPost. Those build the URL with buildUrl, apply headers and cookie, and on 301/302 or
 * certain other 3xx codes close the connection and call themselves recursively. Any response that
 * cannot be used raises RespondCodeException, and the headers of the last successful response are
 * kept in responseHeaders. A static initializer installs an SSL socket factory for every
 * HttpsURLConnection in the process when the class loads.
 */
package com.letv.coresdk.http;

import com.letv.core.utils.IOUtils;
import com.letv.coresdk.http.bean.RespondCodeException;
import com.letv.coresdk.utils.IpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Sends GET and POST requests over HttpURLConnection, with gzip, cookies, extra headers, a bounded
 * number of 301/302 redirects and 304 handling against caller-supplied cached content.
 * redirectCount lives on the instance and is reset by get and post, so redirects are counted per
 * request.
 */
public class HttpRequestClient {

	//最大的重定向次数
	private int maxRedirectCount;
	//重定向次数
	private int redirectCount = 0;
	/**
	 * Header map of the most recent successful response, overwritten by each doGet or doPost that
	 * returns normally; left as it was when a request throws, and null before the first success.
	 */
	private Map<String, List<String>> responseHeaders;

	static {
		// Runs once at class load: builds a TLS context whose only trust manager comes from
		// defaultTrustManager and makes its socket factory the process-wide default for
		// HttpsURLConnection; if one of the caught exceptions occurs, the existing default factory
		// stays in place.
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { HttpRequestClient.defaultTrustManager() }, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Immutable result of one request; lastModified is null when the server sent none, and always
	 * null for a 304 answered from cache.
	 */
	public static class HttpResponse2 {

		private String content;

		private String lastModified;

		private boolean fromCache;

		public HttpResponse2(String content, String lastModified, boolean fromCache) {
			this.content = content;
			this.lastModified = lastModified;
			this.fromCache = fromCache;
		}

		/**
		 * 是否是取的本地缓存
		 * 
		 * @return
		 */
		public boolean isFromCache() {
			return fromCache;
		}

		public String getLastModified() {
			return lastModified;
		}

		public String getContent() {
			return content;
		}

	}

	/**
	 * Connects, writes postData as a UTF-8 body, then maps the status code like doGet: 200 reads
	 * the body, 301/302 follow Location while redirectCount is below maxRedirectCount, 304 returns
	 * cacheContent, and other 3xx get one repeat with useCache true; unlike doGet it never calls
	 * setInstanceFollowRedirects.
	 */
	private HttpResponse2 doPost(String baseUrl, String postData, Proxy proxy, int timeoutRead, int timeoutConnect, boolean acceptGzip, HashMap<String, String> headers, String cookie,
			String cacheContent, int retryCount, String ipDest, boolean useCache, boolean withIpParam, final String userAgent) throws IOException {
		HttpURLConnection conn = null;
		InputStream is = null;

		// withIpParam is true on every recursive redirect call, so a Location URL is used as given
		// and __retry and __ip are not appended to it again.
		String url = buildUrl(baseUrl, retryCount, ipDest, withIpParam);

		try {
			URL urlObject = new URL(url);

			conn = (proxy == null) ? (HttpURLConnection) urlObject.openConnection() : (HttpURLConnection) urlObject.openConnection(proxy);
			if (acceptGzip) {
				conn.addRequestProperty("Accept-Encoding", "gzip");
			}
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Close");
			addHeaders(conn, headers);
			setCookie(conn, cookie);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(timeoutRead);
			conn.setConnectTimeout(timeoutConnect);
			conn.setDoOutput(true);
			conn.connect();

			String logURL = (retryCount > 0) ? (baseUrl + "?" + postData + "&__retry=" + retryCount) : (baseUrl + "?" + postData);

			if (ipDest != null) {
				if (ipDest.length() > 0) {
					logURL += "&__ip=" + ipDest;
				}
			}

			HttpLogger.log("POST  " + logURL);
			conn.getOutputStream().write(postData.getBytes("UTF-8"));
			
			int responseCode = conn.getResponseCode();
			
			String lastModified = null;
			
			boolean fromCache = false;

			// the response can't be used and ends in a RespondCodeException
			boolean failed = false;
			
			// Only a 200 reads the network body; gzip is unwrapped whenever Content-Encoding
			// contains gzip, whether or not acceptGzip was set.
			if(responseCode == HttpURLConnection.HTTP_OK){
				is = conn.getInputStream();
				if (conn.getHeaderField("Content-Encoding") != null && conn.getHeaderField("Content-Encoding").contains("gzip")) {
					is = new GZIPInputStream(is);
				}
				lastModified = conn.getHeaderField("Last-Modified");
			} else if(responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
				//redirect
				HttpLogger.log("redirect: responseCode is " + responseCode + ", directCount = " + this.redirectCount + ", totalRedirectCount = " + maxRedirectCount);
				if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP  
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM  ) {
					// A missing Location header is handled like an exhausted limit; with
					// maxRedirectCount 2, the first two 302s recurse with redirectCount 1 and 2
					// and the third fails with RespondCodeException(302).
					if(this.redirectCount < this.maxRedirectCount && conn.getHeaderField("Location") != null){
						this.redirectCount++;
						String location = conn.getHeaderField("Location");  
						String newUrl = new URL(urlObject, location).toString();  
						HttpLogger.log("oldUrl = " + url + "newUrl = " + newUrl);
						// The connection is closed before recursing and conn is nulled so the
						// finally block does not disconnect it a second time.
						closeConnection(conn, null);  
						conn = null;  
						// When IpUtils.isWithIpDomain reports false for the new URL, Host is
						// removed from the caller's own headers map, so the change stays visible
						// to the caller after the call returns.
						if(!IpUtils.isWithIpDomain(newUrl)){  
							HttpLogger.log("newUrl is not ip redirect");
							if(headers != null){
								headers.remove("Host");
							}
						}
						return doPost(newUrl, postData, proxy, timeoutRead, timeoutConnect, acceptGzip, headers, cookie, cacheContent, retryCount, ipDest, useCache, true, userAgent);  
					} else {
						HttpLogger.log("error: redirect count is exceed max count");
						failed = true;
					}
				} else if(responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
					HttpLogger.log("304: server no new data, will use cached data");
					// A 304 succeeds only with non-null cacheContent, which becomes the returned
					// body with fromCache true.
					if (cacheContent != null) {
						fromCache = true;
					} else {
						HttpLogger.log("error: no cache data");
						failed = true;
					}
				} else {
					// Other 3xx codes such as 300, 303 or 307 are repeated once from baseUrl with
					// useCache true and withIpParam false, so buildUrl reapplies __retry and __ip;
					// the same code on the repeat fails.
					if(!useCache){
						HttpLogger.log("will use followRedirects re request");
						closeConnection(conn, null);
						conn = null;
						return doPost(baseUrl, postData, proxy, timeoutRead, timeoutConnect, acceptGzip, headers, cookie, cacheContent, retryCount, ipDest, true, false,userAgent);
					} else {
						HttpLogger.log("error: unexpected responseCode: " + responseCode);
						failed = true;
					}
				}
			} else {
				// Every code below 300 other than 200, and every code from 400 up, fails.
				failed = true;
			}

			// The error body is read and logged only in debug mode; the exception carries the
			// status code in either case.
			if (failed) {
				if (HttpConfig.debug) {
	                InputStream err = null;
	                err = conn.getErrorStream();
	                String errorContent = readStream(err);
	                HttpLogger.logError(errorContent);
				}
				throw new RespondCodeException(responseCode, "responseCode is not 200, responseCode = " + responseCode);
			}

			String content = null;
			
			// An empty 200 body yields an empty string, not null.
			if(fromCache){
				content = cacheContent;
			} else {
				content = readStream(is);
			}
			
			if (HttpConfig.logContent) {
				HttpLogger.log(content);
			}
			
			responseHeaders = conn.getHeaderFields();
			
			return new HttpResponse2(content, lastModified, fromCache);
		} finally {
			// Closes whatever is still open on every exit; after a recursive call both conn and is
			// are null, so nothing is closed here.
			closeConnection(conn, is);
		}
	}

	/**
	 * Same status handling as doPost but without a request body; it also sets User-Agent when one
	 * is given.
	 */
	private HttpResponse2 doGet(String baseUrl, Proxy proxy, int timeoutRead, int timeoutConnect, boolean acceptGzip, HashMap<String, String> headers, String cookie, String cacheContent,
			int retryCount, String ipDest, boolean useCache, boolean withIpParam, final String userAgent) throws IOException {

		HttpURLConnection conn = null;
		InputStream is = null;

		String url = buildUrl(baseUrl, retryCount, ipDest, withIpParam);
		try {
			HttpLogger.log("GET  " + url);
			URL urlObject = new URL(url);
			conn = (proxy == null) ? (HttpURLConnection) urlObject.openConnection() : (HttpURLConnection) urlObject.openConnection(proxy);
			if (acceptGzip) {
				conn.addRequestProperty("Accept-Encoding", "gzip");
			}
			addHeaders(conn, headers);
			setCookie(conn, cookie);
			if(userAgent != null){
				conn.setRequestProperty("User-Agent", userAgent);
			}
			// useCache is false on the first attempt, so 3xx responses reach the branches below
			// instead of being followed by the connection; the repeat with useCache true lets the
			// connection follow them itself.
			conn.setInstanceFollowRedirects(useCache);  
            conn.setRequestProperty("Connection", "Close");
			conn.setRequestMethod("GET");
			conn.setReadTimeout(timeoutRead);
			conn.setConnectTimeout(timeoutConnect);

			conn.connect();

			int responseCode = conn.getResponseCode();
			
			String lastModified = null;
			boolean fromCache = false;

			// the response can't be used and ends in a RespondCodeException
			boolean failed = false;
			
			if(responseCode == HttpURLConnection.HTTP_OK){
				is = conn.getInputStream();
				if (conn.getHeaderField("Content-Encoding") != null && conn.getHeaderField("Content-Encoding").contains("gzip")) {
					is = new GZIPInputStream(is);
				}
				lastModified = conn.getHeaderField("Last-Modified");
			} else if(responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
				//redirect
				HttpLogger.log("redirect: responseCode is " + responseCode + ", directCount = " + this.redirectCount + ", totalRedirectCount = " + maxRedirectCount);
				if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP  
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM  ) {
					if(this.redirectCount < this.maxRedirectCount && conn.getHeaderField("Location") != null){
						this.redirectCount++;
						String location = conn.getHeaderField("Location");  
						String newUrl = new URL(urlObject, location).toString();  
						HttpLogger.log("oldUrl = " + url + "\nnewUrl = " + newUrl);
						closeConnection(conn, null);  
						conn = null;
						if(!IpUtils.isWithIpDomain(newUrl)){  
							HttpLogger.log("newUrl is not ip redirect");
							if(headers != null){
								headers.remove("Host");
							}
						}
						return doGet(newUrl, proxy, timeoutRead, timeoutConnect, acceptGzip, headers, cookie, cacheContent, retryCount, ipDest, useCache, true, userAgent);
					} else {
						HttpLogger.log("error: redirect count is exceed max count");
						failed = true;
					}
				} else if(responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
					HttpLogger.log("304: server no new data, will use cached data");
					if (cacheContent != null) {
						fromCache = true;
					} else {
						HttpLogger.log("error: no cache data");
						failed = true;
					}
				} else {
					if(!useCache){
						HttpLogger.log("will use followRedirects re request");
						closeConnection(conn, null);
						conn = null;
						return doGet(baseUrl, proxy, timeoutRead, timeoutConnect, acceptGzip, headers, cookie, cacheContent, retryCount, ipDest, true, false, userAgent);
					} else {
						HttpLogger.log("error: unexpected responseCode: " + responseCode);
						failed = true;
					}
				}
			} else {
				failed = true;
			}

			if (failed) {
				if (HttpConfig.debug) {
	                InputStream err = null;
	                err = conn.getErrorStream();
	                String errorContent = readStream(err);
	                HttpLogger.logError(errorContent);
				}
				throw new RespondCodeException(responseCode, "responseCode is not 200, responseCode = " + responseCode);
			}

			String content = null;
			if (fromCache) {
				content = cacheContent;
			} else {
				content = readStream(is);
			}
			if (HttpConfig.logContent) {
				HttpLogger.log(content);
			}
			
			responseHeaders = conn.getHeaderFields();
			
			return new HttpResponse2(content, lastModified, fromCache);
		} finally {
			closeConnection(conn, is);
		}

	}

	/**
	 * Returns null for a null stream; otherwise decodes the whole stream with the platform default
	 * charset, 100 chars at a time (250 chars arrive as 100, 100, 50), and closes the reader
	 * through IOUtils.closeStream.
	 */
	private static String readStream(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		char[] buffer = new char[100];
		StringBuilder builder = new StringBuilder();
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(is);
			int numOfReadBytes = 0;
			while ((numOfReadBytes = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, numOfReadBytes);
			}
		} finally {
			IOUtils.closeStream(reader);
		}
		return builder.toString();
	}

	private String buildUrl(String originUrl, int retryCount, String ipDest, boolean withIpParam) {
		if(withIpParam){
			return originUrl;
		}
		if (retryCount > 0 && originUrl != null) {
			// 防止重试而重复添加参数
			if (!originUrl.contains("__retry")) {
				originUrl = originUrl.contains("?") ? (originUrl += "&__retry=" + retryCount) : (originUrl += "?__retry=" + retryCount);
			}
		}

		if(ipDest != null){
			if(ipDest.length() > 0){
				if(originUrl != null && !originUrl.contains("__ip")){
					originUrl = originUrl.contains("?") ? (originUrl += "&__ip=" + ipDest) : (originUrl += "?__ip=" + ipDest);
				}
			}
		}
		return originUrl;
	}

	/**
	 * Exceptions from disconnect are swallowed, so cleanup in a finally block cannot replace the
	 * exception already being thrown.
	 */
	private void closeConnection(HttpURLConnection conn, InputStream is) {
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {
			}
		}
		IOUtils.closeStream(is);
	}

	private void setCookie(HttpURLConnection conn, String cookie) {
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
	}

	/**
	 * Uses addRequestProperty, so a header already present on the connection gets an extra value
	 * rather than being replaced.
	 */
	private void addHeaders(HttpURLConnection conn, HashMap<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.addRequestProperty(header.getKey(), header.getValue());
			}
		}
	}

    /**
     * Returns a trust manager that trusts {@code X509Certificate}s in the system key store.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Anything other than exactly one X509TrustManager raises IllegalStateException, which
            // the static initializer catches.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            // Not caught by the static initializer, so at class load it surfaces as
            // ExceptionInInitializerError.
            throw new AssertionError();
        }
    }
	
	/**
	 * Starts with useCache and withIpParam false, so buildUrl adds __retry and __ip to the first
	 * URL.
	 */
	public HttpResponse2 post(String baseUrl, String postData, Proxy proxy, int timeoutRead, int timeoutConnect, boolean acceptGzip, HashMap<String, String> headers,
			String cookie, String cacheContent, int retryCount, String ipDest, final String userAgent) throws IOException {
		this.redirectCount = 0;
		return doPost(baseUrl, postData, proxy, timeoutRead, timeoutConnect, acceptGzip, headers, cookie, cacheContent, retryCount, ipDest, false, false, userAgent);
	}

	public HttpResponse2 get(String baseUrl, Proxy proxy, int timeoutRead, int timeoutConnect, boolean acceptGzip, HashMap<String, String> headers, String cookie, String cacheContent,
			int retryCount, String destIp, final String userAgent) throws IOException {
		this.redirectCount = 0;
		return doGet(baseUrl, proxy, timeoutRead, timeoutConnect, acceptGzip, headers, cookie, cacheContent, retryCount, destIp, false, false, userAgent);
	}
	
	/**
	 * Headers of the last successful request, which may be a 304 answered from cache.
	 */
	public Map<String, List<String>> getResponseHeaders(){
		return this.responseHeaders;
	}

	/**
	 * Also bounds redirectCount, which get and post reset, so the limit applies to each
	 * request.
	 */
	public void setMaxRedirectCount(int count) {
		// The limit starts at 0, so every 301/302 fails until this is called with a positive
		// value.
		this.maxRedirectCount = count;
		
	}
}
