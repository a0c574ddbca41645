/*
 * Builds a Volley request whose body is multipart/form-data, assembled in memory from text fields
 * and files queued with addTextPart and addFilePath. Nothing is read or checked until Volley asks
 * for getBody, which has writeAll emit every text part, then every file part, then the closing
 * delimiter. Each part starts with the same delimiter line, derived from the boundary fixed in the
 * constructor, and getBodyContentType advertises that boundary so the server can split the body.
 * The raw NetworkResponse goes to the listener unparsed. Requests use a 5000 ms timeout with no
 * retries and are not cached.
 */
package com.pridelix.appspeed.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest extends Request {
    private String boundaryLine;
    /**
     * Seconds since the epoch at construction, so requests created within the same second share
     * it.
     */
    private int boundary;
    /**
     * Text fields by name; addTextPart fills it with FormPart values, not files.
     */
    private Map<String, FormPart> fileParts = null;
    private Map<String, String> headers = null;
    /**
     * Field name to file path; a path is only checked when the body is written.
     */
    private Map<String, String> filePaths = null;
    private Response.Listener<NetworkResponse> responseListener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> resListener,
                            Response.ErrorListener errorListener) {

        super(method, url, errorListener);
        // 5000 ms timeout and zero retries, the same values getRetryPolicy returns.
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 0,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setShouldCache(false);
        this.responseListener = resListener;
        fileParts = new HashMap<>();
        filePaths = new HashMap<>();
        headers = new HashMap<>();
        // Example: a clock of 5123 ms gives boundary 5 and delimiter line "--5", since a multipart
        // delimiter is two dashes before the boundary named in getBodyContentType.
        boundary = (int) (System.currentTimeMillis() / 1000);
        boundaryLine = "--" + boundary;
    }


    private void writeAll(DataOutputStream outputStream) throws IOException {

        Map<String, FormPart> fileParts = getFileParts();
        Map<String, String> filePaths = getFilePaths();
        // HashMap iteration puts parts in no fixed order, but text parts always come before file
        // parts.
        for (Map.Entry<String, FormPart> entry : fileParts.entrySet()) {
            FormPart formPart = entry.getValue();
            writeTextPart(outputStream, entry.getKey(), formPart);
        }
        for (Map.Entry<String, String> entry : filePaths.entrySet()) {
            File file = new File(entry.getValue());
            // A missing path or a directory aborts the whole body with IOException, which getBody
            // turns into AuthFailureError.
            if (!file.exists()) {
                throw new IOException(String.format("File not found: %s", file.getAbsolutePath()));
            }
            if (file.isDirectory()) {
                throw new IOException(String.format("File is a directory: %s", file.getAbsolutePath()));
            }
            writeFilePart(outputStream, entry.getKey(), file);
        }
        // Closing delimiter; the last part already ended with CRLF, so this starts on its own
        // line.
        outputStream.writeBytes(getBoundaryLine() + "--");
        outputStream.writeBytes("\r\n");
    }


    private void writeTextPart(DataOutputStream outStream, String name, FormPart formPart) throws IOException {
        outStream.writeBytes(getBoundaryLine());
        outStream.writeBytes("\r\n");
        // Names and values are encoded with getCharset(), so multi-byte text is kept intact.
        outStream.write(String.format("Content-Disposition: form-data; name=\"%s\"", name).getBytes(getCharset()));
        outStream.writeBytes("\r\n");
        // writeBytes keeps only the low byte of each char, so the content type must be ASCII; from
        // addTextPart it is text/plain.
        outStream.writeBytes("Content-Type: " + formPart.contentType);
        outStream.writeBytes("\r\n");
        outStream.writeBytes("\r\n");
        outStream.write(formPart.value.getBytes(getCharset()));
        outStream.writeBytes("\r\n");
    }

    private void writeFilePart(DataOutputStream outStream, String name, File file) throws IOException {
        outStream.writeBytes(getBoundaryLine());
        outStream.writeBytes("\r\n");
        // The file name is encoded with getCharset() like the field name, while the fixed header
        // lines use writeBytes.
        outStream.write(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"", name,
                file.getName()).getBytes(getCharset()));
        outStream.writeBytes("\r\n");
        outStream.writeBytes("Content-Type: " + "application/octet-stream");
        outStream.writeBytes("\r\n");
        outStream.writeBytes("Content-Transfer-Encoding: binary");
        outStream.writeBytes("\r\n");
        outStream.writeBytes("\r\n");

        FileInputStream inputStream = new FileInputStream(file);
        int maxBufferSize = 1024 * 1024;
        // Chunk size comes from available(), capped at 1 MiB. Example: a 2.5 MiB file is copied as
        // 1 MiB, 1 MiB and 0.5 MiB; once available() reports 0, a zero-length read returns 0 and
        // ends the loop. An empty file copies no bytes.
        int bufferSize = Math.min(inputStream.available(), maxBufferSize);
        byte[] buffer = new byte[bufferSize];
        int bytesRead = inputStream.read(buffer, 0, bufferSize);
        while (bytesRead > 0) {
            outStream.write(buffer, 0, bufferSize);
            bufferSize = Math.min(inputStream.available(), maxBufferSize);
            bytesRead = inputStream.read(buffer, 0, bufferSize);
        }
        // CRLF ends the file content before the next delimiter line.
        outStream.writeBytes("\r\n");
        inputStream.close();
    }

    protected void notifyListener(NetworkResponse response) {
        if (null != responseListener) {
            responseListener.onResponse(response);
        }
    }

    public String getBoundaryLine() {
        return boundaryLine;
    }

    public int getBoundary() {
        return boundary;
    }

    public Map<String, FormPart> getFileParts() {
        return fileParts;
    }

    public Map<String, String> getFilePaths() {
        return filePaths;
    }

    public String getCharset() {
        return "utf-8";
    }

    @Override
    protected void deliverResponse(Object response) {
        // The raw Request type hands over an Object; the cast holds because parseNetworkResponse
        // wraps a NetworkResponse.
        notifyListener((NetworkResponse) response);
    }

    /**
     * On IOException the body is not built and the request fails with AuthFailureError instead of
     * being sent without the multipart content.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            writeAll(outputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new AuthFailureError("Could not build multipart body");
    }

    @Override
    public String getBodyContentType() {
        // Example: "multipart/form-data; charset=utf-8; boundary=5" for the boundary above; the
        // number must match the one inside boundaryLine.
        return String.format("multipart/form-data; charset=%s; boundary=%s",
                getCharset(), getBoundary());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Each call writes into the same map, so repeated calls overwrite these three keys instead
        // of adding new ones.
        headers.put("Connection", "close");
        headers.put("X-BAN-REQ", "wspx");
        headers.put("User-Agent", System.getProperty("http.agent"));

        return headers;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // Builds a fresh policy on each call with the constructor's values: 5000 ms timeout and no
        // retry.
        return new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * @param key   Text part's field name
     * @param value Text part's value
     * @return MultipartRequest
     */
    public MultipartRequest addTextPart(String key, String value) {
        // Always typed text/plain; a repeated key replaces the earlier value. Returns this so
        // calls can be chained.
        fileParts.put(key, new FormPart("text/plain", value));
        return this;
    }


    /**
     * @param key      File part's field name
     * @param filePath File part's file path
     * @return MultipartRequest
     */
    public MultipartRequest addFilePath(String key, String filePath) {
        // Only stores the path; existence is checked in writeAll. A repeated key replaces the
        // earlier path.
        filePaths.put(key, filePath);
        return this;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {

        // Keeps the whole NetworkResponse as the result, so the listener gets status, headers and
        // raw bytes.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }
}
