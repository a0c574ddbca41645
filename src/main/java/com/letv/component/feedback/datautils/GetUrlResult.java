/*
 * Fetches a URL with an HTTP GET on a background thread and hands the response text to a callback
 * on the UI thread. doInBackground does the network work, and its return value flows unchanged
 * into onPostExecute, which passes it to the callback. The callback receives the decoded body on a
 * 200 response, an empty string on any other status, or null when an I/O error occurs.
 */
package com.letv.component.feedback.datautils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetUrlResult extends AsyncTask<String, Integer, String> {

    /**
     * Receives every result, including the empty and null ones, so implementations must handle
     * both.
     */
    private getResultCallback getResultCallBack;

    public GetUrlResult(getResultCallback getResultCallBack) {
        super();
        this.getResultCallBack = getResultCallBack;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first argument is read, so the task must be started with execute(url).
        String httpUrl = params[0];
        HttpURLConnection connection = null;
        try {
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Both connecting and each read give up after 5 seconds, which ends in the IOException
            // branch and a null result.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "utf-8");
            connection
                    .setRequestProperty("connection", "Keep-Alive");
            connection.connect();
            Log.i("GetRequestUrl",
                    "response code:" + connection.getResponseCode());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Log.i("GetRequestUrl", "request success");
                // 得到输入流
                InputStream inputStream = connection.getInputStream();
                // 获取响应
                StringBuffer sb = new StringBuffer();
                int ss;
                while ((ss = inputStream.read()) != -1) {
                    // Each byte becomes one char in the range 0 to 255, and the ISO-8859-1 round
                    // trip below turns these back into the exact original bytes before they are
                    // decoded as UTF-8.
                    sb.append((char) ss);
                }
                String result = sb.toString();
                result = new String(result.getBytes("iso8859-1"), "utf-8");
                inputStream.close();
                return result;
            } else {
                Log.i("GetRequestUrl", "request faild");
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every return path, including the error path, so the connection is released
            // whether or not a body was read.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        getResultCallBack.response(result);
        super.onPostExecute(result);
    }

}
