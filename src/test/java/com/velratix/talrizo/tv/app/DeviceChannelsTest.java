/*
 * Checks, for each device maker's build channel, how the app routes a VIP year order. Every test
 * calls ChannelApp.start with a channel name and asserts which PaymentChannel class the app
 * picked. It then signs in, chooses the year product and follows the order to where that channel
 * sends it: an SDK activity, a bound service installed through Launcher.installMakerService, a pay
 * app installed through Launcher.installPayApp, a toast or a dialog. ChannelApp.assertNotPaid then
 * checks that nothing became VIP. The application, its backend, the cached channel and the cached
 * product ids all outlive a test in this JVM, so tearDown resets each of them.
 */
package com.velratix.talrizo.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.res.ViewIds;
import app.yueme.plugin.service.PluginService;
import c.d.a.h.product.ProductCache;

import com.hisense.hitv.payment.QcPayActivity;
import com.hiveview.pay.CashPayActivity;
import com.lenovo.stv.payment.activity.QrcodeLoginActivity;
import com.lenovo.stv.payment.models.Product;
import com.letv.tvos.intermodal.a.SdkConfig;
import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.login.activity.LeLoginActivity;
import com.letv.tvos.intermodal.login.activity.LeLoginDialogActivity;
import com.letv.tvos.intermodal.pay.http.parameter.CpCreateOrderParameter;
import com.tcl.a.a.b;
import com.velratix.talrizo.tv.Launcher;
import com.velratix.talrizo.tv.module.billing.pay.DancePaymemberActivity;
import com.velratix.talrizo.tv.module.user.Backend;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The builds of the TV makers' own pay: tv_dance_leshi (LeTV SDK), tv_dance_lenovo (Lenovo pay
 * SDK), tv_dance_tcl (TCL's user-centre service), tv_dance_jsdx (Yueme plugin service),
 * tv_dance_kukai (Coocaa pay API), tv_dance_haixin and tv_dance_domy (the makers' pay apps), and
 * tv_dance_jimi, which has no channel of its own. Each starts the app with its channel, chooses the
 * year product on the VIP page and follows the order to the vendor; nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceChannelsTest {
    /**
     * The Robolectric application, whose onCreate ChannelApp.start runs again with each channel.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the backend, then drops the cached channel and payment channel, then clears the
        // cached product ids.
        Backend.stop(app);
        ChannelApp.forget();
        forgetCachedProducts();
    }

    /** The text of the app's toast dialog (BaseActivityTV.showToast), when it shows one. */
    private static String dialogText() {
        // Null when no dialog has been shown or the latest one has no content view, so the tests
        // compare with a literal on the left of equals.
        TextView content = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(ViewIds.content);
        return content == null ? null : content.getText().toString();
    }

    @Test
    public void leshiStartsTheLetvSdkWhosePayAsksForTheTvsLeTvAccountWhichNobodyHas() throws Exception {
        // Cleared so the isInitialized check reflects this start rather than an SDK set up by an
        // earlier test.
        ReflectionHelpers.setStaticField(SdkConfig.class, "instance", null);
        assertTrue(ChannelApp.start(app, "tv_dance_leshi") instanceof LetvPaymentChannel);
        assertTrue(SdkConfig.isInitialized());
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        Intent dialogIntent = ChannelApp.started(app, LeLoginDialogActivity.class);
        // The order is kept in a static field of the dialog activity and read by reflection.
        CpCreateOrderParameter order = ReflectionHelpers.getStaticField(LeLoginDialogActivity.class, "orderParameter");
        // The year product costs 19800 in this order; the tests that follow see 198 in the orders
        // that carry it as "198" or "cashAmt".
        assertEquals(19800, order.getProductPrice());
        assertEquals("33", ReflectionHelpers.getField(order, "productId"));
        String tradeNo = ReflectionHelpers.getField(order, "cpOrderId");
        // Every channel here gets a trade number starting with "DT".
        assertTrue(tradeNo, tradeNo.startsWith("DT"));

        ActivityController<LeLoginDialogActivity> dialog = Backend.track(Robolectric.buildActivity(LeLoginDialogActivity.class, dialogIntent).setup());
        // The login button's id comes from the SDK's ResourceUtils, not from the app's ViewIds.
        dialog.get().findViewById(ResourceUtils.getViewId("login")).performClick();
        IntentForResult login = shadowOf(dialog.get()).getNextStartedActivityForResult();
        ActivityController<LeLoginActivity> account = Backend.track(Robolectric.buildActivity(LeLoginActivity.class, login.intent).setup());
        // The account activity runs until it finishes on its own.
        Backend.waitFor(() -> account.get().isFinishing());
        // Activities built separately with Robolectric are not linked, so the account screen's
        // result is handed to the dialog by hand.
        shadowOf(dialog.get()).receiveResult(login.intent, shadowOf(account.get()).getResultCode(), shadowOf(account.get()).getResultIntent());
        // Back finishes the dialog because the host's activity shadow makes onBackPressed call
        // finish.
        dialog.get().onBackPressed();
        assertTrue(dialog.get().isFinishing());
        ChannelApp.assertNotPaid(page);
    }

    @Test
    public void lenovoFillsTheSdkOrderAndItsQrLoginLeftWithBackEndsUnpaid() throws Exception {
        assertTrue(ChannelApp.start(app, "tv_dance_lenovo") instanceof LenovoPaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        Intent login = ChannelApp.started(app, QrcodeLoginActivity.class);
        // Product holds the order in static fields, already filled when the QR login screen is
        // started.
        assertTrue(Product.out_trade_no, Product.out_trade_no.startsWith("DT"));
        assertEquals("DANCETV", Product.third_app_id);
        assertEquals("198", Product.total_fee);
        assertEquals("12个月", Product.subject);
        assertTrue(Product.notify_url, Product.notify_url.endsWith("/notify/lenovo"));

        ActivityController<QrcodeLoginActivity> screen = Backend.track(Robolectric.buildActivity(QrcodeLoginActivity.class, login).setup());
        // Leaving with Back must also take down the loading dialog, as the next line checks.
        screen.get().onBackPressed();
        assertFalse(ChannelApp.loadingShown());
        ChannelApp.assertNotPaid(page);
    }

    @Test
    public void tclHandsTheServersOrderToTheBoundUserCentreWhichLeavesItUnpaid() throws Exception {
        PaymentChannel channel = ChannelApp.start(app, "tv_dance_tcl");
        assertTrue(channel instanceof TclPaymentChannel);
        // null means no plugin of the test's own; the returned service keeps the orders and
        // callbacks that the assertions read.
        b.UnpaidService userCentre = (b.UnpaidService) Launcher.installMakerService(app, null);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        // Exactly one order must reach the service.
        Backend.waitFor(() -> userCentre.orders.size() == 1);
        assertEquals(1, userCentre.callbacks.size());
        // The callback must be the channel object itself, compared by identity.
        assertTrue(userCentre.callbacks.get(0) == channel);
        JSONObject order = new JSONObject(userCentre.orders.get(0));
        assertTrue(order.getString("out_trade_no").startsWith("DT"));
        assertEquals("19800", order.getString("total_amount"));
        assertEquals("舞蹈课堂12个月", order.getString("product_desc"));
        assertEquals(app.getPackageName(), order.getString("app_pkgname"));
        assertTrue(order.getString("notify_url").endsWith("/notify/tcl"));
        // The date and time must match the yyyy-MM-dd HH:mm:ss shape; the value is the failure
        // message so a bad one is shown.
        assertTrue(order.getString("order_time"), order.getString("order_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertFalse(ChannelApp.loadingShown());
        ChannelApp.assertNotPaid(page);
    }

    /** The jsdx page reads its own products (category 12), and later pages not those. */
    private static void forgetCachedProducts() {
        // The cached list is cleared in place through reflection, so the next page fetches its
        // product ids again.
        List<?> ids = ReflectionHelpers.getField(ProductCache.getInstance(), "vipTVProductIds");
        ids.clear();
    }

    @Test
    public void jsdxAsksThePluginServiceToSignInFirstAndStopsWhenNobodyIs() throws Exception {
        // Cleared before the start too, since an earlier test in this JVM may have left other
        // products cached.
        forgetCachedProducts();
        assertTrue(ChannelApp.start(app, "tv_dance_jsdx") instanceof YuemePaymentChannel);
        // With null in place of a plugin, the order must stop at sign-in and the dialog must show
        // the expected text.
        Launcher.installMakerService(app, null);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        Backend.waitFor(() -> "未登录".equals(dialogText()));
        ChannelApp.assertNotPaid(page);
    }

    /** A plugin service with a box signed in, which keeps what it was asked to order and leaves it unpaid. */
    private static final class SignedInPlugin extends PluginService.Stub {
        final StringBuilder ordered = new StringBuilder();

        @Override
        public String Authentication(String request) {
            // Always signs in, with the client id and token that the order must echo.
            return "{\"RESULT\":0,\"CLIENTID\":\"box-1\",\"USERTOKEN\":\"token-1\"}";
        }

        @Override
        public String ValueAddedOrder(String request) {
            ordered.append(request);
            // A failing result, which the app shows as "RESULT: 7".
            return "{\"RESULT\":7,\"MESSAGE\":\"\",\"TRANSACTIONID\":\"\"}";
        }
    }

    @Test
    public void jsdxOrdersTheProductsPluginIdInFenWithTheSignInsTokenAndShowsAFailedOrdersResult() throws Exception {
        forgetCachedProducts();
        SignedInPlugin plugin = new SignedInPlugin();
        ChannelApp.start(app, "tv_dance_jsdx");
        Launcher.installMakerService(app, plugin);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        Backend.waitFor(() -> "RESULT: 7".equals(dialogText()));
        // The single order request, parsed as JSON.
        JSONObject order = new JSONObject(plugin.ordered.toString());
        assertEquals("DANCETV", order.getString("SPID"));
        assertEquals(19800, order.getInt("FEE"));
        assertEquals("dancetv_12m", order.getString("PRODUCTID"));
        // CLIENTID and USERTOKEN equal what Authentication returned, so the order carries the
        // sign-in's answer.
        assertEquals("box-1", order.getString("CLIENTID"));
        assertEquals("token-1", order.getString("USERTOKEN"));
        assertTrue(order.getString("TRANSACTIONID").startsWith("DT"));
        ChannelApp.assertNotPaid(page);
    }

    @Test
    public void kukaiPlacesTheOrderWithTheCoocaaApiWhichAnswersNotPaid() throws Exception {
        assertTrue(ChannelApp.start(app, "tv_dance_kukai") instanceof CoocaaPaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        // The API's answer reaches the user as a toast.
        Backend.waitFor(() -> "未支付".equals(ChannelApp.toast()));
        assertFalse(ChannelApp.loadingShown());
        ChannelApp.assertNotPaid(page);
    }

    @Test
    public void haixinSendsToTheMarketUntilThePayAppIsInstalledThenHandsItTheOrder() throws Exception {
        assertTrue(ChannelApp.start(app, "tv_dance_haixin") instanceof HisensePaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);
        // Without the pay app, the first result-expecting screen the VIP page starts is the market
        // page for the pay app's package.
        Intent market = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals("himarket://details?id=com.hisense.hitv.payment", market.getDataString());
        assertFalse(ChannelApp.loadingShown());

        // Once the pay app is installed, a second click on the year card starts the payment
        // itself.
        Launcher.installPayApp(app);
        page.get().findViewById(ViewIds.one_year_layout).performClick();
        final IntentForResult[] pay = new IntentForResult[1];
        // The holder keeps the first intent found, and the || stops
        // getNextStartedActivityForResult from being called again once one is found.
        Backend.waitFor(() -> pay[0] != null || (pay[0] = shadowOf(page.get()).getNextStartedActivityForResult()) != null);
        assertEquals("com.hisense.hitv.payment.QC", pay[0].intent.getAction());
        // Request code 1 is the one the page's result handling receives back.
        assertEquals(1, pay[0].requestCode);
        assertTrue(pay[0].intent.getStringExtra("tradeNum").startsWith("DT"));
        assertEquals("198", pay[0].intent.getStringExtra("goodsPrice"));
        assertEquals("舞蹈课堂 12个月", pay[0].intent.getStringExtra("goodsName"));
        assertEquals("standin-hisense-key", pay[0].intent.getStringExtra("paymentMD5Key"));
        Activity payApp = leavePayApp(pay[0].intent, QcPayActivity.class);
        // The pay app's result is handed back to the VIP page by hand, as with the other
        // separately built activities.
        shadowOf(page.get()).receiveResult(pay[0].intent, shadowOf(payApp).getResultCode(), shadowOf(payApp).getResultIntent());
        ChannelApp.assertNotPaid(page);
    }

    @Test
    public void domyHandsTheServerSignedOrderToTheCashPayApp() throws Exception {
        assertTrue(ChannelApp.start(app, "tv_dance_domy") instanceof DomyPaymentChannel);
        // Installed before the order, so the app hands it to the pay app at once.
        Launcher.installPayApp(app);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        final Intent[] pay = new Intent[1];
        // This channel starts the pay app from the application, so the application's shadow is
        // polled, not the page's.
        Backend.waitFor(() -> pay[0] != null || (pay[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.hiveview.pay.cashpay", pay[0].getAction());
        assertEquals("198", pay[0].getStringExtra("cashAmt"));
        assertEquals("DANCETV", pay[0].getStringExtra("partnerId"));
        // The server-signed token must be 32 lowercase hexadecimal characters.
        assertTrue(pay[0].getStringExtra("token").matches("[0-9a-f]{32}"));
        assertEquals("-1", pay[0].getStringExtra("chargingDuration"));
        assertFalse(ChannelApp.loadingShown());
        leavePayApp(pay[0], CashPayActivity.class);
        ChannelApp.assertNotPaid(page);
    }

    /** Opens the pay app that this TV resolves the channel's intent to, and leaves it with Back. */
    private static Activity leavePayApp(Intent intent, Class<? extends Activity> standIn) {
        // Null when nothing installed takes the intent, which the next assertion reports with the
        // intent.
        Intent resolved = Launcher.resolve(intent);
        assertNotNull("no pay app on this TV takes " + intent, resolved);
        // The intent must resolve to the expected activity class.
        assertEquals(standIn.getName(), resolved.getComponent().getClassName());
        Activity payApp = Backend.track(Robolectric.buildActivity(standIn, resolved).setup()).get();
        // Back finishes it because of the host's activity shadow.
        payApp.onBackPressed();
        assertTrue(payApp.isFinishing());
        return payApp;
    }

    @Test
    public void jimiHasNoChannelOfItsOwnAndTheFallbackSaysSo() throws Exception {
        // This channel gets FakePaymentChannel, the fallback for a channel with no pay of its own.
        assertTrue(ChannelApp.start(app, "tv_dance_jimi") instanceof FakePaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        Backend.waitFor(() -> "F不支持该功能~".equals(ChannelApp.toast()));
        assertFalse(ChannelApp.loadingShown());
        // The fallback only shows a toast and starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        ChannelApp.assertNotPaid(page);
    }
}
