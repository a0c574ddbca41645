/*
 * Adapts the ijk example IjkVideoView to IVideoView, keeping the requested path, start flag,
 * position and headers in a VideoAttrs object. setupPlayer pushes that state into the parent view
 * and is called on attach, prepare, setVideoPath and setVideoURI. Each call takes a value from
 * updateSession, and the prepared callback does nothing unless checkSesstion accepts it. The
 * prepared callback then installs the error and completion handlers that feed this class's
 * listeners. Hiding the window pauses playback and showing it resumes only if it was playing, and
 * detaching releases the parent's player.
 */
package com.talrizo.mediaplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Map;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IJKVideoView extends IjkVideoView implements IVideoView<IJKVideoView>  {

    /**
     * Assigned only in onPrepared, to the player that has just been prepared.
     */
    private IMediaPlayer player;

    private OnReadyListener<IJKVideoView> readyListener;
    private OnCompleteListener<IJKVideoView> completeListener;
    private OnErrorListener<IJKVideoView> errorListener;

    private IVideoView.VideoAttrs attrs = new IVideoView.VideoAttrs();

    @Override
    public IVideoView.VideoAttrs getAttrs() {
        return attrs;
    }

    public IJKVideoView(Context context, Type type) {
        super(context,type);
    }

    public IJKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IJKVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A blank path stops playback. Otherwise it registers the prepared handler, loads the URI with
     * the stored headers, and issues start and seek right away, before preparation finishes.
     */
    private void setupPlayer() {

        // Registered on every setup so errors during loading reach errorListener; returning true
        // marks the error as handled for the player.
        super.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e("IJKVideoView", "onError:" + what + ":" + extra);
                if (errorListener != null) errorListener.onError(IJKVideoView.this);
                return true;
            }
        });

        // Captured before loading so the prepared callback can compare it with checkSesstion.
        final int session = this.updateSession();

        if(attrs.videoPath==null || attrs.videoPath.trim().length()<=0) {
            this.stopPlayback();
        }
        else {

            super.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {

                    Log.e("IJKVideoView", "onPrepared");

                    if(!checkSesstion(session)) return;

                    // Set on the prepared player itself as well as through the parent view, again
                    // returning true.
                    mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer mp, int what, int extra) {
                            Log.e("IJKVideoView", "onError:" + what + ":" + extra);
                            if (errorListener != null) errorListener.onError(IJKVideoView.this);
                            return true;
                        }
                    });

                    mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer mp) {
                            Log.e("IJKVideoView", "onCompletion");
                            // Rewinds the stored position so the next setup starts from 0 rather
                            // than the end.
                            attrs.position = 0;

                            if (completeListener != null) completeListener.onComplete(IJKVideoView.this);
                        }
                    });
                    player = mp;

                    if (readyListener != null) readyListener.onReady(IJKVideoView.this);
                }
            });

            super.setVideoURI(Uri.parse(attrs.videoPath), attrs.headers);

            if(attrs.playWhenReady) {
                start();
            }

            // Zero or negative positions skip the seek; seekTo also writes the same value back
            // into attrs.
            if(attrs.position>0) {
                seekTo(attrs.position);
            }
        }
    }

    @Override
    public boolean isPlaying(Uri uri) {
        return uri!=null && attrs.videoPath!=null && uri.toString().equals(attrs.videoPath) ;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setupPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.release();

    }

    Boolean lastVisible = null;
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean visible =  visibility == View.VISIBLE;
        try {

            // Same duplicate filter as the Exo view: the XOR is false when the visibility has not
            // changed, so the event is ignored.
            if (lastVisible != null && (lastVisible ^ visible) == false) return;

            lastVisible = visible;

            if (visibility == View.VISIBLE) {
                // Resumes through the parent directly. Unlike the Exo view, it does not seek to a
                // saved position.
                if(wasPlaying) super.start();
            }
            else {
                // Recorded just before pausing so the next VISIBLE event knows whether to resume.
                wasPlaying = this.isPlaying();
                super.pause();
            }
        }
        catch (Exception e) {
        }
    }

    private boolean wasPlaying = false;

    @Override
    public void prepare(String videoPath, boolean playWhenReady, boolean autoLoad, int position, Map<String, String> headers) {
        // Overwrites every field except headers, which are merged, and always reloads through
        // setupPlayer.
        attrs.videoPath = videoPath;
        attrs.playWhenReady = playWhenReady;
        attrs.autoLoad = autoLoad;
        attrs.position = position;
        if(headers!=null) attrs.headers.putAll(headers);
        this.setupPlayer();
    }

    @Override
    public void release() {
        try {
            // Delegates with true; any Throwable is caught and dropped.
            super.release(true);
        }catch (Throwable e) {}
    }

    @Override
    public void seekTo(int ms) {
        attrs.position = ms;
        super.seekTo(ms);
    }

    @Override
    public void setOnCompleteListener(OnCompleteListener<IJKVideoView> listener) {
        this.completeListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener<IJKVideoView> listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnReadyListener(OnReadyListener<IJKVideoView> listener) {
        this.readyListener = listener;
    }

    /**
     * Keeps the existing headers and playWhenReady and only resets the position.
     */
    @Override
    public void setVideoPath(String path) {
        attrs.videoPath = path;
        attrs.position = 0;
        this.setupPlayer();
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // Unlike setVideoPath, this replaces the header map entirely.
        attrs.videoPath = uri == null ? null : uri.toString();
        attrs.position = 0;
        attrs.headers.clear();
        if(headers!=null) attrs.headers.putAll(headers);
        this.setupPlayer();
    }

    @Override
    public void stop() {
        // Leaves attrs untouched, so a later attach reloads the same path at the stored position.
        super.stopPlayback();
    }
}
