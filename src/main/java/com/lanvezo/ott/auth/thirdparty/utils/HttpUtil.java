/*
 * Performs blocking HTTP GET and POST requests and returns the whole response body as a UTF-8
 * string. httpGet and httpPost delegate to getHttpRespone, which opens the stream through
 * getInputStream and drains it. Any failure comes back as null, with only a console message.
 */
package com.lanvezo.ott.auth.thirdparty.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    private static final String GET = "GET";
    private static final String POST = "POST";

    private static final String UTF_8 = "UTF-8";

    /**
     * Ten seconds, applied only as the connect timeout; no read timeout is set here.
     */
    private static final int TIME_OUT = 10*1000;

    public static String httpGet(String url) {
        return getHttpRespone(url, null, GET);
    }

    public static String httpPost(String url, String paramString) {
        return getHttpRespone(url, paramString, POST);
    }

    /**
     * Returns null when the URL is malformed, the connection fails or the body cannot be read. For
     * HttpURLConnection that includes error status codes, where getInputStream throws.
     */
    public static InputStream getInputStream(String url, String paramString, String method) {
        InputStream inputStream = null;
        HttpURLConnection httpConn = null;
        try {
            URL urlStr = new URL(url);
            httpConn = (HttpURLConnection)urlStr.openConnection();
            httpConn.setConnectTimeout(TIME_OUT);
            httpConn.setRequestMethod(method);

            // The body is written only for POST. The request is sent before the response stream is
            // requested.
            if(POST.equals(method)){
                httpConn.setDoOutput(true);
                PrintWriter printWriter = new PrintWriter(httpConn.getOutputStream());
                printWriter.print(paramString);
                printWriter.flush();
                printWriter.close();
            }

            inputStream =  httpConn.getInputStream();
        } catch (Exception e) {
            System.out.println("get InputStream failed: " + url);
        }
        return inputStream;
    }

    /**
     * Decodes as UTF-8 whatever charset the server declares. The stream is closed in finally on
     * both success and failure.
     */
    public static String getHttpRespone(String url, String paramString, String method) {
        InputStream inputStream = getInputStream(url, paramString, method);
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int i = 0;
            // Reads in 256-byte chunks until read returns -1.
            while ((i = inputStream.read(buf)) >= 0) {
                baos.write(buf, 0, i);
            }
            baos.flush();
            return new String(baos.toByteArray(), "UTF-8");

        } catch (Exception e) {
            System.out.println("get InputStream failed: " + url);
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
