/*
 * Shows a QR code for signing in on the TV and polls the server until the code has been scanned
 * and the login confirmed. Two display paths depend on the payment channel: one tells the server
 * about the session and draws a QR image locally from a URL that carries the session id, and the
 * other loads a QR image whose URL the server returns. Both then set qrShown and start polling
 * unless the page has stopped. The polling task lives in loginTask: onStop cancels it, onResume
 * restarts it, and a successful poll enters the app, sets RESULT_OK and finishes. Every request
 * uses the same per-instance sessionUuid, which is what links the scanned code to this poll.
 */
package com.velratix.talrizo.tv.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.user.login.AccountManager;
import app.config.UserManager;
import app.api.response.BaseResponse;
import app.api.response.QrCodeResponse;
import app.api.response.TvQrCodeResponse;
import c.d.a.j.request.LoopRequest;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.res.Dimen;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.EventTracker;
import com.talrizo.core.util.QrCodeUtils;
import com.talrizo.core.util.ViewUtils;

import java.util.UUID;

public class WeChatLoginActivity extends BaseActivityTV implements EventBus.EventListener {


    @Override
    protected void initPage(Bundle  bundle) {
        setContentView(LayoutIds.activity_wechat_login);

        bundle.getLong("PRODUCT_ID", -1);

        // Five events are registered, but onEvent only unregisters, so the first of them to arrive
        // removes this listener.
        EventBus.getInstance().register(this, "NOTIFICATION_LOGIN");
        EventBus.getInstance().register(this, "NOTIFICATION_USER_STATE_UPDATE");
        EventBus.getInstance().register(this, "NOTIFICATION_TV_PROGRAM_STATS_UPDATE");
        EventBus.getInstance().register(this, "NOTIFICATION_TRAIN_PLAN_UPDATE");
        EventBus.getInstance().register(this, "NOTIFICATION_USER_VIDEO_STATE_UPDATE");

        // Stays up until the first QR request returns; both callbacks hide it whether or not the
        // request succeeded.
        showNonCancelableLoading();

        // The same channel condition selects the polling request in startQrLogin, so the two
        // checks must change together.
        if (PaymentChannelManager.getInstance().isQrPageChannel() || PaymentChannelManager.getInstance().isQrLoopChannel()) {
            findViewById(ViewIds.qrLayout).setVisibility(View.GONE);
            findViewById(ViewIds.qrLayout2).setVisibility(View.VISIBLE);
            AccountManager.getInstance().notifyWxLoginQrCode(this, sessionUuid, new RequestTask.ResultCallback<BaseResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 resp, BaseResponse result) {
                    hideLoading();
                    if (BaseResponse.isSuccess(result)) {
                        //显示扫码页
                        MainThread.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ImageView qrImageView = findViewById(ViewIds.qrImage2);
                                String content="http://se.web.example/tvLogin/login.html?tvApp=popDance&uuid="+sessionUuid;
                                // The QR bitmap is drawn locally at 250dp converted to pixels for
                                // this device, from a URL that embeds sessionUuid.
                                qrImageView.setImageBitmap(QrCodeUtils.createQrBitmap(content, ViewUtils.getDimensionPixels(getActivity(), Dimen._250dp)));
                            }
                        });
                        // If the page was stopped while this request was in flight, polling is not
                        // started here; qrShown lets onResume start it later.
                        qrShown = true;
                        if (!stopped) {
                            startQrLogin();
                        }
                    }
                }
            });
        }
        else {
            findViewById(ViewIds.qrLayout).setVisibility(View.VISIBLE);
            findViewById(ViewIds.qrLayout2).setVisibility(View.GONE);
            AccountManager.getInstance().tvDanceQrLogin(getContext(), sessionUuid, new RequestTask.ResultCallback<QrCodeResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 resp, QrCodeResponse qrResult) {
                    hideLoading();
                    if (BaseResponse.isSuccess(qrResult)) {
                        final String url = qrResult.getUrl();
                        // An empty URL shows no code, starts no polling and shows no toast; only a
                        // failed response shows the network-check toast.
                        if (!TextUtils.isEmpty(url)) {
                            //显示扫码页
                            MainThread.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    View qrImageView = findViewById(ViewIds.qrImage);
                                    if (qrImageView instanceof LazyLoadingImageView) {
                                        ((LazyLoadingImageView)qrImageView).loadImage(url, "");
                                    }
                                }
                            });
                            qrShown = true;
                            if (!stopped) {
                                startQrLogin();
                            }
                        }
                    }else {
                        ViewUtils.showToast(WeChatLoginActivity.this.getContext(), "请检查网络连接");
                    }
                }
            });
        }
        findViewById(ViewIds.register_protocol).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setPivotX(0);
                v.setPivotY(v.getHeight()/2);
                if (hasFocus) {
                    v.animate().scaleX(1.3f).scaleY(1.3f).start();
                } else {
                    v.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });
    }

    @Override
    protected void reloadUi(DataModel data) {
    }


    /**
     * The field initializer runs when the instance is constructed, before any method on it, so the
     * id is fixed before the first request and stays the same across stop and resume.
     */
    private String sessionUuid = UUID.randomUUID().toString();
    private void startQrLogin() {
        // This locks the same monitor as the synchronized cancelQrLogin, so a restart and a cancel
        // cannot interleave. Any running loop is stopped first, so each restart leaves one active
        // loop.
        synchronized (this) {
            if (loginTask != null) {
                loginTask.stop();
            }
            if (PaymentChannelManager.getInstance().isQrPageChannel() || PaymentChannelManager.getInstance().isQrLoopChannel()) {
                loginTask = AccountManager.getInstance().tvQrLoopLogin(getContext(), sessionUuid, new RequestTask.ResultCallback<TvQrCodeResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 resp, TvQrCodeResponse tvQrResult) {
                        // Only a successful result acts; any other result is ignored here.
                        if (BaseResponse.isSuccess(tvQrResult)) {
                            AppNavigator.onEnterApp(WeChatLoginActivity.this);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            } else {
                loginTask = AccountManager.getInstance().tvDanceQrCheckUserLogin(getContext(), sessionUuid, new RequestTask.ResultCallback<TvQrCodeResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 resp, TvQrCodeResponse tvQrResult) {
                        if (BaseResponse.isSuccess(tvQrResult)) {
                            AppNavigator.onEnterApp(WeChatLoginActivity.this);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaced on each startQrLogin and stopped on each cancelQrLogin.
     */
    private LoopRequest loginTask;
    /**
     * Set once a QR code request succeeds; onResume needs it to know there is something to poll
     * for.
     */
    private boolean qrShown;
    /**
     * True between onStop and the next onResume; it keeps the initial request callbacks from
     * starting a poll while the page is hidden.
     */
    private boolean stopped;
    /**
     * Called from onStop, so polling stops when the page is hidden. onResume starts it again once
     * the code is shown. Exceptions from stop are ignored.
     */
    private synchronized void cancelQrLogin() {
        try{
            if (loginTask != null) loginTask.stop();
        }catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        unbindDrawables(findViewById(ViewIds.rootView));
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    public void onProtocolClicked(View view) {
        // A channel flag picks which of two agreement pages opens.
        if (PaymentChannelManager.getInstance().usesAlternateAgreement()) {
            AppNavigator.openUrl(WeChatLoginActivity.this, "http://web.example/agreement/thinner_dance.html", null);
        } else {
            AppNavigator.openUrl(WeChatLoginActivity.this, "http://web.example/wudaotv/agreement.html", null);
        }
    }

    public void onRegistClicked(View view) {
        // Logs a fixed tracking event before opening the login screen.
        EventTracker.logEventSimple("1__1200_6");
        AppNavigator.openLogin(asActivityHost());
    }




    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        // If a user is already logged in on return, the page unregisters and closes instead of
        // polling again. Otherwise polling restarts only when a code has already been shown.
        if (UserManager.getInstance().isLoggedIn()) {
            EventBus.getInstance().unregister(this);
            finish();
        } else if (qrShown) {
            startQrLogin();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set before cancelling, so a QR callback that lands after this will not start a new poll.
        stopped = true;
        cancelQrLogin();
    }

    @Override
    public void onEvent(String event, Object data) {
        EventBus.getInstance().unregister(this);
    }
}
