/*
 * Extends the platform video view with a playback state that survives the window being hidden and
 * shown. It registers itself as the player's prepared, completion and error listener and forwards
 * each event to listeners stored by its overridden setters. start, pause and stopPlayback keep a
 * playing flag and whether playback is wanted. While the window is visible, a repeating timer
 * copies the current position into that state; when the window becomes visible again, it seeks
 * there and restarts playback if it was wanted.
 */
package com.talrizo.core.ui.video;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import app.concurrent.MainThread;

import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class VideoView extends android.widget.VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    MediaPlayer mediaPlayer;

    Uri videoUri;
    boolean playing;
    MediaPlayer.OnPreparedListener preparedListener;
    boolean looping = false;
    PlaybackState state = new PlaybackState();
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    /**
     * Starts at construction time, so a completion within 400 ms of creation is also treated as a
     * repeat.
     */
    long lastCompletionTime = System.currentTimeMillis();
    TimerTask positionTimer;

    private void startPositionTimer() {
        if (positionTimer != null) {
            positionTimer.cancel();
        }
        positionTimer = new TimerTask() {
            @Override
            public void run() {
                final WeakReference<VideoView> weakView = new WeakReference<VideoView>(VideoView.this);
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (weakView.get().playing && VideoView.this.getWindowVisibility() == View.VISIBLE) {
                            weakView.get().state.position = VideoView.this.getCurrentPosition();
                        }else {
                            // This cancel belongs to the enclosing TimerTask, so sampling stops
                            // itself once playback stops or the window is hidden. start, or the
                            // window becoming visible again, schedules a new task.
                            cancel();
                        }
                    }
                });
            }
        };

        TimerHelper.scheduleRepeating(positionTimer, 0, 100);
    }

    private void cancelPositionTimer() {
        if (positionTimer != null) {
            positionTimer.cancel();
        }
    }

    public VideoView(Context context) {
        super(context);
        init(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // The hooks are installed with the superclass setters because the overridden setters below
        // only store the caller's listener.
        super.setOnPreparedListener(this);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    @Override
    public boolean isPlaying() {
        // Returns the flag kept by this class rather than asking the player; non-looping
        // completion, pause and stopPlayback clear it.
        return playing;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        final int duration = this.getDuration();
        //防止太快的重复抛出完成事件
        if ((System.currentTimeMillis() - lastCompletionTime) < 400) {
            // A repeat is re-run after the time left to play, for example 200 ms for a duration of
            // 10000 and a position of 9800, and is checked again then.
            final WeakReference<VideoView> view = new WeakReference<VideoView>(this);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view.get() != null) {
                        view.get().onCompletion(mp);
                    }
                }
            }, duration - this.getCurrentPosition());
            return;
        }
        lastCompletionTime = System.currentTimeMillis();

        if (!looping) {
            playing = false;
            state.playWanted = false;
        }
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (errorListener != null) {
            errorListener.onError(mp, what, extra);
        }
        // Returning true marks the error as handled, so the platform does not then call the
        // completion listener for it.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size straight from the measure specs instead of the base class's aspect-ratio
        // fit; an unspecified spec gives 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.mediaPlayer = mp;
        // setLoop only stores the flag, so looping reaches the player here, at prepare time.
        this.mediaPlayer.setLooping(looping);
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(mp);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSurfaceSize();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            this.seekTo(state.position);
            if (state.playWanted) {
                this.start();
            }
            startPositionTimer();
        }else{
            cancelPositionTimer();
        }
    }

    @Override
    public void pause() {
        super.pause();
        playing = false;
        state.playWanted = false;
    }

    @Override
    public void seekTo(int msec) {
        int duration = this.getDuration();
        if (duration > 0) {
            // Keeps seeks at least 3000 ms before the end, so 59000 in a 60000 ms video becomes
            // 57000; with a duration of 0 or less the request passes unchanged.
            msec = Math.min(msec, duration - 3000);
        }
        super.seekTo(msec);
    }

    public void setLoop(boolean b) {
        looping = b;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        try {
            super.setVideoURI(uri);
        } catch (Throwable th) {
            // If setting the source throws, playback is stopped and the source is set once more; a
            // second failure is only logged.
            try {
                stopPlayback();
                super.setVideoURI(uri);
            } catch (Throwable th2) {
                ViewUtils.logError("videoView", th2);
            }
        }
    }

    @Override
    public void start() {
        super.start();
        playing = true;
        state.playWanted = true;
        startPositionTimer();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        playing = false;
        state.playWanted = false;
        // The position resets so the next time the window is shown, playback seeks to the start.
        state.position = 0;
    }

    public void updateSurfaceSize() {
        try {
            // Resize the surface when it no longer matches the view
            int w = getWidth();
            int h = getHeight();
            Rect r = getHolder().getSurfaceFrame();
            // The surface is resized to the layout only when its frame differs from the view's
            // width or height; any exception is ignored.
            if (w != (r.right - r.left) || h != (r.bottom - r.top)) {
                getHolder().setSizeFromLayout();
            }
        } catch (Exception ex) {

        }
    }

    static class PlaybackState {
        boolean playWanted;
        int position;
    }
}
