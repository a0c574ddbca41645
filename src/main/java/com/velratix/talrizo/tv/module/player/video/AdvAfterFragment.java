/*
 * Shows one advertisement, which newInstance serializes into the fragment arguments, as a video on
 * Wi-Fi when a video URL exists and otherwise as an image. Either path starts a countdown once
 * content is ready: a clock-based one for images, and for video one driven by playback position
 * through AdvVideoPreparedListener and PreparedStartTask. The countdown, a 4 s load watchdog and
 * the video error listener all end through finishAdvert, which reports at most once to a host
 * activity implementing OnAdvFinishListener. Tapping the view reports a click and hands the ad to
 * ApkDownloader when it has a landing URL.
 */
package com.velratix.talrizo.tv.module.player.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import app.action.AdvManager;
import app.concurrent.MainThread;
import app.model.Advertisement;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.ApkDownloader;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.BaseFragmentTV;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.DeviceInfo;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.ParamBundle;
import com.talrizo.core.util.TimerHelper;

import java.util.TimerTask;

public class AdvAfterFragment extends BaseFragmentTV {

    /**
     * Implemented by the host activity; finishAdvert passes true first when the countdown ran out
     * and false when the ad failed or had nothing to show.
     */
    interface OnAdvFinishListener {
        void onAdvFinished(boolean hadAdv, boolean bycontinue);
    }

    private Advertisement advert;
    private TimerTask countdownTask;
    /**
     * Guards finishAdvert so the host hears one outcome when the countdown, watchdog and error
     * listener race.
     */
    private boolean finishCalled;

    /**
     * Ad length in ms read by CountdownUpdater; replaced by the advert's duration for images or by
     * the video duration once prepared.
     */
    long adDurationMillis = 10000l;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.adv_video_pre, container, false);
    }

    /**
     * The advert travels as JSON in the arguments, so it is restored with the fragment.
     */
    public static final AdvAfterFragment newInstance(Advertisement advert) {
        AdvAfterFragment f = new AdvAfterFragment();
        ParamBundle b = ParamBundle.create();
        b.put("KEY_O_ADVERMENTS", JsonUtil.toJsonString(advert));
        f.setArguments(b.build());
        return f;
    }

    @Override
    protected void initWithArguments(Bundle arguments) {
        advert = JsonUtil.fromJsonString(arguments.getString("KEY_O_ADVERMENTS"), Advertisement.class);

        // The countdown stays hidden until startCountdown shows it.
        findViewSafe(ViewIds.leftTimeContainer).setVisibility(View.GONE);

        boolean wifi = DeviceInfo.isWifiConnected(getContext());

        // Wi-Fi with a video URL picks video, otherwise the image path runs; without Wi-Fi a
        // non-blank image URL is required or the ad ends at once.
        if (advert != null && (wifi || (advert.getImageUrl() != null && advert.getImageUrl().trim().length() != 0))) {
            if(wifi && advert.getVideoUrl()!=null){
                showVideoAd();
            }else{
                showImageAd();
            }
        }else{
            finishAdvert(false, false);
            // Returning here skips installing the click listener.
            return;
        }


        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advert != null && advert.getLandingUrl() != null && advert.getLandingUrl().trim().length() > 0) {
                    AdvManager.getInstance().uploadClickAll(advert);
                    ApkDownloader.handleAdvClicked((BaseActivityTV) getActivity(), advert, null);
                }
            }
        });


    }

    @Override
    protected void reloadUi(DataModel dataModel) {

    }

    /**
     * If the image has not loaded 4 s after the request, the ad ends as failed; finishCalled drops
     * any later outcome.
     */
    private void checkImageLoaded() {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                LazyLoadingImageView imageView = (LazyLoadingImageView) findViewSafe(ViewIds.advImage);
                if (imageView != null && !imageView.isLoaded()) {
                    finishAdvert(false, false);
                }
            }
        }, 4000);
    }

    /**
     * A duration of zero or less after 4 s is treated as a failed load, and the ad ends as failed.
     */
    private void checkVideoLoaded() {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoView videoView = (com.velratix.talrizo.tv.ui.video.VideoView) findViewSafe(ViewIds.advVideo);
                if (videoView != null && videoView.getDuration() <= 0) {
                    finishAdvert(false, false);
                }
            }
        }, 4000);
    }

    private void showImageAd() {
        com.velratix.talrizo.tv.ui.video.VideoView videoView = (com.velratix.talrizo.tv.ui.video.VideoView) findViewSafe(ViewIds.advVideo);
        LazyLoadingImageView imageView = (LazyLoadingImageView) findViewSafe(ViewIds.advImage);
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageGotListener(new LazyLoadingImageView.LoadListener() {
            @Override
            public void onLoadFinished(LazyLoadingImageView iv, boolean success) {
                // Runs on success and on failure; a missing or non-positive advert duration falls
                // back to 10000, used as milliseconds.
                adDurationMillis =  (advert.getDuration() != null && advert.getDuration() > 0) ? advert.getDuration().longValue() : 10000l;
                // A null view makes the countdown clock-based rather than playback-based.
                startCountdown(null);
            }
        });
        imageView.loadImage(advert.getImageUrl(), "");

        checkImageLoaded();
    }

    private void showVideoAd() {
        com.velratix.talrizo.tv.ui.video.VideoView videoView = (com.velratix.talrizo.tv.ui.video.VideoView) findViewSafe(ViewIds.advVideo);
        LazyLoadingImageView imageView = (LazyLoadingImageView) findViewSafe(ViewIds.advImage);
        videoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        hideRootView();
        videoView.setOnPreparedListener(new AdvVideoPreparedListener(this, videoView));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishAdvert(false, false);
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(advert.getVideoUrl()));
        // Start failures are ignored; the watchdog still ends the ad if the video never reports a
        // duration.
        try{videoView.start();}catch(Exception e){}
        checkVideoLoaded();
    }

    /**
     * Cancels any earlier task so only one ticks, then polls every 100 ms from now; each call also
     * reports an ad show.
     */
    void startCountdown(final com.velratix.talrizo.tv.ui.video.VideoView videoView) {
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
        this.countdownTask = new CountdownTask(this, videoView);
        TimerHelper.scheduleRepeating(this.countdownTask, 0, 100);

        findViewSafe(ViewIds.leftTimeContainer).setVisibility(View.VISIBLE);
        findViewSafe(ViewIds.back).setVisibility(View.VISIBLE);
        AdvManager.getInstance().uploadShowAll(advert);
    }


    /**
     * Posts to the main thread so the finishCalled check and set never interleave; exceptions from
     * the host callback are swallowed.
     */
    final void finishAdvert(final boolean adFinished, final boolean fromUserContinue) {
        MainThread.runOnMain(new Runnable() {
            public void run() {
                if (!finishCalled) {
                    finishCalled = true;

                    try {
                        FragmentActivity act = getActivity();
                        if (act instanceof OnAdvFinishListener) {
                            ((OnAdvFinishListener) act).onAdvFinished(adFinished, fromUserContinue);
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * Shows whole seconds, truncated: 4500 ms shows 4, and negative values show 0.
     */
    void updateLeftTime(long leftMillis) {
        TextView leftTime = (TextView) findViewSafe(ViewIds.leftTime);
        if (leftTime != null) {
            leftTime.setText("" + Math.max(0, (leftMillis / 1000)));
        }
    }
}
