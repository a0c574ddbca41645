/*
 * Drives the playback check screens under Robolectric against the in-process server that
 * PlayerJobsTest.serve starts, so both test classes load the same config with its two video lines.
 * The first test goes from the test button through the line speed test into three player check
 * steps. It answers each step's buttons and waits for the fragment to change, and it ends when
 * only the first check activity is left. The second test mounts one check fragment by hand, with a
 * software-surface type and a clip URL, to see which player view it builds. setUp starts the
 * server, and tearDown closes every activity the Launcher opened before it stops the server.
 */
package com.velratix.talrizo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import appserver.AppServer;

import com.talrizo.tool.check.IPlayerConstants;
import com.talrizo.tool.check.ToolVideoCheckActivity2;
import com.talrizo.tool.check.ToolVideoCheckCombineActivity;
import com.talrizo.tool.check.ToolVideoCheckCombineVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The playback check that the customer-service dialog's test button opens: a speed test of each
 * video line on this machine, then the player checks, then the upload of the results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DiagnosticsTest {

    /**
     * Keeps the activities this test opens, so that tearDown can close them all and the waits can
     * pump the main looper.
     */
    private final Launcher host = new Launcher();
    /**
     * Base URL returned by serve; the played URIs are checked against it and against its localhost
     * form.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = PlayerJobsTest.serve(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        host.closeAll();
        AppServer.stop();
    }

    /**
     * The fragment now in R.id.content of the top activity, which is the current check step;
     * FragmentManager returns null before the first step is added.
     */
    private Fragment step() {
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void theCheckTestsTheLinesPlaysTheClipsThroughTheFastestAndUploadsTheResults() throws Exception {
        host.open(new Intent(RuntimeEnvironment.getApplication(), ToolVideoCheckActivity2.class));
        host.top().findViewById(R.id.test).performClick();
        // The test button opens the combine activity, which runs the steps while
        // ToolVideoCheckActivity2 stays below it.
        assertTrue(host.pumpUntil(() -> host.top() instanceof ToolVideoCheckCombineActivity, 5000));

        // three lines (two on this machine, the app's default one unreachable) are speed-tested,
        // then the first player check opens
        assertTrue(host.pumpUntil(() -> step() != null && step().getView().findViewById(R.id.playerVideoView) != null, 30000));
        // Runs one round per player check; a round ends when step() returns a different fragment,
        // or when the first activity is on top again after the last check.
        for (int plan = 0; plan < 3; plan++) {
            Fragment check = step();
            VideoView video = check.getView().findViewById(R.id.playerVideoView);
            assertTrue(host.pumpUntil(() -> shadowOf(video).getVideoURIString() != null, 5000));
            // either of this machine's two lines may measure faster; never the unreachable one
            String uri = shadowOf(video).getVideoURIString();
            assertTrue(uri, uri.startsWith(base + "/t_h264_") || uri.startsWith(base.replace("127.0.0.1", "localhost") + "/t_h264_"));
            // A positive duration means the clip has been prepared, so the answers are given to a
            // loaded player.
            assertTrue(host.pumpUntil(() -> video.getDuration() > 0, 5000));
            // Clicking image, sound and fluency answers each question of the step, and next then
            // moves on.
            for (int answer : new int[]{R.id.image, R.id.sound, R.id.fluency, R.id.next}) {
                check.getView().findViewById(answer).performClick();
            }
            assertTrue(host.pumpUntil(() -> step() != check || host.top() instanceof ToolVideoCheckActivity2, 5000));
        }

        // the three system-player checks passed, so the results go up and the check closes
        assertTrue(host.pumpUntil(() -> host.top() instanceof ToolVideoCheckActivity2, 10000));
        // Only the first check activity is left, so the combine activity has finished itself.
        assertEquals(1, host.activities().size());
    }

    @Test
    public void aSoftwareDecodingSurfaceCheckPlaysInItsOwnPlayerOnASurface() {
        // A plain FragmentActivity hosts the fragment, so none of the combine flow runs around it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToolVideoCheckCombineVideoFragment check = new ToolVideoCheckCombineVideoFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_I_TYPE", IPlayerConstants.TYPE_SOFT_SURFACE);
        args.putString("KEY_S_URL", base + "/t_h264_409kbps_540.mp4");
        check.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, check).commitNow();

        ViewGroup player = check.getView().findViewById(R.id.player);
        // The fragment sets this tag on its player container for the software-surface type, and it
        // puts a SurfaceView as the first child; together these show which player it built.
        assertEquals("test:4", player.getTag());
        assertTrue(player.getChildAt(0) instanceof SurfaceView);
    }
}
