/*
 * Shows a preview page for one video on a TV screen, with the title, the description, a poster, an
 * inline player and a button to buy membership. initPage takes the video from a JSON extra, from a
 * "videoId" extra or from the "id" query parameter of the launch URI, and loads it from
 * VideoManager's cache or by a network query. Users who already qualify for the full video are
 * sent straight to it through skipToVideo. For everyone else, reloadUi starts the inline player.
 * The static prepared and completion listeners hold the activity only through a WeakReference and
 * post their view changes to the main thread. A timer stops the full-length URL after 60 seconds
 * of playing.
 */
package com.velratix.talrizo.tv.module.training;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.UserManager;
import app.video.cache.VideoManager;
import app.model.EventLog;
import app.model.Video;
import app.api.response.BaseResponse;
import app.api.response.VideosResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.ResultCallback;
import app.concurrent.MainThread;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.velratix.talrizo.tv.ui.video.VideoView;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.EventTracker;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class VideoPreviewActivity extends BaseActivityTV {
    /**
     * -1 means no id was found; initPage finishes the page when this stays -1 and no video came
     * from the bundle.
     */
    private int videoId = -1;
    /**
     * Set by stopPlayback so that a timer tick already queued stops counting down, and read by
     * onResume to bring back the play icon.
     */
    private boolean playbackStopped = false;
    private boolean previewFinished = false;
    private boolean previewAllowed = true;
    private boolean payRequired = false;
    private View payMemberButton;
    private Video videoBean;
    private View videoLayout;
    ImageView playImage;
    LazyLoadingImageView videoImage;
    VideoView videoPlayer;
    View playerBorder;
    ProgressBar progressBar;
    private TextView videoNameView;
    private TextView videoInfoView;
    private TextView moreInfoButton;
    private TimerTask previewTask;
    /**
     * Milliseconds of playing time left in the timed preview; it is written on the timer thread.
     */
    private int remainingTime = 0;
    /**
     * Timer period in milliseconds, and also the amount taken off remainingTime on each tick.
     */
    private int tickInterval = 500;

    /**
     * Restores the collapsed look of the info panel and drops the focus highlight; used on focus
     * loss and on hover exit.
     */
    private void showUnfocusedStyle() {
        this.moreInfoButton.setText(">>");
        this.videoLayout.setBackgroundColor(Color.TRANSPARENT);
        this.focusManager.clearFocus();
    }

    /**
     * Expands the info panel label, colours its background and moves the focus highlight onto it;
     * used on focus gain and on hover enter.
     */
    private void showFocusedStyle() {
        this.moreInfoButton.setText("更多");
        this.videoLayout.setBackgroundColor(-1710619);
        this.focusManager.startSelectViewFocus(this.videoLayout);
    }

    // Stops the full-length video once it has played for 60 seconds.
    private void startPreviewTimer() {
        // Cancelling the old task first keeps two countdowns from running on the same
        // remainingTime.
        TimerTask timerTask = this.previewTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        this.remainingTime = 60000;
        this.previewTask = new TimerTask() {
            public void run() {
                // Ticks count only while the player is actually playing, so a paused or buffering
                // video does not use up the preview. At 60000 ms and 500 ms per tick, it stops
                // after 120 playing ticks.
                if (!VideoPreviewActivity.this.playbackStopped && VideoPreviewActivity.this.videoPlayer != null && VideoPreviewActivity.this.videoPlayer.isPlaying()) {
                    VideoPreviewActivity.this.remainingTime = VideoPreviewActivity.this.remainingTime - VideoPreviewActivity.this.tickInterval;
                    if (VideoPreviewActivity.this.remainingTime <= 0) {
                        // The timer runs off the main thread, so the view changes are posted to
                        // the main thread, and the task then cancels itself.
                        MainThread.runOnMain(new Runnable() {
                            public void run() {
                                VideoPreviewActivity.this.stopPlayback();
                                VideoPreviewActivity.this.playImage.setVisibility(View.VISIBLE);
                            }
                        });
                        cancel();
                    }
                }
            }
        };
        TimerHelper.scheduleRepeating(this.previewTask, 0, (long) this.tickInterval);
    }

    /**
     * Stops the inline player and cancels the preview timer. The player check protects the calls
     * after onDestroy has cleared videoPlayer.
     */
    private void stopPlayback() {
        android.widget.VideoView videoView = this.videoPlayer;
        if (videoView != null) {
            this.playbackStopped = true;
            videoView.stopPlayback();
            this.videoPlayer.setVisibility(View.GONE);
            this.playImage.setVisibility(View.VISIBLE);
        }
        TimerTask timerTask = this.previewTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    protected void onDestroy() {
        // Releases the view tree's resources and stops the player before the activity is torn
        // down.
        ViewUtils.clearViewMemory(findViewById(ViewIds.rootView));
        android.widget.VideoView videoView = this.videoPlayer;
        if (videoView != null) {
            videoView.stopPlayback();
            // Clearing the field makes the timer task and CompletionRunnable skip their work if
            // they run after destruction.
            this.videoPlayer = null;
        }
        unbindDrawables(findViewById(ViewIds.rootView));
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The left D-pad key, from the pay button or info panel, moves focus to
        // the player only once the player has become focusable, and the key is consumed either
        // way.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && (this.payMemberButton.isFocused() || this.videoLayout.isFocused())) {
            if (this.previewAllowed && this.videoPlayer != null && this.playerBorder.isFocusable()) {
                this.playerBorder.requestFocus();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the full program description, but only when the video has non-empty content text; a
     * null video does nothing.
     */
    public void onMoreInfoClick(View view) {
        if (this.videoBean != null) {
            String title = this.videoBean.getTitle();
            String content = this.videoBean.getContent();
            if (!TextUtils.isEmpty(content)) {
                asActivityHost();
                AppNavigator.openProgramDesc(this, title, content);
            }
        }
    }

    /**
     * Runs on the main thread once the player is prepared, and does nothing if the activity was
     * collected or is finishing.
     */
    static class PreparedRunnable implements Runnable {
        final PreparedListener listener;

        PreparedRunnable(PreparedListener preparedListener) {
            this.listener = preparedListener;
        }

        public void run() {
            VideoPreviewActivity activity = (VideoPreviewActivity) this.listener.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.progressBar.setVisibility(View.GONE);
                activity.videoImage.setVisibility(View.GONE);
                activity.playImage.setVisibility(View.GONE);
                // The border becomes clickable and focusable only now, which lets onKeyDown move
                // focus onto it and lets a click open full-screen playback.
                activity.playerBorder.setClickable(true);
                activity.playerBorder.setFocusable(true);
                activity.playerBorder.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * Holds the activity only through the WeakReference, so the media player's callback does not
     * keep a destroyed activity alive.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        final WeakReference activityRef;

        PreparedListener(VideoPreviewActivity videoPreviewActivity, WeakReference weakReference) {
            this.activityRef = weakReference;
        }

        public void onPrepared(MediaPlayer mediaPlayer) {
            MainThread.runOnMain(new PreparedRunnable(this));
        }
    }

    protected void onPause() {
        super.onPause();
        // Leaving the page stops playback and the timer; onResume does not restart the video.
        stopPlayback();
    }

    /**
     * Records a pay-click event carrying this video's id, then opens the membership purchase page.
     */
    public void onPaymemberClick(View view) {
        Date now = new Date();
        EventLog eventLog = new EventLog();
        eventLog.setTime(now);
        eventLog.setVideoId(String.valueOf(this.videoBean.getId()));
        eventLog.setEvent("tvDanceClickVideoPay");
        EventTracker.postUserInfo(eventLog);
        asActivityHost();
        AppNavigator.openPaymember((UiHost) this);
    }

    /**
     * VIP users, or logged-in users when payRequired is set, skip the preview and go straight to
     * the video; finish() removes this page from the back stack. True when the preview was skipped.
     */
    private boolean skipToVideo() {
        if (UserManager.getInstance().isVip() || PayHelper.isVipMember() || (this.payRequired && UserManager.getInstance().isLoggedIn())) {
            asActivityHost();
            // Request code 1 is passed so the result of the full video page comes back to this
            // activity.
            AppNavigator.playVideoForResult(this, this.videoBean, 1);
            finish();
            return true;
        }
        return false;
    }

    protected void onResume() {
        super.onResume();
        // With no video yet (a network query still pending) or after a redirect to the full video,
        // there is nothing to restore.
        if (this.videoBean == null || skipToVideo()) {
            return;
        }
        // The play icon is brought back only if it is GONE, the state PreparedRunnable leaves it
        // in. The INVISIBLE state set in initPage is left as it is.
        if (this.playImage.getVisibility() == View.GONE) {
            if (this.playbackStopped) {
                this.playbackStopped = false;
                this.playImage.setVisibility(View.VISIBLE);
            } else if (this.previewFinished) {
                this.previewFinished = false;
                this.playImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the page from videoBean and starts the inline player. initPage triggers it through
     * reloadUiAsync, and so does the query callback once the video arrives.
     */
    protected void reloadUi(DataModel dataModel) {
        // Initial focus goes to the pay button, so the left key in onKeyDown can then move to the
        // player.
        this.payMemberButton.requestFocus();
        this.previewFinished = false;
        if (this.videoBean != null) {
            this.videoNameView.setText(this.videoBean.getTitle());
            this.videoInfoView.setText(this.videoBean.getContent());
        }
        if (this.videoBean != null && !TextUtils.isEmpty(this.videoBean.getPhoto())) {
            this.videoImage.loadImage(this.videoBean.getPhoto(), "");
            this.videoImage.setVisibility(View.VISIBLE);
        } else {
            this.videoImage.setVisibility(View.GONE);
        }
        // Without a video, or when previews are not allowed, only the text and poster are shown
        // and no playback starts.
        if (!this.previewAllowed || this.videoBean == null) {
            this.videoPlayer.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        // The border stays unclickable until PreparedRunnable enables it, so a click cannot open
        // full-screen playback before the stream is ready.
        this.playerBorder.setClickable(false);
        this.progressBar.setVisibility(View.VISIBLE);
        // One WeakReference is shared by both listeners, so neither listener keeps the activity in
        // memory.
        WeakReference weakReference = new WeakReference(this);
        this.videoPlayer.setOnPreparedListener(new PreparedListener(this, weakReference));
        this.videoPlayer.setOnCompletionListener(new CompletionListener(this, weakReference));
        // With no dedicated preview URL, the full video plays under the 60-second timer. A preview
        // URL plays to its end untimed, and CompletionListener then shows the play icon.
        if (TextUtils.isEmpty(this.videoBean.getPreviewUrl())) {
            this.videoPlayer.setVideoURI(Uri.parse(this.videoBean.getUrl()));
            startPreviewTimer();
            this.videoPlayer.start();
            return;
        }
        this.videoPlayer.setVideoURI(Uri.parse(this.videoBean.getPreviewUrl()));
        this.videoPlayer.start();
    }

    @Override
    protected void initPage(Bundle bundle) {
        setContentView(LayoutIds.activity_video_preview);
        // A JSON video passed in the bundle is used directly and needs no lookup.
        String string = bundle.getString("KEY_O_VIDEO_BEAN", (String) null);
        if (!TextUtils.isEmpty(string)) {
            this.videoBean = JsonUtil.fromJsonString(string, Video.class);
        }
        Uri data = getIntent().getData();
        if (data != null) {
            // For a deep link, the launch URI itself is the source of the id, read from its query
            // below.
            if (!isMemberAnyLevel() && "dance".equals(data.getScheme())) {
                // The result of the host check is not used.
                "com.velratix.talrizo.tv".equals(data.getHost());
            }
        } else if (this.videoBean == null) {
            // A missing or non-numeric extra throws inside parseInt, is caught, and leaves videoId
            // at -1.
            String stringExtra = getIntent().getStringExtra("videoId");
            try {
                this.videoId = Integer.parseInt(stringExtra);
            } catch (Exception ignored) {
            }
        }
        if (this.videoId == -1 && data != null) {
            // The first "id" value that parses wins; for example "?id=abc&id=42" sets videoId to
            // 42.
            List<String> queryParameters = data.getQueryParameters("id");
            if (queryParameters != null) {
                for (int i = 0; i < queryParameters.size(); i++) {
                    try {
                        this.videoId = Integer.parseInt(queryParameters.get(i));
                        break;
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (this.videoBean == null && this.videoId == -1) {
            finish();
            return;
        }
        // Whenever an id is known, the cache lookup replaces videoBean, even one read from the
        // bundle. A cache miss starts a network query behind a loading dialog that cannot be
        // cancelled.
        if (this.videoId >= 0 && (this.videoBean = VideoManager.getInstance().getVideo(this.videoId)) == null) {
            showNonCancelableLoading();
            VideoManager instance = VideoManager.getInstance();
            getContext();
            instance.queryVideos(this, Arrays.asList(new Integer[]{Integer.valueOf(this.videoId)}), new ResultCallback<VideosResponse>() {

                public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse, VideosResponse videosResponse) {
                    VideoPreviewActivity.this.hideLoading();
                    // A failed response or an empty video list shows the error and closes the
                    // page.
                    if (!BaseResponse.isSuccess(videosResponse) || videosResponse.getVideos() == null || videosResponse.getVideos().size() <= 0) {
                        VideoPreviewActivity.this.getContext();
                        ViewUtils.showError(VideoPreviewActivity.this, videosResponse);
                        VideoPreviewActivity.this.finish();
                        return;
                    }
                    // Only the first returned video is used; it may still redirect to full
                    // playback before the page is filled.
                    VideoPreviewActivity.this.videoBean = videosResponse.getVideos().get(0);
                    if (VideoPreviewActivity.this.skipToVideo()) {
                        return;
                    }
                    VideoPreviewActivity.this.reloadUiAsync();
                }
            });
        }
        initFocusViews();
        this.focusManager.setFocusScale(1.2f);
        this.videoLayout = findViewById(ViewIds.video_layout);
        this.payMemberButton = findViewById(ViewIds.paymember);
        this.moreInfoButton = (TextView) this.videoLayout.findViewById(ViewIds.more_info);
        this.videoNameView = (TextView) this.videoLayout.findViewById(ViewIds.video_name);
        this.videoInfoView = (TextView) this.videoLayout.findViewById(ViewIds.video_info);
        this.playerBorder = findViewById(ViewIds.player_border);
        this.videoPlayer = (VideoView) findViewById(ViewIds.videoplayer);
        this.progressBar = (ProgressBar) findViewById(ViewIds.progressbar);
        this.videoImage = (LazyLoadingImageView) findViewById(ViewIds.video_img);
        this.playImage = (ImageView) findViewById(ViewIds.play_img);
        // INVISIBLE rather than GONE, so the first onResume does not show the play icon before
        // anything has played.
        this.playImage.setVisibility(View.INVISIBLE);
        // A click on the player border opens full-screen playback of the full URL when there is no
        // preview URL, and of the preview URL otherwise; the last flag differs between the two
        // calls.
        this.playerBorder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (TextUtils.isEmpty(VideoPreviewActivity.this.videoBean.getPreviewUrl())) {
                    VideoPreviewActivity.this.asActivityHost();
                    AppNavigator.playVideoFull(VideoPreviewActivity.this, VideoPreviewActivity.this.videoBean.getUrl(), true, true, true);
                    return;
                }
                VideoPreviewActivity.this.asActivityHost();
                AppNavigator.playVideoFull(VideoPreviewActivity.this, VideoPreviewActivity.this.videoBean.getPreviewUrl(), true, true, false);
            }
        });
        // Focus gain and loss switch the info panel between its expanded and collapsed looks.
        this.videoLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    VideoPreviewActivity.this.showFocusedStyle();
                } else {
                    VideoPreviewActivity.this.showUnfocusedStyle();
                }
            }
        });
        this.videoLayout.setOnHoverListener(new View.OnHoverListener() {
            public boolean onHover(View view, MotionEvent motionEvent) {
                // Hover enter and exit mirror focus gain and loss so pointer input gets
                // the same highlight; all hover events are consumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    VideoPreviewActivity.this.showFocusedStyle();
                    return true;
                } else if (motionEvent.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
                    return true;
                } else {
                    VideoPreviewActivity.this.showUnfocusedStyle();
                    return true;
                }
            }
        });
        // Runs even while a network query is pending; reloadUi then finds videoBean null and hides
        // the player until the callback reloads the page.
        reloadUiAsync();
    }

    /**
     * Runs on the main thread after playback ends. It shows the play icon and hides the player,
     * unless the activity is gone, is finishing or has already released the player.
     */
    static class CompletionRunnable implements Runnable {
        final CompletionListener listener;

        CompletionRunnable(CompletionListener completionListener) {
            this.listener = completionListener;
        }

        public void run() {
            VideoPreviewActivity activity = (VideoPreviewActivity) this.listener.activityRef.get();
            if (activity != null && !activity.isFinishing() && activity.videoPlayer != null) {
                activity.playImage.setVisibility(View.VISIBLE);
                activity.videoPlayer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts to the main thread because completion callbacks need not arrive there. The
     * WeakReference keeps the player from holding the activity.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        final WeakReference activityRef;

        CompletionListener(VideoPreviewActivity videoPreviewActivity, WeakReference weakReference) {
            this.activityRef = weakReference;
        }

        public void onCompletion(MediaPlayer mediaPlayer) {
            MainThread.runOnMain(new CompletionRunnable(this));
        }
    }
}
