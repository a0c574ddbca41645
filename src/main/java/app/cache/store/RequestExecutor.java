/*
 * Runs one BaseRequest on the calling thread, with retries and page fallbacks, then posts the last
 * response to the handler through MainThread. execute walks the pages in order. Within each page
 * it calls send until a response succeeds or the retries run out, and the first success ends both
 * loops. send opens a new HttpURLConnection for each attempt and sends a POST body only when the
 * request mode is 2. The final response also stays in the public result field.
 */
package app.cache.store;

import app.concurrent.MainThread;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one prepared request over HTTP and hands the response to the handler on the main thread.
 * Each page of the request (see BaseRequest.setPageCount) is a fallback tried when the one before
 * it failed; each is tried once plus the request's retries.
 */
public class RequestExecutor {
    private final BaseRequest request;
    private final RequestTask.ResponseHandler handler;
    /**
     * Last response of execute, set before the handler is posted; null until execute has run.
     */
    public HttpResponse2 result;

    public RequestExecutor(BaseRequest request, RequestTask.ResponseHandler handler) {
        this.request = request;
        this.handler = handler;
    }

    public void execute() {
        request.setLoading(true);
        // A page count of zero or less still gives one round; e.g. pageCount 3 with maxRetries 1
        // allows up to six sends.
        int pages = Math.max(1, request.getPageCount());
        HttpResponse2 response = null;
        for (int page = 0; page < pages && (response == null || !response.isSuccess()); page++) {
            if (page > 0) request.onProgress(page, pages);
            // i runs from 0 to maxRetries inclusive, so maxRetries 0 means one send per page.
            for (int i = 0; i <= request.getMaxRetries() && (response == null || !response.isSuccess()); i++) {
                response = send();
            }
        }
        result = response;
        request.setLoading(false);
        if (handler != null) {
            final HttpResponse2 r = response;
            MainThread.runOnMain(new Runnable() {
                @Override
                public void run() {
                    handler.dispatch(request, r);
                }
            });
        }
    }

    private HttpResponse2 send() {
        HttpResponse2 response = new HttpResponse2();
        HttpURLConnection con = null;
        try {
            boolean post = request.getRequestMode() == 2;
            con = (HttpURLConnection) new URL(post ? request.composeUrl() : request.buildUrl()).openConnection();
            con.setConnectTimeout(request.getConnectTimeout());
            con.setReadTimeout(request.getReadTimeout());
            if (request.getUserAgent() != null) con.setRequestProperty("User-Agent", request.getUserAgent());
            if (post) {
                byte[] body = request.buildBody();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", request.getContentType());
                con.setFixedLengthStreamingMode(body.length);
                OutputStream os = con.getOutputStream();
                os.write(body);
                os.close();
            }
            int code = con.getResponseCode();
            response.setStatusCode(code);
            // Codes of 400 and up read the error stream, so the body of a failed reply is still
            // kept.
            InputStream is = code >= 400 ? con.getErrorStream() : con.getInputStream();
            if (is != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) bos.write(buf, 0, n);
                is.close();
                response.setBody(bos.toByteArray());
            }
        } catch (Exception e) {
            // A failed connection leaves status 0 and no body.
        } finally {
            if (con != null) con.disconnect();
        }
        return response;
    }
}
