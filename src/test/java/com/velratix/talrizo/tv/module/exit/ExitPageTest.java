/*
 * Drives the exit flow against the local backend: it loads the logout recommendations first, opens
 * the main page, presses BACK and checks the intent that was started, then builds the exit page
 * from that intent twice, once to cancel and once to confirm.
 */
package com.velratix.talrizo.tv.module.exit;

import static com.velratix.talrizo.tv.module.user.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.info.cache.InfoManager;
import app.res.ViewIds;

import com.velratix.talrizo.tv.module.main.DanceMainActivity;
import com.velratix.talrizo.tv.module.user.Backend;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BACK on the main page opens the exit page; its confirm button closes the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitPageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Backend.start points every service at a fresh local server, so the recommendations query
        // below gets an answer.
        Backend.start(app);
    }

    @After
    public void tearDown() {
        Backend.stop(app);
    }

    @Test
    public void backOnTheMainPageOpensTheExitPageWhoseConfirmClosesTheApp() throws Exception {
        // the logout recommendations, as the splash loads them: a video with its picture
        final AtomicInteger loaded = new AtomicInteger();
        InfoManager.getInstance().queryTvLogoutRecommends(app, false, 20999, (request, response, result) -> loaded.incrementAndGet());
        // The callback arrives through the main looper, so waitFor idles that looper, and it fails
        // after about 20 s if the count never reaches one.
        waitFor(() -> loaded.get() == 1);

        DanceMainActivity main = Backend.track(Robolectric.buildActivity(DanceMainActivity.class)).setup().get();
        main.onBackPressed();
        // BACK must start ExitAppActivity instead of finishing the main page; the recorded intent
        // is reused for both exit pages.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitAppActivity.class.getName(), intent.getComponent().getClassName());

        ExitAppActivity stay = Backend.track(Robolectric.buildActivity(ExitAppActivity.class, intent)).setup().get();
        assertNotNull(stay.findViewById(ViewIds.videoView));
        assertNotNull(stay.findViewById(ViewIds.imageView));
        stay.findViewById(ViewIds.cancel).performClick();
        assertTrue(stay.isFinishing());
        assertFalse(main.isFinishing());

        // This is a second instance because the first one is already finishing after cancel;
        // confirm must then finish the main page too.
        ExitAppActivity exit = Backend.track(Robolectric.buildActivity(ExitAppActivity.class, intent)).setup().get();
        exit.findViewById(ViewIds.confirm).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(main.isFinishing());
    }
}
