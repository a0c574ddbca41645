package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's own backend server (the info, video, user, auth, sns, ec, mall, point and
 * adv services that assets/server.xml names), which can't be had here. A small HTTP server on
 * 127.0.0.1 (port 18080, or the system property appserver.port) that serves only the paths the
 * TV app's jobs call, in the shapes of the app's response classes (envelope: status "1" ok, "0"
 * error with message, "-999" bad or expired token). Content comes from data/catalog.json, users
 * from data/users.json and the art the screens load from data/ft-info (folder: system property
 * appserver.data); accounts, records and orders live in memory ({@link Accounts}, {@link Records}). Orders stay unpaid and login QR codes
 * unscanned unless a test calls {@link #markOrderPaid} or {@link #scanLoginQr}.
 */
public final class AppServer {

    public static final int DEFAULT_PORT = 18080;

    /** Paths that answer without looking at the token: sign-in, verify codes, login QR codes. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/mobileLogin", "/mobileRegister",
            "/mobileRegisterOrLogin", "/getVerifyCode", "/changePassword", "/tvNotifyWxLoginQRCode", "/tvNotifyLoginQRCode",
            "/tvQueryTvQRCode", "/updateQRCodeStatus", "/wxwd/requestLoginQR", "/wxwd/checkUserLogin"));

    /** Paths that need a signed-in user: a bad or expired token answers "-999", no token "0". */
    private static final Set<String> SIGNED_IN = new HashSet<>(Arrays.asList("/loadMyProfile", "/bindMobile",
            "/bindUserWithDevice", "/startProgramDaily", "/finishProgramDaily", "/finishSingleVideoTraining",
            "/getUserVideoStats", "/getUserProgramStats", "/listProgramPlan", "/loadUserTrainingPlan",
            "/coupon/getAll", "/recoverProgram", "/followsWeekTrainingTotal", "/followsMonthTrainingTotal",
            "/refreshMessages"));

    private static AppServer running;
    private static volatile long clockOffset;

    private final HttpServer http;
    private final ExecutorService pool;
    final String base;
    private final Path data;
    final JsonObject catalog;
    final Accounts accounts;
    final Records records;
    private final Map<String, Api> routes = new HashMap<>();

    interface Api {
        JsonObject answer(Req r);
    }

    /** One request: its parameters (query and form body), the signed-in user and this server's base URL. */
    static final class Req {
        final Map<String, List<String>> params;
        final Accounts.User user;

        Req(Map<String, List<String>> params, Accounts.User user) {
            this.params = params;
            this.user = user;
        }

        String get(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String key) {
            List<String> v = params.get(key);
            return v != null ? v : new ArrayList<String>();
        }

        long num(String key, long def) {
            try {
                return Long.parseLong(get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        String device() {
            String d = get("device_id");
            return d != null ? d : "";
        }
    }

    private AppServer(int port, Path data) throws IOException {
        this.data = data;
        catalog = read(data.resolve("catalog.json"));
        JsonObject users = read(data.resolve("users.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        accounts = new Accounts(users);
        records = new Records(this);
        new Catalog(this).register(routes);
        accounts.register(this, routes);
        records.register(routes);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    public static synchronized AppServer start() {
        return start(Integer.getInteger("appserver.port", DEFAULT_PORT));
    }

    /** Starts a fresh server with the data files' state (port 0 picks a free port). */
    public static synchronized AppServer start(int port) {
        stop();
        try {
            running = new AppServer(port, Paths.get(System.getProperty("appserver.data", "stubs/appserver/data")));
        } catch (IOException e) {
            throw new IllegalStateException("app server could not start on port " + port, e);
        }
        running.http.start();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
        clockOffset = 0;
    }

    public String baseUrl() {
        return base;
    }

    // ---- calls for tests only: no HTTP path reaches these ----

    /** The payment provider's confirmation: the only way an order becomes paid. */
    public static boolean markOrderPaid(long orderId) {
        return running.records.markPaid(orderId);
    }

    /** A phone scanning the login QR code as this user. */
    public static boolean scanLoginQr(String uuid, long userId) {
        return running.accounts.scanQr(uuid, userId);
    }

    /** The last verify code "sent by SMS" to this mobile, or null. */
    public static String sentVerifyCode(String mobile) {
        return running.accounts.sentCode(mobile);
    }

    /** Moves the server's clock forward, so tokens, codes and QR codes expire. */
    public static void advanceClock(long millis) {
        clockOffset += millis;
    }

    static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonArray values = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray();
                    if (e.getValue().isJsonPrimitive()) values.add(e.getValue());
                    for (JsonElement v : values)
                        if (v.isJsonPrimitive()) params.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(v.getAsString());
                }
            } else {
                parse(text, params);
            }
            if (path.startsWith("/media/")) {
                media(ex, path.substring(7));
                return;
            }
            if (path.equals("/speed-test-sample.mp4")) {
                // the clip that the app's network check downloads from each video line
                send(ex, 200, "video/mp4", new byte[256 * 1024]);
                return;
            }
            if (path.startsWith("/ft-info/")) {
                art(ex, path.substring(9));
                return;
            }
            if (path.equals("/qr")) {
                qrImage(ex, params);
                return;
            }
            if (path.equals("/pay")) {
                send(ex, 200, "text/html; charset=utf-8", records.payPage(new Req(params, null)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api api = routes.get(path);
            if (api == null) {
                sendJson(ex, 404, fail("no such path: " + path));
                return;
            }
            Accounts.User user = null;
            String token = params.containsKey("token") ? params.get("token").get(0) : null;
            if (!OPEN.contains(path) && token != null && token.length() > 0) {
                user = accounts.userForToken(token);
                if (user == null) {
                    sendJson(ex, 200, status("-999", "登录已过期，请重新登录"));
                    return;
                }
            }
            if (user == null && SIGNED_IN.contains(path)) {
                sendJson(ex, 200, status("0", "请先登录"));
                return;
            }
            sendJson(ex, 200, api.answer(new Req(params, user)));
        } catch (RuntimeException e) {
            sendJson(ex, 500, fail("server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void parse(String query, Map<String, List<String>> params) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the answer; what this server does not have (404) is printed, so a run shows what the app missed. */
    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        if (code == 404) System.out.println("[appserver] 404 " + ex.getRequestURI().getPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Placeholder bodies for the media that the catalog names (in a config's text as $HOST/media/...): a solid PNG per picture, a few bytes else. */
    private void media(HttpExchange ex, String name) throws IOException {
        String named = catalog.toString();
        if (!named.contains("\"/media/" + name + "\"") && !named.contains("$HOST/media/" + name + "\\\"")) {
            send(ex, 404, "text/plain", ("no media " + name).getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
            for (int y = 0; y < 90; y++)
                for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
            send(ex, 200, "image/png", png(img));
        } else {
            send(ex, 200, "video/mp4", ("placeholder video " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The art that the screens load by name ("ft-info/..."): the files in data/ft-info. */
    private void art(HttpExchange ex, String name) throws IOException {
        Path file = data.resolve("ft-info").resolve(name);
        if (!name.matches("[\\w.-]+") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", ("no art " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
        }
    }

    /** The login QR picture that /wxwd/requestLoginQR hands out: it encodes the scan address for the uuid. */
    private void qrImage(HttpExchange ex, Map<String, List<String>> params) throws IOException {
        List<String> uuid = params.get("uuid");
        if (uuid == null || !accounts.qrExists(uuid.get(0))) {
            send(ex, 404, "text/plain", "no such login QR".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            BitMatrix m = new QRCodeWriter().encode(base + "/qrScan?uuid=" + uuid.get(0), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            send(ex, 200, "image/png", png(img));
        } catch (Exception e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- JSON helpers ----

    static JsonObject ok() {
        return status("1", null);
    }

    static JsonObject fail(String message) {
        return status("0", message);
    }

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    /** A copy of catalog data with its "/media/..." addresses made absolute on this server. */
    JsonElement out(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/media/"))
            return new JsonPrimitive(base + e.getAsString());
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(out(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), out(x.getValue()));
            return o;
        }
        return e;
    }

    /** The catalog entry of a kind ("videos", "programs", ...) with this id, or null. */
    JsonObject find(String kind, long id) {
        for (JsonElement e : catalog.getAsJsonArray(kind))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    public static void main(String[] args) {
        AppServer s = start();
        System.out.println("[appserver] serving on " + s.base + " (Ctrl-C to stop)");
    }
}
