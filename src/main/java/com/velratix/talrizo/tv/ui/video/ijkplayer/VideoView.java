/*
 * IjkVideoView subclass that registers itself as the base class's prepared, completion and error
 * listener. It overrides the public prepared and completion setters so outside listeners are
 * stored and called from its own callbacks instead of replacing it. On prepare it keeps the player
 * and applies the loop flag. A completion less than 400 ms after the previous accepted one is
 * retried once the remaining playback time has passed. Errors are consumed without being
 * forwarded. A size change checks whether the surface needs a fixed size.
 */
package com.velratix.talrizo.tv.ui.video.ijkplayer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import common.core.data.manager.settings.AppSettings;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

@Deprecated
public class VideoView extends IjkVideoView implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

    /**
     * Outside listeners set through the overridden setters, null until set.
     */
    IMediaPlayer.OnPreparedListener preparedListener;
    IMediaPlayer.OnCompletionListener completionListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayer(context, attrs);
    }

    IMediaPlayer mediaPlayer;

    public void initPlayer(Context context, AttributeSet attrs) {
        // These calls go through super so the overrides below do not treat this view as an outside
        // listener.
        super.setOnPreparedListener(this);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
        // The player choice comes from AppSettings once, during construction.
        setUseAndroidPlayer(AppSettings.getInstance().isUseAndroidPlayer());
    }

    public void fixSurfaceSize() {
        try {
            final int displayWidth = getWidth();
            final int displayHeight = getHeight();
            Rect frame = getHolder().getSurfaceFrame();
            // The holder is fixed to the current surface frame size only when that frame differs
            // from the view's own size. Any exception is dropped.
            if (displayWidth != frame.width() || displayHeight != frame.height()) {
                getHolder().setFixedSize(frame.width(), frame.height());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set at construction, so a completion within 400 ms of creation is also deferred.
     */
    long lastCompletionTime = System.currentTimeMillis();

    @Override
    public void onCompletion(final IMediaPlayer iMediaPlayer) {
        int duration = getDuration();
        // The retry waits for the remaining time. With a duration of 60000 and a position of 59800
        // it runs again after 200 ms. The retry is compared against the same unchanged stamp.
        if (System.currentTimeMillis() - lastCompletionTime < 400) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCompletion(iMediaPlayer);
                }
            }, duration - getCurrentPosition());
            return;
        }
        // The stamp is updated before forwarding, so a listener that triggers another completion
        // is deferred.
        lastCompletionTime = System.currentTimeMillis();
        if (completionListener != null) {
            completionListener.onCompletion(iMediaPlayer);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Every error is reported as handled, and this method forwards nothing.
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        this.mediaPlayer = iMediaPlayer;
        // looping is applied only here, so setLoop affects the next player that finishes
        // preparing.
        this.mediaPlayer.setLooping(looping);
        if (preparedListener != null) {
            preparedListener.onPrepared(iMediaPlayer);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fixSurfaceSize();
    }

    boolean looping = false;

    public void setLoop(boolean loop) {
        looping = loop;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        // Stores the listener without calling super, so this view stays the base class's
        // completion listener and applies the 400 ms check first.
        completionListener = onCompletionListener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        // Stores the listener without calling super, so onPrepared above still runs and forwards
        // to it.
        preparedListener = onPreparedListener;
    }
}
