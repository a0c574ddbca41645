/*
 * Plays one video in landscape, either as a timed preview or as a normal session framed by an
 * opening and a closing advertisement. loadVideo resolves the video from intent extras, a cached
 * program lookup or an id query parameter. In normal mode it then shows the opening ad, whose
 * finish callback calls initPlayback and loadVideoSource. The foreground container holds one
 * fragment at a time (settings panel, opening ad or closing ad), and key, touch and back handling
 * branch on which one is visible. Completion reports progress through ProgramManager, then shows
 * the closing ad or finishes with result 12, while event bus notifications and timers drive an
 * overlay paster and the preview limit.
 */
package com.velratix.talrizo.tv.module.player.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.model.Advertisement;
import app.model.CdnInfo;
import app.model.LiveBroadcast;
import app.model.Program;
import app.model.Video;
import app.model.VideoSegment;
import app.program.ProgramPlan;
import app.api.response.AdvertListResponse;
import app.api.response.BaseResponse;
import app.api.response.UserTrainingResponse;
import app.api.response.VideosResponse;
import app.action.AdvManager;
import app.program.manager.ProgramManager;
import app.purchase.PaymentManager;
import app.config.UserManager;
import app.video.cache.VideoManager;
import c.d.a.i.videocache.CdnUrlSigner;
import app.net.api.UnsignedRequest;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.res.AnimIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.velratix.talrizo.tv.module.player.url.VideoPlayerUrlActivity;
import com.velratix.talrizo.tv.module.player.video.setting.VideoSettingFragment;
import com.velratix.talrizo.tv.ui.video.VideoControl;
import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.EventTracker;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

public class VideoPlayerActivity extends VideoPlayerUrlActivity implements VideoSettingFragment.SettingCloseListener, EventBus.EventListener, AdvPreFragment.AdvFinishListener, AdvAfterFragment.OnAdvFinishListener {

    /**
     * Closing advertisement fetched in initPlayback. It is shown after a successful completion
     * report only when non-null, and back on the closing ad sets it to null.
     */
    private Advertisement advertisement;
    /**
     * Video played in normal mode. It stays null in preview mode, where the intent's data URI is
     * played directly and getUrl falls back to the superclass.
     */
    private Video video;
    private ViewGroup pasterContainer;
    /**
     * Repeating task that fades the paster out once its duration has passed. It is replaced on
     * each showing and cancelled by onBackPressed when back will neither close settings nor hide
     * the controls.
     */
    private TimerTask hideTask;
    /**
     * Screen size captured in loadVideo; the smaller of the two sizes the paster image.
     */
    private int screenWidth;
    private int screenHeight;

    private boolean previewMode = false;
    /**
     * Set in loadVideo when the URI scheme and host match; back then opens the main activity
     * before leaving.
     */
    private boolean fromExternalScheme = false;
    /**
     * Preview only: on completion, the membership payment page opens before finishing.
     */
    private boolean gotoPayment = false;
    /**
     * Preview only: when true, the countdown starts once the media is prepared.
     */
    private boolean previewCountDown = false;
    /**
     * Preview length in milliseconds, 1*60*1000 = 60000. The preview task compares it with the
     * controls' elapsed time every 500 ms.
     */
    private int previewLimit = 1*60*1000;
    private GestureDetector gestureDetector;
    private TimerTask previewTask;
    /**
     * Paster data received from NOTIFICATION_SHOW_PROGRAM_PASTER. When set, it is shown 2 seconds
     * after the media is prepared.
     */
    private LiveBroadcast paster;

    @Override
    protected void onPostCreate() {
        AppNavigator.initApp(getApplicationContext());
    }

    @Override
    protected void lockPortrait() {
        // Despite the method name, this forces landscape orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public String getUrl() {
        if (video != null) {
            boolean useHdVideo = UserManager.getInstance().isUseHdVideo();
            // The HD URL is used only when the user prefers HD and the video has a non-blank HD
            // URL. For example, with HD preferred but hdUrl "  ", the trim leaves length 0, so the
            // standard URL is returned.
            return !useHdVideo || video.getHdUrl() == null || video.getHdUrl().trim().length() == 0 ? video.getUrl() : video.getHdUrl();
        }
        return super.getUrl();
    }

    @Override
    protected void loadVideo() {
        // Screen size is stored here for sizing the paster image later.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;

        pasterContainer = (ViewGroup) findViewById(ViewIds.program_paster);
        getActivity();
        gestureDetector = new GestureDetector(this, new GestureListener());

        // Both registrations must exist before paster or CDN error events arrive; onDestroy
        // unregisters them.
        EventBus.getInstance().register(this, "NOTIFICATION_SHOW_PROGRAM_PASTER");
        EventBus.getInstance().register(this, "NOTIFICATION_SMOOTH_VIDEO_ERROR");

        // Compares the current platform with the fourth entry of AppConfig.PLATFORMS; together
        // with isSpecialChannel, this can block the external scheme flag.
        final boolean specialPlatform = AppManager.getInstance().getPlatform().equals(AppConfig.PLATFORMS[3]);

        // Preview mode, the payment jump and the countdown are all chosen by boolean intent
        // extras, each false when absent.
        previewMode = getIntent().getBooleanExtra("KEY_B_VIDEO_PREVIEW", false);
        gotoPayment = getIntent().getBooleanExtra("KEY_B_GOTO_PAYMENT", false);
        previewCountDown = getIntent().getBooleanExtra("KEY_B_PREVIEW_COUNT_DOWN", false);

        PayHelper.isVipMember();
        //加载视频
        if (previewMode) {
            // With the countdown, this prepared listener hides loading, settings and controls,
            // starts the video and then starts the preview timer; without the countdown no
            // listener is set here.
            if(previewCountDown){
               videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (videoView != null) {
                            hideLoading();
                            hideSettingFragment();
                            videoControl.setLoadingVisible(false);
                            videoControl.hideControls(true);
                            videoView.start();
                        }
                        startPreviewTimer();
                    }
                });
            }
            // Preview plays the intent's data URI directly, with no Video object, ads, program
            // sync or source selection.
            Uri videoUri = getIntent().getData();
            videoView.setVideoURI(videoUri);
        } else {
            // Normal mode resolves the video in order: the JSON video bean extra, then the program
            // id plus daily id lookup, then the first numeric id query parameter fetched from the
            // server.
            video = parseVideoFromIntent();
            if(video == null){
                video = findProgramVideo(recordPlayStart(), getIntentUrl());
            }
            if (video == null) {
                int vidId = -1;
                Uri uri = getIntent().getData();
                if(uri != null){
                    List<String> vidIds = uri.getQueryParameters("id");
                    if(vidIds != null){
                        // Takes the first value that parses as an integer and skips the others.
                        // For example, ?id=abc&id=42 gives 42.
                        for (int i=0; i<vidIds.size(); i++) {
                            try {
                                vidId = Integer.parseInt(vidIds.get(i));
                                break;
                            } catch (Exception e) {
                            }
                        }
                    }
                    boolean specialChannel = isSpecialChannel();
                    // The external flag is set only when neither the special platform nor the
                    // special channel applies and both the scheme and the host match.
                    if (!specialPlatform && !specialChannel && "dance".equals(uri.getScheme()) && "player.example".equals(uri.getHost())){
                        this.fromExternalScheme = true;
                    }
                }
                // With no usable id there is nothing to play, so the activity closes.
                if (vidId == -1){
                    finish();
                }else{

                    // The non-cancelable loading covers the server query; the callback hides it
                    // whatever the outcome.
                    showNonCancelableLoading();
                    // video is still null at this point, so the notification carries a null
                    // program id.
                    reportVideoPlay();

                    VideoManager.getInstance().queryVideos(
                            getContext(),
                            Arrays.asList(vidId),
                            new RequestTask.ResultCallback<VideosResponse>() {
                                @Override
                                public void actionFinished(BaseRequest request, HttpResponse2 response, VideosResponse result) {
                                    hideLoading();
                                    // Requires a successful response with at least one video, and
                                    // only the first is used. Otherwise the error is shown and the
                                    // activity finishes.
                                    if (BaseResponse.isSuccess(result) && result.getVideos() != null && result.getVideos().size() > 0) {
                                        video = result.getVideos().get(0);
                                        // Fragment work is posted to the main thread through
                                        // MainThread before choosing between preview and the
                                        // opening ad.
                                        MainThread.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Preview playback starts at once; normal playback
                                                // first shows the opening advertisement, and
                                                // onPreAdvFinished starts playback after it.
                                                if (isPreview()) {
                                                    initPlayback();
                                                } else {
                                                    showPreAdvFragment();
                                                }
                                            }
                                        });
                                    } else {
                                        ViewUtils.showError(VideoPlayerActivity.this, result);
                                        finish();
                                    }
                                }
                            });
                }
            } else {
                // The video was resolved locally, so no loading state is needed before the opening
                // ad.
                reportVideoPlay();
                if (isPreview()) {
                    initPlayback();
                } else {
                    showPreAdvFragment();
                }
            }
        }
    }

    /**
     * Removes the opening ad only if it is the fragment in the foreground container; any other
     * fragment is left alone.
     */
    private void hidePreAdvFragment() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                Fragment advFragment = getSupportFragmentManager().findFragmentById(ViewIds.foreground);
                if (advFragment instanceof AdvPreFragment) {
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(AnimIds.fade_in, AnimIds.fade_out)
                            .remove(advFragment)
                            .commit();
                }
            }
        });
    }

    /**
     * True for any visible foreground fragment, whether settings or an ad. onKeyDown and single
     * taps use it to choose between handling input here and handing it on.
     */
    protected boolean isForegroundVisible() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.foreground);
        return fragment != null && fragment.isVisible();
    }

    /**
     * Hides rather than removes, so showSettingFragment can show the same instance again with its
     * state.
     */
    private void hideSettingFragment() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.foreground);
                if (fragment instanceof VideoSettingFragment) {
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .hide(fragment)
                            .commit();
                }
            }
        });
    }

    /**
     * Returns the daily id extra, or -1 when absent. findProgramVideo, playFinish and onStart2
     * pass it on as the daily id.
     */
    int getIntentUrl() {
        return getIntent().getIntExtra("KEY_I_DAILY_ID", -1);
    }

    /**
     * Returns the program id extra, or -1 when absent.
     */
    int recordPlayStart() {
        return getIntent().getIntExtra("KEY_I_PROGRAM_ID", -1);
    }

    private void initPlayback() {
        videoControl.setTitle(video != null?video.getTitle():null);
        findViewById(ViewIds.back).setVisibility(View.GONE);
        final int ProgramId = recordPlayStart();
        // Only a positive program id triggers a training plan sync; the default -1 skips it.
        if(ProgramId > 0){
           ProgramPlan plan = ProgramManager.getInstance().getTrainPlan(ProgramId);
            ProgramManager.getInstance().syncTrainPlan(plan,false);
        }
        // The source loads first. The closing ad query then runs alongside it and stores the first
        // ad if any, so advertisement may still be null at completion.
        loadVideoSource();
        if(!isPreview()){
            // The query is keyed by a placement string and the video title, or null when no video
            // is set.
            AdvManager.getInstance().queryVideoFinishTv(this, "TV_DANCE_VIDEO_SUF", video != null?video.getTitle():null, new RequestTask.ResultCallback<AdvertListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, AdvertListResponse result) {
                    if (BaseResponse.isSuccess(result) && result.getAdvers() != null && result.getAdvers().size() > 0) {
                        advertisement = result.getAdvers().get(0);
                    }
                }
            });
        }
    }

    /**
     * Prefers the CDN VideoManager reports as current. If there is none, it matches the host:port
     * of the standard video URL against all CDNs, and the first equal host wins. Any parse error
     * is swallowed, leaving null.
     */
    public CdnInfo getCdn() {
        CdnInfo cdn = VideoManager.getInstance().getCurrentCdn();
        Video currentVideo = getVideo();
        if (cdn == null && currentVideo != null) {
            try {
                String host = CryptoUtils.getHostAndPort(currentVideo.getUrl());
                if (host != null && host.trim().length() > 0) {
                    List<CdnInfo> cdnInfos = VideoManager.getInstance().getAllCDNs();
                    for (CdnInfo c : cdnInfos) {
                        if (host.equals(c.getHost())) {
                            cdn = c;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return cdn;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * Returns null for a missing or empty extra; otherwise the JSON is parsed into a Video.
     */
    Video parseVideoFromIntent() {
        String videoStr = getIntent().getStringExtra("KEY_O_VIDEO_BEAN");
        if (TextUtils.isEmpty(videoStr)) {
            return null;
        }
        return JsonUtil.fromJsonString(videoStr, Video.class);
    }

    public boolean isPreview() {
        return previewMode;
    }

    /**
     * Source 0 chooses the standard or HD URL by the same rule as getUrl. Source 1 is refused with
     * a toast and closes the activity. Any other source uses qiniuAndroid, falling back to
     * qiniuUrl, signed by CdnUrlSigner.
     */
    public void loadVideoSource() {
        try {
            videoControl.setLoadingVisible(true);
            // The position is read before the new URI is set, so a reload resumes where the
            // previous source was.
            final int curPos = videoView.getCurrentPosition();
            if (video.getSource() == 0) {
                boolean useHd = UserManager.getInstance().isUseHdVideo();
                if (!useHd || video.getHdUrl() == null || video.getHdUrl().trim().length() == 0) {
                    videoView.setVideoURI(Uri.parse(video.getUrl()));
                } else {
                    videoView.setVideoURI(Uri.parse(video.getHdUrl()));
                }
            } else {
                if (video.getSource() == 1) {
                    videoControl.setLoadingVisible(false);
                    getActivity();
                    ViewUtils.showToast(this, "不能播放该视频，请升级版本");
                    finish();
                    return;
                }

                String url = video.getQiniuAndroid();
                if (TextUtils.isEmpty(url)) {
                    url = video.getQiniuUrl();
                }
                url = CdnUrlSigner.buildSignedUrl(url);
                videoView.setVideoURI(Uri.parse(url));
            }
            // Seeking after setVideoURI applies the saved position to the new source.
            videoView.seekTo(curPos);

            videoControl.startPlayback();

            EventTracker.logEventSimple("0__2300_7");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Every exit through finish records the play for a resolved video. Above 90 progress it also
     * logs and posts the finish notification, so progress 91 triggers it and 90 does not.
     */
    @Override
    public void finish() {
        if(video != null) {
            ProgramManager.getInstance().recordVideoPlay(this, video.getId());
        }
        if(videoControl.getProgress() > 90){
            EventTracker.logEventSimple("0__2300_8");
            EventBus.getInstance().post("NOTIFICATION_VIDEO_PLAY_FINISH", null);
        }
        super.finish();
    }

    /**
     * Checks in order: a visible settings panel is hidden; otherwise the closing ad is dropped,
     * visible controls are hidden, a late or ad-time back counts as completion, and anything else
     * leaves the player.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.foreground);
        // The paster hide timer is cancelled only when this back press will neither close the
        // settings panel nor hide the controls.
        if(hideTask != null && !(fragment instanceof VideoSettingFragment && !fragment.isHidden()) && !videoControl.isControlsVisible()) {
            hideTask.cancel();
        }

        if (fragment instanceof VideoSettingFragment && !fragment.isHidden()){
            hideSettingFragment();
        } else {
            if(isAfterAdvShowing()){
                // Clearing the ad makes onCompletion2 take its finish branch with result 12
                // instead of showing the ad again.
                advertisement = null;
            }
            if (videoControl.isControlsVisible()) {
                videoControl.hideControls(true);
            } else if (videoControl.getProgress() >= 90 || isAfterAdvShowing()) {
                onCompletion2();
            } else {
                if(this.fromExternalScheme){
                    // When opened from the external scheme, the main activity is opened before
                    // leaving.
                    asActivityHost();
                    AppNavigator.openMainActivity((UiHost) this);
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gestureDetector = null;
        // Cancelling the preview task stops it from opening the payment page after destruction.
        if(previewTask != null){
            previewTask.cancel();
        }
        EventBus.getInstance().unregister(this);
        unbindDrawables(findViewById(ViewIds.rootView));
    }

    /**
     * Routes remote keys to the controls when no foreground fragment is visible, and to the
     * settings fragment when it is.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(videoControl != null) {
            // Any key press resets the controls' play delay to 0.
            videoControl.setPlayVideoDelayTime(0);
        }
        // While either ad is visible, keys other than back are not consumed and return false.
        if((isPreAdvShowing() || isAfterAdvShowing()) && keyCode != KeyEvent.KEYCODE_BACK){
            return false;
        }
        if (!isForegroundVisible()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The first press only shows the controls; with controls already shown, a press
                // toggles play and pause and keeps them visible.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!videoControl.isControlsVisible()) {
                        videoControl.showControls(true, true);
                    } else {
                        videoControl.showControls(true, true);
                        if (videoControl.isPlaying()) {
                            videoControl.pausePlayback();
                        } else {
                            videoControl.startPlayback();
                        }
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (!videoControl.isControlsVisible()) {
                        videoControl.showControls(true, true);
                    } else {
                        videoControl.showControls(true, true);
                        videoView.canSeekBackward();
                        int duration = videoView.getDuration();
                        if (duration > 0) {
                            // The seek step is 2% of the duration with a 5 s minimum. A 10 minute
                            // video (600000 ms) steps 12000 ms; a 100 s video gives 2000, raised
                            // to 5000. Backward seeks clamp at 0.
                            int step = (int) (duration * 0.02d);
                            if (step < 5 * 1000) {
                                step = 5 * 1000;
                            }
                            int nextPos = videoView.getCurrentPosition() - step;
                            if (nextPos < 0) {
                                nextPos = 0;
                            }
                            videoView.seekTo(nextPos);
                        }
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (!videoControl.isControlsVisible()) {
                        videoControl.showControls(true, true);
                    } else {
                        videoControl.showControls(true, true);
                        boolean canSeek = videoView.canSeekForward();
                        if (canSeek) {
                            int duration = videoView.getDuration();
                            if (duration > 0) {
                                int step = (int) (duration * 0.02d);
                                if (step < 5 * 1000) {
                                    step = 5 * 1000;
                                }
                                int nextPos = videoView.getCurrentPosition() + step;
                                // A forward seek that would reach the end lands 2 s before it. For
                                // example, with duration 100000 and position 97000, adding 5000
                                // gives 102000, which becomes 98000.
                                if (nextPos >= duration) {
                                    nextPos = duration - 2 * 1000;
                                }
                                videoView.seekTo(nextPos);
                            }
                        }
                    }
                    return true;
                }
                // The menu key toggles the settings panel together with the controls.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (isForegroundVisible()) {
                        hideSettingFragment();
                        videoControl.hideControls(true);
                    } else {
                        videoControl.showControls(true, false);
                        showSettingFragment();
                    }
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            // With a foreground fragment visible, the settings fragment gets the key; an ad
            // fragment's key goes to the superclass, and only back gets this far.
            Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.foreground);

            if (fragment instanceof VideoSettingFragment) {
                return  ((VideoSettingFragment)fragment).handleKey(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged-in users get their VIP state refreshed; otherwise unbound device orders are
        // queried.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().checkVip(getContext(), null);
        } else {
            PaymentManager.getInstance().queryUnbindDeviceOrders(this, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the gesture detector while it exists; onDestroy sets it to null.
        if (gestureDetector != null){
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * A single tap toggles the settings panel and controls, the same way the menu key does.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if(isForegroundVisible()){
                hideSettingFragment();
                videoControl.hideControls(true);
            } else {
                videoControl.showControls(true, false);
                showSettingFragment();
            }
            return false;
        }
    }

    /**
     * Looks up the cached program. The first segment whose id equals the daily id supplies a video
     * id for VideoManager. Returns null for a missing program, a missing list or no match.
     */
    private Video findProgramVideo(int programId, int videoDaily) {
        Program program = ProgramManager.getInstance().getProgram(programId);
        if (program != null) {
            if (program != null && program.getProgramDailyList() != null) {
                for (VideoSegment session :program.getProgramDailyList()) {
                    if (session.getId() == videoDaily) {
                        return VideoManager.getInstance().getVideo(session.getVideoId());
                    }
                }
            }
        }
        return null;
    }

    /**
     * The host string, rewritten by VideoManager.replaceHost, is used as the whole URI, and
     * playback resumes at the previous position.
     */
    public void switchSource(String host){
        int curPos = videoView.getCurrentPosition();
        videoControl.setLoadingVisible(true);
        host = VideoManager.getInstance().replaceHost(host);
        videoView.setVideoURI(Uri.parse(host));
        videoView.seekTo(curPos);
        videoControl.startPlayback();
    }

    @Override
    public void onPrepared2(){
        super.onPrepared2();
        // The paster is shown 2 s after preparation only if one was already received; the delay is
        // posted on its container.
        if(paster != null){
            pasterContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgramPaster();
                }
            }, 2*1000);
        }
    }

    @Override
    public void onCompletion2(){
        // Preview completion opens the payment page only when requested, then always finishes.
        if (previewMode) {
            if(gotoPayment){
                asActivityHost();
                AppNavigator.openPaymember((UiHost) this);
            }
            finish();
        } else {
            // A weak reference keeps the callback from holding the activity; the result is ignored
            // once it is finishing or gone.
            final WeakReference<Activity> activityRef = new WeakReference<>(this);
            playFinish(new RequestTask.ResultCallback<UserTrainingResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, final UserTrainingResponse userTrainingResponse) {
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = activityRef.get();
                            if (activity == null || activity.isFinishing()){
                                return;
                            }
                            // The closing ad appears only when the report succeeded and an ad was
                            // loaded; otherwise the activity finishes with result 12.
                            if (BaseResponse.isSuccess(userTrainingResponse) && advertisement != null) {
                                showAfterAdvFragment();
                            } else {
                                setResult(12);
                                finish();
                            }
                        }
                    });
                }
            });
        }
    }
    @Override
    public void onSettingClosed() {
        // Closing the settings panel hides it and the controls and resumes playback.
        MainThread.runOnMain(new Runnable() {
                                 @Override
                                 public void run() {
                                     hideSettingFragment();
                                     videoControl.hideControls(true);
                                     videoControl.startPlayback();
                                 }
                             });

    }

    @Override
    public void onStart2() {
        super.onStart2();
        try {
            // Submits the daily finish with the program id, daily id and the pay context plan ids.
            // Errors are swallowed so they cannot disturb playback start.
            ProgramManager.getInstance().submitFinishDaily(getApplicationContext(),recordPlayStart(),getIntentUrl(),getPayContext().getPlanId(),getPayContext().getPlanItemId());
        } catch (Exception e) {}
    }

    @Override
    public void onEvent(String eventName, Object eventData) {
        if("NOTIFICATION_SHOW_PROGRAM_PASTER".equals(eventName)){
            if(eventData instanceof String){
                // The paster is only stored here; it is displayed after the next onPrepared2.
                this.paster = JsonUtil.fromJsonString((String)eventData, LiveBroadcast.class);
            }
        } else if ("NOTIFICATION_SMOOTH_VIDEO_ERROR".equals(eventName)){
            List<CdnInfo> cdns = VideoManager.getInstance().getAllCDNs();
            // With at most one CDN there is no alternative source, so no indicator is shown.
            if (cdns == null || cdns.size() <= 1){
                return;
            }
            MainThread.runOnMain(new Runnable() {
                @Override
                public void run() {
                    findViewById(ViewIds.video_indicator).setVisibility(View.VISIBLE);
                }
            });

            // The indicator shown above is hidden again 5 s later.
            MainThread.runOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(ViewIds.video_indicator).setVisibility(View.GONE);
                }
            }, 5 * 1000);
        }
    }

    //预览时长倒计时，到时跳转支付并关闭播放
    private void startPreviewTimer(){
        // The previous task is cancelled so that preparing again does not stack countdowns.
        if(previewTask != null){
            previewTask.cancel();
        }

        previewTask = new TimerTask() {
            @Override
            public void run() {
                // Remaining time is 60000 minus elapsed. At 59600 elapsed, 400 remains and nothing
                // happens; at 60100 it is -100, so the payment page opens and the activity
                // finishes. The task then cancels itself, so this runs once.
                final int time = previewLimit - videoControl.getElapseTime();
                if(time <= 0) {
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            asActivityHost();
                            AppNavigator.openPaymember((UiHost) VideoPlayerActivity.this);
                            finish();
                        }
                    });
                    cancel();
                }
            }
        };
        // The first check runs immediately, then every 500 ms.
        TimerHelper.scheduleRepeating(previewTask, 0, 500);
    }

    /**
     * True only while the closing ad fragment is in the foreground container and visible.
     */
    private boolean isAfterAdvShowing(){
        Fragment advFragment = getSupportFragmentManager().findFragmentById(ViewIds.foreground);
        return advFragment instanceof AdvAfterFragment && advFragment.isVisible();
    }
    /**
     * True only while the opening ad fragment is in the foreground container and visible.
     */
    private boolean isPreAdvShowing(){
        Fragment advFragment = getSupportFragmentManager().findFragmentById(ViewIds.foreground);
        return advFragment instanceof AdvPreFragment && advFragment.isVisible();
    }

    private void showProgramPaster(){
        if(paster != null){
            getContext();
            // This local view shadows the paster field; the field's data is read through
            // this.paster below.
            View paster = View.inflate(this, LayoutIds.video_player_program_paster, null);
            pasterContainer.addView(paster);
            LazyLoadingImageView img = (LazyLoadingImageView) paster.findViewById(ViewIds.paster_img);
            // The image height is one fifth of the smaller screen side; for 1920x1080 that is 1080
            // / 5 = 216 px.
            int min = Math.min(screenWidth, screenHeight);

            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, min / 5));
            img.loadImage(this.paster.getPhoto(), "");

            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The fade-in starts now if the image is already loaded, otherwise when its load
            // finishes.
            if (img.isLoaded()) {
                showPasterAndHideLater();
            } else {
                img.setImageGotListener(new LazyLoadingImageView.LoadListener() {
                    @Override
                    public void onLoadFinished(LazyLoadingImageView loadingImageView, boolean b) {
                        showPasterAndHideLater();
                    }
                });
            }
        }
    }

    private void showPasterAndHideLater() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The container starts transparent and fades in over 500 ms.
                pasterContainer.setAlpha(0f);
                pasterContainer.animate().alpha(1.0f).setDuration(500).start();
            }});
        if(hideTask != null){
            hideTask.cancel();
        }

        // The task cancels itself if the paster field becomes null. Otherwise it fades out after
        // paster.getDuration() seconds, checked once a second. For example, a duration of 5 fades
        // on the first tick past 5000 ms, about 6 s in.
        hideTask = new TimerTask() {
            long startTime = System.currentTimeMillis();

            @Override
            public void run() {
                if (paster == null) {
                    cancel();
                } else {
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > paster.getDuration() * 1000) {
                        MainThread.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                            pasterContainer.animate().alpha(0f).setDuration(500).start();
                        }});
                        cancel();
                    }
                }
            }
        };
        TimerHelper.scheduleRepeating(hideTask, 0, 1000);
    }

    /**
     * Sends the owning program's id as a string when the video belongs to a program, and null
     * otherwise.
     */
    private void reportVideoPlay(){
        String adverId = null;
        if(video != null) {
            int vid = video.getId();
            Program program = ProgramManager.getInstance().getProgramByVideoId(vid);
            if (program != null) {
                adverId = program.getId() + "";
            }
        }
        AdvManager.getInstance().notifyProgramPaster(getContext(), adverId);
    }

    private void playFinish(final RequestTask.ResultCallback<UserTrainingResponse> resultCallback) {
        // Reloads initial data and joins the cached program, if any, before reporting. Program
        // sessions report the daily finish; otherwise the single video finish is reported.
        AppNavigator.queryInitialData(getApplicationContext());
        final int planId = recordPlayStart();
        final int dailyId = getIntentUrl();
        Program program = ProgramManager.getInstance().getProgram(planId);
        if (program != null) {
            ProgramManager.getInstance().joinPrograms(new Program[]{program});
        }
        try {
            if (program != null) {
                ProgramManager.getInstance().finishProgramDaily(getApplicationContext(), program.getId(), dailyId,getPayContext().getPlanId(),getPayContext().getPlanItemId(),resultCallback);
            } else {
                ProgramManager.getInstance().finishSingleVideo(getContext(), getVideo().getId(),getPayContext().getPlanId(),getPayContext().getPlanItemId(), resultCallback);
            }
        } catch (Exception e) {
            // On any exception the callback still runs, with a null result and an UnsignedRequest
            // response, so onCompletion2's handler is not left waiting.
            if (resultCallback != null){
                resultCallback.actionFinished(null, new UnsignedRequest(), null);
            }
        }
    }

    private void showSettingFragment() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.foreground);
                // An existing settings fragment is shown again; otherwise a new one replaces
                // whatever occupies the foreground container.
                if (fragment instanceof VideoSettingFragment) {
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .show(fragment)
                            .commit();
                }else{
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(ViewIds.foreground, new VideoSettingFragment())
                            .commit();
                }
            }
        });
    }

    @Override
    public void onAdvFinished(boolean success, boolean jumped) {
        // When the closing ad ends, the activity finishes with the same result 12 as a completion
        // without an ad.
        setResult(12);
        finish();
    }

    private void showAfterAdvFragment(){
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The video view is collapsed to zero size and made GONE, so only the closing ad
                // fragment is visible.
                videoView.getLayoutParams().width = 0;
                videoView.getLayoutParams().height = 0;
                videoView.requestLayout();
                videoView.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.foreground, AdvAfterFragment.newInstance(advertisement))
                    .commit();
        }});
    }

    private void showPreAdvFragment(){
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The opening ad gets the video title; its end comes back through
                // onPreAdvFinished.
                getSupportFragmentManager().beginTransaction()
                        .replace(ViewIds.foreground, AdvPreFragment.newInstance(video != null?video.getTitle():null))
                        .commit();
        }});
    }

    @Override
    public void onPreAdvFinished(boolean success, boolean jumped) {
        // Removes the opening ad, then starts playback whatever the success or jumped flags are.
        hidePreAdvFragment();
        initPlayback();}
}
