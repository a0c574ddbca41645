package vendorstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Fun TV's account and pay servers (the api, login and pay hosts of the obrilor SDK),
 * which can't be had here. It listens on 127.0.0.1 (port 18602, the obrilor_*_host settings) and
 * speaks the SDK's protocol: a JSON body {"appPkgName", "sign": hex AES of the request}, answers
 * {"retCode","retMsg","data"}, AES-sealed where the SDK expects it, with the SDK's own default key
 * (no key is handed out off the vendor's platform). No device account is signed in and
 * registration is closed; only an account that a test adds can sign in. Orders stay unpaid unless
 * a test marks one paid.
 */
public class FunServer {
    public static final int PORT = 18602;
    private static final String KEY = "AES_KEY_16_CHARS";

    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();

    public FunServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new FunServer(PORT).start();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: a Fun account that may sign in with this password. */
    public void addAccount(String accountName, String password) {
        passwords.put(accountName, password);
    }

    /** Test hook: the app order is paid from now on. */
    public void markPaid(String appOrderCode) {
        orders.put(appOrderCode, "success");
    }

    public String getOrderStatus(String appOrderCode) {
        return orders.get(appOrderCode);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject request = new JSONObject();
        if (!body.isEmpty()) {
            JSONObject root = JSON.parseObject(body);
            String sign = root == null ? null : root.getString("sign");
            if (sign != null && !sign.isEmpty()) {
                request = JSON.parseObject(aes(Cipher.DECRYPT_MODE, sign));
            }
        }
        JSONObject answer = new JSONObject();
        boolean sealed = true;
        switch (path) {
            case "/app/v1/account/login": {
                String name = request.getString("accountName");
                String password = request.getString("password") == null ? null
                        : new String(Base64.getMimeDecoder().decode(request.getString("password")), StandardCharsets.UTF_8);
                if (name != null && password != null && password.equals(passwords.get(name))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, name);
                    JSONObject data = new JSONObject();
                    data.put("gameLoginId", "fun-" + name);
                    data.put("gamePwd", token);
                    data.put("accountName", name);
                    data.put("accountId", "fun-" + name);
                    data.put("token", token);
                    ok(answer, data.toJSONString());
                } else {
                    fail(answer, 401, "未登录");
                }
                break;
            }
            case "/app/v1/phone/registered":
                // 439: the number has an account here; 200: it has none (and registration is closed).
                answer.put("retCode", passwords.containsKey(request.getString("accountName")) ? 439 : 200);
                break;
            case "/app/v1/mac/register":
            case "/app/v1/phone/register":
            case "/app/v1/phone/resetpwd":
            case "/app/v1/mac/transfer/phone":
            case "/app/v1/phone/funcode":
            case "/app/v1/phone/sendcode":
                fail(answer, 403, "注册服务不可用");
                break;
            case "/api/gateway/getGateway": {
                sealed = false;
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                if (!tokens.containsKey(String.valueOf(query.get("token")))) {
                    fail(answer, 401, "未登录");
                    break;
                }
                JSONArray gateways = new JSONArray();
                gateways.add(gateway("51", "微信支付"));
                gateways.add(gateway("50", "支付宝"));
                ok(answer, gateways.toJSONString());
                break;
            }
            case "/app/v1/pay/order": {
                String code = request.getString("appOrderCode");
                if (code == null) {
                    fail(answer, 400, "订单号为空");
                    break;
                }
                orders.putIfAbsent(code, "unpaid");
                JSONObject data = new JSONObject();
                data.put("order_code", code);
                data.put("pay_url", "http://127.0.0.1:" + PORT + "/pay/" + code + "?gateway=" + request.getString("payGatewayId"));
                ok(answer, data.toJSONString());
                break;
            }
            case "/app/v1/sdk/pay/status": {
                sealed = false;
                String status = orders.get(String.valueOf(request.getString("appOrderCode")));
                if (status == null) {
                    fail(answer, 404, "订单不存在");
                    break;
                }
                JSONObject data = new JSONObject();
                data.put("status", status);
                ok(answer, aes(Cipher.ENCRYPT_MODE, data.toJSONString()));
                break;
            }
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        String text = answer.toJSONString();
        byte[] bytes = (sealed ? aes(Cipher.ENCRYPT_MODE, text) : text).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject gateway(String id, String name) {
        JSONObject g = new JSONObject();
        g.put("gateway_id", id);
        g.put("gateway_name", name);
        g.put("gateway_type", "qrcode");
        g.put("recommend", "0");
        return g;
    }

    private static void ok(JSONObject answer, String data) {
        answer.put("retCode", 200);
        answer.put("retMsg", "");
        answer.put("data", data);
    }

    private static void fail(JSONObject answer, int code, String msg) {
        answer.put("retCode", code);
        answer.put("retMsg", msg);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** AES/ECB/PKCS5 with the SDK's default key, hex-encoded in upper case as the SDK does. */
    static String aes(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                StringBuilder sb = new StringBuilder();
                for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
            byte[] src = new byte[text.length() / 2];
            for (int i = 0; i < src.length; i++) {
                src[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(src), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
