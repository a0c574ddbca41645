/*
 * Checks, under Robolectric, two things that pages derived from BaseActivity get: the AppManager
 * singleton records each such activity as it is created and drops it when it is destroyed, and
 * each page can show and hide a loading dialog. PageA is the smallest concrete page, and PageB is
 * a subclass used to tell two live pages apart by class. AppManager is shared across tests, so
 * tearDown finishes its activities and clears its config after each one.
 */
package com.talrizo.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    /**
     * This is the least a page must supply: initPage gives it a content view so setup() can run
     * through to resume, and reloadUi does nothing because no model is loaded here.
     */
    public static class PageA extends BaseActivity<DataModel> {
        @Override
        protected void initPage(Bundle args) {
            setContentView(new FrameLayout(this));
        }

        @Override
        protected void reloadUi(DataModel model) {
        }
    }

    public static class PageB extends PageA {
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivities();
        AppManager.getInstance().setConfig(null);
    }

    @Test
    public void appManagerTracksCreatedActivitiesAndFinishesAllButTheKeptOnes() {
        final Context app = RuntimeEnvironment.getApplication();
        // getAppContext returns the context from this config's getApplicationContext, as the next
        // assertion checks; the other answers are fixed values that this test never reads.
        AppManager.getInstance().setConfig(new AppConfig() {
            public String getAppKey() { return "key"; }
            public String getVersionName() { return "1.0"; }
            public boolean isDebugMode() { return false; }
            public boolean isTestEnv() { return false; }
            public String getPlatform() { return "androidTV"; }
            public Context getApplicationContext() { return app; }
            public boolean isLocationIgnored() { return false; }
            public boolean userServerToAuth() { return false; }
        });
        assertSame(app, AppManager.getInstance().getAppContext());

        ActivityController<PageA> a = Robolectric.buildActivity(PageA.class).setup();
        ActivityController<PageB> b = Robolectric.buildActivity(PageB.class).setup();
        // The activity built last is the top one.
        assertSame(b.get(), AppManager.getInstance().getTopActivity());
        assertTrue(AppManager.getInstance().hasActivity(PageB.class));

        // Every tracked activity not of PageB's class is finished. A stays tracked while it is
        // finishing, so destroying b next leaves a as the top.
        AppManager.getInstance().finishActivities(PageB.class);
        assertTrue(a.get().isFinishing());
        assertFalse(b.get().isFinishing());

        b.pause().stop().destroy();
        assertSame(a.get(), AppManager.getInstance().getTopActivity());
        a.pause().stop().destroy();
        assertNull(AppManager.getInstance().getTopActivity());
    }

    @Test
    public void loadingDialogShowsItsMessageAndHides() {
        PageA page = Robolectric.buildActivity(PageA.class).setup().get();

        page.showLoadingWithMessage("Loading programs", false);
        // Idling the main looper runs any posted work, so the dialog is showing before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(ViewIds.text);
        assertEquals("Loading programs", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());

        page.hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The same dialog object comes back, now with its message view gone because no message is
        // given.
        page.showNonCancelableLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, text.getVisibility());
    }
}
