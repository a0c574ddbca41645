/*
 * Shows the in-app splash ad and tells its host activity when that phase is over. The ad list is
 * requested during setup, and the first entry fills the image and caption. The countdown starts
 * only once the image has actually loaded and the ad content fades in. Two delayed checks end the
 * phase early: one if no ad arrives within 2 s, another if the image hasn't loaded 4 s after the
 * ad arrived. Clicking the ad pauses the countdown until the landing action returns, and every
 * ending goes through finishAdv, which notifies the activity at most once.
 */
package com.velratix.talrizo.tv.module.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.ResultCallback;
import app.concurrent.MainThread;
import app.cache.Callback2;
import app.action.AdvManager;
import app.config.SystemConfig;
import app.model.Advertisement;
import app.api.response.AdvertListResponse;
import app.api.response.BaseResponse;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.ApkDownloader;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.BaseFragmentTV;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.TimerHelper;

import java.util.TimerTask;

public class SplashAdvFragment extends BaseFragmentTV {

    /**
     * The first ad from the response. It stays null until the request succeeds, and that null is
     * what the 2 s fallback and handleKey test.
     */
    Advertisement adInfo;
    /**
     * Set by the first finishAdv run on the main thread, so later timers and callbacks cannot
     * notify the activity again.
     */
    boolean advFinished;
    /**
     * Wall-clock start of the current countdown. Every startCountdown resets it, so a restarted
     * countdown runs the full duration again.
     */
    long startTime;
    TimerTask countdownTask;
    /**
     * True while an ad click waits for its landing action to return. Whichever comes first, the
     * download callback or onResume, restarts the countdown and clears the flag, so the second one
     * does nothing.
     */
    boolean pendingResume;
    /**
     * These are static, so the values initWithArguments sets are shared by all instances and read
     * from the timer thread.
     */
    static long adDuration = 10000L;
    static long skipThreshold = 6000L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.splash_adv, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumeCountdown();
    }

    @Override
    protected void reloadUi(DataModel data) {
        LazyLoadingImageView imageView = (LazyLoadingImageView) this.findViewSafe(ViewIds.advView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.loadImage(this.adInfo.getImageUrl(), "");
        View advButton = this.findViewSafe(ViewIds.advButton);
        TextView textView = (TextView) advButton.findViewById(ViewIds.advText);
        textView.setText(this.adInfo.getTitle() != null && this.adInfo.getTitle().length() > 0 ? this.adInfo.getTitle() : this.adInfo.getContent());
        int visibility = View.GONE;
        if (textView.length() > 0) {
            visibility = View.VISIBLE;
        }
        advButton.setVisibility(visibility);
    }

    @Override
    protected void initWithArguments(Bundle arguments) {
        adDuration = SystemConfig.getInstance().getAdBootTimeMillis();
        // longer ads become skippable once 70% of the time is left
        if (adDuration > 5000) {
            // Example: a 10000 ms ad gives a threshold of 7000, so skip enables once remaining
            // drops below 7 s, that is after 3 s. A 4000 ms ad keeps a threshold of 4000, so skip
            // enables from the second tick.
            skipThreshold = (long) (((double) adDuration) * 0.7d);
        } else {
            skipThreshold = adDuration;
        }
        final View advContent = this.findViewSafe(ViewIds.advContent);
        View advButton = advContent.findViewById(ViewIds.advButton);
        final View skipButton = advContent.findViewById(ViewIds.skipButton);
        // The content stays hidden and skip stays disabled until the image loads. The hidden state
        // is also the guard that lets the load listener start the countdown only once.
        advContent.setVisibility(View.GONE);
        skipButton.setEnabled(false);
        advButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdvFragment.this.onAdClicked();
            }
        });
        advContent.findViewById(ViewIds.advView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdvFragment.this.onAdClicked();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        AdvManager.getInstance().querySplashYogaTvAdv(this.getContext(), new ResultCallback<AdvertListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 baseResponse, AdvertListResponse data) {
                // Responses that arrive after the fragment has left its activity are dropped.
                if (SplashAdvFragment.this.getActivity() != null) {
                    // A failed response or an empty list ends the phase as a non-timer finish,
                    // which makes the activity play SplashFragment.
                    if (!BaseResponse.isSuccess(data) || data.getAdvers() == null || data.getAdvers().size() <= 0) {
                        SplashAdvFragment.this.finishAdv(false, false);
                        return;
                    }
                    SplashAdvFragment.this.adInfo = data.getAdvers().get(0);
                    AdvManager.getInstance().uploadPrepareAll(SplashAdvFragment.this.adInfo);
                    SplashAdvFragment.this.reloadUiIfAttached();
                    SplashAdvFragment.this.scheduleLoadTimeout();
                }
            }
        });
        // This runs whether or not the request succeeds. If adInfo is still null 2 s from now the
        // phase ends, and a late response can no longer notify the activity.
        this.scheduleNoAdFallback();
        ((LazyLoadingImageView) this.findViewSafe(ViewIds.advView)).setImageGotListener(new LazyLoadingImageView.LoadListener() {
            @Override
            public void onLoadFinished(LazyLoadingImageView owner, boolean loaded) {
                if (loaded) {
                    Activity activity = SplashAdvFragment.this.getActivity();
                    // The GONE check means the show report, fade-in and countdown happen on the
                    // first successful load only. A finishing activity gets none of them.
                    if (SplashAdvFragment.this.adInfo != null && activity != null && !activity.isFinishing() && advContent.getVisibility() == View.GONE) {
                        AdvManager.getInstance().uploadShowAll(SplashAdvFragment.this.adInfo);
                        advContent.setVisibility(View.VISIBLE);
                        advContent.setAlpha(0.0f);
                        advContent.animate().alpha(1.0f).setDuration(300).start();
                        SplashAdvFragment.this.startCountdown();
                    }
                }
            }
        });
    }

    private void scheduleLoadTimeout() {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                LazyLoadingImageView imageView = (LazyLoadingImageView) SplashAdvFragment.this.findViewSafe(ViewIds.advView);
                if (imageView != null && !imageView.isLoaded()) {
                    SplashAdvFragment.this.finishAdv(false, false);
                }
            }
        }, 4000);
    }

    private void scheduleNoAdFallback() {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SplashAdvFragment.this.adInfo == null) {
                    SplashAdvFragment.this.finishAdv(false, false);
                }
            }
        }, 2000);
    }

    AdvFinishListener getAdvFinishListener() {
        Activity activity = this.getActivity();
        if (activity instanceof AdvFinishListener) {
            return (AdvFinishListener) activity;
        }
        return null;
    }

    /**
     * Only ads with a non-blank landing URL react to clicks. The countdown stops, skip enables
     * after 1 s, and the countdown restarts later through resumeCountdown.
     */
    void onAdClicked() {
        if (this.adInfo != null && this.adInfo.getLandingUrl() != null && this.adInfo.getLandingUrl().trim().length() > 0) {
            this.stopCountdown();
            try {
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       findViewSafe(ViewIds.skipButton).setEnabled(true);
                    }
                }, 1000);
            } catch (Exception e) {
            }
            AdvManager.getInstance().uploadClickAll(this.adInfo);
            ApkDownloader.handleAdvClicked((BaseActivityTV) SplashAdvFragment.this.getActivity(), this.adInfo, new Callback2<Void>() {
                @Override
                public void callback(Void data) {
                    SplashAdvFragment.this.resumeCountdown();
                }
            });
            this.pendingResume = true;
        }
    }

    void resumeCountdown() {
        if (this.pendingResume) {
            this.startCountdown();
            this.pendingResume = false;
        }
    }

    /**
     * Any earlier task is cancelled first, so only this task keeps ticking. Ticks run every 100 ms
     * starting now, on TimerHelper's thread.
     */
    void startCountdown() {
        this.startTime = System.currentTimeMillis();
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
        this.countdownTask = new TimerTask() {
            @Override
            public void run() {
                long remaining = SplashAdvFragment.adDuration - (System.currentTimeMillis() - SplashAdvFragment.this.startTime);
                SplashAdvFragment.this.updateCountdown(remaining);
                // At zero the task cancels itself and reports a timer finish, which makes the
                // activity close the splash.
                if (remaining <= 0) {
                    this.cancel();
                    SplashAdvFragment.this.finishAdv(true, false);
                }
            }
        };
        TimerHelper.scheduleRepeating(this.countdownTask, 0, 100);
    }

    void stopCountdown() {
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
    }

    private void updateCountdown(final long remaining) {
        // Timer ticks run off the main thread, so the view updates are posted to it.
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                TextView timerTextView = null;
                View skipButton = SplashAdvFragment.this.findViewSafe(ViewIds.skipButton);
                if (skipButton != null) {
                    timerTextView = (TextView) skipButton.findViewById(ViewIds.timeLeft);
                }
                if (skipButton != null) {
                    skipButton.setEnabled(remaining < SplashAdvFragment.skipThreshold);
                }
                if (timerTextView != null) {
                    // Adding 500 rounds to the nearest second: 2499 ms shows 2, 2500 ms shows 3,
                    // and any overshoot past zero shows 0.
                    timerTextView.setText(""+Math.max((500 + remaining) / 1000, 0));
                }
            }
        });
    }



    public boolean handleKey(int keyCode, KeyEvent event) {
        // Without a landing URL the key is left to the activity. With one, any key code counts as
        // an ad click and is consumed.
        if (this.adInfo == null || this.adInfo.getLandingUrl() == null || this.adInfo.getLandingUrl().trim().length() <= 0) {
            return false;
        }
        this.onAdClicked();
        return true;
    }

    void finishAdv(final boolean finishedByTimer, final boolean interrupted) {
        // Every ending is handled on the main thread, where advFinished lets only the first one
        // reach the listener. The flag is set even when there is no listener.
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!SplashAdvFragment.this.advFinished) {
                    AdvFinishListener listener = SplashAdvFragment.this.getAdvFinishListener();
                    if (listener != null) {
                        listener.onAdvFinished(finishedByTimer, interrupted);
                    }
                    SplashAdvFragment.this.advFinished = true;
                }
            }
        });
    }

    /**
     * This fragment passes finishedByTimer as true only when the countdown reaches zero, and it
     * passes interrupted as false in every call.
     */
    public interface AdvFinishListener {
        void onAdvFinished(boolean finishedByTimer, boolean interrupted);
    }
}
