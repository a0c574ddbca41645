/*
 * Keeps all state in four in-memory maps: users by id, tokens by token string, verify codes by
 * mobile and QR codes by uuid. Each expiry is checked against AppServer.now(), so advanceClock can
 * expire tokens, codes and QR codes. Sign-in, registration and a scanned QR code all end in
 * signedIn, which issues a fresh random token. register stores the server, whose records and base
 * URL the profile, stats, startup and QR routes use.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the user and auth services of the app's backend server: users from
 * data/users.json with passwords stored as the MD5 hex the app sends, tokens that expire, verify
 * codes "sent by SMS" (printed, and readable by tests), and login QR codes that only a test's
 * {@link AppServer#scanLoginQr} call marks scanned.
 */
final class Accounts {

    static final class User {
        long id;
        String username;
        String mobile;
        String password;
        long createTime;
    }

    private static final class Code {
        String code;
        long expires;
    }

    private static final class Qr {
        long id;
        String uuid;
        long created;
        long expires;
        long userId;
        int dakaStatus;
        boolean used;
    }

    private static final class Token {
        long userId;
        long expires;
    }

    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Qr> qrs = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long tokenTtl;
    private final long codeTtl;
    private final long qrTtl;
    private long nextUserId;
    private long nextQrId = 1;
    private AppServer server;

    Accounts(JsonObject data) {
        tokenTtl = data.get("tokenTtlHours").getAsLong() * 3600_000L;
        codeTtl = data.get("verifyCodeTtlSeconds").getAsLong() * 1000L;
        qrTtl = data.get("loginQrTtlSeconds").getAsLong() * 1000L;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsLong();
            u.username = o.get("username").getAsString();
            u.mobile = o.get("mobile").getAsString();
            u.password = o.get("password").getAsString();
            u.createTime = o.get("createTime").getAsLong();
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
    }

    void register(AppServer server, Map<String, AppServer.Api> routes) {
        this.server = server;
        routes.put("/getVerifyCode", this::sendCode);
        routes.put("/mobileLogin", this::login);
        routes.put("/mobileRegister", r -> register(r, false));
        routes.put("/mobileRegisterOrLogin", r -> register(r, true));
        routes.put("/changePassword", this::changePassword);
        routes.put("/bindMobile", this::bindMobile);
        routes.put("/loadMyProfile", this::profile);
        routes.put("/getUserStatByIds", this::userStats);
        routes.put("/startup", this::startup);
        // no job here writes to a user (comments, praise, system notices): every inbox is empty
        routes.put("/refreshMessages", r -> {
            JsonObject o = AppServer.ok();
            o.add("messages", new JsonArray());
            return o;
        });
        routes.put("/tvNotifyWxLoginQRCode", r -> newQr(r) != null ? AppServer.ok() : AppServer.fail("缺少uuid"));
        routes.put("/tvNotifyLoginQRCode", r -> newQr(r) != null ? AppServer.ok() : AppServer.fail("缺少uuid"));
        routes.put("/wxwd/requestLoginQR", this::requestLoginQr);
        routes.put("/tvQueryTvQRCode", r -> checkQr(r, "1".equals(r.get("login"))));
        routes.put("/wxwd/checkUserLogin", r -> checkQr(r, true));
        routes.put("/updateQRCodeStatus", this::updateQr);
    }

    synchronized User userForToken(String token) {
        Token t = tokens.get(token);
        if (t == null || t.expires <= AppServer.now()) {
            tokens.remove(token);
            return null;
        }
        return users.get(t.userId);
    }

    private User byMobile(String mobile) {
        for (User u : users.values())
            if (u.mobile != null && u.mobile.equals(mobile)) return u;
        return null;
    }

    private JsonObject signedIn(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        Token t = new Token();
        t.userId = u.id;
        t.expires = AppServer.now() + tokenTtl;
        tokens.put(token.toString(), t);
        JsonObject o = AppServer.ok();
        o.add("user", profile(u, token.toString()));
        return o;
    }

    private static JsonObject profile(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("mobile", u.mobile);
        o.addProperty("createTime", u.createTime);
        if (token != null) o.addProperty("token", token);
        return o;
    }

    private synchronized JsonObject sendCode(AppServer.Req r) {
        String mobile = r.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return AppServer.fail("请输入正确的手机号");
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.expires = AppServer.now() + codeTtl;
        codes.put(mobile, c);
        System.out.println("[appserver] SMS to " + mobile + ": verify code " + c.code);
        return AppServer.ok();
    }

    /** A code is good once, for its mobile, until it expires. */
    private boolean useCode(String mobile, String code) {
        Code c = mobile != null ? codes.get(mobile) : null;
        if (c == null || c.expires <= AppServer.now() || !c.code.equals(code)) return false;
        codes.remove(mobile);
        return true;
    }

    synchronized String sentCode(String mobile) {
        Code c = codes.get(mobile);
        return c != null ? c.code : null;
    }

    private synchronized JsonObject login(AppServer.Req r) {
        User u = byMobile(r.get("mobile"));
        if (u == null) return AppServer.fail("该手机号未注册");
        if (!u.password.equals(r.get("password"))) return AppServer.fail("密码错误");
        return signedIn(u);
    }

    private synchronized JsonObject register(AppServer.Req r, boolean orLogin) {
        String mobile = r.get("mobile");
        if (!useCode(mobile, r.get("code"))) return AppServer.fail("验证码错误或已过期");
        User u = byMobile(mobile);
        if (u != null) return orLogin ? signedIn(u) : AppServer.fail("该手机号已注册");
        u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.username = "用户" + mobile.substring(mobile.length() - 4);
        u.password = r.get("password");
        u.createTime = AppServer.now();
        users.put(u.id, u);
        return signedIn(u);
    }

    private synchronized JsonObject changePassword(AppServer.Req r) {
        User u = byMobile(r.get("mobile"));
        if (u == null) return AppServer.fail("该手机号未注册");
        if (!useCode(u.mobile, r.get("code"))) return AppServer.fail("验证码错误或已过期");
        u.password = r.get("password");
        return AppServer.ok();
    }

    private synchronized JsonObject bindMobile(AppServer.Req r) {
        String mobile = r.get("mobile");
        User other = byMobile(mobile);
        if (other != null && other.id != r.user.id) return AppServer.fail("该手机号已绑定其他账号");
        if (!useCode(mobile, r.get("code"))) return AppServer.fail("验证码错误或已过期");
        r.user.mobile = mobile;
        if (r.get("password") != null) r.user.password = r.get("password");
        return AppServer.ok();
    }

    private JsonObject profile(AppServer.Req r) {
        JsonObject o = AppServer.ok();
        o.add("user", profile(r.user, null));
        o.add("stat", server.records.trainingStat(r.user.id));
        return o;
    }

    private synchronized JsonObject userStats(AppServer.Req r) {
        JsonArray a = new JsonArray();
        for (String id : r.all("id")) {
            User u = users.get(Long.parseLong(id));
            if (u == null) continue;
            JsonObject s = new JsonObject();
            s.addProperty("userId", u.id);
            s.addProperty("vip", server.records.isVip(u.id, null) ? 1 : 0);
            a.add(s);
        }
        JsonObject o = AppServer.ok();
        o.add("userStats", a);
        return o;
    }

    private JsonObject startup(AppServer.Req r) {
        JsonObject o = AppServer.ok();
        o.addProperty("vip", server.records.isVip(r.user != null ? r.user.id : 0, r.device()) ? 1 : 0);
        return o;
    }

    // ---- login QR codes ----

    private synchronized Qr newQr(AppServer.Req r) {
        String uuid = r.get("uuid");
        if (uuid == null || uuid.isEmpty()) return null;
        Qr q = new Qr();
        q.id = nextQrId++;
        q.uuid = uuid;
        q.created = AppServer.now();
        q.expires = q.created + qrTtl;
        qrs.put(uuid, q);
        return q;
    }

    private JsonObject requestLoginQr(AppServer.Req r) {
        Qr q = newQr(r);
        if (q == null) return AppServer.fail("缺少uuid");
        JsonObject o = AppServer.ok();
        o.addProperty("url", server.base + "/qr?uuid=" + q.uuid);
        return o;
    }

    private Qr live(String uuid) {
        Qr q = uuid != null ? qrs.get(uuid) : null;
        return q == null || q.used || q.expires <= AppServer.now() ? null : q;
    }

    synchronized boolean qrExists(String uuid) {
        return live(uuid) != null;
    }

    synchronized boolean scanQr(String uuid, long userId) {
        Qr q = live(uuid);
        if (q == null || !users.containsKey(userId)) return false;
        q.userId = userId;
        return true;
    }

    /** Not yet scanned: ok with the code only. Scanned: the user signs in here, once. */
    private synchronized JsonObject checkQr(AppServer.Req r, boolean login) {
        Qr q = live(r.get("uuid"));
        if (q == null) return AppServer.fail("二维码已失效，请刷新");
        JsonObject o = q.userId != 0 && login ? signedIn(users.get(q.userId)) : AppServer.ok();
        if (q.userId != 0 && login) q.used = true;
        JsonObject code = new JsonObject();
        code.addProperty("id", q.id);
        code.addProperty("uuid", q.uuid);
        code.addProperty("createTime", q.created);
        if (q.userId != 0) code.addProperty("userId", q.userId);
        code.addProperty("dakaStatus", q.dakaStatus);
        o.add("tvQRCode", code);
        return o;
    }

    private synchronized JsonObject updateQr(AppServer.Req r) {
        Qr q = live(r.get("uuid"));
        if (q == null) return AppServer.fail("二维码已失效，请刷新");
        q.dakaStatus = (int) r.num("status", 0);
        return AppServer.ok();
    }
}
