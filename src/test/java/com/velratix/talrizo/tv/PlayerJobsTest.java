/*
 * Runs the course, player and preview screens under Robolectric against the in-process server.
 * Each test starts the server through serve, and tearDown resets the singleton state the tests
 * change: HD video, the chosen line and the login. The helpers open screens the way the app does:
 * the course link resolves through the package manager, and the player receives a JSON video bean.
 * They wait on the Launcher's pumped main looper and read the shadow VideoView's URI to see which
 * line and which file play. buyMembership makes a member through the order API and the server's
 * markOrderPaid; some tests call it before signing in and some after, so both of its branches run.
 * DiagnosticsTest also calls serve, so its config handling serves both classes.
 */
package com.velratix.talrizo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api.response.StatsResponse;
import app.config.SystemConfig;
import app.config.UserManager;
import app.model.ServerConfig;
import app.model.VideoRecord;
import app.program.manager.ProgramManager;
import app.purchase.PaymentManager;
import app.server.ServerManager;
import app.video.cache.VideoManager;
import appserver.AppServer;

import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.ui.gridview.HorizontalGridView;
import com.talrizo.core.util.JsonUtil;
import com.velratix.talrizo.tv.module.billing.pay.DancePaymemberActivity;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.velratix.talrizo.tv.module.main.DanceMainActivity;
import com.velratix.talrizo.tv.module.player.video.AdvAfterFragment;
import com.velratix.talrizo.tv.module.player.video.AdvPreFragment;
import com.velratix.talrizo.tv.module.player.video.VideoPlayerActivity;
import com.velratix.talrizo.tv.module.player.video.setting.VideoSettingFragment;
import com.velratix.talrizo.tv.module.program.detail.DanceProgramDetailActivity;
import com.velratix.talrizo.tv.module.training.VideoPreviewActivity;
import com.velratix.talrizo.tv.module.user.Backend;
import com.velratix.talrizo.tv.ui.video.VideoView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Watching a course, as the launcher's host runs it: the course page, the player with its ads,
 * settings, preview limit and line hint, against the backend replacement started in-process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayerJobsTest {

    /**
     * Opens activities, presses keys and pumps the main looper; closeAll in tearDown finishes
     * whatever a test left open.
     */
    private final Launcher host = new Launcher();
    private Application app;
    /**
     * The server's base URL; each expected video URI is built from it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        base = serve(app);
    }

    /** The backend replacement with the app pointed at it, and its config (with two video lines) loaded. */
    static String serve(Application app) throws Exception {
        // Starts the server and points the app at it; the server that ServerManager holds
        // afterwards is saved in local so it can be restored after the config update.
        AppServer server = Backend.start(app);
        ServerConfig local = ServerManager.getInstance().getCurrentServer();
        AtomicReference<Object> config = new AtomicReference<Object>();
        // The config request is asynchronous. The callback stores its result, and waitFor blocks
        // until it is set, so the two reset steps below run after the update has been applied and
        // not before.
        SystemConfig.getInstance().requestUpdateSystemConfig(app, null, null, (request, response, result) -> config.set(result));
        Backend.waitFor(() -> config.get() != null);
        // a config update reloads the server that server.xml names; the tests keep theirs
        ServerManager.getInstance().setCurrentServer(app, local);
        // and the video lines are read again from this config, not kept from an earlier test's server
        VideoManager.getInstance().onEvent("NOTIFICATION_SYSTEM_CONFIG_UPDATE", null);
        // Tests compare played URIs and line addresses with this URL.
        return server.baseUrl();
    }

    @After
    public void tearDown() {
        host.closeAll();
        // HD is turned off again so the next test starts on the normal file.
        UserManager.getInstance().setUseHdVideo(false);
        // Clearing the chosen line lets the next test pick from its own server's lines.
        VideoManager.getInstance().setCurrentCdn(null);
        // Signs out, so the next test starts as a guest.
        AppMaintenance.logout(app);
        // The server stops last, after the activities that used it are closed.
        AppServer.stop();
    }

    /**
     * Makes the signed-in user (or, before signing in, this device) a member the way a payment
     * does: an order that the server marks paid.
     */
    private void buyMembership() throws Exception {
        // A one-element array lets the callback lambda write the order id; 0 means the answer has
        // not come yet.
        long[] order = new long[1];
        // Places a device order; the callback takes the order id from the server's answer.
        PaymentManager.getInstance().requestOrderWithDeviceTV(app, null, 31, 13, (request, response, result) -> order[0] = result.getDeviceOrder().getId());
        Backend.waitFor(() -> order[0] > 0);
        // The server marks the order as paid, and the app learns this only when it asks again, in
        // one of the two ways below.
        AppServer.markOrderPaid(order[0]);
        // A signed-in user's membership comes from checkVip; a guest device's membership comes
        // from its orders that are not bound to a user, which PayHelper then reports.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().checkVip(app, null);
            Backend.waitFor(() -> UserManager.getInstance().isVip());
        } else {
            PaymentManager.getInstance().queryUnbindDeviceOrders(app, null);
            Backend.waitFor(() -> PayHelper.isVipMember());
        }
    }

    /**
     * The fragment in R.id.foreground, where the player shows its ads and its settings overlay;
     * null when nothing is there.
     */
    private static Fragment foreground(Activity player) {
        return ((FragmentActivity) player).getSupportFragmentManager().findFragmentById(R.id.foreground);
    }

    /** Opens the course page the way the system opens its link. */
    private DanceProgramDetailActivity openCourse(int programId) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dance://com.velratix.talrizo.tv?id=" + programId));
        String detail = DanceProgramDetailActivity.class.getName();
        boolean handled = false;
        // The link must resolve to the course page through the app's intent filters; handled
        // becomes true if any resolved activity has that class name.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(link, 0)) {
            handled |= info.activityInfo.name.equals(detail);
        }
        assertTrue(handled);
        // The intent is then pinned to that class, so the Launcher opens exactly the page that was
        // checked.
        host.open(link.setClassName(app, detail));
        return (DanceProgramDetailActivity) host.top();
    }

    /** The course page's lesson grid, once its count of lessons is bound (after the course's videos have loaded). */
    private HorizontalGridView lessons(DanceProgramDetailActivity detail, int count) throws Exception {
        HorizontalGridView grid = detail.findViewById(R.id.gridView);
        // Cells can be bound before the lesson titles are, so the wait needs both the expected
        // count and a non-empty first title.
        assertTrue(host.pumpUntil(() -> grid.getChildCount() == count
                && ((TextView) grid.getChildAt(0).findViewById(R.id.hide_textview)).getText().length() > 0, 15000));
        return grid;
    }

    /** Opens the player on one video, as the main page does, and waits out its pre-roll ad. */
    private VideoPlayerActivity openPlayer(int videoId) throws Exception {
        // The video bean goes in as JSON under KEY_O_VIDEO_BEAN, as the main page sends it.
        host.open(new Intent(app, VideoPlayerActivity.class).putExtra("KEY_O_VIDEO_BEAN", JsonUtil.toJsonString(video(videoId))));
        VideoPlayerActivity player = (VideoPlayerActivity) host.top();
        assertTrue(host.pumpUntil(() -> foreground(player) instanceof AdvPreFragment, 5000));
        // A set URI means the video has been handed to the view, although the ad may still be on
        // top at that point.
        assertTrue(host.pumpUntil(() -> shadowOf(videoView(player)).getVideoURIString() != null, 15000));
        return player;
    }

    private app.model.Video video(int id) throws Exception {
        // an earlier test's server may have left its videos in the cache: wait for this one's
        AtomicReference<Object> loaded = new AtomicReference<Object>();
        // Waiting for queryAllVideo makes getVideo look the id up in this server's list.
        VideoManager.getInstance().queryAllVideo(app, (request, response, result) -> loaded.set(result));
        Backend.waitFor(() -> loaded.get() != null);
        return VideoManager.getInstance().getVideo(id);
    }

    private static VideoView videoView(Activity player) {
        return player.findViewById(R.id.videoView);
    }

    @Test
    public void theCourseLinkOpensItsPageWithItsLessons() throws Exception {
        // Course 1 has two lessons; its name, lesson count label and first lesson title are
        // checked as bound text.
        DanceProgramDetailActivity detail = openCourse(1);
        HorizontalGridView grid = lessons(detail, 2);
        assertEquals("街舞入门", ((TextView) detail.findViewById(R.id.program_name)).getText().toString());
        assertEquals("课程共2节", ((TextView) detail.findViewById(R.id.video_count)).getText().toString());
        assertEquals("热身", ((TextView) grid.getChildAt(0).findViewById(R.id.hide_textview)).getText().toString());
    }

    @Test
    public void aSignedInUserWhoHasNotPaidIsSentFromAPaidLessonToTheVipPage() throws Exception {
        Backend.signIn(app);
        // Course 2 has one lesson; clicking it as a signed-in user without membership opens the
        // VIP page instead of the player.
        HorizontalGridView grid = lessons(openCourse(2), 1);
        grid.getChildAt(0).performClick();
        assertTrue(host.pumpUntil(() -> host.top() instanceof DancePaymemberActivity, 5000));
    }

    @Test
    public void aLessonPlaysBetweenItsTwoAdsAndItsPlayIsReadBack() throws Exception {
        // Membership is bought before signing in, so buyMembership takes its guest branch through
        // the device's unbound orders.
        buyMembership();
        Backend.signIn(app);
        HorizontalGridView grid = lessons(openCourse(1), 2);
        grid.getChildAt(0).performClick();
        assertTrue(host.pumpUntil(() -> host.top() instanceof VideoPlayerActivity, 5000));
        VideoPlayerActivity player = (VideoPlayerActivity) host.top();

        // the pre-roll ad counts down its 5 s, then the lesson's video is loaded and played
        assertTrue(host.pumpUntil(() -> foreground(player) instanceof AdvPreFragment, 5000));
        VideoView video = videoView(player);
        assertTrue(host.pumpUntil(() -> shadowOf(video).getVideoURIString() != null, 15000));
        assertTrue(host.pumpUntil(() -> foreground(player) == null, 2000));
        // Video 101 plays from the first line, which is the base URL itself.
        assertEquals(base + "/media/v101.mp4", shadowOf(video).getVideoURIString());
        assertTrue(host.pumpUntil(video::isPlaying, 2000));
        // After one second of pumped time the position has moved, so the shadow player advances
        // with the looper clock.
        host.pump(1000);
        assertTrue(video.getCurrentPosition() > 0);

        // it plays to its end (the clock run on by its length), which shows the post-roll ad,
        // and the ad closes the player when its time is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(video.getDuration()));
        assertTrue(host.pumpUntil(() -> foreground(player) instanceof AdvAfterFragment, 5000));
        // When the post-roll ad's time is up, the player finishes and the course page is on top
        // again.
        assertTrue(host.pumpUntil(() -> host.top() instanceof DanceProgramDetailActivity, 15000));

        // the server kept the finished day, and the history reads the video back from it
        AtomicReference<StatsResponse> stats = new AtomicReference<StatsResponse>();
        // The stats are read from the server; the first record must be video 101 with one play.
        ProgramManager.getInstance().recoverUserVideoStats(app, (request, response, result) -> stats.set(result));
        assertTrue(host.pumpUntil(() -> stats.get() != null, 5000));
        VideoRecord record = stats.get().getStats().get(0);
        assertEquals(101, record.getVideoId());
        assertEquals(1, record.getCount());
    }

    @Test
    public void backOutOfTheLessonRecordsItsPlayAndTheMainPageBelowListsItUnderRecent() throws Exception {
        host.open(new Intent(app, DanceMainActivity.class));
        DanceMainActivity main = (DanceMainActivity) host.top();
        // The main activity's fragment at index 1 is the recent page; its empty layout stays
        // visible while there are no records.
        View recent = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(host.pumpUntil(() -> recent.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE, 15000));

        VideoPlayerActivity player = openPlayer(101);
        // BACK is pressed up to three times, 500 ms apart, and the loop stops as soon as the
        // player is no longer on top.
        for (int i = 0; i < 3 && host.top() == player; i++) {
            host.press(KeyEvent.KEYCODE_BACK);
            host.pump(500);
        }
        assertTrue(host.top() == main);
        RecyclerView grid = recent.findViewById(R.id.gridView);
        // Closing the player records the play, and the list reloads with one item.
        assertTrue(host.pumpUntil(() -> grid.getAdapter().getItemCount() == 1, 5000));
        assertEquals(View.GONE, recent.findViewById(R.id.empty_layout).getVisibility());
        // the keys reach the list again: DOWN enters it, UP leaves it for the tab bar
        main.findViewById(R.id.tab_recent).requestFocus();
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.pump(300);
        assertTrue(grid.hasFocus());
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        host.pump(300);
        // findFocus on the decor view returns the focused view, which must be the recent tab
        // again.
        assertEquals(R.id.tab_recent, main.getWindow().getDecorView().findFocus().getId());
    }

    @Test
    public void aSecondLessonShowsBesideTheFirstUnderRecent() throws Exception {
        host.open(new Intent(app, DanceMainActivity.class));
        DanceMainActivity main = (DanceMainActivity) host.top();
        View recent = main.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView grid = recent.findViewById(R.id.gridView);
        // Each video is opened and closed in the same way, and then the recent grid is checked.
        for (int id : new int[] {101, 102}) {
            VideoPlayerActivity player = openPlayer(id);
            for (int i = 0; i < 3 && host.top() == player; i++) {
                host.press(KeyEvent.KEYCODE_BACK);
                host.pump(500);
            }
            assertTrue(host.top() == main);
            main.findViewById(R.id.tab_recent).requestFocus();
            // one record leaves the column's lower card empty; the second one fills it
            int shown = id == 101 ? View.GONE : View.VISIBLE;
            // Both records share one column, so the child count stays at 1 and only item2's
            // visibility changes.
            assertTrue(host.pumpUntil(() -> grid.getChildCount() == 1
                    && grid.getChildAt(0).findViewById(R.id.item2).getVisibility() == shown, 5000));
        }
    }

    @Test
    public void theSettingsOverlayTurnsOnHdForAMemberAndMovesToTheOtherLine() throws Exception {
        // Signing in comes first here, so buyMembership takes its checkVip branch.
        Backend.signIn(app);
        buyMembership();
        VideoPlayerActivity player = openPlayer(101);
        VideoView video = videoView(player);
        assertTrue(host.pumpUntil(video::isPlaying, 2000));
        // Seeking ahead gives a position that a restart from zero would fail to match in
        // assertPlaysOnFrom.
        video.seekTo(30000);

        // MENU opens the settings fragment in the foreground container.
        host.press(KeyEvent.KEYCODE_MENU);
        host.pump(500);
        assertTrue(foreground(player) instanceof VideoSettingFragment);
        // The position is read before the switch; the new source must continue from this point.
        int position = video.getCurrentPosition();
        player.findViewById(R.id.hd).performClick();
        host.pump(500);
        assertTrue(UserManager.getInstance().isUseHdVideo());
        // HD switches to the _hd file on the same line.
        assertEquals(base + "/media/v101_hd.mp4", shadowOf(video).getVideoURIString());
        assertPlaysOnFrom(video, position);
        // The overlay hides itself once a choice has been made.
        assertTrue(foreground(player).isHidden());

        host.press(KeyEvent.KEYCODE_MENU);
        host.pump(500);
        View lines = player.findViewById(R.id.video_cdn_layout);
        assertEquals(View.VISIBLE, lines.getVisibility());
        // Clicking the line row opens the list of lines in cdn_layout, with one child per line in
        // order.
        lines.performClick();
        host.pump(500);
        View second = ((android.view.ViewGroup) player.findViewById(R.id.cdn_layout)).getChildAt(1);
        assertEquals("线路二", ((TextView) second.findViewById(R.id.cdn_item)).getText().toString());
        position = video.getCurrentPosition();
        second.performClick();
        host.pump(500);
        // The second line is the server reached as localhost, and the HD file is kept.
        assertEquals(base.replace("127.0.0.1", "localhost") + "/media/v101_hd.mp4", shadowOf(video).getVideoURIString());
        assertPlaysOnFrom(video, position);
    }

    /** The new source plays on from where the old one was, not from its start. */
    private static void assertPlaysOnFrom(VideoView video, int position) {
        assertTrue(video.isPlaying());
        // The allowed window runs from position to just under 1.5 s past it: for position 30000,
        // any value from 30000 to 31499 passes, and a restart at 0 fails.
        assertTrue(video.getCurrentPosition() + " after " + position, video.getCurrentPosition() >= position && video.getCurrentPosition() < position + 1500);
    }

    @Test
    public void theForYouVideoPlaysFromItsUrlAndOffersTheOtherLine() throws Exception {
        host.open(new Intent(app, DanceMainActivity.class));
        DanceMainActivity main = (DanceMainActivity) host.top();
        // The main activity's fragment at index 3 is the for-you page; the keys wait until its
        // grid has items.
        View forYou = main.getSupportFragmentManager().getFragments().get(3).getView();
        assertTrue(host.pumpUntil(() -> ((RecyclerView) forYou.findViewById(R.id.gridView)).getAdapter().getItemCount() > 0, 15000));
        // Three RIGHT presses, one DOWN and CENTER move focus from the tabs onto a for-you card
        // and open it; each key is followed by 300 ms of pumping so that focus settles.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            host.press(key);
            host.pump(300);
        }
        assertTrue(host.pumpUntil(() -> host.top() instanceof VideoPlayerActivity, 5000));
        VideoPlayerActivity player = (VideoPlayerActivity) host.top();
        // The for-you video plays from its own URL on the first line.
        assertEquals(base + "/media/v101.mp4", shadowOf(videoView(player)).getVideoURIString());
        host.press(KeyEvent.KEYCODE_MENU);
        host.pump(500);
        // The line option is visible, so the other line is offered in this player too.
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_cdn_layout).getVisibility());
    }

    @Test
    public void aPreviewOfAPaidVideoStopsAtOneMinuteAndOpensTheVipPage() throws Exception {
        // A guest opens the preview of paid video 201, and the small player starts playing.
        host.open(new Intent(app, VideoPreviewActivity.class).putExtra("KEY_O_VIDEO_BEAN", JsonUtil.toJson(video(201))));
        VideoPreviewActivity preview = (VideoPreviewActivity) host.top();
        assertTrue(host.pumpUntil(() -> ((VideoView) preview.findViewById(R.id.videoplayer)).isPlaying(), 5000));
        // Clicking the border opens the full player in preview mode.
        preview.findViewById(R.id.player_border).performClick();
        assertTrue(host.pumpUntil(() -> host.top() instanceof VideoPlayerActivity, 5000));

        VideoPlayerActivity player = (VideoPlayerActivity) host.top();
        VideoView video = videoView(player);
        assertEquals(base + "/media/v201.mp4", shadowOf(video).getVideoURIString());
        assertTrue(host.pumpUntil(video::isPlaying, 2000));
        // RIGHT shows the controls, then each press seeks 5 s on, to 2 s before the end at most
        for (int i = 0; i < 13; i++) {
            host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The first press shows the controls, and the other 12 seek 5 s each, 12 × 5000 = 60000.
        // The seek is capped at 2 s before the end, so the position lands from 58000 to 58999,
        // just short of the one-minute preview limit.
        assertTrue(video.getCurrentPosition() + "", video.getCurrentPosition() >= 58000 && video.getCurrentPosition() < 59000);
        host.pump(1000);
        // After one more second the limit has not yet closed the player.
        assertTrue(host.top() == player);
        // Within the next 5 s the player closes itself and the VIP page takes its place.
        assertTrue(host.pumpUntil(() -> host.top() instanceof DancePaymemberActivity, 5000));
        assertFalse(host.activities().contains(player));
    }

    @Test
    public void aMemberSkipsThePreviewAndGetsTheWholeVideo() throws Exception {
        Backend.signIn(app);
        buyMembership();
        host.open(new Intent(app, VideoPreviewActivity.class).putExtra("KEY_O_VIDEO_BEAN", JsonUtil.toJson(video(201))));
        // For a member, the preview page goes straight on to the player and finishes itself, which
        // leaves one activity.
        assertTrue(host.pumpUntil(() -> host.top() instanceof VideoPlayerActivity, 5000));
        assertEquals(1, host.activities().size());
        assertFalse(((VideoPlayerActivity) host.top()).isPreview());
    }

    @Test
    public void aVideoThatDoesNotMoveFor8SecondsOffersTheOtherLine() throws Exception {
        VideoPlayerActivity player = openPlayer(102);
        VideoView video = videoView(player);
        View hint = player.findViewById(R.id.video_indicator);
        // it plays, its position moving
        assertTrue(host.pumpUntil(video::isPlaying, 2000));
        // Three seconds of playing with a moving position keep the hint hidden.
        host.pump(3000);
        assertEquals(View.GONE, hint.getVisibility());

        // ENTER shows the controls, the next ENTER pauses it: a paused video is not stalled
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(video.isPlaying());
        // pumpUntil returning false after 10 s shows that the paused video never raised the hint.
        assertFalse(host.pumpUntil(() -> hint.getVisibility() == View.VISIBLE, 10000));
        // ENTER plays it on; then it stops moving by itself while the controls show it playing
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(video.isPlaying());
        // pause() stops the view directly while the player still counts it as playing; that is the
        // stall the hint watches for, and the hint must appear within 10 s.
        video.pause();
        assertTrue(host.pumpUntil(() -> hint.getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void aResizedVideoViewSizesItsSurfaceToTheView() {
        Rect frame = new Rect(0, 0, 640, 360);
        Rect fixed = new Rect();
        // A dynamic proxy implements SurfaceHolder: getSurfaceFrame reports 640x360, setFixedSize
        // records the size it gets, and every other call returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getSurfaceFrame")) return frame;
                    if (method.getName().equals("setFixedSize")) fixed.set(0, 0, (int) args[0], (int) args[1]);
                    return null;
                });
        // getHolder is overridden so the VideoView uses that proxy.
        VideoView video = new VideoView(app) {
            @Override
            public SurfaceHolder getHolder() {
                return holder;
            }
        };
        // Laying the view out at 1280x720, larger than the 640x360 surface frame, must make it
        // call setFixedSize with the view's own size.
        video.layout(0, 0, 1280, 720);
        assertEquals(new Rect(0, 0, 1280, 720), fixed);
    }
}
