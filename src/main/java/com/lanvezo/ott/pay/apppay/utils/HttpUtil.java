/*
 * Blocking HTTP helper built on HttpURLConnection, so calls belong off the Android main thread.
 * httpGet and httpPost go through getHttpRespone, which makes up to three attempts. It returns the
 * first body read as UTF-8 text, or null when every attempt fails. Connection and read errors are
 * wrapped in an Exception naming the URL, and the retry loop swallows it.
 */
package com.lanvezo.ott.pay.apppay.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil
{
  private static final String GET = "GET";
  private static final String POST = "POST";
  private static final int TIME_OUT = 10000;
  private static final int MAX_RETRY_COUNT = 3;
  private static final String UTF_8 = "UTF-8";

  public static String getHttpRespone(String urlString, String body, String method)
  {
    String reString = null;
    // For example, if the first attempt throws and the second returns a body, the loop stops after
    // two tries; an empty body is non-null and also stops it.
    for (int i = 0; i < MAX_RETRY_COUNT; i++)
    {
      try
      {
        reString = getHttpResponseWithRetry(urlString, body, method, 3);
      } catch (Exception e)
      {
        System.out.println("getHttpRespone" + e.getMessage());
      }

      if (reString != null)
      {
        break;
      }
    }
    
    return reString;
  }

  private static String getHttpResponseWithRetry(String urlString, String body, String method,
      int retry) throws Exception
  {
    InputStream input = getInputStream(urlString, body, method);
    if (input == null)
    {
      return null;
    }

    // Copies in 256-byte chunks until read returns -1, then decodes all bytes at once, so a UTF-8
    // character split across chunks stays intact.
    byte[] data = new byte[256];
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    try
    {
      int dataLen = 0;
      while ((dataLen = input.read(data)) >= 0)
      {
        output.write(data, 0, dataLen);
      }

      output.flush();

      return new String(output.toByteArray(), "UTF-8");
    } catch (Exception ee)
    {
      throw new Exception("get InputStream failed: " + urlString);
    } finally
    {
      try
      {
        input.close();
      } catch (Exception ee)
      {
        ee.printStackTrace();
      }
    }

  }

  /**
   * Returns the response stream for the caller to read and close. For POST, the body is written
   * before the response is requested. Only a connect timeout is set. HttpURLConnection throws at
   * getInputStream for error statuses such as 404, so those also end in the wrapped Exception.
   */
  public static InputStream getInputStream(String urlString, String body, String method)
      throws Exception
  {
    try
    {
      URL url = new URL(urlString);

      HttpURLConnection con = (HttpURLConnection) url.openConnection();
      con.setConnectTimeout(10000);
      con.setRequestMethod(method.toString());

      if ("POST".equals(method))
      {
        con.setDoOutput(true);
        PrintWriter out = new PrintWriter(con.getOutputStream());
        out.print(body);
        out.flush();
        out.close();
      }

      InputStream input = con.getInputStream();
      return input;
    } catch (Exception e)
    {
      throw new Exception("get InputStream failed: " + urlString);
    }
  }

  public static String httpGet(String urlString)
  {
    return getHttpRespone(urlString, null, "GET");
  }

  public static String httpPost(String urlString, String body)
  {
    return getHttpRespone(urlString, body, "POST");
  }

  private HttpUtil()
  {
  }
}
