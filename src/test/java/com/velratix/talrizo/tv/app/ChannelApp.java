package com.velratix.talrizo.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.config.UserManager;
import app.res.ViewIds;

import com.talrizo.core.app.AppManager;
import com.velratix.talrizo.tv.module.billing.pay.DancePaymemberActivity;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.velratix.talrizo.tv.module.user.Backend;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * For the vendor channel tests: the app started with a build's channel (the manifest meta-data
 * UMENG_CHANNEL) and the backend replacement on a free port, the VIP page on which the year
 * product is chosen, and the vendor screen that the channel opens.
 */
final class ChannelApp {
    private ChannelApp() {
    }

    /**
     * Sets the channel, starts the app (MainApplication.onCreate) and the backend, with no user,
     * caches or device VIP term left by earlier tests; returns the channel.
     */
    static PaymentChannel start(Application app, String channel) throws Exception {
        // The backend is stopped before the channel changes and started again only after onCreate.
        Backend.stop(app);
        // The app reads this meta-data in onCreate, so it must be set before.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
        // The caches are dropped before onCreate so that the new channel is read, not the previous
        // test's.
        forget();
        app.onCreate();
        Backend.start(app);
        return PaymentChannelManager.getInstance().getPaymentChannel();
    }

    /** Drops the cached channel and payment channel, so that the next test starts with its own. */
    static void forget() throws Exception {
        Field name = AppManager.class.getDeclaredField("channel");
        name.setAccessible(true);
        // Null makes AppManager read the channel again.
        name.set(AppManager.getInstance(), null);
        Field manager = PaymentChannelManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // Clearing the static singleton makes the next getInstance build a manager for the current
        // channel.
        manager.set(null, null);
    }

    /** Signs in (the VIP page asks a guest to), opens the VIP page and chooses the year product. */
    static ActivityController<DancePaymemberActivity> chooseYear(Application app) throws Exception {
        Backend.signIn(app);
        final ActivityController<DancePaymemberActivity> page = Backend.track(Robolectric.buildActivity(DancePaymemberActivity.class).setup());
        final TextView year = page.get().findViewById(ViewIds.one_year);
        // The year row is clicked only after its text has loaded from the backend.
        Backend.waitFor(() -> year.getText().length() > 0);
        page.get().findViewById(ViewIds.one_year_layout).performClick();
        return page;
    }

    /** The next screen that the app starts, waited for while the servers answer. */
    static Intent started(Application app, Class<? extends Activity> screen) throws Exception {
        final Intent[] next = new Intent[1];
        // The array keeps the intent between polls. Once one is found, later polls take no further
        // started activity.
        Backend.waitFor(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Runs the main looper for about ten seconds of its clock while the servers answer. */
    static void pump() throws InterruptedException {
        // 20 × 500 ms gives 10 s of looper clock. The 100 ms real sleeps, 2 s in all, let the
        // server threads answer.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** The page still offers VIP, and neither the user nor the device is VIP. */
    static void assertNotPaid(ActivityController<DancePaymemberActivity> page) {
        assertEquals("开通会员", ((TextView) page.get().findViewById(ViewIds.vip_date)).getText().toString());
        // Both the device's term and the signed-in user are checked.
        assertFalse(PayHelper.isVipMember() || UserManager.getInstance().isVip());
    }

    /**
     * A showing dialog with a ViewIds.text view is taken as the loading dialog.
     */
    static boolean loadingShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(ViewIds.text) != null) {
                return true;
            }
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
