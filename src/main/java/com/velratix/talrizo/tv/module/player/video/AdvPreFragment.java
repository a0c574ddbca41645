/*
 * Shows a pre-roll advertisement before playback and tells the host activity when it ends.
 * initWithArguments queries AdvManager with the keywords, keeps the first advert returned, then
 * plays it as video on Wi-Fi with a video URL, otherwise shows its image. The image path starts
 * the countdown once the image load finishes, the video path once PreparedListener and
 * PlaybackStarter run. AdvPreCountdownTask and CountdownTick then update the remaining-seconds
 * label and call notifyFinished when time runs out, and notifyFinished reports to the host at most
 * once per instance.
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

import androidx.fragment.app.FragmentActivity;

import app.concurrent.MainThread;
import app.cache.Callback2;
import app.action.AdvManager;
import app.model.Advertisement;
import app.api.response.AdvertListResponse;
import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.BaseFragmentTV;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.DeviceInfo;
import com.talrizo.core.util.ParamBundle;
import com.talrizo.core.util.TimerHelper;

import java.util.TimerTask;

public class AdvPreFragment extends BaseFragmentTV {

    /**
     * Implemented by the host activity; autoFinished is true when the countdown ran out and false
     * when no ad could be shown or the video failed.
     */
    interface AdvFinishListener {

        void onPreAdvFinished(boolean autoFinished, boolean directFinised);
    }

    private Advertisement advert;
    /**
     * Set by the first notifyFinished, so later calls, such as a tick after an error, report
     * nothing.
     */
    private boolean finished;
    private String keywords;
    /**
     * The single running countdown; startCountdown cancels it before replacing it.
     */
    private TimerTask countdownTask;
    /**
     * Milliseconds CountdownTick uses for image ads: 10000 unless the advert gives a positive
     * duration, or the video's own length once prepared.
     */
    long durationMillis = 10000L;

    private void showImageAdv() {
        com.velratix.talrizo.tv.ui.video.VideoView videoView = (com.velratix.talrizo.tv.ui.video.VideoView) findViewSafe(ViewIds.advVideo);
        LazyLoadingImageView advImage = (LazyLoadingImageView) findViewSafe(ViewIds.advImage);

        videoView.setVisibility(View.GONE);
        advImage.setVisibility(View.VISIBLE);
        advImage.setScaleType(ImageView.ScaleType.FIT_XY);
        advImage
                .setImageGotListener(new LazyLoadingImageView.LoadListener() {

                    @Override
                    public void onLoadFinished(LazyLoadingImageView imageView,
                                               boolean succeed) {
                        // Runs whether or not the load succeeded; a null or non-positive duration
                        // falls back to 10 seconds, so 5000 gives a 5 s countdown.
                        durationMillis = (advert.getDuration() != null
                                && advert.getDuration() > 0 ? advert
                                .getDuration() : 10000L);
                        // A null video makes the countdown measure elapsed time since the task was
                        // built instead of playback position.
                        startCountdown(null);
                    }
                });
        advImage.loadImage(advert.getImageUrl(), "");
        onImageShown();
    }

    private void playVideoAdv() {
        com.velratix.talrizo.tv.ui.video.VideoView videoView = (com.velratix.talrizo.tv.ui.video.VideoView) findViewSafe(ViewIds.advVideo);
        LazyLoadingImageView advImage = (LazyLoadingImageView) findViewSafe(ViewIds.advImage);

        videoView.setVisibility(View.VISIBLE);
        advImage.setVisibility(View.GONE);

        setStatusVisible(false);

        videoView.setOnPreparedListener(new PreparedListener(this, videoView));

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A playback error ends the ad at once; returning true tells MediaPlayer the error
                // was handled, so it does not also call its completion listener.
                notifyFinished(false, false);
                return true;
            }
        });

        videoView.setVideoURI(Uri.parse(advert.getVideoUrl()));

        onVideoShown();
    }

    private void queryAdv(final Callback2<Void> callback) {
        AdvManager.getInstance().queryVideoPreTv(getContext(), "TV_DANCE_VIDEO_PRE", keywords, new RequestTask.ResultCallback<AdvertListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, AdvertListResponse response) {
                // Only the first advert of a successful, non-empty list is kept; otherwise advert
                // keeps its previous value, null on first use.
                if (BaseResponse.isSuccess(response) && response.getAdvers() != null
                        && response.getAdvers().size() > 0) {
                    advert = response.getAdvers().get(0);

                    AdvManager.getInstance().uploadPrepareAll(advert);
                }

                // Called after any response, successful or not, so initWithArguments can end the
                // ad when nothing usable came back.
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.adv_video_pre, container, false);
    }

    public static final AdvPreFragment newInstance(String keywords) {
        AdvPreFragment f = new AdvPreFragment();

        ParamBundle bundle = ParamBundle.create();
        bundle.put("KEY_S_KEYWORDS", keywords);
        f.setArguments(bundle.build());

        return f;
    }

    @Override
    protected void initWithArguments(Bundle bundle) {

        keywords = bundle.getString("KEY_S_KEYWORDS");
        findViewSafe(ViewIds.leftTimeContainer).setVisibility(View.GONE);


        queryAdv(new Callback2<Void>() {
            @Override
            public void callback(Void t) {
                boolean wifiConnected = DeviceInfo
                        .isWifiConnected(getContext());

                // No advert, or no Wi-Fi and a blank image URL, leaves nothing to show, so the ad
                // ends with no countdown.
                if (advert == null
                        || (!wifiConnected && (advert.getImageUrl() == null || advert
                        .getImageUrl().trim().length() == 0))) {
                    notifyFinished(false, false);
                    return;
                }
                MainThread.runOnMain(new Runnable() {

                    @Override
                    public void run() {
                        // Video needs both Wi-Fi and a video URL; every other case, including
                        // Wi-Fi without a video URL, shows the image.
                        if (wifiConnected && advert.getVideoUrl() != null) {
                            playVideoAdv();
                        } else {
                            showImageAdv();
                        }
                    }
                });
            }
        });
    }

    /**
     * The finished check and the host callback run inside a Runnable passed to
     * MainThread.runOnMain; an exception from the host callback is caught and dropped, and
     * finished stays set.
     */
    final void notifyFinished(final boolean autoFinished, final boolean directFinised) {
        MainThread.runOnMain(new Runnable() {

            @Override
            public void run() {
                if (finished) {
                    return;
                }
                finished = true;
                try {
                    FragmentActivity context = getActivity();
                    if (context instanceof AdvFinishListener) {
                        ((AdvFinishListener) context).onPreAdvFinished(
                                autoFinished, directFinised);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Called with null for image ads and with the prepared VideoView for video ads; each call also
     * reports the show through uploadShowAll.
     */
    void startCountdown(com.velratix.talrizo.tv.ui.video.VideoView playingVideo) {
        if (countdownTask != null) {
            countdownTask.cancel();
        }

        countdownTask = new AdvPreCountdownTask(this, playingVideo);
        TimerHelper.scheduleRepeating(countdownTask, 0, 100);
        this.findViewSafe(ViewIds.leftTimeContainer).setVisibility(View.VISIBLE);

        AdvManager.getInstance().uploadShowAll(advert);
    }

    /**
     * Shows whole seconds left, truncated and never negative: 9400 ms shows 9, while -300 or -1500
     * ms shows 0.
     */
    void updateLeftTime(long leftTimeMs) {
        TextView view = (TextView) findViewSafe(ViewIds.leftTime);
        if (view != null) {
            view.setText("" + Math.max(0, leftTimeMs / 1000));
        }
    }

    private void onImageShown() {

    }

    private void onVideoShown() {
    }

    @Override
    protected void reloadUi(DataModel dataModel) {

    }
}
