package vendorstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Wangsu's pay and account server (the /ams/is/... API that the wspay SDK calls),
 * which can't be had here. It listens on 127.0.0.1 (port 18601, the wspay_server_url setting) and
 * answers in the SDK's envelope {"code":0,"msg":"","data":...}. No device account is signed in
 * (third-party login is refused), phone accounts exist only when a test adds one, orders stay
 * UNPAID and a charge to the TV bill is refused; only a test's own call (addAccount, markPaid)
 * sets another answer.
 */
public class WsPayServer {
    public static final int PORT = 18601;

    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> orderStatus = new ConcurrentHashMap<>();
    private volatile String lastOrderCode;
    private int orderSeq = 0;

    public WsPayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ams/is/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new WsPayServer(PORT).start();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: a phone account that may sign in with this password. */
    public void addAccount(String phone, String password) {
        passwords.put(phone, password);
    }

    /** Test hook: the order is paid from now on. */
    public void markPaid(String orderCode) {
        orderStatus.put(orderCode, "PAID");
    }

    public String getLastOrderCode() {
        return lastOrderCode;
    }

    public String getOrderStatus(String orderCode) {
        return orderStatus.get(orderCode);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        JsonObject info = form.containsKey("clientInfo")
                ? JsonParser.parseString(form.get("clientInfo")).getAsJsonObject() : new JsonObject();
        String path = exchange.getRequestURI().getPath().substring("/ams/is".length());
        Object data;
        try {
            data = answer(path, form, info);
        } catch (Refusal r) {
            reply(exchange, r.code, r.getMessage(), null);
            return;
        }
        reply(exchange, 0, "", data);
    }

    private Object answer(String path, Map<String, String> form, JsonObject info) throws Refusal {
        switch (path) {
            case "/config/getConfig": {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("project", form.get("packageName"));
                config.put("thirdPartyInfos", "");
                config.put("ttl", 3600);
                return config;
            }
            case "/account/thirdPartyLogins":
                throw new Refusal(2, "设备未登录账号");
            case "/account/login": {
                String phone = str(info, "phoneNum");
                String password = passwords.get(phone);
                if (password == null || !password.equals(str(info, "password"))) {
                    throw new Refusal(3, "账号或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, phone);
                Map<String, String> session = new LinkedHashMap<>();
                session.put("wsId", "ws" + phone);
                session.put("loginToken", token);
                return session;
            }
            case "/account/checkLogin": {
                Map<String, String> status = new HashMap<>();
                status.put("status", tokens.containsKey(str(info, "loginToken")) ? "1" : "0");
                return status;
            }
            case "/account/logout":
                tokens.remove(str(info, "loginToken"));
                return "OK";
            case "/user/getUserInfo": {
                String phone = signedIn(form);
                Map<String, String> user = new LinkedHashMap<>();
                user.put("wsId", "ws" + phone);
                user.put("phoneNum", phone);
                return user;
            }
            case "/account/getVerificationCode":
            case "/account/registerByPhone":
            case "/account/bindPhone":
                throw new Refusal(7, "注册服务不可用");
            case "/pay/createOrder": {
                signedIn(form);
                String code;
                synchronized (this) {
                    code = "WS" + (++orderSeq) + "_" + str(info, "sellerOrderCode");
                }
                orderStatus.put(code, "UNPAID");
                lastOrderCode = code;
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("orderCode", code);
                order.put("isTest", "0");
                order.put("defaultChannelType", "wechat");
                List<Map<String, String>> channels = new ArrayList<>();
                channels.add(channel("wechat", "微信支付", "SCAN"));
                channels.add(channel("alipay", "支付宝", "SCAN"));
                channels.add(channel("tvbill", "电视账单", "CLICK"));
                order.put("channels", channels);
                return order;
            }
            case "/pay/createPayInfo": {
                signedIn(form);
                String code = knownOrder(info);
                Map<String, Object> payInfo = new LinkedHashMap<>();
                payInfo.put("url", "http://127.0.0.1:" + PORT + "/pay/" + code + "?channel=" + str(info, "channelType"));
                payInfo.put("payDescription", "订单 " + code);
                Map<String, String> show = new LinkedHashMap<>();
                show.put("订单", code);
                payInfo.put("showInfo", show);
                return payInfo;
            }
            case "/pay/queryPayInfo": {
                signedIn(form);
                Map<String, String> status = new HashMap<>();
                status.put("status", orderStatus.get(knownOrder(info)));
                return status;
            }
            case "/pay/cancelOrder":
                signedIn(form);
                orderStatus.put(knownOrder(info), "CANCELLED");
                return "OK";
            case "/pay/gdPay":
                signedIn(form);
                knownOrder(info);
                throw new Refusal(8, "电视账单支付未开通");
            default:
                throw new Refusal(404, "no such service: " + path);
        }
    }

    private String signedIn(Map<String, String> form) throws Refusal {
        String phone = form.get("loginToken") == null ? null : tokens.get(form.get("loginToken"));
        if (phone == null) {
            throw new Refusal(4, "登录已失效");
        }
        return phone;
    }

    private String knownOrder(JsonObject info) throws Refusal {
        String code = str(info, "orderCode");
        if (code == null || !orderStatus.containsKey(code)) {
            throw new Refusal(9, "订单不存在");
        }
        return code;
    }

    private static Map<String, String> channel(String type, String name, String reqType) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("channelType", type);
        c.put("channelTypeShowName", name);
        c.put("payReqType", reqType);
        return c;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        byte[] bytes = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
