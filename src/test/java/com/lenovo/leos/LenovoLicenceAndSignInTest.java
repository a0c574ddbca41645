/*
 * Robolectric tests that call the licence check, the sign-in service, the pay-service connection
 * helper, account registration and the XML reply parsers on a simulated device. setUp grants
 * phone-state permission, fixes a device ID and builds a fresh Activity before each test. Tests
 * that post work then advance the main looper before asserting. The licence tests record each
 * callback result in a shared list. The registration test pairs a local HTTP server with an
 * in-memory settings provider.
 */
package com.lenovo.leos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lenovo.leos.license.License;
import com.lenovo.leos.pay.IPayObserver;
import com.lenovo.leos.pay.IPayService;
import com.lenovo.leos.pay.LepayServiceConnectionUtil;
import com.lenovo.leos.push.PsAuthenServiceL;
import com.lenovo.leos.push.PsPushConfData;
import com.lenovo.leos.push.PsPushUserData;
import com.lenovo.leos.push.PsUserServerToolkit;
import com.lenovo.leos.push.PsXmlDataToolkit;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The licence check stays in force (no licence: refused; a licence that does not decrypt:
 * refused), and the Lenovo ID sign-in answers not signed in while the device holds no login.
 * The pay engine's old pay service is bound in the push engine. A registered device account keeps
 * the password it was registered with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LenovoLicenceAndSignInTest {

    /**
     * Key text passed to both verifyLicense calls; both tests expect refusal.
     */
    private static final String PUBLIC_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMvqVn0Q0bBfx1TtP0Pw1rH8B9m1pYgkS2i1k6v3ZQnGkS7hC1tO6B0"
            + "y2w3Cq9cK3Vv8v2n5dXz6l2n0Jm3aQOECAwEAAQ==";

    private Activity activity;
    /**
     * JUnit makes a new instance per test method, so this list starts empty in each test.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();
    /**
     * Records only the success flag; the res text is ignored.
     */
    private final License.VerifyCallback callback = new License.VerifyCallback() {
        @Override
        public void onResult(boolean isSuccess, String res) {
            results.add(isSuccess);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and device ID are set before the activity is built, so any read of the device
        // ID is granted and sees this fixed value.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void licenceServerRefusesSoTheCheckFailsAndSaysSo() {
        License.verifyLicense(activity, PUBLIC_KEY, activity.getPackageName(), 1, true, callback);
        // Advances the main looper clock by two seconds so posted callbacks and dialogs run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertFalse(results.isEmpty());
        // No TRUE entry means no call reported success, even if the callback fired more than once.
        assertFalse(results.contains(Boolean.TRUE));
        // If no dialog was shown this is null, and isShowing throws, failing the test.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
    }

    @Test
    public void licenceFileThatDoesNotDecryptIsRefused() throws Exception {
        // The name swaps dots for underscores and adds .lic, e.g. package com.example.app gives
        // com_example_app.lic in the files directory.
        File lic = new File(activity.getFilesDir(), activity.getPackageName().replace(".", "_") + ".lic");
        FileWriter w = new FileWriter(lic);
        w.write("bm90IGEgbGljZW5jZQ==");
        w.close();

        License.verifyLicense(activity, PUBLIC_KEY, activity.getPackageName(), 1, true, callback);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertFalse(results.isEmpty());
        assertFalse(results.contains(Boolean.TRUE));
    }

    @Test
    public void signInAnswersNotSignedInWithoutAStoredLogin() throws Exception {
        // The synchronous call returns null with no stored login and leaves USS-0202 as the last
        // error.
        assertNull(PsAuthenServiceL.getStData(activity, "appstore.lps.lenovo.com", false));
        assertEquals("USS-0202", PsAuthenServiceL.getLastErrorString());

        // The latch lets the test wait up to five seconds for the listener; if it never fires,
        // await returns false and the assert fails.
        final CountDownLatch done = new CountDownLatch(1);
        // Array slots carry the flag and error out of the anonymous listener, which can only
        // capture final locals.
        final Object[] answer = new Object[2];
        PsAuthenServiceL.getStDataDialog(activity, "appstore.lps.lenovo.com", new PsAuthenServiceL.OnAuthenListener() {
            @Override
            public void onFinished(boolean isSuccess, String error) {
                answer[0] = isSuccess;
                answer[1] = error;
                done.countDown();
            }
        }, true);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Boolean.FALSE, answer[0]);
        assertEquals("USS-0202", answer[1]);
    }

    @Test
    public void theOldPayServiceBindsToThePushEngine() {
        ComponentName engine = new ComponentName("com.lenovo.leos.pushengine", "com.lenovo.leos.pushengine.PayService");
        // Tells the shadow that binding an intent with the IPayService action and the push-engine
        // package connects to this stub; pay does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IPayService.class.getName()).setPackage(engine.getPackageName()), engine, new IPayService.Stub() {
                    @Override
                    public void pay(String paramString, IPayObserver observer) {
                    }
                });
        final boolean[] bound = new boolean[1];
        LepayServiceConnectionUtil.openOldServiceConnection(activity, () -> bound[0] = true);
        // Runs the connection callback posted to the main looper, which sets bound[0].
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bound[0]);
        // Unbinds so the connection does not carry into later tests.
        LepayServiceConnectionUtil.forceCloseServiceConnection(activity);
    }

    @Test
    public void registeringTheDeviceAccountKeepsThePasswordItSent() throws Exception {
        // Registers the in-memory provider under this authority, so resolver calls to it reach the
        // map below.
        Robolectric.buildContentProvider(PushSettings.class).create("com.android.provider.pushsettingNew");
        final String[] sent = new String[1];
        // Port 0 picks a free port, read back when building the server URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Keeps only the first &-separated field of the request body.
            sent[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&").next();
            // A length of -1 sends the 200 reply with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // Points the ServerInfo/uss setting at the local server.
            PsPushConfData.addValue(activity, "ServerInfo", "uss", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            PsUserServerToolkit.registerAccount(activity);
        } finally {
            // Stopped in finally so the server closes even if registration throws.
            server.stop(0);
        }
        // The first form field must equal the password then stored under PushUser/Password.
        assertEquals(sent[0], "password=" + PsPushUserData.getValue(activity, "PushUser", "Password"));
    }

    /** The push engine's settings provider, kept in memory. */
    public static class PushSettings extends ContentProvider {
        /**
         * Keys are last path segment, first arg and second arg joined by slashes; e.g. insert at
         * .../conf with type T, name N stores "conf/T/N", and query with args {"T","N"} reads it
         * back.
         */
        private final Map<String, String> values = new HashMap<String, String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[] { "value" });
            // args must hold at least two entries; null or shorter args throws.
            String value = values.get(uri.getLastPathSegment() + "/" + args[0] + "/" + args[1]);
            // A missing key returns an empty one-column cursor rather than null.
            if (value != null) {
                c.addRow(new Object[] { value });
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues cv) {
            // sid takes precedence over type when both are present.
            String key = cv.containsKey("sid") ? cv.getAsString("sid") : cv.getAsString("type");
            values.put(uri.getLastPathSegment() + "/" + key + "/" + cv.getAsString("name"), cv.getAsString("value"));
            return uri;
        }

        @Override
        public int update(Uri uri, ContentValues cv, String selection, String[] args) {
            // Update and delete change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void userServerRepliesAreReadForTicketAndFault() {
        // A Ticket reply yields its Value, an Error reply yields its Code through parseFault, and
        // parseSTData returns null for an Error reply.
        assertEquals("ST-42", PsXmlDataToolkit.parseSTData(new StringReader("<Ticket><Value>ST-42</Value></Ticket>")));
        assertEquals("USS-0540", PsXmlDataToolkit.parseFault(activity,
                new StringReader("<Error><Code>USS-0540</Code><Message>locked</Message></Error>")));
        assertNull(PsXmlDataToolkit.parseSTData(new StringReader("<Error><Code>USS-0540</Code></Error>")));
    }
}
