/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and wraps the reply text in
 * an HttpResponse2. Each call adds the retry and ip query markers, applies headers, cookie and
 * timeouts, connects, then branches on the status: 200 reads the body and gunzips it if the server
 * says so, 301/302 recurses to the Location target while redirectCount is below maxRedirects, 304
 * returns the caller's etag as the body, and other codes throw ResultException. redirectCount and
 * responseHeaders are instance state shared by the recursive calls. The finally block releases
 * each connection and stream through disconnect.
 */
package com.letv.http;

import com.letv.core.utils.IOUtils;
import com.letv.coresdk.http.HttpConfig;
import com.letv.coresdk.utils.IpUtils;
import com.letv.http.result.ResultException;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpConnector {

    /**
     * Counts 301/302 hops this instance has followed; it is raised before each recursive call and
     * checked against maxRedirects.
     */
    private int redirectCount;

    /**
     * Upper bound for redirectCount; at its int default of 0 the check 0 < 0 fails, so the first
     * 301/302 is treated as a failure.
     */
    public int maxRedirects;

    /**
     * Headers of the last request that got through without an exception; assigned just before the
     * result is returned.
     */
    public Map<String, List<String>> responseHeaders;

    /**
     * Result holder; when fromCache is true, body holds the etag string the caller passed in and
     * lastModified is null.
     */
    public final static class HttpResponse2 {
        /** response body */
        public String body;
        /** Last-Modified */
        public String lastModified;
        /** 是否来自于缓存 */
        public boolean fromCache;

        public HttpResponse2(String resBody, String lastModified, boolean fromCache) {
            this.body = resBody;
            this.lastModified = lastModified;
            this.fromCache = fromCache;
        }
    }

    // Installs the platform default trust manager for all HTTPS connections
    static {
        // If one of the caught exceptions occurs, only a stack trace is printed and class loading
        // goes on with the previous default socket factory; an AssertionError from
        // defaultTrustManager is not caught.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[] { defaultTrustManager() },
                        new java.security.SecureRandom());
            // This default applies to every HttpsURLConnection opened in the process after this
            // class loads, not only to those opened here.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes with the platform default charset because the reader is given none; returns null for
     * a null stream and an empty string for an empty one, and closing the reader in finally also
     * closes the wrapped stream.
     */
    private static String readString(InputStream in) throws IOException {
        if (in == null) return null;
        InputStreamReader inputStreamReader = null;
        // The body is read in chunks of up to 100 chars, so a 250-char body takes reads of 100,
        // 100 and 50 before -1.
        char[] buf = new char[100];
        try {
            StringBuilder str = new StringBuilder();
            inputStreamReader = new InputStreamReader(in);
            int count;
            while ((count = inputStreamReader.read(buf)) != -1) {
                str.append(buf, 0, count);
            }
            return str.toString();
        } finally {
            IOUtils.closeStream(inputStreamReader);
        }
    }

    // Appends the __retry and __ip markers unless the request goes to an IP address directly
    private static String appendQueryParams(String url, int retry, String ip, boolean isIpRequest) {
        if (isIpRequest) return url;
        // The checks are plain substring tests, so "__retry" anywhere in the URL, even in the
        // path, stops the marker from being appended.
        if (retry > 0 && url != null && !url.contains("__retry")) {
            if (url.contains("?"))
                url = url + "&__retry=" + retry;
            else
                url = url + "?__retry=" + retry;
        }
        if (ip != null && ip.length() > 0 && url != null && !url.contains("__ip")) {
            if (url.contains("?"))
                url = url + "&__ip=" + ip;
            else
                url = url + "?__ip=" + ip;
        }
        return url;
    }

    /**
     * Builds a TrustManagerFactory for the platform default algorithm and initialises it with a
     * null KeyStore, which makes JSSE use the system default trust store. It needs exactly one
     * X509TrustManager, otherwise it throws IllegalStateException; a GeneralSecurityException
     * becomes an AssertionError.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(algorithm);
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    /**
     * Errors from disconnect are swallowed. Callers that recurse first call this and then null
     * their locals, so the finally block does not disconnect the old connection a second time.
     */
    private static void disconnect(HttpURLConnection conn, InputStream is) {
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception ignore) {
            }
        }
        IOUtils.closeStream(is);
    }

    /**
     * Sets the Cookie header, which replaces any value the headers map added first.
     */
    private static void setCookie(HttpURLConnection conn, String cookie) {
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
    }

    /**
     * Uses addRequestProperty, so an entry adds a value next to an existing header of the same
     * name instead of replacing it; a null map adds nothing.
     */
    private static void addHeaders(HttpURLConnection conn, HashMap<String, String> headers) {
        if (headers != null) {
            Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * content must not be null, because its UTF-8 bytes are written after connect. The status
     * handling matches get, but the connection's own redirect setting is not changed here;
     * followRedirects only picks the branch for other 3xx codes.
     */
    protected final HttpResponse2 post(String url, String content, Proxy proxy, int readtimeout,
                int connectTimeout, boolean gzip, HashMap<String, String> headers, String cookie,
                String etag, int retry, String ip, boolean followRedirects, boolean oldIp,
                String ua)
                throws IOException {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            // oldIp goes in as isIpRequest, so markers are skipped on redirected and re-issued
            // requests that pass true.
            String requestUrl = appendQueryParams(url, retry, ip, oldIp);
            URL u = new URL(requestUrl);
            conn = (HttpURLConnection) ((proxy == null) ? u.openConnection() : u
                        .openConnection(proxy));
            if (gzip) {
                conn.addRequestProperty("Accept-Encoding", "gzip");
            }
            conn.setRequestProperty("Charset", "UTF-8");
            // Asks the server to close the socket after this exchange rather than keep it open.
            conn.setRequestProperty("Connection", "Close");
            addHeaders(conn, headers);
            setCookie(conn, cookie);
            conn.setRequestMethod("POST");
            conn.setReadTimeout(readtimeout);
            conn.setConnectTimeout(connectTimeout);
            conn.setDoOutput(true);
            conn.connect();
            // uuu is built only for the log line; it shows content in query form, so the POST body
            // shows up in debug output.
            String uuu;
            if (retry > 0)
                uuu = url + "?" + content + "&__retry=" + retry;
            else
                uuu = url + "?" + content;
            if (ip != null && ip.length() > 0) {
                uuu = uuu + "&__ip=" + ip;
            }
            HttpLog.debug("POST  " + uuu);
            // Writing the body and then reading the status completes the exchange; request
            // properties must be set before connect().
            conn.getOutputStream().write(content.getBytes("UTF-8"));
            int responseCode = conn.getResponseCode();
            String lastModified = null;
            boolean fromCache = false;
            boolean failed = false;
            // Only 200 counts as success; other 2xx codes such as 204 fall to the last else and
            // throw.
            if (responseCode == 200) {
                inputStream = conn.getInputStream();
                // Decompression follows the server's Content-Encoding header and does not depend
                // on the gzip argument.
                if (conn.getHeaderField("Content-Encoding") != null
                            && conn.getHeaderField("Content-Encoding").contains("gzip")) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                lastModified = conn.getHeaderField("Last-Modified");
            } else if (responseCode >= 300 && responseCode < 400) {
                HttpLog.debug("redirect: responseCode is " + responseCode + ", directCount = "
                            + redirectCount + ", totalRedirectCount = " + this.maxRedirects);
                if (responseCode == 302 || responseCode == 301) {
                    // 重定向
                    if (this.redirectCount < this.maxRedirects && conn.getHeaderField("Location") != null) {
                        this.redirectCount++;
                        String newUrl = new URL(u, conn.getHeaderField("Location")).toString();
                        HttpLog.debug("oldUrl = " + requestUrl + "newUrl = " + newUrl);
                        disconnect(conn, inputStream);
                        inputStream = null;
                        conn = null;
                        // For a target whose host is not an IP address, the caller's Host header
                        // is removed from the shared map, which changes the caller's own HashMap.
                        if (!IpUtils.isWithIpDomain(newUrl)) {
                            HttpLog.debug("newUrl is not ip redirect");
                            if (headers != null) headers.remove("Host");
                        }
                        return this.post(newUrl, content, proxy, readtimeout, connectTimeout, gzip,
                                    headers, cookie, etag, retry, ip, followRedirects, true, ua);
                    } else {
                        HttpLog.debug("error: redirect count is exceed max count");
                        failed = true;
                    }
                } else if (responseCode == 304) {
                    HttpLog.debug("304: server no new data, will use cached data");
                    // 304 is only a success when the caller has an etag, and that string then
                    // becomes the body.
                    if (etag != null) {
                        fromCache = true;
                    } else {
                        HttpLog.debug("error: no cache data");
                        failed = true;
                    }
                } else if (followRedirects) {
                    HttpLog.debug("error: unexpected responseCode: " + responseCode);
                    failed = true;
                } else {
                    HttpLog.debug("will use followRedirects re request");
                    disconnect(conn, inputStream);
                    inputStream = null;
                    conn = null;
                    return this.post(url, content, proxy, readtimeout, connectTimeout, gzip,
                                headers, cookie, etag, retry, ip, true, false, ua);
                }
            } else {
                failed = true;
            }
            if (failed) {
                // The error body is read only for logging when debug is on; conn is still open
                // here because only the recursive branches null it.
                if (HttpConfig.debug) {
                    inputStream = conn.getErrorStream();
                    HttpLog.error(readString(inputStream));
                }
                throw new ResultException(responseCode, "responseCode is not 200, responseCode = " + responseCode);
            }
            String replyBody;
            if (fromCache) {
                replyBody = etag;
            } else {
                replyBody = readString(inputStream);
            }
            if (HttpConfig.logContent) {
                HttpLog.debug(replyBody);
            }
            // Reached only on success, so a thrown ResultException leaves the previous headers in
            // place.
            this.responseHeaders = conn.getHeaderFields();
            return new HttpResponse2(replyBody, lastModified, fromCache);
        } finally {
            disconnect(conn, inputStream);
        }
    }

    /**
     * Works like post, but it also sets User-Agent when ua is not null and passes followRedirects
     * to the connection, which may then follow redirects itself before any status reaches this
     * code.
     */
    protected final HttpResponse2 get(String url, Proxy proxy, int readtimeout, int connectTimeout,
                boolean gzip, HashMap<String, String> headers, String cookie, String etag,
                int retry, String ip, boolean followRedirects, boolean oldIp, String ua)
                throws IOException {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            String requestUrl = appendQueryParams(url, retry, ip, oldIp);
            // Logs the full URL, markers included, before the connection is opened.
            HttpLog.debug("GET  " + requestUrl);
            URL u = new URL(requestUrl);
            conn = (HttpURLConnection) ((proxy == null) ? u.openConnection() : u
                        .openConnection(proxy));
            if (gzip) {
                conn.addRequestProperty("Accept-Encoding", "gzip");
            }
            addHeaders(conn, headers);
            setCookie(conn, cookie);
            if (ua != null) conn.setRequestProperty("User-Agent", ua);
            conn.setInstanceFollowRedirects(followRedirects);
            conn.setRequestProperty("Connection", "Close");
            conn.setRequestMethod("GET");
            conn.setReadTimeout(readtimeout);
            conn.setConnectTimeout(connectTimeout);
            conn.connect();
            int responseCode = conn.getResponseCode();
            String lastModified = null;
            boolean fromCache = false;
            boolean failed = false;
            if (responseCode == 200) {
                // On 200 the stream is kept open for readString below; the finally block closes
                // it.
                inputStream = conn.getInputStream();
                if (conn.getHeaderField("Content-Encoding") != null
                            && conn.getHeaderField("Content-Encoding").contains("gzip")) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                lastModified = conn.getHeaderField("Last-Modified");
            } else if (responseCode >= 300 && responseCode < 400) {
                HttpLog.debug("redirect: responseCode is " + responseCode + ", directCount = "
                            + redirectCount + ", totalRedirectCount = " + this.maxRedirects);
                if (responseCode == 302 || responseCode == 301) {
                    // 重定向
                    if (this.redirectCount < this.maxRedirects && conn.getHeaderField("Location") != null) {
                        this.redirectCount++;
                        String newUrl = new URL(u, conn.getHeaderField("Location")).toString();
                        HttpLog.debug("oldUrl = " + requestUrl + "\n" + "newUrl = " + newUrl);
                        disconnect(conn, inputStream);
                        inputStream = null;
                        conn = null;
                        // As in post, the caller's Host header is dropped for a target whose host
                        // is not an IP address.
                        if (!IpUtils.isWithIpDomain(newUrl)) {
                            HttpLog.debug("newUrl is not ip redirect");
                            if (headers != null) headers.remove("Host");
                        }
                        return this.get(newUrl, proxy, readtimeout, connectTimeout, gzip, headers,
                                    cookie, etag, retry, ip, followRedirects, true, ua);
                    } else {
                        HttpLog.debug("error: redirect count is exceed max count");
                        failed = true;
                    }
                } else if (responseCode == 304) {
                    HttpLog.debug("304: server no new data, will use cached data");
                    if (etag != null) {
                        fromCache = true;
                    } else {
                        HttpLog.debug("error: no cache data");
                        failed = true;
                    }
                } else if (followRedirects) {
                    HttpLog.debug("error: unexpected responseCode: " + responseCode);
                    failed = true;
                } else {
                    HttpLog.debug("will use followRedirects re request");
                    disconnect(conn, inputStream);
                    inputStream = null;
                    conn = null;
                    // This retry passes false for oldIp, so the retry and ip markers are appended
                    // again to the original url.
                    return this.get(url, proxy, readtimeout, connectTimeout, gzip, headers, cookie,
                                etag, retry, ip, true, false, ua);
                }
            } else {
                failed = true;
            }
            if (failed) {
                if (HttpConfig.debug) {
                    // With debug off, the error body is never read and the exception carries only
                    // the status code.
                    inputStream = conn.getErrorStream();
                    HttpLog.error(readString(inputStream));
                }
                throw new ResultException(responseCode, "responseCode is not 200, responseCode = " + responseCode);
            }
            String replyBody;
            if (fromCache) {
                // The cached case returns the etag string unchanged in place of a network body.
                replyBody = etag;
            } else {
                replyBody = readString(inputStream);
            }
            if (HttpConfig.logContent) {
                HttpLog.debug(replyBody);
            }
            // Overwritten by each request that succeeds; when requests share one instance, only
            // the latest one's headers remain.
            this.responseHeaders = conn.getHeaderFields();
            return new HttpResponse2(replyBody, lastModified, fromCache);
        } finally {
            disconnect(conn, inputStream);
        }
    }

}
