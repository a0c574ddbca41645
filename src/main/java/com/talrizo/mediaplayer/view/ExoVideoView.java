/*
 * Plays a single URL through a lazily created ExoPlayer inside a PlayerView with its built-in
 * controls turned off, and exposes it through IVideoView. The requested path, start flag, window,
 * position and headers live in one VideoAttrs object, which prepare, setVideoURI, seekTo, start,
 * pause and stop edit and from which preparePlayer rebuilds the media source. Attaching to a
 * window creates or reuses the player. Detaching saves state into attrs and releases the player.
 * Hiding the window saves the position and pauses, and showing it resumes if it was playing and
 * seeks back. Player state events drive the ready and complete listeners, gated by the prepared
 * and completed flags that seeks, pauses and new sources reset.
 */
package com.talrizo.mediaplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.Map;

public class ExoVideoView extends PlayerView implements IVideoView<ExoVideoView> {

    /**
     * Created by preparePlayer and set back to null by release; the getters return 0 or false
     * while it is null.
     */
    private ExoPlayer player;
    private IVideoView.OnReadyListener<ExoVideoView> readyListener;
    private IVideoView.OnCompleteListener<ExoVideoView> completeListener;
    private IVideoView.OnErrorListener<ExoVideoView> errorListener;

    /**
     * Copies the live position, window index and start flag into attrs so a later preparePlayer
     * can restore them. An ended player is stored as position 0 so the next prepare starts from
     * the beginning.
     */
    private void saveState() {
        if(player!=null) {
            attrs.position = player.getPlaybackState() == Player.STATE_ENDED ? 0 : (int) player.getCurrentPosition();
            attrs.windowIndex = player.getCurrentWindowIndex();
            attrs.playWhenReady = player.getPlayWhenReady();
        }
    }

    public ExoVideoView(Context context) {
        super(context);
        this.setUseController(false);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setUseController(false);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setUseController(false);
    }

    /**
     * URLs starting with "http" (so https too) get an HTTP factory with every entry of
     * attrs.headers set as a default request property. Other URLs, such as file or content paths,
     * use DefaultDataSourceFactory. Both wrap into an ExtractorMediaSource, which handles
     * progressive files rather than adaptive manifests.
     */
    private MediaSource createMediaSource2(String url) {

        DataSource.Factory dataSourceFactory = null;
        if(url.startsWith("http")) {
            DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory("TALRIZO");
            dataSourceFactory = httpDataSourceFactory;
            if(attrs!=null) {
                for (Map.Entry<String, String> entry : attrs.headers.entrySet()) {
                    httpDataSourceFactory.getDefaultRequestProperties().set(entry.getKey(), entry.getValue());
                }
            }
        }
        else dataSourceFactory = new DefaultDataSourceFactory(this.getContext(), "TALRIZO");

        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
    }


    /**
     * Single store of requested playback state; getAttrs hands out this live object, so a caller's
     * edits change what the next preparePlayer loads.
     */
    private IVideoView.VideoAttrs attrs = new IVideoView.VideoAttrs();

    @Override
    public IVideoView.VideoAttrs getAttrs() {
        return attrs;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        return this.player !=null ? this.player.getBufferedPercentage() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return this.player !=null ? (int)this.player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // While the duration is unknown the player reports C.TIME_UNSET, which maps to 0 here;
        // known durations are cast from long milliseconds to int.
        return this.player !=null && this.player.getDuration() != C.TIME_UNSET ? (int)this.player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        // Reports the play-when-ready intent, so it is also true while buffering or after the end
        // if the flag is still set.
        return this.player !=null && this.player.getPlayWhenReady();
    }

    /**
     * Written when the window is hidden and read when it is shown again to decide whether to
     * resume.
     */
    private boolean wasPlaying = false;

    /**
     * Set on the first READY so readyListener fires once per load. seekTo, pause, stop,
     * setVideoURI and prepare with a new path clear it, letting the next READY fire again.
     */
    private boolean prepared;
    /**
     * Blocks repeated complete callbacks for the same ending until start or seekTo clears it.
     */
    private boolean completed;
    private Player.EventListener playerListener = new Player.EventListener() {

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.e("ExoVideoView", "onLoadingChanged:" + isLoading);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.e("ExoVideoView", "onPlaybackParametersChanged:" + playbackParameters);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.e("ExoVideoView", "onPlayerError:" + error);
            if (errorListener != null) errorListener.onError(ExoVideoView.this);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.e("ExoVideoView", "onPlayerStateChanged:" + playWhenReady + ":" + playbackState);
            switch (playbackState) {
                // READY is reported again after every rebuffer, so only the first one after
                // prepared was cleared notifies the listener.
                case Player.STATE_READY:
                    if (!prepared) {
                        prepared = true;
                        completed = false;
                        if (readyListener != null) readyListener.onReady(ExoVideoView.this);
                    }
                    break;
                case Player.STATE_ENDED:
                    // Completion is reported only after a READY and while playback was requested,
                    // and only once per ending.
                    if (prepared && !completed && attrs.playWhenReady) {

                        int position = getCurrentPosition();
                        int duration = getDuration();

                        // A known duration under 100 ms never counts as completion; the return
                        // leaves the whole callback, not just the switch.
                        if(duration>0 && duration<100) return;

                        // An end state more than one second short of the duration is ignored:
                        // position 5000 with duration 10000 returns, while position 9500 with
                        // duration 10000 differs by 500 and goes on to report completion.
                        if (position < duration && Math.abs(position - duration) > 1000) return;

                        // Rewinds the stored position so a re-prepare after completion starts from
                        // the start.
                        attrs.position = 0;
                        completed = true;
                        if (completeListener != null) completeListener.onComplete(ExoVideoView.this);
                    }
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.e("ExoVideoView", "onPositionDiscontinuity:" + reason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.e("ExoVideoView", "onRepeatModeChanged:" + repeatMode);
        }

        @Override
        public void onSeekProcessed() {
            Log.e("ExoVideoView", "onSeekProcessed");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Log.e("ExoVideoView", "onShuffleModeEnabledChanged:" + shuffleModeEnabled);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            Log.e("ExoVideoView", "onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.e("ExoVideoView", "onTracksChanged");
        }

    };

    /**
     * Creates and binds the player on the first call only, then on every call applies the resize
     * mode. If the path is not blank it also restores the saved window, position and start flag
     * and prepares a fresh source. A blank path leaves any current source in place.
     */
    public void preparePlayer() {

        if (this.player == null) {
            this.player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this.getContext()), new DefaultTrackSelector(), new DefaultLoadControl());
            this.player.addListener(playerListener);

            setPlayer(this.player);
        }

        // FILL stretches the video to the view's bounds without keeping the aspect ratio.
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        if (attrs.videoPath != null && attrs.videoPath.trim().length() > 0) {

            // The seek happens before prepare, and resetPosition=false below keeps that position
            // instead of starting at 0.
            this.player .seekTo(attrs.windowIndex, attrs.position);
            this.player.setPlayWhenReady(attrs.playWhenReady);

            MediaSource mediaSource = createMediaSource2(attrs.videoPath);

            this.player.prepare(mediaSource, false, false);

        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        preparePlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.release();

    }

    /**
     * Null until the first visibility event that arrives with a player. Repeated events with the
     * same visibility are dropped by the XOR test below, which is false when old and new agree.
     */
    Boolean lastVisible = null;
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(player == null) return;
        boolean visible =  visibility == View.VISIBLE;
        try {

            if (lastVisible != null && (lastVisible ^ visible) == false) return;

            lastVisible = visible;

            if (visibility == View.VISIBLE) {
                if(wasPlaying) this.start();
                // Returns to the position saved when hidden, minus 1 ms. seekTo also clears
                // prepared and completed, so readyListener fires again once the player is ready.
                this.seekTo(attrs.position-1);

            }
            else {
                // Ended playback counts as not playing, so showing the view again does not restart
                // it.
                if(player.getPlaybackState() == Player.STATE_ENDED) {
                    wasPlaying = false;
                }
                else wasPlaying = this.isPlaying();

                // saveState runs first to capture the position. pause then clears
                // attrs.playWhenReady, so resuming depends on wasPlaying rather than on attrs.
                saveState();
                this.pause();
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public void pause() {
        // The intent and prepared are cleared even without a player, so the next READY after
        // resuming notifies readyListener again.
        attrs.playWhenReady = false;
        this.prepared = false;
        if(player!=null) {
            if (!player.getPlayWhenReady()) return;
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void prepare(String videoPath, boolean playWhenReady, boolean autoLoad, int position, Map<String, String> headers) {

        // Flags are reset only for a null or different path. Re-preparing the same URL keeps
        // prepared, so readyListener does not fire again. Headers are merged into the existing
        // map, whereas setVideoURI replaces them.
        if(videoPath ==null || !isPlaying(Uri.parse(videoPath))) {
            this.prepared = false;
            this.completed = false;
        }

        attrs.videoPath = videoPath;
        attrs.playWhenReady = playWhenReady;
        attrs.autoLoad = autoLoad;
        attrs.position = position;
        if(headers!=null) attrs.headers.putAll(headers);

        this.preparePlayer();
    }

    @Override
    public void release() {
        try {
            // Saving first lets a later preparePlayer, such as on reattach, resume at the same
            // place; any Throwable from release is caught and dropped.
            saveState();
            if (player != null)  {

                player.release();
                player = null;
            }
        }catch (Throwable e) {}
    }

    @Override
    public void seekTo(int ms) {
        // Clearing both flags lets the next READY notify readyListener and lets an end reached
        // after the seek report completion.
        this.completed = false;
        this.prepared = false;
        attrs.position = ms;
        if(this.player!=null) this.player.seekTo(ms);
    }

    /**
     * The player must already exist; REPEAT_MODE_ONE repeats the current item indefinitely.
     */
    public void setLoop(boolean loop) {
        this.player.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void setOnCompleteListener(OnCompleteListener<ExoVideoView> listener) {
        this.completeListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener<ExoVideoView> listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnReadyListener(OnReadyListener<ExoVideoView> listener) {
        this.readyListener = listener;
    }

    /**
     * Unlike prepare, always resets the flags, position and headers, while the previous
     * playWhenReady is kept.
     */
    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.prepared = false;
        this.completed = false;
        attrs.position = 0;
        attrs.videoPath = uri == null ? null : uri.toString();
        attrs.headers.clear();
        if(headers!=null) attrs.headers.putAll(headers);
        this.preparePlayer();
    }

    @Override
    public void start() {
        attrs.playWhenReady = true;
        this.completed = false;
        if(this.player!=null) this.player.setPlayWhenReady(true);
    }

    @Override
    public void stop() {
        // Position 0 and a cleared intent make the next preparePlayer start from the beginning
        // without playing. player.stop is skipped when playback has already ended and is paused.
        this.prepared = false;
        attrs.playWhenReady = false;
        attrs.position = 0;
        if(this.player!=null) {
            if (this.player.getPlaybackState() == Player.STATE_ENDED && !player.getPlayWhenReady()) return;
            this.player.stop();
        }
    }

    @Override
    public boolean isPlaying(Uri uri) {
        // Only compares the URI string with the stored path; it says nothing about whether
        // playback is running.
        return uri!=null && attrs.videoPath!=null && uri.toString().equals(attrs.videoPath) ;
    }

}
