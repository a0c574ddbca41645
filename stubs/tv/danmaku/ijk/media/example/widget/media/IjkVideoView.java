/*
 * Builds its render view once, inside the constructor and after onConfigureParams, so a subclass
 * must set enableTextureView in that method, since a subclass field initializer runs only after
 * this constructor returns. The surface callbacks and setVideoURI each attach whichever surface
 * exists to the current player, so the surface may appear before or after opening. A start call
 * made before preparation is kept in startWhenPrepared and carried out in onPrepared.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the video view of ijkplayer's example widget (ijkplayer is served by no registry
 * reached here, and its native decoders can't be had). A frame holding a SurfaceView, or a
 * TextureView when a subclass's onConfigureParams enables it, that plays through
 * AndroidMediaPlayer, i.e. android.media.MediaPlayer, whatever decoder the flags ask for.
 */
public class IjkVideoView extends FrameLayout {

    protected boolean usingAndroidPlayer;
    protected boolean usingMediaCodec;
    protected boolean enableSurfaceView;
    protected boolean enableTextureView;

    private AndroidMediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private Surface surface;
    private SurfaceHolder holder;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;

    public IjkVideoView(Context context) {
        super(context);
        initRender(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRender(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRender(context);
    }

    /** Lets a subclass pick the player and the render view before they are made. */
    protected void onConfigureParams() {
    }

    private void initRender(Context context) {
        onConfigureParams();
        View render;
        if (enableTextureView) {
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                    surface = new Surface(st);
                    if (player != null) player.getInternalMediaPlayer().setSurface(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                    surface = null;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture st) {
                }
            });
            render = textureView;
        } else {
            SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder h) {
                    holder = h;
                    if (player != null) player.getInternalMediaPlayer().setDisplay(h);
                }

                @Override
                public void surfaceChanged(SurfaceHolder h, int format, int w, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder h) {
                    holder = null;
                }
            });
            render = surfaceView;
        }
        // The render view always fills the frame and nothing tracks the video's size, unlike
        // ijkplayer's view, which sizes its render view to the video's aspect ratio.
        addView(render, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    /** Releases any earlier player, then opens uri in a new one and prepares it asynchronously. */
    public void setVideoURI(Uri uri) {
        release(false);
        player = new AndroidMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) preparedListener.onPrepared(mp);
                if (startWhenPrepared) start();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                startWhenPrepared = false;
                if (completionListener != null) completionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                startWhenPrepared = false;
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        // Opens at once even when no surface exists yet, unlike ijkplayer's view, which waits for
        // its surface before opening; the surface callbacks above attach the surface to this
        // player later.
        MediaPlayer mp = player.getInternalMediaPlayer();
        try {
            if (surface != null) mp.setSurface(surface);
            else if (holder != null) mp.setDisplay(holder);
            mp.setDataSource(getContext(), uri);
            mp.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (player != null && prepared) player.getInternalMediaPlayer().start();
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        if (player != null && prepared) player.getInternalMediaPlayer().stop();
    }

    public void release(boolean clearTargetState) {
        if (clearTargetState) startWhenPrepared = false;
        if (player != null) {
            player.getInternalMediaPlayer().release();
            player = null;
        }
        prepared = false;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getInternalMediaPlayer().getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getInternalMediaPlayer().getDuration() : 0;
    }
}
