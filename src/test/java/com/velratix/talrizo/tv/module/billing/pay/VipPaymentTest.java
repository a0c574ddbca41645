/*
 * Exercises the VIP page and the default QR payment channel end to end against an AppServer that
 * Backend.start launches for each test. Tests either sign in or stay guests, create device orders
 * through PaymentManager, switch them to paid with AppServer.markOrderPaid, and then wait for
 * UserManager and the pages to show the new VIP term. Waiting is done by Backend.waitFor polling a
 * condition, or by advancing Robolectric's main looper with short real sleeps in between so
 * replies from background threads can land between rounds. tearDown stops the backend and removes
 * dead payment listeners after each test.
 */
package com.velratix.talrizo.tv.module.billing.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.SimpleCache;
import app.config.UserManager;
import app.model.ProductItem;
import app.model.Program;
import app.purchase.PaymentManager;
import app.res.ViewIds;
import appserver.AppServer;

import com.velratix.talrizo.tv.R;
import com.velratix.talrizo.tv.app.PaymentChannel;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.velratix.talrizo.tv.module.main.DanceMainActivity;
import com.velratix.talrizo.tv.module.user.Backend;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The VIP page and the default build's QR payment (CommonQrPaymentChannel), against the backend
 * replacement started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPaymentTest {
    private Application app;
    /**
     * Kept for its baseUrl, which the QR page's pay URLs must start with.
     */
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start(app);
    }

    @After
    public void tearDown() {
        // signs out and clears the caches, the VIP record and the device's deadline
        Backend.stop(app);
        // Runs after the backend has stopped, so payment listeners left over from this test's
        // pages are dropped before the next test.
        PaymentManager.getInstance().removeDeadListeners();
    }

    /** Signs in, orders product 33 (a year of VIP) on this device, has the server take it as paid and lets the app check the VIP state. */
    private void signInAndPayAYear() throws Exception {
        Backend.signIn(app);
        final AtomicInteger done = new AtomicInteger();
        final long[] order = new long[1];
        // The callback records the new device order's id and bumps done to 1; the id is only known
        // once the server replies.
        PaymentManager.getInstance().requestOrderWithDeviceTV(app, null, 33, 13, (request, response, result) -> {
            order[0] = result.getDeviceOrder().getId();
            done.incrementAndGet();
        });
        Backend.waitFor(() -> done.get() == 1);
        // The order can only be marked paid after the wait above, because its id arrives in the
        // callback.
        assertTrue(AppServer.markOrderPaid(order[0]));
        // checkVip reads the VIP state from the server again; done reaches 2 only after its reply,
        // so callers see the paid term.
        UserManager.getInstance().checkVip(app, (request, response, result) -> done.incrementAndGet());
        Backend.waitFor(() -> done.get() == 2);
    }

    /**
     * Reads a TextView's text by id from whichever activity the controller holds.
     */
    private static String text(ActivityController<?> page, int id) {
        return ((TextView) page.get().findViewById(id)).getText().toString();
    }

    @Test
    public void vipPageListsTheTvProductsAndTheGuestsState() throws Exception {
        ActivityController<DancePaymemberActivity> page = Backend.track(Robolectric.buildActivity(DancePaymemberActivity.class).setup());
        // The products load asynchronously; a non-empty year label means the list has arrived and
        // been drawn.
        Backend.waitFor(() -> text(page, ViewIds.one_year).length() > 0);
        // highest price first: year, half year, month
        assertEquals("¥198/年", text(page, ViewIds.one_year));
        assertEquals("日均¥0.54", text(page, ViewIds.one_year_remark));
        assertEquals("¥108/半年", text(page, ViewIds.six_month));
        assertEquals("¥30/月", text(page, ViewIds.one_month));
        // With nobody signed in, vip_date shows the default label instead of an end date.
        assertEquals("开通会员", text(page, ViewIds.vip_date));
    }

    @Test
    public void aChosenProductGetsQrCodesForNewOrdersThatStayUnpaidUntilPaidThenThePageShowsVip() throws Exception {
        Backend.signIn(app);
        ActivityController<DancePaymemberActivity> page = Backend.track(Robolectric.buildActivity(DancePaymemberActivity.class).setup());
        Backend.waitFor(() -> text(page, ViewIds.one_year).length() > 0);

        // Clicking the year tile starts the QR page with that product's price in the PRICE extra.
        page.get().findViewById(ViewIds.one_year_layout).performClick();
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(QrPaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("198", intent.getStringExtra("PRICE"));

        // The VIP page is paused and stopped, as it would be behind the QR page, so its redraw at
        // the end proves it reacts to the VIP update while stopped.
        page.pause().stop();
        ActivityController<QrPaymentActivity> qr = Backend.track(Robolectric.buildActivity(QrPaymentActivity.class, intent).setup());
        final WebView alipay = qr.get().findViewById(ViewIds.web_alipay_qr);
        final ImageView weixin = qr.get().findViewById(ViewIds.web_weixin_qr);
        // the page's resume loads a script into the web view before the order's pay page comes
        Backend.waitFor(() -> String.valueOf(shadowOf(alipay).getLastLoadedUrl()).startsWith(server.baseUrl() + "/pay?order=")
                && weixin.getDrawable() instanceof BitmapDrawable);
        assertEquals("价格: ¥198", text(qr, ViewIds.price));
        String payUrl = shadowOf(alipay).getLastLoadedUrl();
        assertTrue(payUrl, payUrl.startsWith(server.baseUrl() + "/pay?order=") && payUrl.endsWith("&way=alipay"));
        // The id lies between "order=", six characters long, and the first '&'. For example,
        // …/pay?order=42&way=alipay gives 42.
        long orderId = Long.parseLong(payUrl.substring(payUrl.indexOf("order=") + 6, payUrl.indexOf('&')));

        // two rounds of polling find both orders unpaid
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // idleFor moves the looper's clock three seconds on so scheduled polls fire; the real
        // sleep lets their HTTP replies arrive from background threads before the next round.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(300);
        // A final idle handles the last round's replies before the page state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, qr.get().findViewById(ViewIds.success_layout).getVisibility());
        assertFalse(UserManager.getInstance().isVip());

        // Only the server's paid mark ends the unpaid state; the poll then shows the success
        // layout and sets VIP within a second.
        assertTrue(AppServer.markOrderPaid(orderId));
        Backend.waitFor(() -> qr.get().findViewById(ViewIds.success_layout).getVisibility() == View.VISIBLE
                && UserManager.getInstance().isVip(), Duration.ofSeconds(1));

        // the stopped page hears NOTIFICATION_USER_VIP_UPDATE and redraws
        String until = DateFormat.format("yyyy年MM月dd日", UserManager.getInstance().getPayMember().getFailureTime().getTime()).toString();
        Backend.waitFor(() -> text(page, ViewIds.vip_date).equals("你的会员到期日: " + until));
    }

    @Test
    public void theMainPagesVipTabListsTheProductsAndTheSignedInUsersTerm() throws Exception {
        Backend.signIn(app);
        final long[] order = new long[1];
        // The order is created and paid before the main page opens, so that page starts with a VIP
        // user.
        PaymentManager.getInstance().requestOrderWithDeviceTV(app, null, 35, 9, (request, response, result) -> order[0] = result.getDeviceOrder().getId());
        Backend.waitFor(() -> order[0] != 0);
        AppServer.markOrderPaid(order[0]);

        ActivityController<DanceMainActivity> main = Backend.track(Robolectric.buildActivity(DanceMainActivity.class).setup());
        // Focusing the payment tab brings the VIP content into the main page, which then loads the
        // products and the user's term.
        main.get().findViewById(R.id.tab_payment).requestFocus();
        Backend.waitFor(() -> text(main, ViewIds.one_year).length() > 0 && UserManager.getInstance().isVip());
        assertEquals("¥108/半年", text(main, ViewIds.six_month));
        String until = DateFormat.format("yyyy年MM月dd日", UserManager.getInstance().getPayMember().getFailureTime().getTime()).toString();
        Backend.waitFor(() -> text(main, ViewIds.vip_date).equals("你的会员到期日: " + until));
    }

    @Test
    public void qrPageChargesTheLimitPriceOnlyInItsWindowAndAVipsNewTermStartsAtTheEndOfTheOldOne() throws Exception {
        ActivityController<DancePaymemberActivity> page = Backend.track(Robolectric.buildActivity(DancePaymemberActivity.class).setup());
        // The channel the manager returns is called directly with a hand-built product, so the
        // server's product list is not involved.
        PaymentChannel channel = PaymentChannelManager.getInstance().getPaymentChannel();
        ProductItem month = new ProductItem();
        month.setId(31);
        month.setName("1个月");
        month.setPrice(new BigDecimal("30.00"));
        month.setAddMemberTimeMonth(1);
        month.setLimitPrice(new BigDecimal("19.90"));
        long now = System.currentTimeMillis();
        month.setLimitCouponStart(now - 60000);
        // The limit window runs from a minute before now to a minute after, so the first order
        // falls inside it.
        month.setLimitCouponEnd(now + 60000);

        channel.recordStartTime();
        channel.requestDeviceOrder(page.get(), 31, month);
        // Inside the window the limit price 19.90 is sent, formatted as 19.9. The second request,
        // with the window ended a second ago, sends the full 30.
        assertEquals("19.9", shadowOf(page.get()).getNextStartedActivity().getStringExtra("PRICE"));
        month.setLimitCouponEnd(now - 1000);
        channel.requestDeviceOrder(page.get(), 31, month);
        assertEquals("30", shadowOf(page.get()).getNextStartedActivity().getStringExtra("PRICE"));

        // a VIP user's month starts where the paid year ends
        signInAndPayAYear();
        long end = UserManager.getInstance().getPayMember().getFailureTime().getTime();
        channel.requestDeviceOrder(page.get(), 31, month);
        // The expected deadline comes from calcDeadlineFromOrder applied to the end of the paid
        // year, not to now, so the month is added after the existing term.
        assertEquals(DateFormat.format("yyyy年MM月dd日", PaymentManager.calcDeadlineFromOrder(end, month)).toString(),
                shadowOf(page.get()).getNextStartedActivity().getStringExtra("VIP_DEADLINE"));
    }

    @Test
    public void aPaidYearEndsOnTheSameDayOfTheNextYear() throws Exception {
        // paid on 2026-12-14 by the server's clock: twelve 30-day months would end on 2027-12-09
        Calendar paidOn = Calendar.getInstance();
        // clear resets every field first, so the moment is exactly noon with no seconds or
        // milliseconds left over from now.
        paidOn.clear();
        paidOn.set(2026, Calendar.DECEMBER, 14, 12, 0);
        // advanceClock takes the offset between the wanted moment and now, which moves the
        // server's clock to that moment before the payment.
        AppServer.advanceClock(paidOn.getTimeInMillis() - System.currentTimeMillis());
        signInAndPayAYear();
        // The end must fall on the same day and month one year on, not a fixed count of days
        // later.
        assertEquals("2027-12-14", DateFormat.format("yyyy-MM-dd", UserManager.getInstance().getPayMember().getFailureTime()).toString());
    }

    @Test
    public void aGuestPlaysAPaidProgramOnlyOnceAnOrderOfThisDeviceIsPaid() throws Exception {
        ActivityController<DancePaymemberActivity> page = Backend.track(Robolectric.buildActivity(DancePaymemberActivity.class).setup());
        Program program = new Program();
        program.setId(5);
        program.setFlagFee(1);
        // The program carries fee flags 1 and 0 as set; with these, the check must refuse a guest
        // who has no paid order.
        program.setFlagFeeVip(0);
        final AtomicInteger allowed = new AtomicInteger();
        final AtomicInteger refused = new AtomicInteger();

        // A guest with no order at all is refused.
        PayPermission.checkPermission(page.get(), program, false, allowed::incrementAndGet, r -> refused.incrementAndGet(), null);
        assertEquals(1, refused.get());

        final long[] order = new long[1];
        PaymentManager.getInstance().requestOrderWithDeviceTV(app, null, 31, 9, (request, response, result) -> order[0] = result.getDeviceOrder().getId());
        Backend.waitFor(() -> order[0] != 0);
        final AtomicInteger listed = new AtomicInteger();
        // Listing this device's unbound orders is how the app learns their state; with the order
        // still unpaid, permission stays refused.
        PaymentManager.getInstance().queryUnbindDeviceOrders(app, (request, response, result) -> listed.incrementAndGet());
        Backend.waitFor(() -> listed.get() == 1);
        PayPermission.checkPermission(page.get(), program, false, allowed::incrementAndGet, r -> refused.incrementAndGet(), null);
        assertEquals(2, refused.get());
        assertEquals(0, allowed.get());

        AppServer.markOrderPaid(order[0]);
        PaymentManager.getInstance().queryUnbindDeviceOrders(app, (request, response, result) -> listed.incrementAndGet());
        Backend.waitFor(() -> listed.get() == 2);
        // Once the order is paid, listing again stores a deadline in the future under the device
        // key, and checkPermission then allows the program.
        assertTrue(SimpleCache.getInstance().getLong("KEYSC_L_PAYMEMBER_DEADLINE", 0L) > System.currentTimeMillis());
        PayPermission.checkPermission(page.get(), program, false, allowed::incrementAndGet, r -> refused.incrementAndGet(), null);
        assertEquals(1, allowed.get());
    }
}
