/*
 * Drives the pay SDK against a local WsPayServer, started before and stopped after each test, with
 * the SDK initialized and a plain host activity built in setUp. Tests reach the cashier either by
 * signing in through AccountController and calling pay, or by building PayMixActivity straight
 * from an intent. They wait on server answers with Looping.until. nextStarted polls for the next
 * activity intent because pay starts screens only after its requests return. tearDown signs out
 * any session a test left before it stops the server the sign-out needs.
 */
package com.pridelix.wspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pridelix.wspay.model.account.AccountController;
import com.google.gson.Gson;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.pay.PayController;
import com.pridelix.wspay.model.vms.ApiConfig;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.account.AccountLoginActivity;
import com.pridelix.wspay.ui.pay.PayMixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import vendorstub.Looping;
import vendorstub.WsPayServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WsPaySdkTest {
    /**
     * Local server on WsPayServer.PORT that holds accounts, the last order code made and which
     * orders are marked paid.
     */
    private WsPayServer server;
    private Application app;
    private Activity activity;
    /**
     * "paid <body>" or "failed <code>" from payCallback, null until either fires.
     */
    private final AtomicReference<String> payResult = new AtomicReference<>();
    private final WsPayOrderCallback payCallback = new WsPayOrderCallback() {
        @Override
        public void onSuccess(String body) {
            payResult.set("paid " + body);
        }

        @Override
        public void onFail(int code, String reason) {
            payResult.set("failed " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new WsPayServer(WsPayServer.PORT);
        server.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is initialized with the application context, while pay below gets the plain
        // activity.
        WsPaySdk.getInstance().init(app, 1, "test-app-key");
    }

    @After
    public void tearDown() {
        // the SDK keeps its session in memory: the device signs out again, for the tests after this one
        if (WsPaySdk.getInstance().isLogin(app)) {
            // Sign-out is a server request, so the test waits for its answer; the assertion
            // message carries that answer if isLogin is still true.
            AtomicReference<String> out = new AtomicReference<>();
            AccountController.logout(app, AccountController.getWsId(app), AccountController.getLoginToken(app), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    out.set("signed out");
                }

                @Override
                public void onError(int errorCode, Exception e) {
                    out.set("error " + errorCode);
                }
            });
            Looping.until(() -> out.get() != null);
            assertFalse(out.get(), WsPaySdk.getInstance().isLogin(app));
        }
        // Stopped only after the sign-out above has had its answer.
        server.stop();
    }

    /**
     * Order built from a seller code, price and quantity, with the name fixed to VIP.
     */
    private static WsPayOrder order(String code, float price, int num) {
        WsPayOrder order = new WsPayOrder();
        order.setSellerOrderCode(code);
        order.setPrice(price);
        order.setProName("VIP");
        order.setProNum(num);
        return order;
    }

    private Intent nextStarted() {
        AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedActivity returns null until a start is recorded, so the loop polls until
        // pay's asynchronous requests lead to one.
        Looping.until(() -> {
            started.set(shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    @Test
    public void ordersOutsideTheRulesAreRefusedBeforeAnyRequest() {
        WsPaySdk sdk = WsPaySdk.getInstance();
        // Each call breaks one rule: a code with a space and "!", a 33-character code, a price of
        // 0.001, a quantity of 10000, and below a null callback.
        assertThrows(WsParamsException.class, () -> sdk.pay(activity, order("bad code!", 1f, 1), payCallback));
        assertThrows(WsParamsException.class, () -> sdk.pay(activity, order("123456789012345678901234567890123", 1f, 1), payCallback));
        assertThrows(WsParamsException.class, () -> sdk.pay(activity, order("A_1", 0.001f, 1), payCallback));
        assertThrows(WsParamsException.class, () -> sdk.pay(activity, order("A_1", 1f, 10000), payCallback));
        assertThrows(IllegalArgumentException.class, () -> sdk.pay(activity, order("A_1", 1f, 1), null));
        // None of the refused calls started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void payWithoutAnAccountRunsTheLoginToTheLoginScreen() {
        // No account is signed in, so pay goes through sign-in first.
        WsPaySdk.getInstance().pay(activity, order("A_1", 9.9f, 1), payCallback);

        Intent login = nextStarted();
        assertEquals(AccountLoginActivity.class.getName(), login.getComponent().getClassName());
        // the config came from the server on the way; the refused device sign-in (code 2) reaches
        // the app as a failed payment, and no order was made
        assertEquals(app.getPackageName(), ApiConfig.getProject(app));
        assertEquals("failed 2", payResult.get());
        // No order code reached the server.
        assertNull(server.getLastOrderCode());
    }

    @Test
    public void aSignInAnsweredWithoutASessionClosesTheLoadingDialog() throws Exception {
        // a server that accepts the sign-in but sends no data with it
        server.stop();
        // Binds the port the SDK uses, so the regular server must be stopped first; every path
        // answers code 0 with an empty msg and no data field.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), WsPayServer.PORT), 0);
        bare.createContext("/", exchange -> {
            byte[] body = "{\"code\":0,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        try {
            // Fills in account and key and taps login; the wait below only ends once the loading
            // dialog shown by the click is hidden.
            AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
            ((EditText) page.findViewById(R.id.edt_account_id)).setText("13800000000");
            ((EditText) page.findViewById(R.id.edt_account_key)).setText("abc123");
            page.findViewById(R.id.btn_account_login).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            Looping.until(() -> !loading.isShowing());
        } finally {
            // stop(0) in finally frees the port even if the wait fails.
            bare.stop(0);
        }
    }

    @Test
    public void signedInPayOpensTheCashierAndOnlyAPaidOrderReportsSuccess() {
        server.addAccount("13800000000", "abc123");
        // Signs in directly and waits for the session; isLogin must be true before pay runs.
        AtomicReference<AccountIDTokenResEntity> session = new AtomicReference<>();
        AccountController.login(app, "13800000000", "abc123", new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onSuccess(AccountIDTokenResEntity response) {
                session.set(response);
            }

            @Override
            public void onError(int errorCode, Exception e) {
                throw new AssertionError(errorCode + " " + e);
            }
        });
        Looping.until(() -> session.get() != null);
        assertTrue(WsPaySdk.getInstance().isLogin(app));

        WsPaySdk.getInstance().pay(activity, order("A_2", 9.9f, 1), payCallback);
        Intent cashier = nextStarted();
        assertEquals(PayMixActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier intent carries the created order, whose code must match the one the server
        // last made.
        OrderCreateResEntity created = (OrderCreateResEntity) cashier.getSerializableExtra("OrderCreateResEntity");
        assertEquals(server.getLastOrderCode(), created.getOrderCode());
        // Back on the cashier asks first: the page stays and the order is not given up
        PayMixActivity page = Robolectric.buildActivity(PayMixActivity.class, cashier).setup().get();
        // A full down and up pair makes a Back press; afterwards the page is not finishing and a
        // dialog is showing.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The same query is sent twice, before and after the order is marked paid.
        OrderQueryReqEntity query = new OrderQueryReqEntity();
        query.setOrderCode(created.getOrderCode());
        AtomicReference<String> status = new AtomicReference<>();
        ResponseCallback<Map<String, String>> statusCallback = new ResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                status.set(response.get("status"));
            }

            @Override
            public void onError(int errorCode, Exception e) {
                status.set("error " + errorCode);
            }
        };
        PayController.queryPayInfo(app, query, statusCallback);
        Looping.until(() -> status.get() != null);
        // While unpaid the status is UNPAID and payCallback has not fired.
        assertEquals("UNPAID", status.get());
        assertNull(payResult.get());

        // After markPaid the query returns PAID and payCallback reports success with the order
        // code as body.
        server.markPaid(created.getOrderCode());
        status.set(null);
        PayController.queryPayInfo(app, query, statusCallback);
        Looping.until(() -> status.get() != null);
        assertEquals("PAID", status.get());
        assertEquals("paid " + created.getOrderCode(), payResult.get());
    }

    /** Signs in, makes an order and opens its cashier, showing the default QR pay mode loaded. */
    private ActivityController<PayMixActivity> loadedCashier() {
        server.addAccount("13800000000", "abc123");
        AtomicReference<String> session = new AtomicReference<>();
        AccountController.login(app, "13800000000", "abc123", new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onSuccess(AccountIDTokenResEntity response) {
                session.set("signed in");
            }

            @Override
            public void onError(int errorCode, Exception e) {
                session.set("error " + errorCode);
            }
        });
        Looping.until(() -> session.get() != null);
        WsPaySdk.getInstance().pay(activity, order("A_3", 9.9f, 1), payCallback);
        ActivityController<PayMixActivity> cashier = Robolectric.buildActivity(PayMixActivity.class, nextStarted()).setup();
        // Waits until the pay content view is VISIBLE, meaning the cashier has finished loading.
        Looping.until(() -> cashier.get().findViewById(R.id.ll_pay_content).getVisibility() == View.VISIBLE);
        return cashier;
    }

    private static boolean paySuccessShown(PayMixActivity page) {
        // Success is judged by the QR content turning INVISIBLE.
        return page.findViewById(R.id.ly_pay_qr_content).getVisibility() == View.INVISIBLE;
    }

    private static ActivityController<PayMixActivity> testOrderCashier() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMixActivity.class);
        // A test order (isTest "1") parsed from JSON alone, with no sign-in or server order behind
        // it.
        intent.putExtra("OrderCreateResEntity", new Gson().fromJson("{\"orderCode\":\"T_1\",\"isTest\":\"1\"}", OrderCreateResEntity.class));
        return Robolectric.buildActivity(PayMixActivity.class, intent).setup();
    }

    @Test
    public void aPaymentMadeWhileTheCashierWasInTheBackgroundIsSeenOnReturn() {
        ActivityController<PayMixActivity> cashier = loadedCashier();
        // The order is paid while the cashier is stopped; after restart and resume the page must
        // check again and show success.
        cashier.pause().stop();
        server.markPaid(server.getLastOrderCode());
        cashier.restart().resume();
        Looping.until(() -> paySuccessShown(cashier.get()));
    }

    @Test
    public void aPaidAnswerArrivingAfterThePayModeWasHiddenShowsSuccess() throws Exception {
        ActivityController<PayMixActivity> cashier = loadedCashier();
        server.markPaid(server.getLastOrderCode());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Sleeps until the main looper has a task waiting, so the poll can run before the pay mode
        // is hidden.
        while (main.isIdle()) {
            Thread.sleep(10);
        }
        main.runOneTask(); // the poll tick sends its status query
        FragmentManager fragments = cashier.get().getSupportFragmentManager();
        // Hides the pay mode while the PAID answer is still on its way; success must still show
        // when it arrives.
        fragments.beginTransaction().hide(fragments.findFragmentById(R.id.view_pager)).commitNow();
        Looping.until(() -> paySuccessShown(cashier.get()));
    }

    @Test
    public void leavingATestOrderWithinTheSecondShowsNoSuccessAfterwards() {
        // Leaves the test-order cashier at once, then advances the main looper one second; no
        // dialog may appear after the page is gone.
        testOrderCashier().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void showingATestOrderAgainStartsNoPolling() {
        FragmentManager fragments = testOrderCashier().get().getSupportFragmentManager();
        Fragment payMode = fragments.findFragmentById(R.id.view_pager);
        fragments.beginTransaction().hide(payMode).commitNow();
        // Threads are snapshotted before the pay mode is shown again; any new thread named
        // "Timer-", as java.util.Timer names its threads, fails with that thread's name.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        fragments.beginTransaction().show(payMode).commitNow();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertFalse(thread.getName(), !before.contains(thread) && thread.getName().startsWith("Timer-"));
        }
    }
}
