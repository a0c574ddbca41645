/*
 * Drives the VIP page through each pay-screen build's channel and follows the order to the vendor.
 * Every test starts the app under a build name with ChannelApp.start, picks the year product with
 * chooseYear, then reads the intent or result the channel produced and builds the vendor activity
 * from it under Robolectric. Background work is awaited with Backend.waitFor polling a condition
 * rather than with fixed sleeps. The tests that reach a paid state first call
 * AppServer.markOrderPaid and then wait for the app to read the VIP state again. tearDown stops
 * the backend and has ChannelApp forget the channel, so every test begins from a fresh start.
 */
package com.velratix.talrizo.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.UserManager;
import appserver.AppServer;

import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.talrizo.core.data.PaymentTransaction;
import com.talrizo.tv.huan.HuanPayActivity;
import com.talrizo.tv.huan.ResourceId;
import com.velratix.talrizo.tv.R;
import com.velratix.talrizo.tv.module.billing.pay.DancePaymemberActivity;
import com.velratix.talrizo.tv.module.user.Backend;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tv.huan.huanpay4.HuanPayView;

/**
 * The builds whose channel opens a vendor's pay screen or pay service: tv_dance_tvhuan (Huan),
 * tv_dance_dalsaria and its DB_* names, tv_dance_dalsaria2, tv_dance_shafa, tv_dance_holatek
 * (Jianguo) and tv_dance_ali (Ali TV). Each starts the app with its channel, chooses the year
 * product on the VIP page and follows the order to the vendor; nothing is paid unless the test
 * marks the order paid on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreenChannelsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failed ones included, so the backend and a channel chosen by one
        // test do not carry into the next.
        Backend.stop(app);
        ChannelApp.forget();
    }

    /**
     * Polls until the page has started an activity for a result and returns it.
     * getNextStartedActivityForResult removes the entry it returns, so the array keeps the first
     * non-null one, and the short-circuit stops any further call once it is set.
     */
    private static IntentForResult startedForResult(Activity page) throws Exception {
        final IntentForResult[] next = new IntentForResult[1];
        Backend.waitFor(() -> next[0] != null || (next[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    @Test
    public void huanOrderOpensTheHuanPayPageWhichShowsItUnpaidUntilBackClosesIt() throws Exception {
        // start returns the channel object picked for the build name; the instanceof check pins
        // that mapping.
        assertTrue(ChannelApp.start(app, "tv_dance_tvhuan") instanceof HuanPaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        Intent intent = ChannelApp.started(app, HuanPayActivity.class);
        assertEquals("19800", intent.getStringExtra("productPrice"));
        assertEquals("DANCETV", intent.getStringExtra("appPayKey"));
        // The vendor activity is built from the very intent the page sent, so what it shows comes
        // from the order's extras.
        ActivityController<HuanPayActivity> pay = Backend.track(Robolectric.buildActivity(HuanPayActivity.class, intent).setup());
        HuanPayView view = pay.get().findViewById(ResourceId.webview);
        // The HTML handed to the pay view must hold both the formatted price and the order's
        // serial number followed by its unpaid status.
        String shown = shadowOf(view).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("¥198.00") && shown.contains(intent.getStringExtra("appSerialNo") + " 未支付"));

        // onKeyDown returning true means BACK was consumed; the activity then finishes itself, and
        // the VIP page must still show no payment.
        assertTrue(pay.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(pay.get().isFinishing());
        ChannelApp.assertNotPaid(page);
    }

    @Test
    public void dalsariaBuildsNameTheirPayChannelAndThePayScreenAnswersUnpaid() throws Exception {
        // Each pair is a build name and the Pchannel extra expected for it: the first name maps to
        // a different channel name, while the second is passed through unchanged.
        String[][] builds = {{"tv_dance_dalsaria", "DB_znds_pay"}, {"DB_mangguo", "DB_mangguo"}};
        for (String[] build : builds) {
            // Both builds run in one test with no reset between them; start is simply called again
            // with the next name.
            assertTrue(ChannelApp.start(app, build[0]) instanceof DalsariaPaymentChannel);
            ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

            Intent intent = ChannelApp.started(app, DalsaRiaPayActivity.class);
            assertEquals(build[1], intent.getStringExtra("Pchannel"));
            assertEquals("198", intent.getStringExtra("Pprice"));
            // the page keeps the order it sent, for a pay screen's answer to be checked against
            PaymentTransaction sent = page.get().dismissLoadingDialog();
            assertEquals(intent.getStringExtra("order"), sent.getTransactionNo());
            // compareTo is used instead of equals because BigDecimal.equals also compares scale,
            // so 198 and 198.00 would not be equal.
            assertEquals(0, new BigDecimal("198").compareTo(sent.getPayMoney()));

            ActivityController<DalsaRiaPayActivity> pay = Backend.track(Robolectric.buildActivity(DalsaRiaPayActivity.class, intent).setup());
            // The pay activity finishes during setup and leaves a result whose back extra is 0,
            // the answer the page must treat as unpaid.
            assertTrue(pay.get().isFinishing());
            assertEquals(0, shadowOf(pay.get()).getResultIntent().getIntExtra("back", -1));
            ChannelApp.assertNotPaid(page);
        }
    }

    @Test
    public void dalsaria2PayScreenAnswersUnpaidToThePageWhichKeepsTheOffer() throws Exception {
        assertTrue(ChannelApp.start(app, "tv_dance_dalsaria2") instanceof Dalsaria2PaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        // This channel starts the pay activity for a result instead of with a plain start, so the
        // page itself later receives the answer.
        IntentForResult sent = startedForResult(page.get());
        assertEquals(DalsaRiaPayActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(1001, sent.requestCode);
        assertEquals("DBAL", sent.intent.getStringExtra("Pchannel"));
        ActivityController<DalsaRiaPayActivity> pay = Backend.track(Robolectric.buildActivity(DalsaRiaPayActivity.class, sent.intent).setup());
        // Hands the pay activity's own result code and intent back to the page, as the system
        // would on return; pump runs the page's handling before the check.
        shadowOf(page.get()).receiveResult(sent.intent, shadowOf(pay.get()).getResultCode(), shadowOf(pay.get()).getResultIntent());
        ChannelApp.pump();
        ChannelApp.assertNotPaid(page);
    }

    @Test
    public void aPayScreensPaidAnswerCountsOnlyForThePendingOrderAndOnlyWhenTheServerConfirms() throws Exception {
        ChannelApp.start(app, "tv_dance_dalsaria2");
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);
        IntentForResult sent = startedForResult(page.get());
        String tradeNo = sent.intent.getStringExtra("order");
        // The trade number is the order id behind a two-character prefix, so stripping it gives
        // the id the server marks paid. Paying the order first means any confirmation request
        // would succeed, which makes the false VIP check below meaningful.
        assertTrue(AppServer.markOrderPaid(Long.parseLong(tradeNo.substring(2))));

        // "paid" for another trade number: the page asks the server nothing
        Intent other = new Intent().putExtra("back", 1).putExtra("Out_trade_no", "DT999999");
        shadowOf(page.get()).receiveResult(sent.intent, Activity.RESULT_OK, other);
        ChannelApp.pump();
        // VIP stays off even though the order is already paid, which shows the mismatched trade
        // number stopped the page from asking the server.
        assertFalse(UserManager.getInstance().isVip());

        // "paid" for the pending order: the server confirms it, and the user's VIP term is read again
        Intent mine = new Intent().putExtra("back", 1).putExtra("Out_trade_no", tradeNo);
        shadowOf(page.get()).receiveResult(sent.intent, Activity.RESULT_OK, mine);
        Backend.waitFor(() -> UserManager.getInstance().isVip(), Duration.ofSeconds(1));
    }

    @Test
    public void shafaOrderGoesToTheShafaSdkWhosePayServerGivesNoAnswerSoNothingIsPaid() throws Exception {
        final AtomicInteger started = new AtomicInteger();
        final AtomicInteger ended = new AtomicInteger();
        // Wraps the AsyncTask executor to count tasks begun and finished, so the test can tell
        // when every background task the SDK started has ended. Each task still runs on the real
        // thread pool.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            started.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // Counted in finally, so a task that throws still counts as ended and the wait
                    // below can finish.
                    ended.incrementAndGet();
                }
            });
        });
        assertTrue(ChannelApp.start(app, "tv_dance_shafa") instanceof ShafaPaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        // the server's pay info hides the loading and starts the SDK's pay request
        Backend.waitFor(() -> !ChannelApp.loadingShown() && started.get() > 0 && ended.get() == started.get());
        ChannelApp.pump();
        // No toast is expected, because the pay server never answers the SDK's request.
        assertNull(ChannelApp.toast());
        ChannelApp.assertNotPaid(page);
    }

    @Test
    public void jianguoOrderShowsBothCodesUntilTheServerSaysPaidThenThePaidNotice() throws Exception {
        assertTrue(ChannelApp.start(app, "tv_dance_holatek") instanceof JianguoPaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        Intent intent = ChannelApp.started(app, JianguoPaymentActivity.class);
        assertEquals("198", intent.getStringExtra("PRICE"));
        // The payment activity is built from the intent the page started, so the price and both
        // codes come from the order.
        ActivityController<JianguoPaymentActivity> qr = Backend.track(Robolectric.buildActivity(JianguoPaymentActivity.class, intent).setup());
        assertEquals("价格: ¥198", ((TextView) qr.get().findViewById(R.id.price)).getText().toString());
        // Both QR images must hold bitmaps drawn for the order, one per payment method.
        for (int code : new int[]{R.id.web_alipay_qr, R.id.web_weixin_qr}) {
            assertTrue(((ImageView) qr.get().findViewById(code)).getDrawable() instanceof BitmapDrawable);
        }
        final View paid = qr.get().findViewById(R.id.success_layout);
        // Lets pending polls run once while the order is still unpaid; the success layout must
        // stay hidden.
        ChannelApp.pump();
        assertEquals(View.GONE, paid.getVisibility());
        ChannelApp.assertNotPaid(page);

        // DEVICE_ORDER_ID carries the order id as a long, so no prefix is stripped here, unlike
        // the trade number above.
        assertTrue(AppServer.markOrderPaid(intent.getLongExtra("DEVICE_ORDER_ID", 0)));
        Backend.waitFor(() -> paid.getVisibility() == View.VISIBLE && UserManager.getInstance().isVip(), Duration.ofSeconds(1));
    }

    @Test
    public void aliOrderIsCreatedInTheAliTvSdkWhoseCancelIsReportedToTheServer() throws Exception {
        // Standard output is captured because the only sign of the cancel being reported is a
        // printed line. The previous stream is put back in finally, so later tests print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer at once and the wait below can see
        // it.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            assertTrue(ChannelApp.start(app, "tv_dance_ali") instanceof AliPaymentChannel);
            ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

            // Waits until the captured output contains the printed report of the user giving up
            // the payment.
            Backend.waitFor(() -> new String(printed.toByteArray(), StandardCharsets.UTF_8).contains(": 1 用户放弃支付"));
            assertFalse(ChannelApp.loadingShown());
            ChannelApp.assertNotPaid(page);
        } finally {
            System.setOut(out);
        }
    }
}
