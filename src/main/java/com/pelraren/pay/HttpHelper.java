/*
 * Builds and sends the SDK's HTTP requests. PelrarenPaySdk fills the instance fields, and
 * buildQueryUrl turns them into one signed, encrypted query string. request performs a GET and
 * wraps the outcome in an ApiResponse instead of throwing: a body is parsed as JSON, a redirect is
 * followed, and failures become negative codes. QueryTask and ScanRunner read those codes to
 * decide between success, error and retry.
 */
package com.pelraren.pay;

import android.util.Log;

import com.pelraren.pay.response.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.TreeMap;

final class HttpHelper {

    /**
     * PelrarenPaySdk.init sets partner, key, partnerSub, mac and imei; getQrCode sets the rest
     * before every query.
     */
    String partner;
    String key;
    String partnerSub;
    String mac;
    String imei;
    String productId;
    String orderId;
    String totalFee;
    String subject;
    String timestamp;
    String bizContent;
    String callbackUrl;

    /**
     * The TreeMap sorts keys alphabetically, so equal values always give the same string to sign.
     * A field never set is appended as the text "null", since null values are allowed in the map.
     */
    String buildQueryUrl(){
        // 待请求参数数组
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("partner", this.partner);
        params.put("key", this.key);
        params.put("partner_sub", this.partnerSub);
        params.put("mac", this.mac);
        params.put("imei", this.imei);
        params.put("version", "1.0");
        params.put("timestamp", this.timestamp);
        params.put("product_id", this.productId);
        params.put("order_id", this.orderId);
        params.put("total_fee", this.totalFee);
        params.put("subject", this.subject);
        params.put("biz_content", this.bizContent);
        params.put("callbackurl", this.callbackUrl);

        return ApiResponse.buildSignedQuery(params);
    }

    /**
     * Code 200 parses the body, 301 recurses on the Location URL, other statuses keep the HTTP
     * code and message, and exceptions become -1003, -1005 or -1000.
     */
    static ApiResponse request(URL requestUrl) {
        HttpURLConnection conn = null;
        ApiResponse response = null;

        try {

            Log.e("PayHttpUtils","get url="+requestUrl);

            conn = (HttpURLConnection) requestUrl.openConnection();


            // A slow server therefore fails after 5 seconds with SocketTimeoutException, code
            // -1003, which ScanRunner polls through instead of stopping.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);

            conn.setRequestProperty("Content-Type", "application/json");


            conn.addRequestProperty("Connection", "Keep-Alive");


            conn.connect();

            // HttpURLConnection throws here for error statuses, so such replies reach the catch
            // block as -1000 rather than the else branch.
            DataInputStream dis = new DataInputStream(conn.getInputStream());

            int code = conn.getResponseCode();
            if (code == 200){
                String data = readStream(dis);
                response = new ApiResponse(data);

                Log.e("PayHttpUtils", "Get Success，result--->" + data);

            }else if (code == 301){
                String location = conn.getHeaderField("Location");
                // Each hop is a fresh connection with the same timeouts; no hop limit is kept, so
                // recursion depth equals the chain length.
                response = request(new URL(location));
            }else {

                response = new ApiResponse(conn.getResponseCode(), conn.getResponseMessage());
                Log.e("PayHttpUtils","Get fail code="+conn.getResponseCode());
            }
            dis.close();

        } catch (Exception e) {

            // Example: a DNS failure raises UnknownHostException and returns code -1005 with the
            // exception message.
            int code = -1000;
            if (e instanceof SocketTimeoutException){
                code = -1003;
            }else if (e instanceof UnknownHostException){
                code = -1005;
            }
            response = new ApiResponse(code, e.getMessage());

            Log.e("PayHttpUtils","Get fail e="+e.getMessage());

        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * Collects 1 KB chunks until read returns -1, then decodes all bytes as UTF-8 at once, so a
     * multi-byte character split across chunks stays whole. On IOException it returns an empty
     * string.
     */
    private static String readStream(InputStream is) {
        String result = "";
        byte[] buf = new byte[1024];
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            for (; ; ) {
                int len = is.read(buf);

                if (len == -1) {
                    break;
                }

                os.write(buf, 0, len);
            }

            result = os.toString("UTF-8");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return result;
    }
}
