/*
 * Runs the pay screen flow against a local pay server on port 18090, with the SDK set up and a
 * user saved as signed in before each test. PayManager.pay asks the host to start PayActivity.
 * Robolectric does not launch it, so the test builds it from the captured intent. The test waits
 * for the payment options, the QR code and the order details, then backs out and confirms. That
 * has to report failure code 102 and close the screen.
 */
package com.letv.tvos.intermodal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.utils.SharedPreferencesManager;
import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.pay.PayManager;
import com.letv.tvos.intermodal.pay.activity.PayActivity;
import com.letv.tvos.intermodal.pay.http.parameter.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.letv.tvos.standin.LetvPayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * The pay screens of a signed-in user against the pay server stand-in, which leaves every order
 * unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LePayFlowTest {

    /**
     * Started fresh before each test and stopped after it, so the port is free again for the next
     * test.
     */
    private LetvPayServer server;

    @Before
    public void setUp() throws Exception {
        server = LetvPayServer.start(18090, "YOUR_LE_APP_KEY", null);
        LeIntermodalSdk.getInstance().init(RuntimeEnvironment.getApplication());
        // The saved user_info JSON is what makes the SDK treat the session as signed in.
        SharedPreferencesManager.putString("user_info", "{\"uid\":\"1001\",\"nickName\":\"tester\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void leavingAnUnpaidQrOrderReportsTheCancel() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so the anonymous listener can write to it. It holds "paid" on
        // success or the Integer failure code.
        final Object[] outcome = new Object[1];
        PayManager.getInstance().pay(host, new CpCreateOrderParameter("cp-1", "vip12", "VIP 12", "12 months", 19900), new OnLePayListener() {
            @Override
            public void onLePaySuccess() {
                outcome[0] = "paid";
            }

            @Override
            public void onLePayFailure(int code, String message) {
                outcome[0] = code;
            }
        });
        // pay only starts an activity on the host, and the intent is taken from the host's shadow.
        Intent payIntent = shadowOf(host).getNextStartedActivity();
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();

        // Views are looked up by resource name through ResourceUtils rather than by generated ids.
        final ViewGroup payments = (ViewGroup) pay.findViewById(ResourceUtils.getViewId("payments"));
        // The options arrive from the server, so the test waits for all four child views.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payments.getChildCount() == 4;
            }
        });
        assertEquals("微信支付", ((TextView) payments.getChildAt(0)).getText().toString());

        final TextView orderNumber = (TextView) pay.findViewById(ResourceUtils.getViewId("orderNumber"));
        final ImageView qrCode = (ImageView) pay.findViewById(ResourceUtils.getViewId("qrCode"));
        // A drawable appears only once an order has been created and its QR code rendered.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qrCode.getDrawable() != null;
            }
        });
        // The server numbers orders from LE1, so this is the first order of the run.
        assertEquals("订单号：LE1", orderNumber.getText().toString());
        // The amount 19900 passed to the order is shown as 199.00, which is divided by 100.
        assertEquals("价格：199.00元", ((TextView) pay.findViewById(ResourceUtils.getViewId("productPrice"))).getText().toString());

        // Backing out of an unpaid order has to ask for confirmation first and not close straight
        // away.
        pay.onBackPressed();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("订单尚未支付，确定放弃支付吗？", shadowOf(leave).getMessage().toString());
        // Confirming the leave is what sends the result to the pay listener.
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome[0] != null;
            }
        });

        // 102 is the code for a cancelled order, and it arrives through onLePayFailure.
        assertEquals(102, outcome[0]);
        assertTrue(pay.isFinishing());
    }

    /** Lets the requests run and the main looper take their answers, for at most 10 seconds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10-second deadline, after which the assert fails the test with "timed out" rather than
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Answers posted to the main looper only run when it is idled, so each pass drains it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
