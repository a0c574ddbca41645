/*
 * Overlay controller for the ijk VideoView, with play/pause buttons, a percent seek bar, elapsed
 * and remaining time, and top/bottom panels. The panels slide in and out through Handler messages.
 * setVideoView installs one PlayerCallbacks instance, which forwards prepare, completion and error
 * events to the VideoControlListener. While the view is attached, a RepeatingTask ticks every 500
 * ms and posts work to the UI thread. That work reads duration and position, updates the bar and
 * time labels, and watches for a frozen position. When the position stays frozen for more than 10
 * s and the ijk player is in use, it posts NOTIFICATION_SMOOTH_VIDEO_ERROR. The control treats the
 * pause button's visibility as its playing state.
 */
package com.velratix.talrizo.tv.ui.video.ijkplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velratix.talrizo.tv.ui.video.VideoControlListener;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.DateUtil;
import com.talrizo.core.util.RepeatingTask;
import com.talrizo.core.util.TaskScheduler;

import common.core.data.manager.settings.PlayerSettings;
import common.tv.res.values.LayoutIds;
import common.tv.res.values.ViewIds;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Deprecated
public class VideoControl extends FrameLayout {
    /**
     * Start time of a frozen position while duration is still unknown. 0 means not timing.
     * Long.MAX_VALUE means the error was already posted. Once it reaches MAX_VALUE, neither a
     * moving position nor a later tick resets it, so this case reports at most once per instance.
     */
    private long noDurationSince = 0;
    /**
     * Start time of a frozen position during normal playback, 0 when not timing.
     * setPlayVideoDelayTime also writes it.
     */
    private long stallStartMillis = 0;
    /**
     * Starts at MIN_VALUE so the first tick can never match a real position and start a stall
     * timer.
     */
    private int lastPosition = Integer.MIN_VALUE;
    /**
     * Last millisecond value handed to setTimeElapse, returned by getElapseTime.
     */
    private int elapsedTime = 0;

    class PlayerCallbacks implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnCompletionListener {

        /**
         * Set when the instance is created, so a completion within 500 ms of setVideoView is
         * ignored as well.
         */
        long lastCompletionTime = System.currentTimeMillis();

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
            try {
                // The buffering percentage goes straight to the seek bar's secondary progress. Any
                // exception is dropped.
                VideoControl.this.setSecondProgress(i);
            } catch (Exception e) {
            }
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // The stamp moves only when a completion is accepted. With an accepted one at t=1000,
            // a call at 1300 is dropped and a call at 1600 passes because 600 > 500.
            if (System.currentTimeMillis() - lastCompletionTime < 500) {
                return;
            }
            lastCompletionTime = System.currentTimeMillis();
            // Swapping the buttons makes isPlaying return false after the video ends.
            VideoControl.this.findViewById(ViewIds.pause).setVisibility(View.GONE);
            VideoControl.this.findViewById(ViewIds.play).setVisibility(View.VISIBLE);
            if (controlListener != null) {
                controlListener.onComplete();
            }
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i2) {
            // Playback is paused before the listener hears about the error. Returning true reports
            // the error as handled to the player.
            pausePlayback();
            if (controlListener != null) {
                controlListener.onError();
            }
            return true;
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // The buffering listener is registered here on the prepared player, not in
            // setVideoView.
            iMediaPlayer.setOnBufferingUpdateListener(this);
            hidePanel(true);
            setLoadingVisible(false);
            // The listener call is posted, so it runs after this callback and the panel and
            // loading changes above have returned.
            VideoControl.this.post(new Runnable() {
                @Override
                public void run() {
                    if (controlListener != null) {
                        controlListener.onPrepared();
                    }
                }
            });
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i2, int i3, int i4) {
        }
    }

    public interface ShareListener {
        void onShare();
    }

    /**
     * Tracks whether the panels are shown. onTouchEvent reads it to choose between show and hide.
     */
    private boolean panelVisible = true;
    /**
     * When false, touches never toggle the panels; setEnableShowPannel controls it.
     */
    private boolean panelEnabled = true;
    private VideoView videoView;
    private VideoControlListener controlListener;
    private ShareListener shareListener;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the view. The hide cases move each frame off screen by its own height. For
     * example, an 80 px top frame goes to translationY -80 and the bottom frame moves down by its
     * height. Exceptions, such as a missing frame view, are dropped.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                View topFrame = VideoControl.this.findViewById(ViewIds.topFrame);
                View topBack = VideoControl.this.findViewById(ViewIds.topFrameBackground);
                View bottomFrame = VideoControl.this.findViewById(ViewIds.bottomFrame);
                View bottomBack = VideoControl.this.findViewById(ViewIds.bottomFrameBackground);
                switch (msg.what) {
                    case 1: // show without animation
                        topFrame.setTranslationY(0);
                        bottomFrame.setTranslationY(0);
                        topBack.setAlpha(1.0f);
                        bottomBack.setAlpha(1.0f);
                        break;
                    case 2: // show with animation
                        topFrame.animate().translationY(0).start();
                        bottomFrame.animate().translationY(0).start();
                        topBack.animate().alpha(1.0f).setInterpolator(new AccelerateInterpolator(2)).start();
                        bottomBack.animate().alpha(1.0f).setInterpolator(new AccelerateInterpolator(2)).start();
                        break;
                    case 3: // hide without animation
                        panelVisible = false;
                        topFrame.setTranslationY(-topFrame.getHeight());
                        bottomFrame.setTranslationY(bottomFrame.getHeight());
                        topBack.setAlpha(0);
                        bottomBack.setAlpha(0);
                        break;
                    case 4: // hide with animation
                        panelVisible = false;
                        topFrame.animate().translationY(-(topFrame.getHeight())).start();
                        bottomFrame.animate().translationY(bottomFrame.getHeight()).start();
                        topBack.animate().alpha(0f).start();
                        bottomBack.animate().alpha(0f).start();

                }
            } catch (Exception e) {
            }
        }
    };

    private RepeatingTask ticker;

    public VideoControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoControl(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        initViews();
    }

    /**
     * Looked up on every call, so callers null-check the result instead of caching it.
     */
    private SeekBar getSeekBar() {
        return (SeekBar) findViewById(ViewIds.seekBar);
    }

    public int getElapseTime() { return elapsedTime; }

    /**
     * Returns the bar position in the percent units that setProgress writes. It returns 0 when the
     * bar is absent.
     */
    public int getProgress() {
        SeekBar seekBar = getSeekBar();
        if (null != seekBar) {
            return getSeekBar().getProgress();
        } else {
            return 0;
        }
    }

    /**
     * Pending show messages are removed so a queued show cannot undo this hide. Pending hide
     * messages, such as an auto-hide from showPanel, remain queued.
     */
    public void hidePanel(boolean animation) {
        this.panelVisible = false;
        uiHandler.removeMessages(MSG_SHOW_WITH_ANIMATION);
        uiHandler.removeMessages(MSG_SHOW_WITHOUT_ANIMATION);
        uiHandler.sendEmptyMessage(animation ? MSG_HIDE_WITH_ANIMATION : MSG_HIDE_WITHOUT_ANIMATION);
    }

    protected void initViews() {
        // In a layout editor preview nothing is inflated and no listeners are attached.
        if (isInEditMode()) {
            return;
        }

        // The layout is inflated into this view, so root is this FrameLayout itself.
        View root = inflate(getContext(), LayoutIds.video_control, this);
        View play = root.findViewById(ViewIds.play);
        View pause = root.findViewById(ViewIds.pause);
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlayback();
            }
        });
        pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pausePlayback();
            }
        });
        SeekBar bar = (SeekBar) findViewById(ViewIds.seekBar);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The ticker's own setProgress calls also reach this
                // callback with fromUser false, and without this check they would seek the player
                // to where it already is.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        View share = findViewById(ViewIds.share);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListener != null) {
                    shareListener.onShare();
                }
            }
        });
        // Runs during construction, before any setShareListener call, so the share button starts
        // hidden; setShareListener updates its visibility.
        share.setVisibility(shareListener == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the pause button rather than the player, so the result follows the last startPlayback,
     * pausePlayback, completion or error. If the lookup throws, the result is false.
     */
    public final boolean isPlaying() {
        try {
            return findViewById(ViewIds.pause).getVisibility() == View.VISIBLE;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ticker runs only while the view is in a window, starting on attach and stopping on
        // detach.
        startTicker();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicker();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (panelEnabled) {
            // Only a single-finger ACTION_DOWN toggles the panels. The event still goes to super,
            // whatever the outcome.
            if (motionEvent.getPointerCount() == 1 && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (panelVisible) {
                    hidePanel(true);
                } else {
                    showPanel(true, true);
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void stopTicker() {
        if (null != ticker) {
            ticker.stop();
            ticker = null;
        }
    }

    public void startTicker() {
        // Any running ticker is stopped before it is replaced, so each control drives at most one
        // ticker.
        if (null != ticker) {
            ticker.stop();
        }
        ticker = new RepeatingTask() {

            @Override
            public void onTick() {
                // videoView is checked on the ticking thread. The work is posted to the UI thread
                // because it reads the player and updates views.
                if (videoView != null) {
                    VideoControl.this.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = videoView.getDuration();
                            int currentPosition = videoView.getCurrentPosition();
                            if (duration > 0) { // properly playing
                                // While paused, nothing updates and the stall timer is left as it
                                // is.
                                if (!isPlaying()) {
                                    return;
                                }
                                // A stall is the same position on consecutive ticks. The first
                                // equal tick at time T sets the start. The error is posted on the
                                // first tick past T+10000, around T+10500, and then the start
                                // resets to 0. A freeze lasting 25 s therefore reports at about
                                // 10.5 s and again at about 21.5 s. Only the ijk player posts.
                                if (lastPosition == currentPosition) {
                                    if (stallStartMillis == 0) {
                                        stallStartMillis = System.currentTimeMillis();
                                    }
                                    if ( System.currentTimeMillis() - stallStartMillis > 10000) {
                                        stallStartMillis = 0;
                                        if (!PlayerSettings.getInstance().isUseDefaultPlayer()) {
                                            NotificationCenter.getInstance().post("NOTIFICATION_SMOOTH_VIDEO_ERROR", null);
                                        }
                                    }
                                } else {
                                    stallStartMillis = 0;
                                }
                                lastPosition = currentPosition;
                                // The position is converted to a percentage, so 30000 ms of a
                                // 120000 ms video gives 25.
                                setProgress(duration > 0 ?  100 * currentPosition / duration : 0);
                                setTimeElapse(currentPosition);
                                // Remaining time is clamped at 0 in case the position runs past
                                // the reported duration.
                                setTimeLeft(Math.max(0, duration - currentPosition));
                                if (controlListener != null) {
                                    controlListener.onProgress(duration, Math.max(0, currentPosition));
                                }
                            } else {
                                // Duration is still unknown, so only the frozen-position timer
                                // runs. It posts once after more than 10 s and then parks at
                                // Long.MAX_VALUE.
                                if (lastPosition == currentPosition) {
                                    if ( 0 == noDurationSince) {
                                        noDurationSince = System.currentTimeMillis();
                                    }
                                    if (System.currentTimeMillis() - noDurationSince > 10000) {
                                        noDurationSince = Long.MAX_VALUE;
                                        if (!PlayerSettings.getInstance().isUseDefaultPlayer()) {
                                            NotificationCenter.getInstance().post("NOTIFICATION_SMOOTH_VIDEO_ERROR", null);
                                        }
                                    }
                                } else if (noDurationSince != Long.MAX_VALUE) {
                                    noDurationSince = 0;
                                }

                                lastPosition = currentPosition;
                            }

                        }
                    });
                }
            }
        };
        // The first tick runs immediately, then every 500 ms.
        TaskScheduler.schedule(ticker, 0, 500);
    }

    public final void pausePlayback() {
        // The buttons swap before the player is touched, so isPlaying is already false even if the
        // pause call throws.
        findViewById(ViewIds.pause).setVisibility(View.GONE);
        findViewById(ViewIds.play).setVisibility(View.VISIBLE);
        try {
            if (null != videoView) {
                videoView.pause();
            }
            if (controlListener != null) {
                controlListener.onPause();
            }
        } catch (Exception e) {
        }
    }

    public final void startPlayback() {
        findViewById(ViewIds.play).setVisibility(View.GONE);
        // The button swap comes first, as in pausePlayback, so isPlaying turns true even if start
        // or the listener throws.
        findViewById(ViewIds.pause).setVisibility(View.VISIBLE);
        try {
            if (null != videoView) {
                videoView.start();
            }
            if (controlListener != null) {
                controlListener.onStart();
            }
        } catch (Exception e) {
        }
    }

    public void setControlListener(VideoControlListener listener) {
        controlListener = listener;
    }

    /**
     * Shows or hides all four panel views. Disabling also queues an immediate hide without
     * animation and blocks touch toggling.
     */
    public void setEnableShowPannel(boolean enable) {
        panelEnabled = enable;
        if (findViewById(ViewIds.bottomFrame) != null) {
            findViewById(ViewIds.bottomFrame).setVisibility(enable ? VISIBLE : GONE);
        }

        if (findViewById(ViewIds.topFrame) != null) {
            findViewById(ViewIds.topFrame).setVisibility(enable ? VISIBLE : GONE);
        }

        if (findViewById(ViewIds.topFrameBackground) != null) {
            findViewById(ViewIds.topFrameBackground).setVisibility(enable ? VISIBLE : GONE);
        }

        if (findViewById(ViewIds.bottomFrameBackground) != null) {
            findViewById(ViewIds.bottomFrameBackground).setVisibility(enable ? VISIBLE : GONE);
        }

        if (!enable) {
            hidePanel(false);
        }
    }

    public void setLoadingVisible(boolean visible) {
        findViewById(ViewIds.progressBar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The value is used as the stall start time, compared against currentTimeMillis. It takes
     * effect only if the next playing tick finds the position unchanged. A tick that finds the
     * position moved resets it to 0.
     */
    public void setPlayVideoDelayTime(long delayTime) {
        stallStartMillis = delayTime;
    }

    public void setProgress(int progress) {
        SeekBar bar = getSeekBar();
        if (null != bar) {
            bar.setProgress(progress);
        }
    }

    public void setSecondProgress(int progress) {
        SeekBar bar = getSeekBar();
        if (null != bar) {
            bar.setSecondaryProgress(progress);
        }
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
        View share = findViewById(ViewIds.share);
        if (share != null) {
            share.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setTimeElapse(final int millis) {
        // The value is stored at once, but the label updates in a posted runnable. The pattern
        // comes from formatTime.
        elapsedTime = millis;
        post(new Runnable() {
            @Override
            public void run() {
                TextView timeElapse = (TextView) findViewById(ViewIds.elapseTime);
                if (timeElapse != null) {
                    timeElapse.setText(DateUtil.format((formatTime(millis)), millis));
                }

            }
        });
    }

    public void setTimeLeft(final int millis) {
        post(new Runnable() {
            @Override
            public void run() {
                TextView timeLeft = (TextView) findViewById(ViewIds.leftTime);
                if (timeLeft != null) {
                    timeLeft.setText(DateUtil.format((formatTime(millis)), millis));
                }
            }
        });
    }

    public void setTitle(String title) {
        TextView tv = (TextView) findViewById(ViewIds.title);
        tv.setText(title);
    }

    /**
     * The loading indicator shows until PlayerCallbacks.onPrepared hides it. The buffering
     * listener is attached later, in onPrepared.
     */
    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
        setLoadingVisible(true);
        PlayerCallbacks callbacks = new PlayerCallbacks();
        this.videoView.setOnPreparedListener(callbacks);
        this.videoView.setOnCompletionListener(callbacks);
        this.videoView.setOnErrorListener(callbacks);
        this.videoView.setOnCompletionListener(callbacks);
    }

    public final void seekTo(int progress) {
        if (videoView != null) {
            // Percent is converted to milliseconds: progress 40 of a 200000 ms video seeks to
            // 80000.
            videoView.seekTo(videoView.getDuration() * progress / 100);
        }
    }

    /**
     * Pending hides are cancelled first, so each call restarts the 4-second auto-hide. The queued
     * hide uses the same animation choice as the show.
     */
    public void showPanel(boolean animation, boolean autoHide) {
        this.panelVisible = true;
        uiHandler.removeMessages(MSG_HIDE_WITH_ANIMATION);
        uiHandler.removeMessages(MSG_HIDE_WITHOUT_ANIMATION);
        uiHandler.sendEmptyMessage(animation ? MSG_SHOW_WITH_ANIMATION : MSG_SHOW_WITHOUT_ANIMATION);
        if (autoHide) {
            uiHandler.sendEmptyMessageDelayed(animation ? MSG_HIDE_WITH_ANIMATION : MSG_HIDE_WITHOUT_ANIMATION, 4000);
        }
    }
    /**
     * These values match the case labels in uiHandler's switch.
     */
    private static final int MSG_SHOW_WITHOUT_ANIMATION = 1;
    private static final int MSG_SHOW_WITH_ANIMATION = 2;
    private static final int MSG_HIDE_WITHOUT_ANIMATION = 3;
    private static final int MSG_HIDE_WITH_ANIMATION = 4;

    private String formatTime(int time) {
        // Strictly more than one hour (3600000 ms) selects the pattern with an hour field. Exactly
        // one hour still uses mm:ss.
        if (time > 60 * 60 * 1000) {
            return "kk:mm:ss";
        } else {
            return "mm:ss";
        }
    }
}
