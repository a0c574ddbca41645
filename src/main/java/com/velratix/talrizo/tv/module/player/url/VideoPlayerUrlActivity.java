/*
 * Full-screen TV player for a single URL passed in the intent, driven by a VideoControl that
 * reports prepare, completion, pause and start events back here. Remote-control keys show the
 * controls, toggle play and seek in steps, and onStop and onStart save and restore the position
 * and playing state. Each start of a URL that lasts two seconds is timestamped in the static
 * urlPlayTimes map, which every instance shares. finish() reads those timestamps, the open time
 * and whether playback began, and from them decides whether to run the deferred onFinishTimeout
 * hook on the top activity.
 */
package com.velratix.talrizo.tv.module.player.url;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import app.concurrent.MainThread;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.ui.video.VideoControl;
import com.velratix.talrizo.tv.ui.video.VideoView;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.DataModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayerUrlActivity extends BaseActivityTV implements VideoControl.ControlListener {

    /**
     * Delay in ms between clearing a URL's start history on exit and calling onFinishTimeout, so
     * the hook sees whichever activity is on top 1.5 s after this one finishes.
     */
    private static final int EXIT_DEFER_MS = 1500;

    /**
     * Start timestamps per URL, shared by all instances in the process; once a URL's list triggers
     * the exit hook, finish() clears it, so counting toward three starts begins again.
     */
    static Map<String, List<Long>> urlPlayTimes = new ConcurrentHashMap<>();

    protected VideoView videoView;
    protected VideoControl videoControl;

    /**
     * Set only on natural completion; it suppresses the incomplete-play hook and the pause in
     * onStop.
     */
    private boolean exiting;
    /**
     * Position in ms captured in onStop and rewound by one second in onStart.
     */
    private int savedPosition;
    private boolean wasPlayingBeforeStop;
    /**
     * Set by onPause2 and consumed by the next onStart2, so onPlayResume runs once per pause.
     */
    private boolean resumePending;
    private boolean hideReport;


    /**
     * Overridable hook that runs EXIT_DEFER_MS after an exit with no start within 12 s or after
     * repeated starts, given the then top activity if it is not finishing.
     */
    protected void onFinishTimeout(Activity act, String url) {
        if (hideReport) {
        }
    }

    /**
     * Becomes true in onPrepared2; finish() treats an exit after 12 s without it as a failed
     * start.
     */
    protected boolean playStarted;
    /**
     * Reset at the end of initPage; the initializer only matters for a finish before that point.
     */
    private long openedAt = System.currentTimeMillis();

    /**
     * Raw KEY_S_URL extra, possibly null.
     */
    private String getIntentUrl() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("KEY_S_URL");
        return url;
    }

    /**
     * Appends the current time to the URL's list and creates the list on first use; a null or
     * blank URL is not recorded.
     */
    private void recordPlayStart() {
        String url = getUrl();
        if (url != null && url.trim().length() > 0) {
            List<Long> list = urlPlayTimes.get(url);
            if (list == null) {
                list = new ArrayList<Long>();
                urlPlayTimes.put(url, list);
            }
            list.add(System.currentTimeMillis());
        }
    }


    /**
     * Hook called from finish() when the user leaves before completion while the control's
     * progress is 90 or less.
     */
    public void onIncompletePlay() {
    }

    @Override
    protected void reloadUi(DataModel dataModel) {
    }

    @Override
    protected void onPreCreate() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Overridable key used for recording, clearing and key handling; loadVideo still plays the
     * intent URL directly.
     */
    protected String getUrl() {
        return getIntentUrl();
    }

    /**
     * A null or blank URL leaves the view without a source.
     */
    protected void loadVideo() {
        String url = getIntentUrl();
        if (url != null && url.trim().length() > 0) {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(LayoutIds.video_play);
        videoView = findViewById(ViewIds.videoView);
        videoControl = findViewById(ViewIds.videoControl);
        hideReport = getIntent().getBooleanExtra("KEY_HIDE_REPORT", false);

        videoControl.setControlListener(this);
        videoControl.setVideoView(videoView);

        loadVideo();

        // The 2 s delay means a start counts only if the player stays open that long; the weak
        // reference keeps the pending task from holding a finished activity reachable.
        final WeakReference<VideoPlayerUrlActivity> activityRef = new WeakReference<VideoPlayerUrlActivity>(this);
        MainThread.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                VideoPlayerUrlActivity act = activityRef.get();
                if (act != null && !act.isFinishing()) {
                    String url = act.getUrl();
                    if (url != null && url.trim().length() > 0) {
                        act.recordPlayStart();
                    }
                }
            }
        }, 2000);
        openedAt = System.currentTimeMillis();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on key-down here, so onKeyDown never sees it, and the matching up event
        // goes to default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // The base finish runs first; the checks below still read this instance's state.
        super.finish();
        if (!exiting) {
            // Skipped on natural completion, because onCompletion2 sets exiting before calling
            // finish.
            if (videoControl.getProgress() <= 90) {
                onIncompletePlay();
            }
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        try {
            // Clears the URL's start history, then after EXIT_DEFER_MS calls onFinishTimeout with
            // the top activity if that activity is not finishing.
            final Runnable finishExit = new Runnable() {
                @Override
                public void run() {
                    final String url = getUrl();
                    if (urlPlayTimes != null) {//这里url是key
                        List<Long> list = urlPlayTimes.get(url);
                        if (list != null) {
                            list.clear();
                        }
                    }
                    MainThread.runOnMainDelayed(new Runnable() {
                        public void run() {
                            Activity act = AppManager.getInstance().getTopActivity();
                            if (act != null && !act.isFinishing()) {
                                onFinishTimeout(act, url);
                            }
                        }
                    }, EXIT_DEFER_MS);
                }
            };
            long elapsed = System.currentTimeMillis() - openedAt;//从开播到退出的时间
            if (elapsed > 12000L && !playStarted) {//12秒后仍没有play
                finishExit.run();
            } else {
                String url = getUrl();
                if (url != null && url.trim().length() > 0) {
                    if (urlPlayTimes != null) {
                        List<Long> list = urlPlayTimes.get(url);
                        if (list != null) {
                            if (list.size() >= 3) {
                                // Example: starts recorded at 0, 6 and 12 s and an exit at 20 s
                                // give 20 s since the first start, more than 15 s, so the hook
                                // path runs.
                                if (System.currentTimeMillis() - list.get(0) > 15000L) {
                                    finishExit.run();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPrepared2() {
        // Marks a successful start for the 12 s check in finish().
        playStarted = true;
        videoControl.startPlayback();
    }

    @Override
    public void onError2() {
    }

    @Override
    public void onCompletion2() {
        // Set before finish() so it skips onIncompletePlay and onStop does not pause.
        exiting = true;
        finish();
    }

    @Override
    public void onPause2() {
        resumePending = true;
    }

    public void onPlayResume() {

    }

    @Override
    public void onStart2() {
        if (resumePending) {
            onPlayResume();
        }
        resumePending = false;
    }

    @Override
    protected void onDestroy() {
        // finish() already stops playback; this covers a destroy that did not pass through
        // finish().
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * Subclasses return true to bypass all the remote-control handling below.
     */
    protected boolean isKeyPassThrough() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isKeyPassThrough()) {
            return super.onKeyDown(keyCode, event);
        }
        String url = getUrl();
        // Without a URL no key is handled here, not even keys the base class would take.
        if (url == null || url.trim().length() == 0) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The first press only reveals the controls; a press while they are visible
                // toggles play and pause.
                if (!videoControl.isControlsVisible()) {
                    videoControl.showControls(true, true);
                } else {
                    videoControl.showControls(true, true);
                    if (videoControl.isPlaying()) {
                        videoControl.pausePlayback();
                    } else {
                        videoControl.startPlayback();
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (!videoControl.isControlsVisible()) {
                    videoControl.showControls(true, true);
                } else {
                    videoControl.showControls(true, true);
                    videoView.canSeekBackward();
                    int duration = videoView.getDuration();
                    if (duration > 0) {
                        // The step is 2% of the duration but at least 5 s: 600000 ms gives 12000,
                        // while 100000 ms gives 2000, which is raised to 5000.
                        int step = (int) (duration * 0.02);
                        if (step < 5000) {
                            step = 5000;
                        }

                        int next = videoView.getCurrentPosition() - step;
                        // Clamped to the start of the video.
                        if (next < 0) {
                            next = 0;
                        }
                        videoView.seekTo(next);
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (!videoControl.isControlsVisible()) {
                    videoControl.showControls(true, true);
                } else {
                    videoControl.showControls(true, true);
                    if (videoView.canSeekForward()) {
                        int duration = videoView.getDuration();
                        if (duration > 0) {
                            int step = (int) (duration * 0.02);
                            if (step < 5000) {
                                step = 5000;
                            }

                            int next = videoView.getCurrentPosition() + step;
                            // An overshoot lands 2 s before the end instead: duration 60000,
                            // position 57000 and step 5000 give 62000, so the seek goes to 58000.
                            if (next >= duration) {
                                next = duration - 2000;
                            }
                            videoView.seekTo(next);
                        }
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgress(int cur, int total) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Brings the controls back when returning from a stopped state.
        videoControl.showControls(true, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only if the video was playing when the activity stopped.
        if (wasPlayingBeforeStop && !videoControl.isPlaying()) {
            videoControl.startPlayback();
        }
        // Rewinds one second, so a stop at 30500 resumes at 29500; before any onStop the value
        // becomes -1000 and no seek happens.
        savedPosition -= 1000;
        if (savedPosition > 0) {
            videoView.seekTo(savedPosition);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Captured before the pause below, so onStart knows whether to resume.
        wasPlayingBeforeStop = videoView.isPlaying();
        savedPosition = videoView.getCurrentPosition();
        if (!exiting) {
            videoControl.pausePlayback();
        }
    }

    @Override
    public void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // Detaching the callback stops the background drawable from referencing the view.
            view.getBackground().setCallback(null);
        }

        // AdapterView does not support removeAllViews, so its children stay attached; other groups
        // are emptied after each child is visited.
        if ((view instanceof ViewGroup) && !(view instanceof AdapterView<?>)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
