/*
 * Wraps the platform VideoView so it can apply a looping flag when playback is prepared, hold back
 * completion callbacks that arrive too close together, and keep its surface the size of the view.
 * The constructors register this object as the parent's prepared, completion and error listener.
 * The overridden setters store the caller's listeners, which are called after this class's own
 * handling.
 */
package com.velratix.talrizo.tv.ui.video;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    boolean looping = false;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer mediaPlayer;
    /**
     * Set at construction, so a completion within 400 ms of creating the view is also deferred.
     */
    long lastCompletionTime = System.currentTimeMillis();

    public VideoView(Context context) {
        super(context);
        initListeners(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners(context, attrs);
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        int duration = getDuration();
        // A completion reported too soon after the last one is re-checked once the remaining time has passed
        if (System.currentTimeMillis() - lastCompletionTime < 400) {
            // Example: with a duration of 10000 ms at position 9700, the re-check runs 300 ms
            // later. It repeats the same test, so it can defer again.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCompletion(mp);
                }
            }, duration - getCurrentPosition());
            return;
        }
        lastCompletionTime = System.currentTimeMillis();

        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Every error is reported as handled, and no caller listener is told of it.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        // The looping flag is read here, so setLoop takes effect at the next prepare, not on a
        // player that is already running.
        mp.setLooping(looping);
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSurfaceSize();
    }

    public void setLoop(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void initListeners(Context context, AttributeSet attrs) {
        // Calls the parent setters directly, because the overrides in this class only store caller
        // listeners and would never hook this object into the player.
        super.setOnPreparedListener(this);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
    }

    public void updateSurfaceSize() {
        try {
            int width = getWidth();
            int height = getHeight();
            Rect frame = getHolder().getSurfaceFrame();

            if (width != frame.width() || height != frame.height()) {
                // Any exception in this check is swallowed, and the surface keeps its current
                // size.
                getHolder().setFixedSize(width, height);
            }
        } catch (Exception ex) {
        }
    }
}
