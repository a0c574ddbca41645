/*
 * Robolectric tests of WebViewActivity against a local backend that each test starts in setUp and
 * stops in tearDown, so own pages are addressed by the server's base URL. The tests do not tap
 * anything; they call the WebView's own client directly to stand in for a followed link or a page
 * start. They cover a guest's purchase link leading through login to the QR payment screen, the
 * customer service link's QR dialog, and the bridge token being set or cleared as pages start.
 */
package com.velratix.talrizo.tv.module.webview;

import static com.velratix.talrizo.tv.module.user.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.config.UserManager;
import app.res.ViewIds;
import appserver.AppServer;

import com.velratix.talrizo.tv.module.billing.pay.QrPaymentActivity;
import com.velratix.talrizo.tv.module.user.Backend;
import com.velratix.talrizo.tv.module.user.WeChatLoginActivity;
import com.talrizo.core.util.WebViewUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The web page: links of the app's own scheme go through UrlDispatcher; the bridge gives the token to the app's own pages only. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start(app);
    }

    @After
    public void tearDown() {
        // Stopping here means every test gets its own server from setUp.
        Backend.stop(app);
    }

    @Test
    public void aGuestsBuyLinkOpensTheLoginAndAfterItThePurchaseOfThatProduct() throws Exception {
        String url = server.baseUrl() + "/pay?page=1";
        // Only create() is run at first, so the URL loaded during creation can be checked before
        // start and resume.
        ActivityController<WebViewActivity> controller = Backend.track(Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("web_url", url))).create();
        WebViewActivity page = controller.get();
        WebView web = page.findViewById(ViewIds.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        controller.start().resume();

        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the WebView does not load the app-scheme link itself; the activity handles
        // it, reading pid 31 as the product.
        assertTrue(client.shouldOverrideUrlLoading(web, "talrizo://local/pay?pid=31"));
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WeChatLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login is started for a result with code 1002, which the page later matches to
        // continue the purchase.
        assertEquals(1002, login.requestCode);
        // The product id rides along with the login so the purchase can resume with it after
        // login.
        assertEquals(31L, login.intent.getLongExtra("PRODUCT_ID", 0));
        // The same intent also shows up as a plain started activity.
        assertEquals(login.intent, shadowOf(page).getNextStartedActivity());

        // Signing in before delivering RESULT_OK lets the page find a logged-in user when it
        // continues to the purchase.
        Backend.signIn(app);
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        final AtomicReference<Intent> pay = new AtomicReference<Intent>();
        // The payment screen is started asynchronously after the result, so the test polls instead
        // of checking once.
        waitFor(() -> {
            // getNextStartedActivity removes what it returns, so the first non-null intent is kept
            // and not overwritten by a later null.
            if (pay.get() == null) pay.set(shadowOf(page).getNextStartedActivity());
            return pay.get() != null;
        });
        assertEquals(QrPaymentActivity.class.getName(), pay.get().getComponent().getClassName());
        // The price arrives as the string "30", not as a number.
        assertEquals("30", pay.get().getStringExtra("PRICE"));
    }

    @Test
    public void theCustomerServiceLinkShowsItsQrCode() {
        WebViewActivity page = Backend.track(Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("web_url", server.baseUrl() + "/pay"))).setup().get();
        WebView web = page.findViewById(ViewIds.webview);
        // The return value is not checked; only the shown dialog matters here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "talrizo://local/customService");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // A BitmapDrawable shows the QR code was drawn into the image view as a bitmap.
        assertTrue(((ImageView) dialog.findViewById(ViewIds.qr_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theTokenGoesToTheAppsOwnPagesOnlyNotToTheAgreementPage() throws Exception {
        Backend.signIn(app);
        String own = server.baseUrl() + "/pay";
        WebViewActivity page = Backend.track(Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("web_url", own))).setup().get();
        WebView web = page.findViewById(ViewIds.webview);
        // The bridge is looked up under the name pages call it by, and getToken is called as page
        // script would.
        WebViewUtil.JSBridge bridge = (WebViewUtil.JSBridge) shadowOf(web).getJavascriptInterface("RockFitJSBridge");
        // The token is decided on each page start from that page's URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, own, null);
        assertEquals(UserManager.getInstance().getToken(), bridge.getToken());
        assertNotNull(bridge.getToken());

        // A page outside the local server clears the token to null, even on the same WebView.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.app.example/tv/agreement.html", null);
        assertNull(bridge.getToken());
    }
}
