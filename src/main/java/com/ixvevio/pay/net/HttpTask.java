/*
 * Runs one HTTP request on a background thread and returns a Result holding either a parsed value
 * or a RequestException. request builds the connection from overridable hooks for timeout, TLS,
 * headers and body, and picks GET or POST from the body. It then hands the status and stream to
 * parseResponse, which reads a 2xx body and passes the decoded text to the subclass's parse. Every
 * exception becomes a failure Result, and the stream and connection are released on every path.
 */
package com.ixvevio.pay.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ConnectTimeoutException;

abstract class HttpTask extends AsyncTask {

  public static enum HttpMethod {
    GET, POST
  }

  /**
   * success leaves error null and failure leaves value null, so callers tell the two apart by
   * checking error.
   */
  public static class Result {
    public final Object value;
    public final RequestException error;

    private Result(Object value, RequestException error) {
      this.value = value;
      this.error = error;
    }

    public static Result success(Object value) {
      return new Result(value, null);
    }

    public static Result failure(RequestException error) {
      return new Result(null, error);
    }
  }

  private String url;
  /**
   * When null, request fills this from the body and keeps the choice, so a later call on the same
   * object reuses it.
   */
  private HttpMethod method;

  public HttpTask(String url) {
    this(url, null);
  }

  public HttpTask(String url, HttpMethod method) {
    this.url = url;
    this.method = method;
  }

  public final String getUrl() {
    return url;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return request();
  }

  protected Map getParams() {
    return null;
  }

  /**
   * Form-encodes getParams with getCharset. A null or empty map gives a null body, which makes
   * request choose GET when no method was set.
   */
  protected byte[] getBody() {
    Map params = getParams();

    if (params != null && params.size() > 0) {
      return encodeParams(params, getCharset());
    }

    return null;
  }

  protected String getCharset() {
    return "UTF-8";
  }

  protected String getRequestContentType() {
    return "application/x-www-form-urlencoded; charset=" + getCharset();
  }

  protected Map getHeaders() {
    return Collections.emptyMap();
  }

  /**
   * In milliseconds, and used for both the connect and the read timeout, so each phase may take up
   * to 5 s.
   */
  protected int getTimeout() {
    return 5000;
  }

  /**
   * Null keeps the connection's default. request applies this and getHostnameVerifier only to
   * https connections.
   */
  protected SSLSocketFactory getSslSocketFactory() {
    return null;
  }

  protected HostnameVerifier getHostnameVerifier() {
    return null;
  }

  protected Result request(Void... params) {
    InputStream is = null;
    int responseCode = -1;

    HttpURLConnection conn = null;
    try {
      URL endpoint = new URL(url);

      conn = (HttpURLConnection) endpoint.openConnection();
      int timeout = getTimeout();
      conn.setConnectTimeout(timeout);
      conn.setReadTimeout(timeout);
      conn.setUseCaches(false);
      conn.setDoInput(true);

      if (conn instanceof HttpsURLConnection) {
        if ("https".equals(endpoint.getProtocol())) {
          SSLSocketFactory factory = getSslSocketFactory();
          if (factory != null) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
          }

          HostnameVerifier hostnameVerifier = getHostnameVerifier();
          if (hostnameVerifier != null) {
            ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
          }
        }
      }

      Map headers = getHeaders();
      if (headers != null && !headers.isEmpty()) {
        // Each value is cast to String, so a map holding another type fails with
        // ClassCastException and is reported through the Throwable branch.
        for (String s : (Set<String>) headers.keySet()) {
          conn.addRequestProperty(s, (String) headers.get(s));
        }
      }

      byte[] body = getBody();

      // A body forces POST and no body gives GET. An explicit GET still computes the body but
      // never sends it.
      if (method == null) {
        if (body == null) {
          method = HttpMethod.GET;
        } else {
          method = HttpMethod.POST;
        }
      }

      switch (method) {
        case POST:
          conn.setRequestMethod("POST");
          if (body != null) {
            conn.setDoOutput(true);
            conn.addRequestProperty("Content-Type", getRequestContentType());

            // The body must be written before getResponseCode, because asking for the status sends
            // the request.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(body);
            dos.close();
          }
          break;

        default:
          conn.setRequestMethod("GET");
      }

      responseCode = conn.getResponseCode();

      // A 4xx or 5xx status makes getInputStream throw, so the error stream is read instead; it is
      // null when the server sent no body.
      try {
        is = conn.getInputStream();
      } catch (IOException e) {
        is = conn.getErrorStream();
      }

      return parseResponse(responseCode, conn.getResponseMessage(),
          conn.getContentType(), conn.getContentEncoding(), conn.getContentLength(),
          is);
    } catch (MalformedURLException e) {
      return Result.failure(new RequestException(
          0, "Bad URL " + url, e));
    } catch (SocketTimeoutException e) {
      return Result.failure(new RequestException(
          2, "socket timeout", e));
    } catch (ConnectTimeoutException e) {
      return Result.failure(new RequestException(
          2, "connect timeout", e));
    } catch (IOException e) {
      // A responseCode still at -1 means the failure came before any status was read. A null
      // stream means no body stream was obtained. 401 and 403 get their own code.
      if (responseCode < 0) {
        return Result.failure(new RequestException(
            1, e));
      } else if (is == null) {
        return Result.failure(new RequestException(
            3, e));
      } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
          responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
        return Result.failure(new RequestException(
            5, e));
      } else {
        return Result.failure(new RequestException(
            4, e));
      }
    } catch (Throwable t) {
      // 解析过程中抛出的 RequestException 原样返回
      if (t instanceof RequestException) {
        return Result.failure((RequestException) t);
      }
      // Non-2xx statuses end here, because parseResponse throws a plain Exception, which is
      // neither an IOException nor a RequestException; for example, a 404 becomes code 3 with a
      // message like "404: Not Found".
      return Result.failure(new RequestException(
          3, t));
    } finally {
      // This runs after every return above, including the catch branches, so the stream is closed
      // and the connection released even on failure; errors from close are ignored.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
        }
      }

      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  /**
   * For any 2xx status this reads the whole body into memory in 1024-byte chunks; other statuses
   * throw a plain Exception carrying the code and status line. Checked exceptions leave through
   * sneakyThrow unwrapped, so request sees their real type; for example, an IOException during the
   * read reaches its IOException branch.
   */
  protected Result parseResponse(int statusCode, String statusLine,
                                 String contentType, String contentEncoding,
                                 int contentLength, InputStream is) {
    try {
      if (statusCode >= 200 && statusCode < 300) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int pos = -1;

        while ((pos = is.read(buffer)) >= 0) {
          os.write(buffer, 0, pos);
        }

        return parseBody(contentType, os.toByteArray(), contentEncoding);
      } else {
        throw new Exception(statusCode + ": " + statusLine);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  protected Result parseBody(String contentType, byte[] rawData, String transferEncoding) {
    // The charset is taken from the Content-Type header, defaulting to UTF-8. An unknown
    // name throws UnsupportedEncodingException, which request reports as an I/O failure.
    String charset = charsetOf(contentType);

    try {
      // Anything thrown by the subclass's parse, a RequestException included, is rethrown with its
      // own type.
      return parse(contentType, new String(rawData, charset));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  protected abstract Result parse(String contentType, String rawData);

  /**
   * Takes the first ';'-separated part that starts with charset= in any letter case, strips spaces
   * and double quotes, and skips empty names. For text/html; Charset="GBK" this gives GBK, and no
   * such part gives UTF-8.
   */
  private static String charsetOf(String contentType) {
    if (contentType != null) {
      for (String part : contentType.split(";")) {
        part = part.trim();
        if (part.regionMatches(true, 0, "charset=", 0, 8)) {
          String name = part.substring(8).trim().replace("\"", "");
          if (name.length() > 0) {
            return name;
          }
        }
      }
    }
    return "UTF-8";
  }

  /**
   * Appends '&' after every pair, so {a=1, b=x y} gives "a=1&b=x+y&" in the map's iteration order.
   * An unknown charset becomes a RuntimeException, which request reports as code 3.
   */
  private static byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
    StringBuilder encodedParams = new StringBuilder();
    try {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
        encodedParams.append('=');
        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
        encodedParams.append('&');
      }
      return encodedParams.toString().getBytes(paramsEncoding);
    } catch (UnsupportedEncodingException uee) {
      throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
    }
  }

  // 原样抛出异常，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The cast to T is erased, so the original Throwable is thrown unchanged while the compiler
    // treats it as unchecked; the declared return type only lets callers write throw.
    throw (T) t;
  }
}
