/*
 * Defines the contract shared by the Exo and ijk video views, typed by the implementing class so
 * that listeners receive the concrete view. VideoAttrs holds the requested playback state, which
 * each implementation keeps and re-applies when it rebuilds its player. The ready, complete and
 * error listeners are single-slot callbacks, each set through its own setter.
 */
package com.talrizo.mediaplayer.view;

import android.net.Uri;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public interface IVideoView<T extends IVideoView> {

    /**
     * Mutable holder of requested playback state; times are in milliseconds and windowIndex is
     * only written by the Exo view.
     */
    class VideoAttrs  {
        public String videoPath;
        public boolean playWhenReady = false;
        public boolean autoLoad = false;
        public int windowIndex = 0;
        public int position = 0;
        /**
         * Sent as request headers when loading; prepare merges into it, while setVideoURI clears
         * it first.
         */
        public Map<String, String> headers = new HashMap<>();

        /**
         * The header map is copied into a new HashMap, so later edits to either object's headers
         * do not affect the other.
         */
        public VideoAttrs copy() {
            VideoAttrs result = new VideoAttrs();
            result.videoPath = this.videoPath;
            result.playWhenReady = this.playWhenReady;
            result.autoLoad = this.autoLoad;
            result.windowIndex = this.windowIndex;
            result.position = this.position;
            result.headers = new HashMap<>(this.headers);
            return result;
        }
    };

    interface OnReadyListener<T extends IVideoView> {
        public void onReady(T videoView);
    }
    interface OnCompleteListener<T extends IVideoView> {
        public void onComplete(T videoView);
    }
    interface OnErrorListener<T extends IVideoView> {
        public void onError(T videoView);
    }

    public VideoAttrs getAttrs();

    /**
     * In both implementations this is a string match against the stored path, not a playback
     * check.
     */
    public boolean isPlaying(Uri uri);

    public boolean canPause();

    public abstract boolean canSeekBackward();

    public boolean canSeekForward();

    public int getBufferPercentage();

    /**
     * Milliseconds as int; both implementations return 0 when they have no player.
     */
    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isPlaying();

    public void prepare(String videoPath, boolean playWhenReady, boolean autoLoad, int position, Map<String, String> headers);

    public void pause();

    public void release();

    public void seekTo(int ms);

    public void start();

    public void stop();

    public void setVideoURI(Uri uri, Map<String, String> headers);

    public void setOnReadyListener(OnReadyListener<T> listener);

    public void setOnCompleteListener(OnCompleteListener<T> listener);

    public void setOnErrorListener(OnErrorListener<T> listener);

}
