package com.letv.core.timer;

import com.letv.core.log.LetvLogger;
import com.letv.core.utils.HandlerUtils;
import com.letv.core.utils.IOUtils;
import com.letv.core.utils.StringUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Fetches wall-clock time from the Date header of an HTTP HEAD response and pins it to an
 * elapsedRealtime reading in the shared clock.
 */
public class HttpTimeProvider extends TimeProviderBase {
  private final String tag = "TimeProvider";
  private String host = null;

  static TrustManager[] trustManagers = new TrustAllManager[]{new TrustAllManager()};

  private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

  static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
    @Override
    public boolean verify(String hostname, SSLSession session) {
      return platformHostnameVerifier.verify(hostname, session);
    }
  };

  // only this many leading characters of the host are written to the log
  static int maxHostLength = 20;


  private HttpTimeProvider() {
  }

  /**
   * A null or empty host leaves host null, so a later fetch fails when the URL is built and
   * records nothing.
   */
  public HttpTimeProvider(String httpHost) {
    if (!StringUtils.isStringEmpty(httpHost)) {
      // Only the first maxHostLength characters are logged; e.g. a 35-character host logs its
      // first 20.
      String censorHost = httpHost.substring(0, (maxHostLength > httpHost.length()) ? httpHost.length() : maxHostLength);
      LetvLogger.info(tag, "httpHost = " + censorHost);
      setHost(httpHost);
    }
  }


  /**
   * On any exception, a non-200 response, a missing Date header or a round trip over 5000 ms, the
   * clock keeps whatever it held before.
   */
  private void fetchHttpTime() {
    InputStream is = null;
    HttpURLConnection connection = null;
    try {
      URL url = new URL(getHost());
      //we must know the actual auditing time
      long beginTime = TimeRecord.elapsedRealtime();
      // Timing uses elapsedRealtime, so a change to the system clock during the request does not
      // distort the measured cost.
      long requestTS = beginTime;
      if (!url.getProtocol().toLowerCase().equals("https")) {
        //http
        connection = (HttpURLConnection) url.openConnection();
      } else {
        //https(http with SSL)
        connection = (HttpsURLConnection) url.openConnection();
      }
      connection.setConnectTimeout(3000);//request timeout 3sec
      connection.setReadTimeout(3000);//time out for reading a remaining data is 3sec
      connection.setDoInput(true);//enable the connection fetch the header(at least) to the machine
      connection.setInstanceFollowRedirects(true);//auto redirect
      connection.setRequestMethod("HEAD");//only the headers are needed
      connection.setRequestProperty("Connection", "Close");//disable the keep alive
      connection.setRequestProperty("Content-Type", "text/html");
      connection.setRequestProperty("Accept-Charset", "utf-8");
      connection.setRequestProperty("contentType", "utf-8");
      is = connection.getInputStream();
      // getInputStream sends the request and blocks until the response arrives, so endTime marks
      // the end of the network round trip.
      long endTime = TimeRecord.elapsedRealtime();
      String sensor = getHost();
      sensor = sensor.substring(0, (maxHostLength > sensor.length()) ? sensor.length() : maxHostLength);
      LetvLogger.info(tag, "startHttpGet host = " + sensor);
      int responseCode = connection.getResponseCode();
      long responseTS = -1;
      if (responseCode == HttpURLConnection.HTTP_OK) {
        // -1 comes back when the header is absent or cannot be parsed, and the same -1 marks "no
        // time" below.
        responseTS = connection.getHeaderFieldDate("Date", -1);
        LetvLogger.info(tag, " Host: " + sensor + " sync ready current time is :" + new Date(responseTS).toString());
        //we re-confirm the system time
        LetvLogger.info(tag, "System time is :" + new Date(System.currentTimeMillis()).toString());
      }
      // e.g. a request at 1000 ms and a response at 1240 ms gives a cost of 240.
      long fetchTS = endTime - requestTS;
      LetvLogger.info(tag, "fetch time cost ms:" + String.valueOf(fetchTS));
      // A slow exchange makes the half-round-trip correction too uncertain, so the result is
      // dropped.
      if (fetchTS > 5000) {
        //drop invalid time
        return;
      }

      if (responseTS != -1) {
        //we need to used to compute the time
        //that try fetch time
        //it may take time t1
        //so, the server time response should be
        //| <-request ->       t1/2           <-return->  |
        long serverTime = responseTS + fetchTS / 2; //we assume client request and server response is same cost (t1/2)
        // e.g. a Date header of T and a cost of 240 ms gives T + 120; the header has one-second
        // resolution.
        getClock().setServerTime(serverTime);//set server time, which is system time from server
        // Pairing the server time with endTime lets TimeRecord extrapolate as serverTime +
        // (elapsed now - endTime).
        getClock().setLocalTime(endTime);//This time is system local time, which is assume to keep same as server
      }
    } catch (Exception e) {
      // Failures are swallowed; callers learn of them only through an unsynced clock in the
      // callback.
      e.printStackTrace();
    } finally {
      // Both are released on every path, including the early return for a slow fetch.
      IOUtils.closeStream(is);
      if (connection != null) {
        connection.disconnect();
      }
    }
  }


  /**
   * Null or empty values are ignored and the previous host is kept.
   */
  public void setHost(String httpHost) {
    if (StringUtils.isStringEmpty(httpHost)) {
      return;
    }
    this.host = httpHost;
  }

  public String getHost() {
    return this.host;
  }

  @Override
  public void fetchTime(final TimeCallback callback) {
    // The blocking network call runs on the working thread; dispatchResult moves the result back
    // to the UI thread.
    HandlerUtils.getWorkingThreadHandler().post(new Runnable() {
      @Override
      public void run() {
        fetchHttpTime();
        // Runs after the fetch, so the callback sees this attempt; a failed attempt after an
        // earlier success still reports the earlier pair as OK.
        dispatchResult(callback);
      }
    });
  }

  /**
   * just use the class for all http url accept
   */
  private static class TrustAllManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
      //it's all trusted, so simple return
    }

    @Override
    public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
      //just trusted
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return null;
    }
  }
}
