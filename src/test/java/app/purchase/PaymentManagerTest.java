/*
 * Tests that drive the shared PaymentManager singleton against a LocalApi whose reply function
 * reads the latest recorded call to decide what to answer. The tests cover ordering and status
 * polling, stacking of the device's VIP deadline, deadline arithmetic, program purchase checks,
 * and binding with paid-video loading. Every test shares three things: the singleton `pm`, the
 * process-wide SimpleCache that holds KEYSC_L_PAYMEMBER_DEADLINE, and the EventBus, so tearDown
 * resets them after each test. Replies arrive on another thread, so the tests wait with
 * LocalApi.await or settle() before they check results.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.response.DeviceOrderResponse;
import app.api.response.OrderListResponse;
import app.api.response.PurchaseStatusResponse;
import app.cache.SimpleCache;
import app.cache.store.LocalApi;
import app.cache.store.RequestTask;
import app.model.ProductItem;

import com.talrizo.core.app.EventBus;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaymentManagerTest {
    /**
     * Built by each test that needs network replies and left null by the pure calculation test,
     * which is why tearDown checks it before stopping.
     */
    private LocalApi api;
    /**
     * One instance for every test in the JVM, so state such as the device order or purchased
     * programs can carry over from one test to the next.
     */
    private final PaymentManager pm = PaymentManager.getInstance();

    @After
    public void tearDown() {
        // Stops the local server only when this test started one.
        if (api != null) api.stop();
        // Runs after every test because `pm` outlives the test and its listeners.
        pm.removeDeadListeners();
        // the device's VIP term these tests give the guest lives in the process-wide cache; a
        // logout clears it in the other tests
        SimpleCache.getInstance().clear();
    }

    /**
     * Reply functions ignore their argument and call this to see which endpoint they are
     * answering. It throws IndexOutOfBoundsException when no call has been recorded.
     */
    private String lastCall() {
        return api.calls.get(api.calls.size() - 1);
    }

    // Lets a reply that is on its way reach its callback.
    private static void settle() throws InterruptedException {
        // The sleep gives the request thread time to finish. Robolectric's main looper does not
        // run queued tasks by itself, so idle() then delivers the callbacks that were posted to
        // it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns local midnight of a calendar date with a 1-based month. Calendar months start at 0,
     * so time(2024, 3, 1) sets month 2, which is March. clear() zeroes the time-of-day fields so
     * results compare exactly.
     */
    private static long time(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    @Test
    public void newOrderIsPolledUnpaidUntilTheServerSaysPaidThenTheGuestBecomesVip() throws Exception {
        // The unpaid status 0 is answered until the test switches it to 8. Each poll reads it
        // afresh.
        final AtomicInteger orderStatus = new AtomicInteger(0);
        // Used as the paid order's updateTime, so the expected deadline is exactly this instant
        // plus one month.
        final long paidAt = System.currentTimeMillis();
        // Routes by endpoint. Order creation always returns order 42 unpaid, each status query
        // echoes orderStatus, and the unbound-order list stays empty until the order is paid. Any
        // other call gets null.
        api = new LocalApi(n -> {
            String call = lastCall();
            if (call.contains("/orderWithDevice")) return "{\"status\":\"1\",\"deviceOrder\":{\"id\":42,\"status\":0}}";
            if (call.contains("/queryDeviceOrder")) return "{\"status\":\"1\",\"deviceOrder\":{\"id\":42,\"status\":" + orderStatus.get() + "}}";
            if (call.contains("/getUnbindDeviceOrders")) return orderStatus.get() == 0 ? "{\"status\":\"1\",\"orders\":[]}"
                    : "{\"status\":\"1\",\"orders\":[{\"id\":42,\"status\":8,\"addMemberTimeMonth\":1,\"updateTime\":" + paidAt + "}]}";
            return null;
        });
        // Starts from a zero deadline so the later assertion sees only the time this flow grants.
        SimpleCache.getInstance().putLong("KEYSC_L_PAYMEMBER_DEADLINE", 0L);

        final AtomicReference<DeviceOrderResponse> order = new AtomicReference<DeviceOrderResponse>();
        pm.requestOrderWithDeviceTV(api.context, null, 7, 9, (request, response, r) -> order.set(r));
        assertTrue(LocalApi.await(() -> order.get() != null));
        assertEquals(42, order.get().getDeviceOrder().getId());
        // Product 7 and pay way 9 must travel as the form fields product_id and pay_way of a POST.
        assertTrue(lastCall(), lastCall().startsWith("POST /ec/orderWithDevice ") && lastCall().contains("product_id=7") && lastCall().contains("pay_way=9"));

        final AtomicInteger paid = new AtomicInteger();
        final AtomicInteger vipUpdates = new AtomicInteger();
        EventBus.EventListener listener = (key, obj) -> vipUpdates.incrementAndGet();
        EventBus.getInstance().register(listener, "NOTIFICATION_USER_VIP_UPDATE");
        // The first status query goes out at once, so two calls are recorded: the order and one
        // poll.
        pm.tvQrLoopQueryDeviceOrderStatus(api.context, 42, (request, response, r) -> paid.incrementAndGet());

        // Two rounds answer unpaid: nothing is reported and no VIP time is granted.
        assertTrue(LocalApi.await(() -> api.calls.size() == 2));
        settle();
        // Advances the looper clock by 3 seconds so the next polling round fires and sends the
        // third call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(LocalApi.await(() -> api.calls.size() == 3));
        settle();
        assertEquals(0, paid.get());
        assertNull(pm.getDeviceOrder());
        assertEquals(0L, SimpleCache.getInstance().getLong("KEYSC_L_PAYMEMBER_DEADLINE", 0L));

        // From now on every status query reports the order as paid.
        orderStatus.set(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(LocalApi.await(() -> paid.get() == 1 && vipUpdates.get() == 1));
        // A paid status makes the manager fetch the unbound orders, and that fetch is what sets
        // the deadline and the device order.
        assertTrue(lastCall().contains("/getUnbindDeviceOrders"));
        assertEquals(42, pm.getDeviceOrder().getId());
        Calendar deadline = Calendar.getInstance();
        deadline.setTimeInMillis(paidAt);
        // The cached deadline was 0, which is earlier than paidAt, so the term starts at paidAt.
        // For example, 10 Jan plus one month gives 10 Feb.
        deadline.add(Calendar.MONTH, 1);
        assertEquals(deadline.getTimeInMillis(), SimpleCache.getInstance().getLong("KEYSC_L_PAYMEMBER_DEADLINE", 0L));

        // The loop has ended: later rounds send nothing.
        int sent = api.calls.size();
        // Ten more seconds of looper time would cover several rounds if the loop were still
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        assertEquals(sent, api.calls.size());
        assertEquals(1, paid.get());
        EventBus.getInstance().unregister(listener);
    }

    @Test
    public void deviceVipDeadlineStacksPaidOrdersInPayOrderAndSkipsUnpaidOnes() throws Exception {
        final long jan1 = time(2024, 1, 1), mar1 = time(2024, 3, 1), mar15 = time(2024, 3, 15), apr1 = time(2024, 4, 1);
        // Every call gets the same list, and the orders in it are deliberately out of payment
        // order.
        api = new LocalApi(n -> "{\"status\":\"1\",\"orders\":["
                // paid on Mar 15, inside the term that the Mar 1 order opened: it starts where that one ends
                + "{\"id\":3,\"status\":9,\"addMemberTimeMonth\":1,\"updateTime\":" + mar15 + "},"
                // never paid
                + "{\"id\":4,\"status\":0,\"addMemberTimeMonth\":12,\"updateTime\":" + apr1 + "},"
                // ran out on Jan 8, before the next one was paid
                + "{\"id\":1,\"status\":8,\"addMemberTimeDay\":7,\"updateTime\":" + jan1 + "},"
                + "{\"id\":2,\"status\":8,\"addMemberTimeMonth\":1,\"updateTime\":" + mar1 + "}]}");
        final AtomicReference<OrderListResponse> done = new AtomicReference<OrderListResponse>();
        pm.queryUnbindDeviceOrders(api.context, (request, response, r) -> done.set(r));
        assertTrue(LocalApi.await(() -> done.get() != null));

        // Traced by updateTime, ignoring order 4 because status 0 is unpaid. Order 1 runs 1 Jan to
        // 8 Jan. Order 2 is paid after that term ends, so it starts on 1 Mar and runs to 1 Apr.
        // Order 3 is paid on 15 Mar, inside that term, so it extends 1 Apr to 1 May.
        assertEquals(time(2024, 5, 1), SimpleCache.getInstance().getLong("KEYSC_L_PAYMEMBER_DEADLINE", 0L));
        // The device order is the last paid order applied, not the last one in the list and not
        // the unpaid order 4.
        assertEquals(3, pm.getDeviceOrder().getId());
    }

    @Test
    public void deadlineOfAProductStartsAtTheLaterOfTheCurrentDeadlineAndNow() {
        ProductItem product = new ProductItem();
        product.setAddMemberTimeMonth(1);
        product.setAddMemberTimeDay(3);
        // A deadline far in the future, so it is later than now and becomes the starting point.
        long future = time(2100, 1, 31);
        // Jan 31 plus one month is Feb 28 (2100 is no leap year), then three days.
        assertEquals(time(2100, 3, 3), PaymentManager.calcDeadlineFromOrder(future, product));

        // Read before the call, so the expected value is at most the result. The 5-second margin
        // covers the time the call takes.
        long before = System.currentTimeMillis();
        // A deadline in 2000 has passed, so the term is counted from now, plus one month and three
        // days.
        long fromNow = PaymentManager.calcDeadlineFromOrder(time(2000, 1, 1), product);
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(before);
        expected.add(Calendar.MONTH, 1);
        expected.add(Calendar.DAY_OF_MONTH, 3);
        assertTrue(fromNow >= expected.getTimeInMillis() && fromNow - expected.getTimeInMillis() < 5000);

        // The month count for calculation, when set, replaces addMemberTimeMonth.
        product.setAddMemberTimeMonth4Cal(12);
        // Counting 12 months instead of 1 gives 31 Jan 2100 plus 12 months, which is 31 Jan 2101,
        // then plus 3 days, which is 3 Feb 2101.
        assertEquals(time(2101, 2, 3), PaymentManager.calcDeadlineFromOrder(future, product));
    }

    @Test
    public void programPurchaseFollowsTheServersAnswers() throws Exception {
        final AtomicReference<String> answer = new AtomicReference<String>("{\"status\":\"1\",\"purchaseStatus\":1}");
        // Every request gets whatever `answer` holds at that moment, so the test can change the
        // server's reply between checks.
        api = new LocalApi(n -> answer.get());
        // No check has run yet, so program 5 is unknown and reads as not purchased.
        assertFalse(pm.isProgramPurchased(5));

        final AtomicInteger answers = new AtomicInteger();
        RequestTask.ResultCallback<PurchaseStatusResponse> counter = (request, response, r) -> answers.incrementAndGet();
        pm.checkProgramPurchase(api.context, 5, counter);
        assertTrue(LocalApi.await(() -> answers.get() == 1));
        assertTrue(lastCall(), lastCall().startsWith("POST /ec/checkProgramPurchase ") && lastCall().contains("id=5"));
        // purchaseStatus 1 marks program 5 as purchased. Program 6 was never checked and stays
        // false.
        assertTrue(pm.isProgramPurchased(5));
        assertFalse(pm.isProgramPurchased(6));

        // A failed check changes nothing.
        answer.set(null);
        // A null reply still invokes the callback, which is why the counter reaches 2.
        pm.checkProgramPurchase(api.context, 5, counter);
        assertTrue(LocalApi.await(() -> answers.get() == 2));
        assertTrue(pm.isProgramPurchased(5));

        answer.set("{\"status\":\"1\",\"purchaseStatus\":2}");
        // purchaseStatus 2 turns the earlier purchase back off.
        pm.checkProgramPurchase(api.context, 5, counter);
        assertTrue(LocalApi.await(() -> answers.get() == 3));
        assertFalse(pm.isProgramPurchased(5));
    }

    @Test
    public void bindingTheDeviceToTheUserLoadsTheUsersPaidVideos() throws Exception {
        // Only listPayVideos returns data, one video with id 21. Every other call, the bind
        // included, gets a bare success status.
        api = new LocalApi(n -> lastCall().contains("/listPayVideos")
                ? "{\"status\":\"1\",\"payVideos\":[{\"videoId\":21,\"failureTime\":4102444800000}]}" : "{\"status\":\"1\"}");
        final AtomicInteger bound = new AtomicInteger();
        pm.requestBindUserAndDevice(api.context, (request, response, r) -> bound.incrementAndGet());
        // Waits for both results, because the paid videos are loaded after the bind answers and
        // may arrive later than the bind callback.
        assertTrue(LocalApi.await(() -> bound.get() == 1 && pm.isVideoPurchased(21)));
        // The bind has to be the first request, and the video list follows it.
        assertTrue(api.calls.get(0), api.calls.get(0).startsWith("POST /ec/bindUserWithDevice "));
        assertFalse(pm.isVideoPurchased(22));
        // The failureTime field comes through unchanged as milliseconds in the Date that
        // getPayVideo returns.
        assertEquals(4102444800000L, pm.getPayVideo(21).getFailureTime().getTime());
    }
}
