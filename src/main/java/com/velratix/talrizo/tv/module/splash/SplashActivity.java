/*
 * Runs the TV app's launch screen. It shows one startup ad, picked by payment channel, while a
 * background task warms up user, config, activity and info data, and then opens the main activity.
 * The Dalsaria ad container, the Huan start-ad view, SplashAdvFragment and SplashFragment all
 * report back through listener callbacks. Every exit path ends in finishSplash, whose finished
 * flag lets only the first caller navigate. If the user was not logged in at launch, a login or
 * user-state event also ends the splash. An upgrade check is posted from the background task and
 * runs later against whichever activity is on top by then.
 */
package com.velratix.talrizo.tv.module.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.concurrent.BackgroundExecutor;
import app.concurrent.MainThread;
import app.activity.ActivityManager;
import app.config.SystemConfig;
import app.config.UserManager;
import app.info.cache.InfoManager;
import app.model.AppVersion;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.R;
import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.velratix.talrizo.tv.app.StatsReporter;
import com.velratix.talrizo.tv.app.UpgradeManager;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.manager.OnAdDisplayListener;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.app.UiHost;

import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.view.AdWelcomeView;
import tv.huan.ad.view.AppStartADListener;

public class SplashActivity extends BaseActivityTV implements SplashFragment.SplashFinishListener, SplashAdvFragment.AdvFinishListener, EventBus.EventListener {

    /**
     * Set by the first finishSplash call. Later calls from ad callbacks, timers or events that
     * race with it see the flag and do nothing, so the main activity opens once.
     */
    private boolean finished = false;
    /**
     * A back press leaves the splash only while this is true. While it is false, onBackPressed
     * swallows the key.
     */
    private boolean backAllowed = false;

    @Override
    protected void reloadUi(DataModel data) {
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(LayoutIds.root);
        // Only logged-out launches listen for these notifications. onEvent then leaves the splash
        // as soon as either one arrives.
        if (!UserManager.getInstance().isLoggedIn()){
            EventBus.getInstance().register(this, "NOTIFICATION_LOGIN");
            EventBus.getInstance().register(this, "NOTIFICATION_USER_STATE_UPDATE");
        }
        // Ad path depends on the payment channel: the Dalsaria channels use their ad container, the
        // Tvhuan channel its start-ad view, every other channel the in-app SplashAdvFragment. Each
        // path falls back to SplashAdvFragment on ad failure.
        if (PaymentChannelManager.getInstance().isDalsaria2Channel() || PaymentChannelManager.getInstance().isDalsariaChannel()) {
            showSplashAdContainer();
        } else if (PaymentChannelManager.getInstance().isTvhuanChannel()) {
            showAppStartAdOrFallback();
        } else {
            showAdvFragment();
        }

        // The warm-up work runs off the main thread so the ad can show meanwhile. No exit path in
        // this class waits for it to complete.
        BackgroundExecutor.runScheduled(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                UserManager.getInstance().startUp(getContext(), false, null);
                SystemConfig.getInstance().requestUpdateSystemConfig(getContext(), getString(R.string.system_config_init_host), getString(R.string.system_config_host), null);
                AppNavigator.initApp(getApplicationContext());
                boolean specialChannel = PaymentChannelManager.getInstance().isSpecialChannel();
                ActivityManager.getInstance().queryActivity(getContext(), specialChannel, null);
                boolean vip = PayHelper.isVipMember();
                InfoManager.getInstance().queryMainAds4WDTv(getContext(), null);
                InfoManager.getInstance().queryTvLogoutRecommends(getContext(), vip, 20999, null);
                // Posts the upgrade check about 7 s from now on the main thread. The dialog is
                // then shown on whatever activity is on top at that moment, which may already be
                // the main activity.
                checkUpgrade(7000L);
                // keep this task busy until at least 5 seconds have passed since it started
                long minDelay = 5000L - (System.currentTimeMillis() - startTime);
                if (minDelay > 0) {
                    try {
                        Thread.sleep(minDelay);
                    } catch (Exception e) {
                    }
                }
            }
        });
        StatsReporter.reportVersionChange();
    }

    /**
     * Posting to the main thread lets this be called from any thread. It does nothing if the
     * activity is already finishing.
     */
    private void finishOnMainThread() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finishSplash();
                }
            }
        });
    }

    private void showAppStartAdOrFallback() {
        // If building the start-ad view throws, the splash ends straight away instead of showing
        // SplashAdvFragment.
        try {
            showAppStartAdView();
        } catch (Exception e) {
            finishSplash();
        }
    }

    private void showAppStartAdView() {
        AdWelcomeView adView = HuanAD.getInstance().getAppStartADView("YOUR_AD_POSITION_ID", "YOUR_APP_PACKAGE", new AppStartADListener() {
            @Override
            public void onLoadFailure() {
                showAdvFragment();
            }
            @Override
            public void onTimeFinish() {
                finishSplash();
            }
            @Override
            public void onClickButton() {
                finishSplash();
            }
        }, true);
        // A null view means no start ad came back, so the in-app ad fragment takes its place in
        // the same appContent container.
        if (adView != null) {
            FrameLayout container = findViewById(ViewIds.appContent);
            container.removeAllViews();
            container.addView(adView);
        } else {
            showAdvFragment();
        }
    }

    private void showSplashAdContainer() {
        IAdContainer splashAdContainer = DalsariaAdManager.getInstance().createSplashAdContainer(this);
        // Any terminal outcome (finished, skipped, closed, triggered, terminated) ends the splash.
        // Only onFailed falls back to the in-app ad, and onDisplaying and onFetch are ignored.
        splashAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
            @Override
            public void onDisplaying() {

            }

            @Override
            public void onFinished() {
                finishSplash();
            }

            @Override
            public void onSkipped() {
                finishSplash();
            }

            @Override
            public void onClosed() {
                finishSplash();
            }

            @Override
            public void onTriggered() {
                finishSplash();
            }

            @Override
            public void onFetch() {

            }

            @Override
            public void onTerminated() {
                finishSplash();
            }

            @Override
            public void onFailed(Throwable throwable) {
                showAdvFragment();
            }
        });
        splashAdContainer.open();
    }

    private void showAdvFragment() {
        getSupportFragmentManager().beginTransaction().replace(ViewIds.appContent, new SplashAdvFragment()).commit();
    }

    /**
     * The method is synchronized and guarded by the finished flag, so callbacks arriving from
     * several sources at once still open the main activity only once. beforeLeave runs before
     * navigation so the ad timer is stopped first.
     */
    protected synchronized void finishSplash() {
        if (!this.finished) {
            this.finished = true;
            beforeLeave();
            AppNavigator.openMainActivity((UiHost) this);
            finish();
        }
    }

    /**
     * Stops the ad countdown, so its timer does not keep ticking for a splash that is leaving.
     */
    private void beforeLeave() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.appContent);
        if (fragment instanceof SplashAdvFragment) {
            ((SplashAdvFragment) fragment).stopCountdown();
        }
    }

    /**
     * Any exception is swallowed, and the check returns quietly when no activity is on top, so a
     * failed check cannot break startup. needForceUpgrade decides whether the dialog is forced.
     */
    void checkUpgrade(long delayTime) {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity top = AppManager.getInstance().getTopActivity();
                    if (top == null) {
                        return;
                    }
                    AppVersion clientConfig = SystemConfig.getInstance().getClientConfig(getContext());
                    if (clientConfig != null) {
                        String versionName = AppManager.getInstance().getVersionName();
                        if (AppVersion.needUpgrade(clientConfig, versionName)) {
                            UpgradeManager.getInstance().showUpgradeDialog(top, clientConfig.getUrl(), AppVersion.needForceUpgrade(clientConfig, versionName), clientConfig.getContent(), true);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, delayTime);
    }

    @Override
    public void onSplashFinished() {
        finishOnMainThread();
    }

    @Override
    public void onBackPressed() {
        if (backAllowed) {
            finishSplash();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is registered only for logged-out launches, so this also covers the case
        // where no login event arrived before the activity was destroyed.
        EventBus.getInstance().unregister(this);
        unbindDrawables(findViewById(ViewIds.rootView));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the ad fragment first. If its ad has a landing URL, any key counts as a click
        // and is consumed; otherwise normal key handling runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.appContent);
        if ((fragment instanceof SplashAdvFragment) && ((SplashAdvFragment) fragment).handleKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEvent(String key, Object data) {
        // Either registered notification ends the splash; the key and data are not inspected.
        EventBus.getInstance().unregister(this);
        finishSplash();
    }

    @Override
    public void onAdvFinished(boolean delay, boolean isBackAllowed) {
        // delay receives the fragment's finishedByTimer. False means no ad could be shown (failed
        // request, empty list, or the 2 s or 4 s timeout), so the animated SplashFragment plays
        // next. True means the ad countdown reached zero and the splash closes.
        if (!delay) {
            getSupportFragmentManager().beginTransaction().replace(ViewIds.appContent, new SplashFragment()).commit();
        } else {
            finishOnMainThread();
        }
    }
}
