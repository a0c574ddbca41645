/*
 * Drives the app under Robolectric the way a TV remote would, with the Launcher host holding every
 * activity it opens. Before each test the in-process backend (AppServer) is started, the server
 * list's default becomes the current server, and AppMaintenance.active is cleared. Each test then
 * opens a screen, presses keys and pumps the looper until focus, visibility or the next started
 * activity is as expected. The field main is the main page under test and is set after the host
 * opens it; the private helpers all read their views from it.
 */
package com.velratix.talrizo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ServerConfig;
import app.model.ServerList;
import app.server.ServerManager;

import com.talrizo.core.model.server.ChangeServerActivity;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.ui.gridview.HorizontalGridView;
import com.velratix.talrizo.tv.module.exit.ExitAppActivity;
import com.velratix.talrizo.tv.module.main.DanceMainActivity;
import com.velratix.talrizo.tv.module.splash.SplashActivity;
import com.velratix.talrizo.tv.module.training.VideoPreviewActivity;

import com.velratix.talrizo.tv.module.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The start and the main page as a user steers them, with the backend replacement in-process and
 * the launcher's host keeping the activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainPageTest {

    /**
     * Holds every activity it opened, so closeAll in tearDown can finish them all.
     */
    private final Launcher host = new Launcher();
    private DanceMainActivity main;

    @Before
    public void setUp() {
        // Started before any screen opens and stopped in tearDown only after the host has closed
        // its activities.
        AppServer.start();
        // A fresh process talks to the server that server.xml names (this one) and has not yet
        // fetched its start-up data; an earlier test of this JVM may have left either changed.
        ServerList servers = ServerManager.getInstance().getServerList();
        // Only a server whose name equals the default's becomes current; with no match, whatever
        // server is current stays as it is.
        for (ServerConfig server : servers.getServers()) {
            if (server.getName().equals(servers.getDefaultServer())) {
                ServerManager.getInstance().setCurrentServer(RuntimeEnvironment.getApplication(), server);
            }
        }
        // A static flag, so a value set by an earlier test in this JVM would otherwise carry over.
        AppMaintenance.active = false;
    }

    @After
    public void tearDown() {
        host.closeAll();
        AppServer.stop();
    }

    @Test
    public void theSplashOpensTheMainPageOnceWithItsTabsFilledFromTheServer() throws Exception {
        host.start();
        assertTrue(host.top() instanceof SplashActivity);
        // The splash gets up to 30000 ms of pumping to hand over to the main page.
        assertTrue(host.pumpUntil(() -> host.top() instanceof DanceMainActivity, 30000));
        main = (DanceMainActivity) host.top();
        // Both the first tab and the bonus tab must have cards; grid returns 0 while a page or its
        // adapter does not exist yet, so the wait tolerates fragments that are still being
        // created.
        assertTrue(host.pumpUntil(() -> grid(R.id.tab_train) > 0 && grid(R.id.tab_bonus) > 0, 15000));
        // The extra second would let a late, second main page appear, so the next assertion proves
        // the splash finished and the main page opened only once.
        host.pump(1000);
        assertEquals(1, host.activities().size());
        TextView title = main.findViewById(R.id.appContent).findViewById(R.id.title);
        assertEquals("热身", title.getText().toString());
        assertEquals(main.getString(R.string.main_guest), ((TextView) main.findViewById(R.id.user_state)).getText().toString());
    }

    @Test
    public void leftAndRightChangeTheTabAndDownEntersItsRowUntilUpLeavesIt() throws Exception {
        openMainPage();
        assertEquals(R.id.tab_train, focus().getId());
        // Left on the first tab goes nowhere, so focus stays on tab_train.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.tab_train, focus().getId());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.tab_recent, focus().getId());
        assertTrue(main.findViewById(R.id.tab_recent).isSelected());
        // A tab's page is GONE while another tab is selected.
        assertEquals(View.GONE, page(R.id.tab_train).getVisibility());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, page(R.id.tab_train).getVisibility());

        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(focus().getParent() instanceof HorizontalGridView);
        // focusLayout is the frame drawn around a focused card; it shows only while focus is in a
        // row.
        assertEquals(View.VISIBLE, main.findViewById(R.id.focusLayout).getVisibility());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.tab_train, focus().getId());
        assertEquals(View.GONE, main.findViewById(R.id.focusLayout).getVisibility());

        // right of the last tab, the user's name leads a guest to the sign-in
        for (int i = 0; i < 5; i++) {
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(R.id.user_state, focus().getId());
        focus().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downGoesToTheLowerCardAndOnlyAShownHiddenMenuLiesBelowTheRow() throws Exception {
        openMainPage();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // The card focused after the first press, compared against after the third press.
        View row = focus();
        // Its vertical position before the second press, which must move the frame lower.
        float top = main.findViewById(R.id.focusLayout).getY();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(main.findViewById(R.id.focusLayout).getY() > top);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(row, focus());

        // Once the hidden menu is shown, DOWN from the row reaches change_server.
        main.showHiddenMenu();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.change_server, focus().getId());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(focus().getParent() instanceof HorizontalGridView);
        // BACK closes the hidden menu first, and only then leaves through the exit page.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, main.findViewById(R.id.hidden_menu).getVisibility());
        // null here means the first BACK started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(ExitAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leftAndRightMoveAlongTheVipCardsAndOnlyPressesThatGoNowhereOpenTheHiddenMenu() throws Exception {
        openMainPage();
        // Two presses from tab_train reach tab_payment; DOWN then enters its row on the year card.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.one_year_layout, focus().getId());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.one_month_layout, focus().getId());
        // the hidden menu shows on the eighth press that goes nowhere
        for (int i = 0; i < 7; i++) {
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertFalse(main.isHiddenMenuShown());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(main.isHiddenMenuShown());
        assertEquals(R.id.one_month_layout, focus().getId());
        // UP returns to tab_payment, the tab that owns this row.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.tab_payment, focus().getId());
    }

    @Test
    public void changingTheServerRestartsTheAppAndTheCoursesAreFetchedAgain() throws Exception {
        openMainPage();
        main.showHiddenMenu();
        main.findViewById(R.id.change_server).performClick();
        // ChangeServerActivity gets up to 5000 ms of pumping to open.
        assertTrue(host.pumpUntil(() -> host.top() instanceof ChangeServerActivity, 5000));
        host.top().findViewById(R.id.confirmButton).performClick();
        // Kept so the wait can tell the restarted main page from the one that was open before.
        DanceMainActivity old = main;
        assertTrue(host.pumpUntil(() -> host.top() instanceof DanceMainActivity && host.top() != old, 30000));
        main = (DanceMainActivity) host.top();
        // the courses show their videos, which only the start-up data brings
        assertTrue(host.pumpUntil(() -> {
            // Null-checked because the restarted page may have no card in appContent yet.
            TextView title = main.findViewById(R.id.appContent).findViewById(R.id.title);
            return title != null && title.getText().toString().equals("热身");
        }, 15000));
    }

    @Test
    public void enterOnACourseOpensItsPreviewForAGuest() throws Exception {
        openMainPage();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the course in a string extra, which must include the expected
        // course title.
        assertTrue(preview.getStringExtra("KEY_O_VIDEO_BEAN").contains("热身"));
    }

    /** Opens the main page as the splash does and waits for the courses to arrive. */
    private void openMainPage() throws Exception {
        // Opens the main page directly, skipping the splash.
        host.open(new Intent(RuntimeEnvironment.getApplication(), DanceMainActivity.class));
        main = (DanceMainActivity) host.top();
        assertTrue(host.pumpUntil(() -> grid(R.id.tab_train) > 0, 15000));
        host.pump(300);
    }

    private View focus() {
        // Returns null when nothing has focus, so a following getId() ends the test with an
        // exception.
        return main.getWindow().getDecorView().findFocus();
    }

    private void key(int code) throws Exception {
        host.press(code);
        // Every press is followed by 300 ms of pumping so focus and visibility settle before a
        // test asserts on them.
        host.pump(300);
    }

    /** The page of the tab whose button has the given id. */
    private View page(int button) {
        // The order must match the order of fragments in the fragment manager: the index of a
        // button here is the index of its page, for example tab_payment maps to fragment 2.
        int[] buttons = {R.id.tab_train, R.id.tab_recent, R.id.tab_payment, R.id.tab_bonus, R.id.tab_download};
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == button) {
                return main.getSupportFragmentManager().getFragments().get(i).getView();
            }
        }
        // An id not in the list gives null.
        return null;
    }

    private int grid(int button) {
        View page = page(button);
        RecyclerView grid = page == null ? null : (RecyclerView) page.findViewById(R.id.gridView);
        // 0 when the page, its gridView or its adapter is missing, so pumpUntil keeps waiting
        // instead of throwing.
        return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }
}
