/*
 * Performs blocking HTTP requests with HttpURLConnection and returns the body as UTF-8 text or as
 * a decoded Bitmap. get, post and downloadBitmap all go through fetch, which sends a JSON body
 * when one is given and reads the whole reply into memory.
 */
package com.obrilor.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls for the api tasks; each returns null when the call fails or the server does
 * not answer 200.
 */
public class HttpUtil2 {
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 10000;

    public static String get(String url) {
        return request(url, null);
    }

    /** Posts a JSON body. */
    public static String post(String url, String body) {
        // A null body is replaced with "" so the call still goes out as a POST; only get passes
        // null, which leaves the default GET.
        return request(url, body == null ? "" : body);
    }

    public static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        byte[] bytes = fetch(url, null);
        // BitmapFactory returns null when the bytes are not a decodable image, so a null here can
        // mean a failed request or an unreadable image.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static String request(String url, String body) {
        byte[] bytes = fetch(url, body);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] fetch(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // The method, headers and body must be set before getResponseCode, which sends the
            // request.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any other status counts as failure, including other 2xx codes such as 201 or 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                // read returns -1 at end of stream; the chunk is never empty, so a read of 0 does
                // not occur.
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toByteArray();
            }
        } catch (Exception e) {
            Log.i("HttpUtil2", url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }
}
