package com.velratix.talrizo.tv;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a VideoView as a TV plays it, where Robolectric's shadow only records the
 * calls: every source that is set gets prepared as a one-minute clip, the prepared listener is
 * called and the view can pause and seek, the position runs with the main looper's clock while
 * it plays, and at the end the completion listener is called (a looping player starts over).
 * Registered for every test and the launcher in robolectric.properties.
 */
@Implements(VideoView.class)
public class ShadowTvVideoView extends ShadowVideoView {
    /** The length of every media source on this host, in milliseconds. */
    public static final int CLIP_MILLIS = 60000;

    @RealObject
    private VideoView view;

    /**
     * Prepare and end run only when the test idles the main looper, never inside the call that set
     * the source.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable prepare = this::prepared;
    private final Runnable end = this::ended;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playing;
    /** Wanted before the source is prepared, as the framework's target state and seek. */
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    /** The position when it last stopped running, and the clock's time when it started to run. */
    private int position;
    private long runningSince;

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // open() runs after super so that the recorded URI is set first.
        open();
    }

    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        setVideoURI(Uri.parse(path));
    }

    /** A new source is loaded from its start, as the framework's openVideo does. */
    private void open() {
        release();
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        // Posted, not run, so that listeners set right after the source is set are still called.
        handler.post(prepare);
    }

    private void release() {
        // A pending prepare or end of the previous source must not fire for the new one.
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(end);
        prepared = false;
        playing = false;
        position = 0;
        player = null;
    }

    private void prepared() {
        prepared = true;
        player = new MediaPlayer();
        // The framework's canPause and seek checks read these fields, and canPause below reads
        // mCanPause.
        ReflectionHelpers.setField(view, "mCanPause", true);
        ReflectionHelpers.setField(view, "mCanSeekBack", true);
        ReflectionHelpers.setField(view, "mCanSeekForward", true);
        if (getOnPreparedListener() != null) {
            getOnPreparedListener().onPrepared(player);
        }
        // The seek comes before start so that playback runs from the wanted position. Zero means
        // no seek is pending.
        if (seekWhenPrepared != 0) {
            seekTo(seekWhenPrepared);
        }
        if (startWhenPrepared) {
            start();
        }
    }

    private void ended() {
        // A looping player starts again from 0 and its completion listener is never called.
        if (player.isLooping()) {
            position = 0;
            run();
            return;
        }
        position = CLIP_MILLIS;
        playing = false;
        // After the end, start() has to be called again to play.
        startWhenPrepared = false;
        if (getOnCompletionListener() != null) {
            getOnCompletionListener().onCompletion(player);
        }
    }

    /** Runs the position from where it is and sets the clip's end on the clock. */
    private void run() {
        runningSince = SystemClock.uptimeMillis();
        handler.removeCallbacks(end);
        // For example, at position 15000 the end fires 45000 ms later on the clock.
        handler.postDelayed(end, CLIP_MILLIS - position);
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        startWhenPrepared = true;
        if (prepared && !playing) {
            // A clip that has run to its end starts over from 0 rather than ending at once.
            if (position >= CLIP_MILLIS) {
                position = 0;
            }
            playing = true;
            run();
        }
    }

    @Implementation
    @Override
    protected void pause() {
        super.pause();
        startWhenPrepared = false;
        if (playing) {
            // The position is frozen before playing is cleared, because getCurrentPosition reads
            // the clock only while playing.
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(end);
        }
    }

    @Implementation
    @Override
    protected void stopPlayback() {
        super.stopPlayback();
        release();
        // A start asked for before the source was prepared is dropped as well.
        startWhenPrepared = false;
    }

    @Implementation
    @Override
    protected void seekTo(int msec) {
        super.seekTo(msec);
        if (!prepared) {
            seekWhenPrepared = msec;
            return;
        }
        // Kept in 0..60000: seekTo(90000) gives 60000 and seekTo(-5) gives 0.
        position = Math.max(0, Math.min(msec, CLIP_MILLIS));
        if (playing) {
            // The end is moved to match the new position.
            run();
        }
    }

    @Implementation
    @Override
    protected int getCurrentPosition() {
        if (!prepared) {
            return 0;
        }
        // For example, position 10000 with 2500 ms run gives 12500, capped at 60000 until the end
        // runs.
        return playing ? (int) Math.min(CLIP_MILLIS, position + SystemClock.uptimeMillis() - runningSince) : position;
    }

    @Implementation
    @Override
    protected int getDuration() {
        // -1 until prepared, as the framework answers.
        return prepared ? CLIP_MILLIS : -1;
    }

    @Implementation
    @Override
    protected boolean isPlaying() {
        return playing;
    }

    @Implementation
    @Override
    protected boolean canPause() {
        return ReflectionHelpers.getField(view, "mCanPause");
    }
}
