package com.velratix.talrizo.tv.module.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.config.UserManager;
import app.model.ServerConfig;
import app.server.ServerManager;
import app.user.login.AccountManager;
import appserver.AppServer;

import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.util.TimerHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

/**
 * For the account, web and exit page tests: the backend replacement on a free port with every
 * service of the app pointed at it, and a wait that runs the main looper.
 */
public final class Backend {
    private static final List<ActivityController<?>> pages = new ArrayList<ActivityController<?>>();

    private Backend() {
    }

    public static AppServer start(Context app) {
        // timers that an earlier test's sign-in left (they query as that user a few seconds later)
        TimerHelper.cancelAll();
        // Port 0 takes any free port.
        AppServer server = AppServer.start(0);
        String base = server.baseUrl();
        ServerConfig s = new ServerConfig();
        s.setName("本机");
        s.setBase(base);
        s.setServiceInfo(base);
        s.setServiceVideo(base);
        s.setServiceUser(base);
        s.setServiceSns(base);
        s.setServiceEc(base);
        s.setServicePoint(base);
        s.setServiceAdv(base);
        s.setServiceMall(base);
        s.setServiceAuth(base);
        // The image host is the base without its scheme.
        s.setImageHost(base.substring("http://".length()));
        // as at the app's start, the bundled server list is loaded before a server is chosen
        ServerManager.getInstance().initialize(app);
        ServerManager.getInstance().setCurrentServer(app, s);
        return server;
    }

    /** A page that stop destroys, so that AppManager keeps no activity of this test. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> page) {
        pages.add(page);
        return page;
    }

    public static void stop(Context app) {
        for (ActivityController<?> page : pages) {
            try {
                // If pause or stop throws for a page in some other state, destroy still runs
                // alone.
                page.pause().stop().destroy();
            } catch (RuntimeException e) {
                page.destroy();
            }
        }
        pages.clear();
        AppMaintenance.logout(app);
        // Logout or the test may have scheduled timers again since start.
        TimerHelper.cancelAll();
        AppServer.stop();
    }

    /** Runs the main looper, moving its clock by step, until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition, Duration step) throws InterruptedException {
        // At most 200 rounds of 100 ms of real time (20 s), each giving the network threads time
        // and then running the looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A zero step runs only the tasks already due and never moves the clock.
        waitFor(condition, Duration.ZERO);
    }

    /** Signs in user 1001 (13800000001, password 123456) through the app's own login. */
    public static void signIn(Context app) throws InterruptedException {
        final AtomicInteger done = new AtomicInteger();
        AccountManager.getInstance().requestTVLogin(app, "13800000001", "123456", (request, response, result) -> done.incrementAndGet());
        // The callback must run exactly once.
        waitFor(() -> done.get() == 1);
        assertTrue(UserManager.getInstance().isLoggedIn());
    }
}
