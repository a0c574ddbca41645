/*
 * Overlays playback controls on a VideoView: play and pause buttons, seek bar, elapsed and
 * remaining time, title, share button, loading indicator, and top and bottom panels that slide in
 * and out. setVideoView wires a VideoPlayerListener whose prepare, error and completion callbacks
 * update the UI and forward to a ControlListener. While attached, a 500 ms task polls duration and
 * position and drives the seek bar and time labels. After about 8 s without progress it posts
 * NOTIFICATION_SMOOTH_VIDEO_ERROR when UserManager.isUseDefaultPlayer() is true. Whether playback
 * runs is read back from which button is visible, a mapping that flips in debug mode.
 */
package com.velratix.talrizo.tv.ui.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.config.UserManager;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.DateUtil;
import com.talrizo.core.util.TimerHelper;

import java.util.TimerTask;

public class VideoControl extends FrameLayout {
    private VideoView videoView;

    private ControlListener    controlListener;
    private ShareListener    shareListener;

    public interface ShareListener {
        void onShare();
    }

    public interface ControlListener {
        void    onProgress(int duration, int playProgress);
        void    onPause2();
        void    onError2();
        void    onStart2();
        void    onCompletion2();
        void    onPrepared2();
    }


    /**
     * Whether the panels are meant to be shown; the touch toggle reads it. Hide messages and
     * hideControls clear it, and only showControls sets it.
     */
    private boolean controlsVisible = true;

    private boolean panelEnabled = true;

    /**
     * Used only while duration is not positive. 0 means no wait has started. Any other time is
     * when the position stopped changing. Long.MAX_VALUE means the error already fired and must
     * not repeat until duration turns positive.
     */
    private long positionChangeTime = 0;
    /**
     * Start of the current stall while playing with a known duration; 0 means none is being timed.
     */
    private long stallStartTime = 0;
    /**
     * Starts at Integer.MIN_VALUE so a normal first reading does not match it and the first tick
     * never counts as unchanged.
     */
    private int lastPosition = Integer.MIN_VALUE;

    private int    elapseTime = 0;

    public VideoControl(Context context) {
        super(context);
        init();
    }

    public VideoControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private SeekBar getSeekBar() {
        return (SeekBar) findViewById(ViewIds.seekBar);
    }


    /**
     * Maps a 0..100 percent to a position. With duration 200000 and progress 25 it seeks to
     * 200000*25/100 = 50000. The product is int, so duration*progress must stay within
     * Integer.MAX_VALUE.
     */
    public final void seekToPercent(int progress) {
        if (videoView != null) {
            videoView.seekTo(videoView.getDuration()*progress/100);
        }
    }

    /**
     * Normally a visible pause button means playing; in debug mode a visible play button does. A
     * missing view makes the lookup throw, and the answer is false.
     */
    public final boolean isPlaying() {
        try {
            if (AppManager.getInstance().isDebugMode()) {
                return (findViewById(ViewIds.play).getVisibility() == VISIBLE);
            }
            else {
                return (findViewById(ViewIds.pause).getVisibility() == VISIBLE);
            }
        }
        catch (Exception e) {

        }
        return false;
    }

    public int getElapseTime() {
        return elapseTime;
    }

    public int getProgress() {
        SeekBar seekBar = getSeekBar();
        return seekBar!=null ? seekBar.getProgress() : 0;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startProgressTimer();
    }

    // 1/2: show panels (instant/animated), 3/4: hide panels (instant/animated)
    private Handler messageHandler = new Handler() {
        // Cases 1 and 2 leave controlsVisible to showControls. Cases 3 and 4 clear it, so a
        // delayed auto-hide also updates the flag. Hiding moves each panel outward by its own
        // height, and any exception is ignored.
        @Override
        public void handleMessage(Message message) {
            try {
                View topFrame = findViewById(ViewIds.topFrame);
                View topBg = findViewById(ViewIds.topFrameBackground);
                View bottomFrame = findViewById(ViewIds.bottomFrame);
                View bottomBg = findViewById(ViewIds.bottomFrameBackground);
                switch (message.what) {
                    case 1:
                        topFrame.setTranslationY(0);
                        bottomFrame.setTranslationY(0);
                        topBg.setAlpha(1);
                        bottomBg.setAlpha(1);
                        break;
                    case 2:
                        topFrame.animate().translationY(0).start();
                        bottomFrame.animate().translationY(0).start();
                        topBg.animate().alpha(1).setInterpolator(new AccelerateInterpolator(2)).start();
                        bottomBg.animate().alpha(1).setInterpolator(new AccelerateInterpolator(2)).start();
                        break;
                    case 3:
                        controlsVisible = false;
                        topFrame.setTranslationY(-topFrame.getHeight());
                        bottomFrame.setTranslationY(bottomFrame.getHeight());
                        topBg.setAlpha(0);
                        bottomBg.setAlpha(0);
                        break;
                    case 4:
                        controlsVisible = false;
                        topFrame.animate().translationY(-topFrame.getHeight()).start();
                        bottomFrame.animate().translationY(bottomFrame.getHeight()).start();
                        topBg.animate().alpha(0).start();
                        bottomBg.animate().alpha(0).start();
                        break;
                    default:
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Pending show messages are removed first so an earlier queued show cannot undo this hide.
     */
    public void hideControls(boolean animate) {
        controlsVisible = false;
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(1);
        messageHandler.sendEmptyMessage(animate ? 4 : 3);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgressTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a single-finger press toggles, and only while the panel is enabled. Visible panels
        // hide with animation; hidden ones show and auto-hide after 4 s. The event still goes to
        // super.
        if(this.panelEnabled && event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            if(controlsVisible) {
                hideControls(true);
            } else {
                showControls(true, true);
            }
        }

        return super.onTouchEvent(event);
    }


    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Disabling hides the four views and snaps the panels away without animation. Enabling makes
     * them visible again, but they stay moved out of view until the next showControls or tap.
     */
    public void setEnableShowPannel(boolean enable) {
        this.panelEnabled = enable;
        View bottomFrame = this.findViewById(ViewIds.bottomFrame);
        if (null != bottomFrame) {
            bottomFrame.setVisibility(enable ? VISIBLE : GONE);
        }

        View topFrame = this.findViewById(ViewIds.topFrame);
        if (null != topFrame) {
            topFrame.setVisibility(enable ? VISIBLE : GONE);
        }

        View topBg = this.findViewById(ViewIds.topFrameBackground);
        if (null != topBg) {
            topBg.setVisibility(enable ? VISIBLE : GONE);
        }

        View bottomBg = this.findViewById(ViewIds.bottomFrameBackground);
        if (null != bottomBg) {
            bottomBg.setVisibility(enable ? VISIBLE : GONE);
        }

        if (!enable) {
            hideControls(false);
        }
    }

    public void setLoadingVisible(boolean visible) {
        View progressBar = this.findViewById(ViewIds.progressBar);
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Seeds the stall timer. A nonzero time makes an unchanged playing tick measure its 8000 ms
     * from that time; 0 lets the next such tick start it.
     */
    public void setPlayVideoDelayTime(long time) {
        stallStartTime = time;
    }

    public void setProgress(int progress) {
        SeekBar seekBar = this.getSeekBar();
        if(seekBar != null) {
            seekBar.setProgress(progress);
        }

    }

    public void setSecondProgress(int progress) {
        SeekBar seekBar = this.getSeekBar();
        if(seekBar != null) {
            seekBar.setSecondaryProgress(progress);
        }

    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        View shareView = findViewById(ViewIds.share);
        if (shareView != null) {
            shareView.setVisibility(shareListener == null ? GONE : VISIBLE);
        }
    }

    /**
     * The value is stored at once, but the text is set through the view's queue, so callers need
     * not be on the UI thread.
     */
    public void setTimeElapse(final int elapse) {
        this.elapseTime = elapse;
        this.post(new Runnable() {
            @Override
            public void run() {
                TextView textView;
                if((textView = (TextView)findViewById(ViewIds.elapseTime)) != null) {
                    textView.setText(DateUtil.formatPattern(getTimeFormat(elapse), elapse));
                }

            }
        });
    }

    /**
     * Hours appear only above one hour: 3600001 gives kk:mm:ss, while exactly 3600000 gives mm:ss.
     */
    private String getTimeFormat(int millis) {
        if(millis > DateUtils.HOUR_IN_MILLIS) {
            return "kk:mm:ss";
        } else  {
            return "mm:ss";
        }
    }

    public void setTimeLeft(final int timeLeft) {
        this.post(new Runnable() {
            public void run() {
                TextView textView;
                if((textView = (TextView)findViewById(ViewIds.leftTime)) != null) {
                    textView.setText(DateUtil.formatPattern(getTimeFormat(timeLeft), timeLeft));
                }
            }
        });
    }

    public void setTitle(String title) {
        ((TextView)findViewById(ViewIds.title)).setText(title);
    }

    /**
     * Loading stays visible until onPrepared hides it; buffering updates are attached later, in
     * onPrepared, to the MediaPlayer it receives.
     */
    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
        setLoadingVisible(true);

        VideoPlayerListener plistener = new VideoPlayerListener();
        videoView.setOnPreparedListener(plistener);
        videoView.setOnCompletionListener(plistener);
        videoView.setOnErrorListener(plistener);
        videoView.setOnCompletionListener(plistener);
    }

    /**
     * Clearing pending hides, including an earlier auto-hide, restarts the 4000 ms countdown on
     * each call. The delayed hide uses the same animated or instant style.
     */
    public void showControls(boolean animate, boolean autoHide) {
        controlsVisible = true;
        messageHandler.removeMessages(4);
        messageHandler.removeMessages(3);
        messageHandler.sendEmptyMessage(animate ? 2 : 1);
        if(autoHide) {
            messageHandler.sendEmptyMessageDelayed(animate ? 4 : 3, 4000);
        }

    }

    private TimerTask progressTask;

    public void stopProgressTimer() {
        if(progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

    }

    /**
     * Cancels any earlier task so only one polls, then polls at once and every 500 ms. The body is
     * posted to the view so the player and views are touched on the UI thread.
     */
    public void startProgressTimer() {
        if(progressTask != null) {
            progressTask.cancel();
        }

        progressTask = new TimerTask() {
            public void run() {
                if(videoView != null)
                    VideoControl.this.post(new Runnable() {
                        public void run() {
                            int duration = videoView.getDuration();
                            int position = videoView.getCurrentPosition();
                            if (duration > 0) {
                                // An unchanged position while the buttons say playing counts as a
                                // stall. After more than 8000 ms the error is posted and the timer
                                // resets to 0, so a lasting stall reports again about every 8 s.
                                if (lastPosition == position && isPlaying()) {
                                    if (stallStartTime == 0) {
                                        stallStartTime = System.currentTimeMillis();
                                    }
                                    if (System.currentTimeMillis() - stallStartTime > 8000) {
                                        stallStartTime = 0;
                                        if (UserManager.getInstance().isUseDefaultPlayer()) {
                                            EventBus.getInstance().post("NOTIFICATION_SMOOTH_VIDEO_ERROR", null);
                                        }
                                    }
                                } else {
                                    stallStartTime = 0;
                                }
                                // Refreshed on every tick with a known duration, which also clears
                                // the Long.MAX_VALUE mark left by the not-starting check.
                                positionChangeTime = System.currentTimeMillis();
                                lastPosition = position;
                                // Percent for the seek bar: position 30000 of 120000 gives 25. The
                                // seek listener ignores this change because fromUser is false.
                                setProgress(position * 100 / duration);
                                setTimeElapse(position);
                                setTimeLeft(Math.max(0, duration - position));

                                if (controlListener != null) {
                                    controlListener.onProgress(duration, Math.max(0, position));
                                }
                            } else {
                                // Duration is not yet known. If the position stays the same for
                                // over 8000 ms, the error is posted once and positionChangeTime is
                                // parked at Long.MAX_VALUE. There the elapsed time goes negative
                                // and the reset below is skipped.
                                if (lastPosition == position) {
                                    if (positionChangeTime == 0)
                                        positionChangeTime = System.currentTimeMillis();
                                    if (System.currentTimeMillis() - positionChangeTime > 8000) {
                                        positionChangeTime = Long.MAX_VALUE;
                                        if (UserManager.getInstance().isUseDefaultPlayer()) {
                                            EventBus.getInstance().post("NOTIFICATION_SMOOTH_VIDEO_ERROR", null);
                                        }
                                    }
                                } else if (positionChangeTime != Long.MAX_VALUE) {
                                    positionChangeTime = 0;
                                }
                                lastPosition = position;
                            }
                        }
                    });
            }
        };
        TimerHelper.scheduleRepeating(progressTask, 0, 500);
    }

    class VideoPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,  MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener  {

        /**
         * Starts at construction, so a completion within 500 ms of setVideoView is dropped, as is
         * one within 500 ms of the last handled completion.
         */
        long lastCompletionTime = System.currentTimeMillis();
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            try {
                setSecondProgress(percent);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.setOnBufferingUpdateListener(this);
            hideControls(true);
            setLoadingVisible(false);
            post(new Runnable() {
                @Override
                public void run() {
                    if (controlListener != null) {
                        controlListener.onPrepared2();
                    }
                }
            });
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            pausePlayback();
            if (controlListener != null) {
                controlListener.onError2();
            }
            return true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (System.currentTimeMillis() - lastCompletionTime < 500) {
                return;
            }
            lastCompletionTime = System.currentTimeMillis();

            // Puts the buttons in the not-playing state, as pausePlayback does, without calling
            // pause on the player.
            if (AppManager.getInstance().isDebugMode()) {
                findViewById(ViewIds.pause).setVisibility(VISIBLE);
                findViewById(ViewIds.play).setVisibility(GONE);
            } else {
                findViewById(ViewIds.pause).setVisibility(GONE);
                findViewById(ViewIds.play).setVisibility(VISIBLE);
            }
            if (controlListener != null) {
                controlListener.onCompletion2();
            }
        }
    }

    /**
     * Buttons switch before the player call and outside the try, so isPlaying reports paused even
     * if pause throws. Exceptions from the player or listener are ignored.
     */
    public final void pausePlayback() {
        if (AppManager.getInstance().isDebugMode()) {
            findViewById(ViewIds.pause).setVisibility(VISIBLE);
            findViewById(ViewIds.play).setVisibility(GONE);
        } else {
            findViewById(ViewIds.pause).setVisibility(GONE);
            findViewById(ViewIds.play).setVisibility(VISIBLE);
        }
        try {
            if (videoView != null) {
                videoView.pause();
            }
            if (controlListener != null) {
                controlListener.onPause2();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Buttons flip to playing first, then the player starts and onStart2 fires, with exceptions
     * ignored.
     */
    public final void startPlayback() {
        if (AppManager.getInstance().isDebugMode()) {
            findViewById(ViewIds.play).setVisibility(VISIBLE);
            findViewById(ViewIds.pause).setVisibility(GONE);
        } else {
            findViewById(ViewIds.play).setVisibility(GONE);
            findViewById(ViewIds.pause).setVisibility(VISIBLE);
        }
        try {
            if (videoView != null) {
                videoView.start();
            }
            if (controlListener != null) {
                controlListener.onStart2();
            }
        } catch (Exception e) {

        }
    }

    public boolean isControlsVisible() {
        return this.controlsVisible;
    }

    /**
     * Skipped in the layout editor. The play and pause handlers swap in debug mode to match the
     * flipped meaning in isPlaying. The seek bar seeks only on user changes.
     */
    protected void init() {
        if(!this.isInEditMode()) {
            View root = View.inflate(this.getContext(), LayoutIds.video_control, this);
            View playView = root.findViewById(ViewIds.play);
            View pauseView = root.findViewById(ViewIds.pause);
            playView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (AppManager.getInstance().isDebugMode()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }

                }
            });

            pauseView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (AppManager.getInstance().isDebugMode()) {
                        startPlayback();
                    } else {
                        pausePlayback();
                    }
                }
            });
            SeekBar seekBar = (SeekBar)this.findViewById(ViewIds.seekBar);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    if (fromUser) {
                        VideoControl.this.seekToPercent(progress);
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            View shareView = findViewById(ViewIds.share);
            shareView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null) {
                        shareListener.onShare();
                    }
                }
            });
            shareView.setVisibility(shareListener == null ? GONE : VISIBLE);

        }
    }
}
