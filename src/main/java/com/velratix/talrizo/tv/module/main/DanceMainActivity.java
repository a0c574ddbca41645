package com.velratix.talrizo.tv.module.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.MainThread;
import app.config.UserManager;
import app.model.Video;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.video.cache.VideoManager;

import com.velratix.talrizo.tv.R;
import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.BaseGridFragmentTV;
import com.velratix.talrizo.tv.app.TouchHandler;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.model.server.ChangeServerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page: a bar of five tabs over the page of the chosen tab, and a hidden menu below them.
 * Direction keys go first to the shown tab's own handler; the tabs call back here to leave their
 * rows for the tab bar or the hidden menu.
 */
public class DanceMainActivity extends BaseActivityTV implements EventBus.EventListener {

    static final int TAB_TRAIN = 0;
    static final int TAB_RECENT = 1;
    static final int TAB_PAYMENT = 2;
    static final int TAB_BONUS = 3;
    static final int TAB_DOWNLOAD = 4;

    /**
     * The order must match TAB_TRAIN to TAB_DOWNLOAD; each index picks both the button and the
     * fragment.
     */
    private static final int[] TAB_BUTTONS = {R.id.tab_train, R.id.tab_recent, R.id.tab_payment, R.id.tab_bonus, R.id.tab_download};

    /**
     * One fragment for each button, indexed by the same TAB_ constants.
     */
    private final Fragment[] tabs = new Fragment[TAB_BUTTONS.length];
    private final List<TouchHandler> touchHandlers = new ArrayList<TouchHandler>();
    /**
     * The training tab is shown and selected at start.
     */
    private int currentTab = TAB_TRAIN;
    /** A video a guest chose before signing in; it plays once the sign-in is done. */
    private int pendingVideoId = -1;

    @Override
    protected void reloadUi(DataModel data) {
    }

    @Override
    protected void initPage(Bundle args) {
        // The focus views must exist before the fragments are committed below.
        setContentView(LayoutIds.main_dance);
        // The tabs clear and move the focus highlight as soon as they are created.
        initFocusViews();
        tabs[TAB_TRAIN] = new DanceTrainFragment();
        tabs[TAB_RECENT] = new DanceRecentFragment();
        tabs[TAB_PAYMENT] = new DancePaymentFragment();
        tabs[TAB_BONUS] = new AppBonusListFragment();
        tabs[TAB_DOWNLOAD] = new AppDownloadFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // All five pages are added once and then only hidden or shown, so each keeps its view
            // and state across tab changes.
            transaction.add(ViewIds.appContent, tabs[i]);
            if (i != currentTab) {
                transaction.hide(tabs[i]);
            }
        }
        // commit is asynchronous; enterTab runs executePendingTransactions before it looks at a
        // page's view.
        transaction.commit();

        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            final int tab = i;
            View button = findViewById(TAB_BUTTONS[i]);
            button.setSelected(i == currentTab);
            button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Whatever brings the focus to the tab bar (a key, or a page that lost its
                    // focused item), the highlight of the page's item goes.
                    if (hasFocus) {
                        clearFocus();
                        showTab(tab);
                    }
                }
            });
            // Focus alone switches the page; a click also moves the focus into it.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterTab();
                }
            });
        }
        // The user's name in the top bar leads to the profile, or to the sign-in for a guest.
        findViewById(R.id.user_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLoggedIn()) {
                    AppNavigator.openProfile(DanceMainActivity.this);
                } else {
                    AppNavigator.openLogin(DanceMainActivity.this);
                }
            }
        });
        findViewById(R.id.change_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DanceMainActivity.this, ChangeServerActivity.class));
            }
        });
        // Both events refresh the top bar; they can also start a video chosen before sign-in.
        EventBus.getInstance().register(this, "NOTIFICATION_LOGIN");
        EventBus.getInstance().register(this, "NOTIFICATION_USER_VIP_UPDATE");
        updateTopBar();
        // The focus starts on the shown tab's button, not inside a page.
        focusTopBar();
    }

    /** Shows the page of the given tab and hides the others; the tab's button stays marked. */
    void showTab(int tab) {
        // Nothing to do for the tab already shown; hiding and showing the same fragment is
        // skipped.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(tabs[currentTab]);
        transaction.show(tabs[tab]);
        transaction.commit();
        findViewById(TAB_BUTTONS[currentTab]).setSelected(false);
        findViewById(TAB_BUTTONS[tab]).setSelected(true);
        // Set last, because the old index is needed above to hide its page and unmark its button.
        currentTab = tab;
    }

    /** Moves the focus from the tab bar or the hidden menu into the shown tab's page. */
    void enterTab() {
        // Runs the committed add, hide and show now, so the page's getView() below reflects the
        // shown tab.
        getSupportFragmentManager().executePendingTransactions();
        Fragment tab = tabs[currentTab];
        if (tab instanceof BaseGridFragmentTV) {
            // An empty row takes no focus: its tab keeps every key while it shows its empty view.
            RecyclerView grid = tab.getView() == null ? null : (RecyclerView) tab.getView().findViewById(ViewIds.gridView);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                ((BaseGridFragmentTV) tab).requestGridFocus();
            }
        } else if (tab.getView() != null) {
            clearFocus();
            // FOCUS_DOWN gives the focus to the page's first focusable view from the top.
            tab.getView().requestFocus(View.FOCUS_DOWN);
        }
    }

    public void focusTopBar() {
        clearFocus();
        findViewById(TAB_BUTTONS[currentTab]).requestFocus();
    }

    /**
     * requestTopFocus and both moveUp methods all land on the shown tab's button.
     */
    public void requestTopFocus() {
        focusTopBar();
    }

    public void moveUpFromTrain() {
        focusTopBar();
    }

    public void moveUpFromRecent() {
        focusTopBar();
    }

    /** The rows of courses and of recent videos have only the hidden menu below them. */
    public boolean canMoveDownFromTrain() {
        return isHiddenMenuShown();
    }

    public boolean canMoveDownFromRecent() {
        return isHiddenMenuShown();
    }

    public void moveDownFromTrain() {
        focusHiddenMenu();
    }

    public void moveDownFromRecent() {
        focusHiddenMenu();
    }

    private void focusHiddenMenu() {
        clearFocus();
        // change_server is where the focus lands in the hidden menu.
        findViewById(R.id.change_server).requestFocus();
    }

    public boolean isHiddenMenuShown() {
        return findViewById(R.id.hidden_menu).getVisibility() == View.VISIBLE;
    }

    public void showHiddenMenu() {
        findViewById(R.id.hidden_menu).setVisibility(View.VISIBLE);
    }

    public void setPendingVideoId(int videoId) {
        this.pendingVideoId = videoId;
    }

    /** Shows who uses the app: the signed-in user's name or a guest, and the VIP state. */
    public void updateTopBar() {
        String state;
        // A signed-in state with no current user falls back to the guest label.
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getCurrentUser() != null) {
            state = UserManager.getInstance().getCurrentUser().getUsername();
        } else {
            state = getString(R.string.main_guest);
        }
        // Either the account or PayHelper can mark the user as VIP.
        if (UserManager.getInstance().isVip() || PayHelper.isVipMember()) {
            state += " · " + getString(R.string.main_vip);
        }
        ((TextView) findViewById(R.id.user_state)).setText(state);
    }

    @Override
    public void onEvent(String key, Object data) {
        // Events may come from any thread; the top bar and navigation must run on the main one.
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                updateTopBar();
                // Any event is acted on only once the user is signed in; until then the pending id
                // is kept for a later event.
                if (pendingVideoId > 0 && UserManager.getInstance().isLoggedIn()) {
                    Video video = VideoManager.getInstance().getVideo(pendingVideoId);
                    // Cleared before playing, even when the video is not found, so a second event
                    // cannot play it again.
                    pendingVideoId = -1;
                    if (video != null) {
                        AppNavigator.playVideoForResult(DanceMainActivity.this, video, 1);
                    }
                }
            }
        });
    }

    /**
     * Direction keys: in the tab bar LEFT and RIGHT change the tab (the user's name stands right of
     * the last one) and DOWN enters its page; in the
     * hidden menu UP goes back to the page; in a page the tab's own handler decides, and keys it
     * leaves go on to the normal focus search.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys go straight to the default handling.
        if (isDirectionKey(keyCode) && handleDirectionKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static boolean isDirectionKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    private boolean handleDirectionKey(int keyCode, KeyEvent event) {
        // May be null when nothing in the window has focus.
        View focus = getWindow().getDecorView().findFocus();
        int button = indexOfTabButton(focus);
        if (button >= 0) {
            // LEFT on the first tab and UP anywhere in the bar do nothing, but they are still
            // consumed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && button > 0) {
                findViewById(TAB_BUTTONS[button - 1]).requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // right of the last tab stands the user's name
                findViewById(button < TAB_BUTTONS.length - 1 ? TAB_BUTTONS[button + 1] : R.id.user_state).requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                enterTab();
            }
            // Every direction key in the tab bar is consumed, so the normal focus search never
            // moves the focus out of it.
            return true;
        }
        if (focus != null && focus.getId() == R.id.user_state) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // LEFT goes back to the last tab; UP and RIGHT are consumed and do nothing.
                findViewById(TAB_BUTTONS[TAB_BUTTONS.length - 1]).requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                enterTab();
            }
            return true;
        }
        if (focus != null && focus.getId() == R.id.change_server) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // In the hidden menu only UP moves the focus; the other directions are consumed.
                enterTab();
            }
            return true;
        }
        Fragment tab = tabs[currentTab];
        if (tab instanceof DanceTrainFragment) {
            return ((DanceTrainFragment) tab).handleKeyEvent(keyCode, event);
        } else if (tab instanceof DanceRecentFragment) {
            return ((DanceRecentFragment) tab).handleKeyEvent(keyCode, event);
        } else if (tab instanceof AppBonusListFragment) {
            return ((AppBonusListFragment) tab).handleKey(keyCode, event);
        } else if (tab instanceof DancePaymentFragment) {
            // LEFT and RIGHT move along the focused row of the VIP page; its handler takes the
            // presses that go nowhere there, which count toward the hidden menu.
            int across = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            // false passes the key on to the normal focus search, which moves the focus to the
            // neighbour just found.
            if (across != 0 && focus != null && FocusFinder.getInstance().findNextFocus((ViewGroup) focus.getParent(), focus, across) != null) {
                return false;
            }
            return ((DancePaymentFragment) tab).handleDirectionKey(keyCode, event);
        }
        // The download page has nothing to focus: UP goes back to the tab bar.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            focusTopBar();
        }
        // Every direction key on the download page is consumed.
        return true;
    }

    private int indexOfTabButton(View view) {
        if (view != null) {
            for (int i = 0; i < TAB_BUTTONS.length; i++) {
                if (view.getId() == TAB_BUTTONS[i]) {
                    return i;
                }
            }
        }
        // -1 for no focus or for a view that is not a tab button.
        return -1;
    }

    /** BACK closes the hidden menu first; otherwise it leaves the app through the exit page. */
    @Override
    public void onBackPressed() {
        if (isHiddenMenuShown()) {
            // The focused menu item disappears, so the focus goes back to the tab bar.
            findViewById(R.id.hidden_menu).setVisibility(View.GONE);
            focusTopBar();
            return;
        }
        View root = getWindow().getDecorView();
        Bitmap background = null;
        // createBitmap rejects a zero width or height; before layout, the exit page gets null
        // instead of a snapshot.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            // Two bytes per pixel with no alpha: 1920 by 1080 takes 4,147,200 bytes.
            background = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.RGB_565);
            root.draw(new Canvas(background));
        }
        AppNavigator.showExitPage(this, background);
    }

    @Override
    public void registerTouchHandler(TouchHandler touchHandler) {
        // A handler registered twice would otherwise see each touch twice.
        if (!touchHandlers.contains(touchHandler)) {
            touchHandlers.add(touchHandler);
        }
    }

    @Override
    public void unregisterTouchHandler(TouchHandler touchHandler) {
        touchHandlers.remove(touchHandler);
    }

    /** Every touch is shown to the tabs' gesture handlers before the views get it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Iterating over a copy lets a handler register or unregister during dispatch without
        // breaking the loop.
        for (TouchHandler handler : new ArrayList<TouchHandler>(touchHandlers)) {
            handler.onMotionEvent(ev);
        }
        // The handlers' results are ignored; the views always get the touch too.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event is queued for an activity that is being destroyed.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
