/*
 * Hosts one interchangeable playback backend as its only child and presents it as a single
 * IVideoView. The backend is chosen by a Type, forced to System for sources starting with
 * "android", and rebuilt by applyType, which copies the old player's attrs so the new one resumes
 * the same source and position. The view acts as the child's ready, error and complete listener
 * and re-emits each event as itself; errors get a delayed retry and then fall through
 * Type.sorted(). setVideoId resolves URLs asynchronously, and requestCounter discards superseded
 * answers.
 */
package com.talrizo.mediaplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class VideoView extends FrameLayout implements IVideoView<VideoView> , IVideoView.OnReadyListener , IVideoView.OnErrorListener ,IVideoView.OnCompleteListener  {

    /**
     * Field initialisers read these static defaults, so changing them affects only views created
     * afterwards.
     */
    static Type defaultType = Type.Exo;

    static UrlProvider defaultUrlProvider;
    static HeaderProvider defaultHeaderProvider;

    private IVideoView player;
    private Type type = defaultType;
    private UrlProvider urlProvider = defaultUrlProvider;

    private HeaderProvider headerProvider = defaultHeaderProvider;
    /**
     * Written only in applyType, where it receives a copy of the outgoing player's attrs before
     * that player is released.
     */
    private VideoAttrs attrs = new VideoAttrs();

    public static void setDefaultHeaderProvider(HeaderProvider defaultHeaderProvider) {
        VideoView.defaultHeaderProvider = defaultHeaderProvider;
    }

    public static void setDefaultType(Type defaultType) {
        VideoView.defaultType = defaultType;
    }

    public static void setDefaultUrlProvider(UrlProvider defaultUrlProvider) {
        VideoView.defaultUrlProvider = defaultUrlProvider;
    }

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setOnReadyListener(OnReadyListener<VideoView> readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener<VideoView> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setOnCompleteListener(OnCompleteListener<VideoView> completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        }catch (Throwable e){

        }
    }

    @Override
    public void prepare(String videoPath, boolean playWhenReady, boolean loadImmediately, int seek, Map<String, String> headers) {

        // 根据 VideoUrl 切换 player
        if(videoPath!=null && videoPath.startsWith("android")) {
            type = Type.System;
        }
        // Only the first call builds a player; later calls reuse the current backend.
        if( player == null ) {
            reloadType();
        }

        // A new source gets a fresh error budget, with no pending failure and no switches used.
        failed = false;
        switchCount = 0;

        if(player!=null) {
            player.prepare(videoPath, playWhenReady, loadImmediately, seek, headers);
        }
    }

    /**
     * Runs every 900 ms while the window is visible; it does nothing without a listener or player,
     * and otherwise posts onUpdate to the UI thread, catching anything the listener throws.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if(updateListener==null || player==null) {
                return;
            }
            final WeakReference refView = new WeakReference(VideoView.this);

            post(new Runnable() {
                @Override
                public void run() {

                    VideoView view = (VideoView) refView.get();

                    if (view != null) {
                        try {
                            view.updateListener.onUpdate(view);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


        }
    };

    /**
     * Incremented by each setVideoId; a resolved URI is applied only if its captured id still
     * equals this value, so the latest request wins. For example, with ids 1 then 2, a late answer
     * for id 1 is dropped.
     */
    AtomicInteger requestCounter = new AtomicInteger();

    /**
     *  通过 UrlProvider 获取播放地址
     */
    public void setVideoId(String videoId, Map<String, String> headers) {

        if( urlProvider == null) {
            throw new RuntimeException("must setUrlProvider first");

        }else {
            int requestId = requestCounter.incrementAndGet();
            WeakReference refView = new WeakReference(VideoView.this);

            UrlCallback callback = new UrlCallback(this,refView,requestId,headers);

            // The provider answers through the callback, which posts the URI back to this view.
            urlProvider.onProviderUrl(videoId, callback);
        }
    }

    public void setAutoChangePlayerWhenFail(boolean autoChange){
        this.autoChangePlayer = autoChange;
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // 根据 VideoUrl 切换 player
        if(uri!=null && uri.toString().startsWith("android")) {
            type = Type.System;
        }

        if( player == null ) {
            reloadType();
        }

        failed = false;
        switchCount = 0;

        if(player!=null) {
            // Provider headers go in first and per-call headers second, so the caller's value wins
            // on a shared key.
            Map<String, String> headerMap = new HashMap<>();
            Map<String, String> defaultHeaderMap =  headerProvider==null?null:headerProvider.onProvideHeaders();
            if(defaultHeaderMap!=null) {
                headerMap.putAll(defaultHeaderMap);
            }
            if(headers!=null) {
                headerMap.putAll(headers);
            }

            player.setVideoURI(uri, headerMap);
        }
    }

    @Override
    public void start(){
        if(player!=null) player.start();
    }
    @Override
    public void pause(){
        try {
            if (player != null) {
                player.pause();
            }
        }catch (Throwable e) {

        }
    }
    @Override
    public void seekTo(int timePositionInMs) {
        if(player!=null) player.seekTo(timePositionInMs);
    }

    @Override
    public boolean canPause(){
        return player!=null  && player.canPause();
    }

    @Override
    public boolean canSeekForward(){
        return player!=null  && player.canSeekForward();
    }
    @Override
    public boolean canSeekBackward(){
        return player!=null  && player.canSeekBackward();
    }
    @Override
    public int getBufferPercentage(){
        return player!=null ? player.getBufferPercentage() : 0;
    }
    @Override
    public int getCurrentPosition(){
        return player!=null ? player.getCurrentPosition() : 0;
    }
    @Override
    public int getDuration(){

        // Durations of 100 ms or less are reported as 0; for example, 80 gives 0 and 101 gives
        // 101.
        return player!=null && player.getDuration()>100 ? player.getDuration() : 0;
    }
    @Override
    public boolean isPlaying(){
        return player!=null && player.isPlaying();
    }
    @Override
    public boolean isPlaying(Uri uri){
        return player!=null &&  player.isPlaying(uri);
    }

    @Override
    public void release() {
        if(player!=null) player.release();
    }

    @Override
    public void onComplete(IVideoView player) {
        if(this.completeListener!=null) {
            this.completeListener.onComplete(VideoView.this);
        }
    }

    @Override
    public void onError(IVideoView player) {
        // The first error schedules one retry after 500 ms; a second error before the next prepare
        // either moves to the next player type or, when automatic switching is off or every type
        // has been tried, reaches the listener.
        if(failed) {
            // With four types, sorted().length - 1 is 3, so at most three switches happen before
            // errors reach the listener; each switch clears failed, so the new backend gets its
            // own retry.
            if(autoChangePlayer && switchCount < Type.sorted().length - 1) {
                switchCount++;
                failed = false;
                switchToNextType();
            }else {

                if(this.errorListener!=null) {
                    this.errorListener.onError(VideoView.this);
                }
            }
            return;
        }

        failed = true;

        // retryCount only grows, so each scheduled retry gets a distinct id.
        int reportID = this.retryCount++;
        WeakReference refView = new WeakReference(VideoView.this);

        postDelayed(new RetryRunnable(this,refView,reportID),500);
    }

    @Override
    public void onReady(IVideoView view) {

        if(this.readyListener!=null) {
            this.readyListener.onReady(VideoView.this);
        }

    }

    @Override
    public VideoAttrs getAttrs() {
        // Returns null while no backend exists.
        return player!=null? player.getAttrs() : null;
    }


    /**
     * Finds the current type in sorted order and steps one past it with wraparound; for example,
     * Ijk_Hardware at index 3 becomes 4 and wraps to 0, Exo, and a null type also yields index 0.
     */
    private void switchToNextType() {
        Type[] sortedTypes = Type.sorted();

        int index = -1;
        for (int i = 0; i < sortedTypes.length; i++) {
            if(type!=null && sortedTypes[i].equals(type)) {
                index = i;
                break;
            }
        }

        index = index+1;
        if(index>=sortedTypes.length) {
            index = 0;
        }

        Type nextType = sortedTypes[index];
        setType(nextType);
    }

    public void applyType(Type type,boolean forcePlay) {
        Log.e("VideoView", "change type from: " + (this.type!=null?this.type.name():"") + " to:" + type.name());

        this.type = type;

        if( player!=null ) {
            // Copying before release carries the path, headers, position and play flag to the new
            // backend; on the first call the view's initial attrs are used.
            attrs = player.getAttrs().copy();
            player.release();
        }

        player = createPlayer(type);
        // The old backend's view is removed, so the frame shows only the new player, stretched to
        // fill it.
        removeAllViews();
        addView((View) player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // These registrations route the backend's events into onError, onComplete and onReady
        // here.
        player.setOnErrorListener(VideoView.this);
        player.setOnCompleteListener(VideoView.this);
        player.setOnReadyListener(VideoView.this);

        // forcePlay ? forcePlay : x equals forcePlay || x, so true always autoplays and false
        // defers to the saved flag.
        player.prepare(attrs.videoPath, forcePlay?forcePlay : attrs.playWhenReady, attrs.autoLoad, attrs.position, attrs.headers);

    }

    /**
     * Maps each Type to its backend; the two Ijk types share one wrapper and differ only in the
     * IjkVideoView.Type passed.
     */
    private IVideoView createPlayer(Type type) {

        IVideoView targetPlayer = null;

        switch (type) {
            case Ijk_Hardware:
                targetPlayer = new IJKVideoView(getContext(), IjkVideoView.Type.HD_TEXTURE);
                break;
            case Ijk_Soft:
                targetPlayer = new IJKVideoView(getContext(), IjkVideoView.Type.SOFT_TEXTURE);
                break;
            case System:
                targetPlayer = new SystemVideoView(getContext());
                break;
            case Exo:
                targetPlayer = new ExoVideoView(getContext());
                break;
        }

        return targetPlayer;
    }

    private OnCompleteListener<VideoView> completeListener;
    private OnReadyListener<VideoView> readyListener;
    private OnErrorListener<VideoView> errorListener;
    private UpdateListener updateListener;
    /**
     * failed marks an error already retried for the current source; switchCount counts backend
     * changes since the last prepare or setVideoURI.
     */
    private boolean failed;
    private int retryCount;
    private int switchCount;
    /**
     * Gates the type switching in onError; when false, a second error goes straight to the
     * listener.
     */
    private boolean autoChangePlayer = true;

    /**
     * Rebuilds the backend for the current type through applyType, without forcing playback.
     */
    final void reloadType() {
        setType(type);
    }

    public void setType(Type type) {
        applyType(type, false);
    }

    public Type getType() {
        return type;
    }

    public void setUrlProvider(UrlProvider urlProvider) {
        this.urlProvider = urlProvider;
    }

    public void setOnUpdateScheduledListener(UpdateListener listener) {
        updateListener = listener;
    }

    final boolean isCurrentRequest(int actualRequestId) {
        return actualRequestId == actualRequestId;
    }

    private ScheduledFuture updateFuture;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if(visibility == VISIBLE) {
            if(updateFuture!=null) {
                updateFuture.cancel(true);
            }
            // Any earlier schedule is cancelled first, so one update ticker runs; hiding the
            // window cancels and clears it.
            updateFuture = Scheduler.scheduleWithFixedDelay(updateRunnable, 0, 900, TimeUnit.MILLISECONDS);

        }else {
            if(updateFuture!=null) {
                updateFuture.cancel(true);
                updateFuture = null;
            }
        }

    }

    /**
     * Called on the UI thread roughly every 900 ms while the view's window is visible.
     */
    public interface UpdateListener {

        void onUpdate(VideoView videoPlayer);
    }
}
