/*
 * Sends one GET or POST through HttpURLConnection and gathers the status and reply into a
 * PsPushHttpReturn. Every public method funnels into execute, and they differ only in whether a
 * body is posted and whether the reply stream is handed back open. Whether http or https is used
 * follows from the URL's scheme alone.
 */
package com.lenovo.leos.push;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLException;

/**
 * HTTP client of the Lenovo user and push servers. Requests made with acceptXml ask for XML, as the
 * user server answers; the captcha image request does not. Failures never throw: they come back as
 * code -1 (no answer) or -2 (https handshake failed).
 */
public class PsPushHttpRequest {

    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 30000;

    private final boolean acceptXml;

    public PsPushHttpRequest(boolean acceptXml) {
        this.acceptXml = acceptXml;
    }

    public PsPushHttpReturn executeHttpGet(Context context, String url) {
        return execute(url, null, null, false);
    }

    public PsPushHttpReturn executeHttpsGet(Context context, String url) {
        return execute(url, null, null, false);
    }

    public PsPushHttpReturn executeHttpPost(Context context, String url, String data, String contentType) {
        return execute(url, data, contentType, false);
    }

    public PsPushHttpReturn executeHttpsPost(Context context, String url, String data, String contentType) {
        return execute(url, data, contentType, false);
    }

    public PsPushHttpReturn executeHttpGetInputStream(Context context, String url) {
        return execute(url, null, null, true);
    }

    /**
     * With keepStream the connection stays open and its stream goes to the caller, who must close
     * it; otherwise the body is read in full and the connection is closed.
     */
    private PsPushHttpReturn execute(String url, String data, String contentType, boolean keepStream) {
        PsPushHttpReturn ret = new PsPushHttpReturn();
        ret.body = "";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (acceptXml) {
                conn.setRequestProperty("Accept", "text/xml");
            }
            if (data != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            ret.code = conn.getResponseCode();
            // Statuses of 400 and up come through the error stream, which may be null, and then
            // the body stays empty.
            InputStream in = ret.code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (keepStream) {
                ret.stream = in;
                // Clearing conn stops the finally block from disconnecting, which would cut off
                // the stream just handed out.
                conn = null;
            } else if (in != null) {
                ret.body = read(in);
            }
        } catch (SSLException e) {
            ret.code = -2;
        } catch (IOException | RuntimeException e) {
            ret.code = -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Runs after success and failure alike, so after a failure the reader yields the empty
        // text.
        ret.reader = new StringReader(ret.body);
        return ret;
    }

    /**
     * Decodes as UTF-8 only after all bytes are collected, so multibyte characters split across
     * buffers stay whole, and closes the stream even when reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
