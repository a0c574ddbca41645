/*
 * Answers the SDK's pay calls over loopback HTTP from start until stop. Each request merges its
 * URL query and its form body into one map, where body values replace query values of the same
 * key. A request is refused with code 10003 unless its sign matches signOf, and is otherwise
 * routed by path, with unknown paths getting a bare 404. Orders live only in this object's map,
 * numbered LE1, LE2 and so on, and keep status 0. totalPrice is price times number with two
 * decimals, so price 600 and number 2 give "12.00".
 */
package com.letv.tvos.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the LeTV pay server that the SDK's pay requests reach (the host app's string
 * le_pay_server, on this machine). Billing answers unpaid: it offers QR code and coin payment,
 * creates orders that stay unpaid, and refuses coin payments since every balance is 0. Like the
 * real server it checks each request's sign (MD5 of the URL-encoded app key, encryption key and
 * sorted key=value pairs) and each order query's order sign.
 */
public final class LetvPayServer {

    private static final String MERCHANT_NO = "le-standin";

    private final HttpServer server;
    private final String appKey;
    private final String encryptionKey;
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<String, Map<String, Object>>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final Gson gson = new Gson();

    private LetvPayServer(int port, String appKey, String encryptionKey) throws IOException {
        this.appKey = appKey;
        this.encryptionKey = encryptionKey == null ? "" : encryptionKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/intermodal/", this::handle);
    }

    /**
     * Serves on 127.0.0.1:port for an app whose meta-data holds these keys.
     */
    public static LetvPayServer start(int port, String appKey, String encryptionKey) throws IOException {
        LetvPayServer standIn = new LetvPayServer(port, appKey, encryptionKey);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(readBody(exchange.getRequestBody())));
        Map<String, Object> answer;
        String path = exchange.getRequestURI().getPath();
        if (!signOf(params).equals(params.get("sign"))) {
            answer = answer(10003, "签名错误", null);
        } else if (path.equals("/intermodal/payments")) {
            List<Map<String, String>> payments = new ArrayList<Map<String, String>>();
            payments.add(payment("WX", "微信支付"));
            payments.add(payment("ALI", "支付宝"));
            payments.add(payment("VC", "金币支付"));
            answer = answer(10000, "", payments);
        } else if (path.equals("/intermodal/order/create")) {
            answer = answer(0, "", createOrder(params));
        } else if (path.equals("/intermodal/order/query")) {
            Map<String, Object> order = orders.get(String.valueOf(params.get("orderNo")));
            if (order == null || !order.get("sign").equals(params.get("orderSign"))) {
                answer = answer(20404, "订单不存在", null);
            } else {
                Map<String, Object> status = new HashMap<String, Object>();
                status.put("status", order.get("status"));
                answer = answer(0, "", status);
            }
        } else if (path.equals("/intermodal/coin/info")) {
            Map<String, Object> coins = new HashMap<String, Object>();
            coins.put("balance", BigDecimal.ZERO);
            answer = answer(10000, "", coins);
        } else if (path.equals("/intermodal/coin/consume")) {
            answer = answer(10005, "金币余额不足", null);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Map<String, Object> createOrder(Map<String, String> params) {
        String orderNo = "LE" + nextOrder.getAndIncrement();
        int price = Integer.parseInt(params.get("price"));
        int number = Integer.parseInt(params.get("number"));
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("merchantNo", MERCHANT_NO);
        order.put("orderNo", orderNo);
        order.put("sign", md5(MERCHANT_NO + orderNo + appKey));
        order.put("totalPrice", BigDecimal.valueOf((long) price * number, 2).toPlainString());
        // The cashier page that the QR code names is not served: nobody pays.
        order.put("payUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/intermodal/cashier?orderNo=" + orderNo);
        order.put("status", 0);
        orders.put(orderNo, order);
        return order;
    }

    private String signOf(Map<String, String> params) {
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                pairs.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        Collections.sort(pairs);
        StringBuilder source = new StringBuilder(appKey).append(encryptionKey);
        for (String pair : pairs) {
            source.append(pair);
        }
        try {
            return md5(URLEncoder.encode(source.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> payment(String code, String name) {
        Map<String, String> payment = new LinkedHashMap<String, String>();
        payment.put("code", code);
        payment.put("name", name);
        return payment;
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
