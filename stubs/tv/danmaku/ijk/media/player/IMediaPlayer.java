package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's player interface (ijkplayer-java is served by no registry reached here):
 * the listener types and the members that the app calls. AndroidMediaPlayer implements it by
 * handing on to android.media.MediaPlayer.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * ijkplayer's own interface also declares the other listener setters and the playback calls.
     */
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
}
