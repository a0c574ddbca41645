/*
 * Adapts the platform VideoView to the IVideoView contract and keeps the source, headers, position
 * and play intent in a VideoAttrs record, so playback can be rebuilt after reattachment or handed
 * to another backend. prepare, setVideoPath, setVideoURI and onAttachedToWindow all lead into
 * init, which installs listeners, loads the source and applies the saved seek and autoplay. While
 * the window is visible, a one-second scheduled task posts to the UI thread to copy the live
 * position into attrs. Hiding the window saves progress and pauses; showing it resumes and seeks
 * back.
 */
package com.talrizo.mediaplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SystemVideoView extends android.widget.VideoView  implements IVideoView<SystemVideoView> {

    /**
     * VideoView copies this through getAttrs when switching backend, so its path, headers,
     * position and play flag are what the next player starts from.
     */
    private VideoAttrs attrs = new VideoAttrs();
    /**
     * Last play intent set by start, pause, stop or prepare; it is read when the window becomes
     * visible again to decide whether to resume.
     */
    private boolean playWhenReady = false;

    private OnCompleteListener<SystemVideoView> completeListener;
    private OnReadyListener<SystemVideoView> readyListener;
    private OnErrorListener<SystemVideoView> errorListener;

    public SystemVideoView(Context context) {
        super(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    private void refreshProgress() {
        saveProgress();
    }

    @Override
    public void setOnReadyListener(OnReadyListener<SystemVideoView> readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener<SystemVideoView> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setOnCompleteListener(OnCompleteListener<SystemVideoView> completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void stop() {
        // Any throwable from the platform player is swallowed, so stop never throws to the caller,
        // and the intent flag is cleared in every case.
        try {
            super.stopPlayback();
        } catch (Throwable e) {
        }
        playWhenReady = false;
    }

    @Override
    public void prepare(String videoPath, boolean playWhenReady, boolean loadImmediately, int seek, Map<String, String> headers) {
        attrs.videoPath = videoPath;
        attrs.playWhenReady = playWhenReady;
        attrs.autoLoad = loadImmediately;
        attrs.position = seek;
        // Headers are merged into the existing map rather than replacing it, so keys from an
        // earlier source remain unless overwritten; setVideoURI is the path that replaces the map.
        if(headers!=null) {
            attrs.headers.putAll(headers);
        }
        init();
        // init already calls start when asked, and start sets this flag to true; assigning it
        // afterwards makes the field match the argument either way.
        this.playWhenReady = playWhenReady;
    }

    /**
     * The Scheduler runs this from onWindowVisibilityChanged; it only posts the progress refresh
     * to the view's UI thread. The posted runnable reaches the view through a weak reference and
     * skips the refresh once that reference is cleared.
     */
    Runnable updateTask = new Runnable() {
        @Override
        public void run() {

            final WeakReference refExoVideoView =new WeakReference(SystemVideoView.this);

            post(new Runnable() {
                @Override
                public void run() {
                    SystemVideoView exoVideoView = (SystemVideoView)refExoVideoView.get();
                    if(exoVideoView!=null) {
                        exoVideoView.refreshProgress();
                    }
                }
            });

        }
    };

    /**
     * Incremented on every init; the value is captured for the prepared callback of that load.
     */
    int requestId;

    @SuppressLint("NewApi")
    private void init() {

        // Installed before the path check, so a blank source still reports errors; returning true
        // marks the error as handled, which keeps the platform VideoView from showing its own
        // error dialog.
        setOnErrorListener( new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("SystemVideoView", "onError:" + what +":"+ extra );
                if(errorListener!=null) errorListener.onError(SystemVideoView.this);
                return true;
            }
        });

        this.requestId = requestId +1;
        final int id = requestId;

        // A null or blank path stops init here, without touching the player.
        if(this.attrs.videoPath==null || this.attrs.videoPath.trim().length()<=0 ) {
            return;
        }

        // Called once the platform player has prepared the source; the MediaPlayer is kept so
        // saveProgress can query it directly.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {

                mediaPlayer = mp;

                Log.e("SystemVideoView", "onPrepared" );

                if(!isCurrentRequest(id)) {
                    return ;
                };

                // The same error reporting is attached to the prepared player; completion resets
                // the saved position to 0, so a later reload starts from the beginning instead of
                // the end.
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e("SystemVideoView", "onError:" + what +":"+ extra );
                        if(errorListener!=null) errorListener.onError(SystemVideoView.this);
                        return true;
                    }
                });
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.e("SystemVideoView", "onCompletion" );
                        attrs.position = 0;
                        if (completeListener != null) {
                            completeListener.onComplete(SystemVideoView.this);
                        }
                    }
                });

                if(readyListener!=null) {
                    readyListener.onReady(SystemVideoView.this);
                }
            }
        });

        // If the header overload throws, the source is loaded again without headers, so the
        // headers are dropped for that load.
        try {
            super.setVideoURI(Uri.parse(attrs.videoPath), attrs.headers);
        }catch (Exception e){
            e.printStackTrace();
            Log.w("SampleApp","VideoView setVideoURI(url, header) failed, retry with setVideoUri(uri)");
            super.setVideoURI(Uri.parse(attrs.videoPath));
        }

        // A saved position of 0, from a fresh source or after completion, skips the seek; seekTo
        // also writes the value back into attrs.
        if(attrs.position> 0) {
            this.seekTo(attrs.position);
        }

        // start sets playWhenReady to true; the platform view holds the actual start until
        // preparation completes.
        if(attrs.playWhenReady) {
            start();
        }
    }

    private boolean isCurrentRequest(int id ) {
        return id==id;
    }

    MediaPlayer mediaPlayer;
    /**
     * The live position is copied only while playing past 0, so a paused or just-reset player
     * never overwrites the saved position; any exception from the player is ignored.
     */
    private void saveProgress() {
        try{
        if(mediaPlayer!=null && mediaPlayer.getCurrentPosition()>0 && mediaPlayer.isPlaying() ) {
            attrs.position = mediaPlayer.getCurrentPosition();
            attrs.playWhenReady = playWhenReady;
        }
        }catch (Exception e){

        }
    }

    @Override
    public void seekTo(int timePosition) {
        // Recording the target first keeps attrs accurate even when the platform seek is deferred
        // until the source is prepared.
        attrs.position = timePosition;
        super.seekTo(timePosition);
    }

    @Override
    public void pause() {
        try {
            super.pause();
        } catch (Throwable e) {
        }
        // Clearing the intent stops the view from resuming playback when it comes back into view.
        playWhenReady = false;
    }

    @Override
    public void start() {
        try {
            super.start();
        } catch (Throwable e) {
        }
        playWhenReady = true;
    }

    /**
     * Only stops playback and drops the prepared player; attrs and playWhenReady are kept, so a
     * later init can reload from them.
     */
    @Override
    public void release() {
        try {
            super.stopPlayback();
            mediaPlayer = null;

        } catch (Throwable e) {
        }
    }

    @Override
    public VideoAttrs getAttrs() {
        return attrs;
    }

    @Override
    public void setVideoPath(String path) {
        attrs.videoPath = path;
        attrs.position = 0;
        init();
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // Replaces the header map, with null becoming an empty map, and restarts from position 0.
        attrs.videoPath = uri==null?null: uri.toString();
        attrs.position = 0;
        attrs.headers = headers != null ? headers : new HashMap<String, String>();
        init();
    }

    @Override
    public boolean isPlaying(Uri uri) {
        // Compares the URI's string form with the stored path only; it says nothing about whether
        // playback is running.
        return uri!=null && (attrs.videoPath!=null && uri.toString().equals(attrs.videoPath));
    }

    /**
     * When the surface frame differs from the view's size, the holder is told to follow the layout
     * again; for example, a 1080x608 view with a 1080x1920 frame triggers setSizeFromLayout.
     */
    public void syncSurfaceSize () {
        try {
            int width = getWidth();
            int height = getHeight();

            Rect rect = getHolder().getSurfaceFrame();

            if (width != rect.right - rect.left
                    || height != rect.bottom - rect.top) {

                getHolder().setSizeFromLayout();
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching reloads the source from attrs, so a view moved between parents resumes at
        // its saved position.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) takes the spec's size in exact and at-most modes and 0 when the
        // size is unspecified, so the view fills its slot rather than matching the video's aspect
        // ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h,oldw, oldh);
        syncSurfaceSize();
    }

    /**
     * Null until the first visibility callback, so the first event is always handled.
     */
    Boolean lastVisible = null;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        boolean visible = visibility==VISIBLE;

        try {
            // Equal booleans XOR to false, so a repeated visible or hidden event returns early;
            // for example, true after true gives !(false), which is true.
            if(lastVisible!=null && (!(lastVisible ^ visible)) ) {
                // 重复设置，忽略
                return ;
            }

            lastVisible = visible;

            if (visibility == VISIBLE) {
                if (scheduledTask != null) {
                    scheduledTask.cancel(true);
                }

                // Any earlier task is cancelled first, so only one progress ticker runs.
                scheduledTask = Scheduler.scheduleWithFixedDelay(updateTask, 0, 1, TimeUnit.SECONDS);
            } else {
                if (scheduledTask != null) {
                    scheduledTask.cancel(true);
                    scheduledTask = null;
                }
            }


            if (visibility == VISIBLE) {
                if(playWhenReady) {
                    super.start();
                }

                // Resumes one millisecond before the saved position, so 5000 becomes 4999, and
                // seekTo stores that value too.
                seekTo(this.attrs.position - 1);
            } else {
                // Progress is saved before pausing, because saveProgress records only while
                // isPlaying is true.
                saveProgress();
                super.pause();
            }
        }catch (Exception e) {

        }
    }

    /**
     * Handle to the repeating progress task; it is cancelled and cleared when the window is
     * hidden.
     */
    private ScheduledFuture scheduledTask;



}
