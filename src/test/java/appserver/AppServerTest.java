package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The backend replacement's rules that the app's jobs rest on, through HTTP as the app calls it. */
public class AppServerTest {

    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    private AppServer server;

    @Before
    public void startServer() {
        server = AppServer.start(0);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /** POSTs form parameters given as key, value, ... and returns the JSON answer. */
    private JsonObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder("device_id=tv-1");
        for (int i = 0; i < kv.length; i += 2)
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String login() throws Exception {
        return call("/mobileLogin", "mobile", "13800000001", "password", MD5_123456)
                .getAsJsonObject("user").get("token").getAsString();
    }

    @Test
    public void loginIsRefusedOnAWrongPasswordAndItsTokenExpires() throws Exception {
        JsonObject refused = call("/mobileLogin", "mobile", "13800000001", "password", "0123456789abcdef0123456789abcdef");
        assertEquals("0", refused.get("status").getAsString());
        assertFalse(refused.has("user"));

        String token = login();
        assertEquals(1001, call("/loadMyProfile", "token", token).getAsJsonObject("user").get("id").getAsLong());
        assertEquals("0", call("/loadMyProfile").get("status").getAsString());

        AppServer.advanceClock(721 * 3600_000L);
        assertEquals("-999", call("/loadMyProfile", "token", token).get("status").getAsString());
        assertEquals("-999", call("/listProducts", "token", token, "category_id", "3").get("status").getAsString());
    }

    @Test
    public void registrationNeedsTheCodeSentToThatMobile() throws Exception {
        assertEquals("1", call("/getVerifyCode", "mobile", "13900000009").get("status").getAsString());
        String code = AppServer.sentVerifyCode("13900000009");
        String wrong = code.equals("000000") ? "000001" : "000000";
        assertEquals("0", call("/mobileRegister", "mobile", "13900000009", "password", MD5_123456, "code", wrong).get("status").getAsString());

        JsonObject user = call("/mobileRegister", "mobile", "13900000009", "password", MD5_123456, "code", code).getAsJsonObject("user");
        assertNotNull(user.get("token"));
        // a code is good once
        assertEquals("0", call("/mobileRegister", "mobile", "13900000009", "password", MD5_123456, "code", code).get("status").getAsString());
        assertEquals("1", call("/mobileLogin", "mobile", "13900000009", "password", MD5_123456).get("status").getAsString());
    }

    @Test
    public void loginQrSignsInOnlyAfterTheScanAndOnlyOnce() throws Exception {
        assertTrue(call("/wxwd/requestLoginQR", "uuid", "qr-1").get("url").getAsString().startsWith(server.baseUrl()));
        JsonObject waiting = call("/wxwd/checkUserLogin", "uuid", "qr-1");
        assertEquals("1", waiting.get("status").getAsString());
        assertFalse(waiting.has("user"));

        assertTrue(AppServer.scanLoginQr("qr-1", 1002));
        String token = call("/wxwd/checkUserLogin", "uuid", "qr-1").getAsJsonObject("user").get("token").getAsString();
        assertEquals(1002, call("/loadMyProfile", "token", token).getAsJsonObject("user").get("id").getAsLong());
        assertEquals("0", call("/wxwd/checkUserLogin", "uuid", "qr-1").get("status").getAsString());
    }

    @Test
    public void anOrderStaysUnpaidUntilTheTestMarksIt() throws Exception {
        long id = call("/orderWithDevice", "product_id", "31", "pay_way", "13").getAsJsonObject("deviceOrder").get("id").getAsLong();
        assertEquals(0, call("/queryDeviceOrder", "device_order_id", "" + id).getAsJsonObject("deviceOrder").get("status").getAsInt());
        assertEquals("0", call("/finishPayVerifyWithDevice", "device_order_id", "" + id, "t_no", "x1").get("status").getAsString());
        assertEquals(0, call("/getPayMember").getAsJsonObject("payMember").get("vip").getAsInt());
        assertEquals(0, call("/getUnbindDeviceOrders").getAsJsonArray("orders").size());

        assertTrue(AppServer.markOrderPaid(id));
        assertEquals("1", call("/finishPayVerifyWithDevice", "device_order_id", "" + id).get("status").getAsString());
        assertEquals(1, call("/getPayMember").getAsJsonObject("payMember").get("vip").getAsInt());
        assertEquals(1, call("/getUnbindDeviceOrders").getAsJsonArray("orders").size());

        // after sign-in the device's order moves to the user, and the membership with it
        String token = login();
        call("/bindUserWithDevice", "token", token);
        assertEquals(1, call("/getPayMember", "token", token).getAsJsonObject("payMember").get("vip").getAsInt());
        assertEquals(0, call("/getUnbindDeviceOrders").getAsJsonArray("orders").size());
    }

    @Test
    public void aRecordedPlayShowsInHistory() throws Exception {
        String token = login();
        assertEquals(0, call("/getUserVideoStats", "token", token).getAsJsonArray("stats").size());

        JsonObject done = call("/finishProgramDaily", "token", token, "program_id", "1", "program_daily_id", "11");
        assertEquals(300, done.get("length").getAsInt());
        call("/finishSingleVideoTraining", "token", token, "video_id", "101");

        JsonObject stat = call("/getUserVideoStats", "token", token).getAsJsonArray("stats").get(0).getAsJsonObject();
        assertEquals(101, stat.get("videoId").getAsInt());
        assertEquals(2, stat.get("count").getAsInt());
        JsonObject program = call("/listProgramPlan", "token", token).getAsJsonArray("userPrograms").get(0).getAsJsonObject();
        assertEquals(11, program.get("lastDailyId").getAsInt());
        assertEquals(201, call("/getProgramStats", "id", "1").getAsJsonArray("stats").get(0).getAsJsonObject().get("playCount").getAsLong());
        assertEquals("0", call("/finishProgramDaily", "token", token, "program_id", "1", "program_daily_id", "21").get("status").getAsString());
    }
}
