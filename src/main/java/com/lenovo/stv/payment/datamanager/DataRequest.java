/*
 * Runs each request as a task on one background thread, then hands the outcome to deliver, which
 * posts one callback of the Result to the main looper. The status from getResponseCode decides the
 * branch, and only a 200 reply has its body read. Because the executor has a single thread,
 * requests run one at a time in the order they were sent.
 */
package com.lenovo.stv.payment.datamanager;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One call of the data managers to the Lenovo ID and pay servers: a GET, or a form POST when a
 * form is given, run off the main thread. Its JSON reply, read as the given type, comes back on
 * the main thread: ok with the value, empty for a blank reply, or error with a message and the
 * HTTP status (-1 when no answer came or the reply was no such JSON).
 */
final class DataRequest {

    /**
     * Each send ends in one of these calls, and it always runs on the main thread.
     */
    interface Result<T> {
        void ok(T value);

        void empty();

        void error(String message, int code);
    }

    /**
     * One worker thread is shared by every manager, so a slow request delays every request queued
     * after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    private DataRequest() {
    }

    static <T> void send(final String url, final Map<String, String> form, final Class<T> type, final Result<T> result) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the connection fails before a status arrives, and deliver then
                // calls error with the exception text and -1.
                int code = -1;
                String message;
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    // A non-null form, even an empty one, makes the request a POST; null leaves it
                    // a GET.
                    if (form != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(encode(form).getBytes("UTF-8"));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    message = conn.getResponseMessage();
                    // Any other status, including other 2xx codes, leaves body null and is
                    // reported as an error carrying that status and the status line's message.
                    if (code == HttpURLConnection.HTTP_OK) {
                        body = read(conn.getInputStream());
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    message = e.toString();
                }
                deliver(body, code, message, type, result);
            }
        });
    }

    /**
     * Checks run in order: a non-200 status first, then a blank body, then parsing, so a 200 reply
     * holding only spaces reaches empty and never the parser.
     */
    private static <T> void deliver(String body, final int code, final String message, Class<T> type, final Result<T> result) {
        Handler main = new Handler(Looper.getMainLooper());
        if (code != HttpURLConnection.HTTP_OK) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    result.error(message, code);
                }
            });
            return;
        }
        if (body == null || body.trim().length() == 0) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    result.empty();
                }
            });
            return;
        }
        try {
            // fastjson maps the JSON onto the fields of type; a parse failure is reported as an
            // error with code -1 even though the status was 200.
            final T value = JSON.parseObject(body, type);
            main.post(new Runnable() {
                @Override
                public void run() {
                    result.ok(value);
                }
            });
        } catch (final RuntimeException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    result.error(e.toString(), -1);
                }
            });
        }
    }

    /**
     * Joins entries in the map's iteration order as key=value pairs with both parts URL-encoded in
     * UTF-8, sending a null value as empty. For example, account "a b" and versionCode "3" become
     * account=a+b&versionCode=3.
     */
    private static String encode(Map<String, String> form) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Collects all bytes before decoding them as UTF-8, and closes the stream even when reading
     * fails.
     */
    private static String read(InputStream in) throws Exception {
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
