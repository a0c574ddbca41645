/*
 * Static helper for app start-up, dialogs and screen navigation, built on AppMaintenance. initApp
 * runs initModules, which installs the request interceptor, then initializes the caches and
 * managers. It fires the initial data queries only while AppMaintenance.active is still false. The
 * navigation methods build explicit intents: most screens use CLEAR_TOP and the video player uses
 * NO_HISTORY. Two dialog builders show the customer-service QR code and the cancel-subscription
 * confirmation. The interceptor inspects API responses for an invalid-token reply and then logs
 * the user out.
 */
package com.velratix.talrizo.tv.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.concurrent.MainThread;
import app.config.SystemConfig;
import app.config.UserManager;
import app.info.cache.InfoManager;
import app.server.ServerManager;
import app.program.manager.ProgramManager;
import app.video.cache.VideoManager;
import app.model.ShareInfo;
import app.model.TvRecommend;
import app.model.Video;
import app.model.VideoSegment;
import app.api.response.BaseResponse;
import app.api.response.ProgramListResponse;
import app.api.response.StatListResponse;
import c.d.a.j.request.ParamsRequest;
import c.d.a.j.request.SimpleGetRequest;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestCache;
import app.cache.store.RequestTask;
import app.res.Dimen;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.module.billing.pay.DancePaymemberActivity;
import com.velratix.talrizo.tv.module.billing.pay.QrPaymentActivity;
import com.velratix.talrizo.tv.module.exit.ExitAppActivity;
import com.velratix.talrizo.tv.module.exit.ExitAppWebViewActivity;
import com.velratix.talrizo.tv.module.main.DanceMainActivity;
import com.velratix.talrizo.tv.module.player.video.VideoPlayerActivity;
import com.velratix.talrizo.tv.module.program.detail.DanceProgramDescInfoActivity;
import com.velratix.talrizo.tv.module.user.LoginActivity;
import com.velratix.talrizo.tv.module.user.MobileRegisterActivity;
import com.velratix.talrizo.tv.module.user.ProfileActivity;
import com.velratix.talrizo.tv.module.user.WeChatLoginActivity;
import com.velratix.talrizo.tv.module.webview.WebViewActivity;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.QrCodeUtils;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;
import com.talrizo.tool.check.NetworkCheckUtil;

import java.lang.ref.SoftReference;
import java.util.List;

public class AppNavigator extends AppMaintenance {

    /**
     * Installed on RequestTask by initModules. onResponse returns true only for a successful
     * response whose body parses as a BaseResponse flagged as an invalid token. It returns false
     * for everything else, including bodies that fail to parse.
     */
    private static final RequestTask.RequestInterceptor authErrorHandler = new RequestTask.RequestInterceptor() {
        @Override
        public boolean onResponse(BaseRequest request, HttpResponse2 httpResponse) {
            try {
                // Simple GET and parameter requests are never checked for token errors.
                if (request instanceof SimpleGetRequest || request instanceof ParamsRequest){
                    return false;
                }
                // A body that does not parse throws into the catch below, so the method falls
                // through to false.
                if (httpResponse.isSuccess() && BaseResponse.isTokenInvaild(JsonUtil.fromJsonString(httpResponse.getText(), BaseResponse.class))) {
                    final Activity activity = AppManager.getInstance().getTopActivity();
                    // Logout happens only when the top activity is alive and is a UiHost.
                    // Otherwise the response is still reported as true, but the user stays logged
                    // in.
                    if (activity != null && !activity.isFinishing() && activity instanceof UiHost) {
                        AppMaintenance.logout(AppManager.getInstance().getAppContext());
                        // hideLoading works on views, so it is posted to the main thread. If the
                        // top activity is not a BaseActivity, the cast fails and the
                        // ClassCastException is swallowed.
                        MainThread.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((BaseActivity) activity).hideLoading();
                                } catch(Exception e) {
                                }
                            }
                        });
                    }
                    return true;
                }
            } catch (Throwable e) {
            }
            return false;
        }

        @Override
        public void onRequest(BaseRequest requestCache) {
        }
    };

    ///////////////////////////////////////////////////////////////////////
    // START 模块相关
    ///////////////////////////////////////////////////////////////////////


    public static void initModules(Context context) {
        // Sets up the server, config and user managers and the timer helper, then installs the
        // token interceptor last. Every request issued after this call is checked.
        ServerManager.getInstance().initialize(context);
        SystemConfig.getInstance().initialize(context);
        UserManager.getInstance().initialize(context);
        TimerHelper.init();
        RequestTask.setInterceptor(authErrorHandler);
    }
    ///////////////////////////////////////////////////////////////////////
    //  END 模块相关
    ///////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////
    //  初始化App 
    ///////////////////////////////////////////////////////////////////////
    public static void initApp(Context context) {
        // Runs first so that the interceptor is in place before queryInitialData issues any
        // request below.
        AppNavigator.initModules(context);
        RequestCache.getInstance().init(context);
        InfoManager.getInstance().initialize(context);
        VideoManager.getInstance().initialize(context);
        ProgramManager.getInstance().initialize(context);
        // active is inherited from AppMaintenance. A second initApp in the same process
        // re-initializes the managers but skips the initial queries.
        if (AppMaintenance.active==false){
            queryInitialData(context);
        }
        active = true;
    }

    /**
     * 初始化查询tv数据
     *
     * @param context
     */
    public static void queryInitialData(final Context context) {
        // Watch history is fetched only for a logged-in user. Programs and videos are fetched
        // either way.
        if (UserManager.getInstance().isLoggedIn()) {
            ProgramManager.getInstance().queryProgramHistory(context, null);
        }

        // Program stats are requested only after the program list succeeds, and the stats update
        // is posted on the EventBus only when stats succeed too. A failed list skips both.
        ProgramManager.getInstance().queryPrograms(context, new RequestTask.ResultCallback<ProgramListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, ProgramListResponse response) {
                if (BaseResponse.isSuccess(response)) {
                    ProgramManager.getInstance().queryProgramStates(context, null, new RequestTask.ResultCallback<StatListResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, StatListResponse response) {
                            if (BaseResponse.isSuccess(response)) {
                                EventBus.getInstance().post("NOTIFICATION_TV_PROGRAM_STATS_UPDATE", null);
                            }
                        }
                    });
                }
            }
        });
        // Issued right away, alongside the program request chain, with no callback.
        VideoManager.getInstance().queryAllVideo(context, null);
    }



    ///////////////////////////////////////////////////////////////////////
    // START Dialog 操作
    ///////////////////////////////////////////////////////////////////////
    public static final void showCustomerServiceDialog(final Context context){
        // The whole build sits inside one try, so a missing view or a QR failure means no dialog
        // appears and no error is raised.
        try {
            final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(LayoutIds.dialog_customer_service);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View dialogBg = dialog.findViewById(ViewIds.dialog_bg);
            // The background image is loaded only when the layout's view is a
            // LazyLoadingImageView.
            if (dialogBg instanceof LazyLoadingImageView){
                ((LazyLoadingImageView) dialogBg).loadImage("ft-info/tv_yoga_main_bg.jpg", "");
            }
            ImageView imageView = (ImageView) dialog.findViewById(ViewIds.qr_image);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            });
            // The QR target is the base URL plus query parameters. For channel abc, user 42,
            // version 1.2 and app id 7, the result is base + c=abc&id=42&v=1.2&prj=7. A logged-out
            // user gets no id parameter. c= is appended directly, so the base must already end
            // with a question mark, as the fallback does.
            String baseUrl = SystemConfig.getInstance().getCustomerServiceUrl4Tv();
            if (TextUtils.isEmpty(baseUrl)){
                baseUrl = "http://service.example/tv/custom.html?";
            }
            baseUrl += "c=" + AppManager.getInstance().getChannel();
            if (UserManager.getInstance().isLoggedIn()){
                baseUrl += "&id=" + UserManager.getInstance().getUserIdValue();
            }
            baseUrl += "&v=" + AppManager.getInstance().getVersionName();
            // The bitmap side length is the 250dp dimension converted to pixels for this context.
            Bitmap QrBitmap = QrCodeUtils.createQrBitmap(baseUrl+ "&prj=" + AppManager.getInstance().getAppId(), ViewUtils.getDimensionPixels(context, Dimen._250dp));
            imageView.setImageBitmap(QrBitmap);
            TextView testTool = (TextView) dialog.findViewById(ViewIds.test_tool);
            testTool.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The pivot is set to the left edge at mid-height, so the focused label grows
                    // to the right and stays vertically centred. A 40px tall view pivots at y 20.
                    view.setPivotX(0);
                    view.setPivotY(view.getHeight()/2);
                    if (b) {
                        view.animate().scaleX(1.3f).scaleY(1.3f).start();
                    }else{
                        view.animate().scaleX(1).scaleY(1).start();
                    }
                }
            });
            testTool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetworkCheckUtil.launchVideoCheck(context);
                }
            });
            dialog.show();
        }catch (Exception e){
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // START Actiity 跳转方法
    ///////////////////////////////////////////////////////////////////////

    public static void openUrl(Context context, String url, ShareInfo shareInfo) {
        // Passes only url and shareInfo through, with no title and both close flags false.
        openUrlWithParams(context, url, null, false, false, shareInfo);
    }

    public static void openUrlWithParams(Context context, String url, String title, boolean closeIndicator, boolean closeBackButton, ShareInfo shareInfo) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // CLEAR_TOP removes any activities above an existing WebViewActivity in the task before it
        // is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    public static void openWebView(UiHost host, String url, boolean noIndicator) {
        // Unlike openUrlWithParams, this passes the close_indicator extra and starts through the
        // host.
        Intent intent = new Intent(host.getContext(), WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("web_url", url);
        intent.putExtra("close_indicator", noIndicator);
        host.startActivity(intent);
    }

    public static void openQrPayment(UiHost host, String productName, String productDesc,long productId ){
        Intent intent = new Intent(host.getContext(),QrPaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra keys differ from the parameter names: productName is stored under PRICE and
        // productDesc under VIP_DEADLINE.
        intent.putExtra("PRICE",productName);
        intent.putExtra("PRODUCT_ID",productId);
        intent.putExtra("VIP_DEADLINE",productDesc);
        host.startActivity(intent);
    }

    public static void openWebUrl(UiHost host, String url) {
        // Same as openWebView, with the indicator shown.
        openWebView(host, url, false);
    }

    public static final void openProfile(UiHost host) {
        Intent intent = new Intent(host.getContext(), ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        host.startActivity(intent);
    }

    public static void openRegister(UiHost host, int requestCode) {
        Intent intent = new Intent(host.getContext(), MobileRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // activity_flow_type 1 opens the registration flow for a result. openLoginRegister sends 2
        // to the same activity, and openMobileRegister sends 1 without asking for a result.
        intent.putExtra("activity_flow_type", 1);
        host.startActivityForResult(intent, requestCode);
    }

    public static void openVipLogin(UiHost host) {
        // A productId of -1 makes openWeChatLogin start the screen without asking for a result.
        openWeChatLogin(host, -1);
    }

    public static void openLogin(UiHost host) {
        Intent intent = new Intent(host.getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        host.startActivity(intent);
    }


    public static void openLoginRegister(UiHost host, int requestCode) {
        Intent intent = new Intent(host.getContext(), MobileRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("activity_flow_type", 2);
        host.startActivityForResult(intent, requestCode);
    }

    public static final void openProgramDesc(UiHost host, String title, String desc) {
        Intent intent = new Intent(host.getContext(), DanceProgramDescInfoActivity.class);
        intent.putExtra("KEY_S_PROGRAM_TITLE", title);
        intent.putExtra("KEY_S_PROGRAM_DESC", desc);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        host.startActivity(intent);
    }

    public static final void playVideoFull(UiHost host, String url, boolean isPreview,boolean isPayment,boolean isPreviewCountDown) {
        try {
            // Storage is cleared through AppMaintenance before each playback, and a failure there
            // never blocks playback.
            AppMaintenance.clearStorage(host.getApplicationContext());
        } catch(Exception ignored) {
        }

        Intent intent = new Intent(host.getContext(), VideoPlayerActivity.class);
        // NO_HISTORY keeps the player off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("KEY_B_VIDEO_PREVIEW", isPreview);
        // The preview flag also hides reporting, so preview playback never shows the report
        // control.
        intent.putExtra("KEY_HIDE_REPORT", isPreview);
        intent.putExtra("KEY_B_GOTO_PAYMENT",isPayment);
        intent.putExtra("KEY_B_PREVIEW_COUNT_DOWN",isPreviewCountDown);
        // The URL travels both as intent data and as KEY_S_URL. A null url makes Uri.parse throw
        // here, before anything starts.
        intent.setData(Uri.parse(url));
        intent.putExtra("KEY_S_URL", url);
        host.startActivity(intent);
    }

    /**
     * Same as playVideoFull, without the payment and countdown extras.
     */
    public static final void playVideoPreview(UiHost host, String url, boolean isPreview) {
        try {
            AppMaintenance.clearStorage(host.getApplicationContext());
        } catch(Exception ignored) {
        }

        Intent intent = new Intent(host.getContext(), VideoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("KEY_B_VIDEO_PREVIEW", isPreview);
        intent.putExtra("KEY_HIDE_REPORT", isPreview);
        intent.setData(Uri.parse(url));
        intent.putExtra("KEY_S_URL", url);
        host.startActivity(intent);
    }

    public static final void playProgram(UiHost host, VideoSegment seg){
        try{
            AppMaintenance.clearStorage(host.getApplicationContext());
        }catch (Exception e){
        }

        Intent intent = new Intent(host.getContext(), VideoPlayerActivity.class);
        // The player receives the program id and the segment id instead of a URL. seg must not be
        // null.
        intent.putExtra("KEY_I_PROGRAM_ID",seg.getProgramId());
        intent.putExtra("KEY_I_DAILY_ID",seg.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        host.startActivity(intent);
    }

    public static void playVideoForResult(UiHost host, Video video, int requestCode) {
        // A null video starts nothing. Otherwise the video is serialized to JSON, and the caller
        // receives the result under requestCode.
        if (video != null) {
            try {
                AppMaintenance.clearStorage(host.getApplicationContext());
            } catch(Exception ignored) {
            }

            Intent intent = new Intent(host.getContext(), VideoPlayerActivity.class);
            intent.putExtra("KEY_O_VIDEO_BEAN", JsonUtil.toJsonString(video));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            host.startActivityForResult(intent, requestCode);
        }
    }

    public static final void showExitPage(UiHost host, Bitmap bgBmp) {
        List<TvRecommend> recommends = InfoManager.getInstance().getTvLogoutRecommends();
        TvRecommend validRec = null;
        // The first recommendation with a non-blank URL replaces the native exit screen. It opens
        // in WebViewActivity when isExitNb is set, and in ExitAppWebViewActivity otherwise.
        if (recommends!=null && recommends.size()>0){
            for (TvRecommend rec : recommends) {
                if (rec.getUrl()!=null && rec.getUrl().trim().length()>0){
                    validRec = rec;
                    break;
                }
            }
        }
        if (validRec!=null){
            if (SystemConfig.getInstance().isExitNb()){
                openWebUrl(host, validRec.getUrl());
            }else {
                openExitWebPage(host, validRec.getUrl());
            }
            return;
        }
        // The background bitmap is handed over through a static SoftReference instead of the
        // intent. Under memory pressure it may be cleared before ExitAppActivity reads it.
        ExitAppActivity.backgroundBitmapRef = new SoftReference<>(bgBmp);
        host.startActivity(new Intent(host.getContext(), ExitAppActivity.class));
        // Applied right after the start call so that the fade applies to the exit screen's
        // entrance.
        applyFadeTransition(host.getActivity());
    }

    public static final void openExitWebPage(UiHost host, String url) {
        Intent intent = new Intent(host.getContext(), ExitAppWebViewActivity.class);
        // CLEAR_TOP here works the same way as for the other web screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("web_url", url);
        host.startActivity(intent);
    }

    public static void openWeChatLogin(UiHost host, long productId) {
        Intent intent = new Intent(host.getContext(), WeChatLoginActivity.class);
        intent.putExtra("PRODUCT_ID", productId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only a positive productId starts the login for a result, under request code 1002. Zero
        // or a negative id, as sent by openVipLogin, starts it plainly.
        if (productId > 0) {
            host.startActivityForResult(intent, 1002);
        } else {
            host.startActivity(intent);
        }
    }

    public static void openPaymember(UiHost host) {
        // Opened with CLEAR_TOP, so any activities above an existing payment screen are removed
        // first.
        Intent intent = new Intent(host.getContext(), DancePaymemberActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        host.startActivity(intent);
    }

    public static void openMainActivity(UiHost host) {
        // Returning to the main screen with CLEAR_TOP removes any activities stacked above it.
        Intent intent = new Intent(host.getContext(), DanceMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        host.startActivity(intent);
    }
    public static void openMobileRegister(UiHost host) {
        Intent intent = new Intent(host.getContext(), MobileRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("activity_flow_type", 1);
        host.startActivity(intent);
    }

    public static final void showCancelVipDialog (final UiHost host, final boolean isCancelable, final Runnable onConfirmRunable, final Runnable onCancelRunable){
        // Posted to the main thread so callers on any thread can show the dialog. Each button runs
        // its optional callback first and then dismisses. Because the layout is shared, the button
        // and title texts are set here. isCancelable controls both the back key and outside
        // touches.
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    final Dialog dialog = new Dialog(host.getContext(),android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setContentView(LayoutIds.dialog_common_indicator);
                    dialog.setCancelable(isCancelable);
                    dialog.setCanceledOnTouchOutside(isCancelable);
                    View confirm_btn = dialog.findViewById(ViewIds.confirm_btn);
                    confirm_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onConfirmRunable != null) {
                                onConfirmRunable.run();
                            }
                            dialog.dismiss();
                        }
                    });
                    View cancel_btn = dialog.findViewById(ViewIds.cancel_btn);

                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onCancelRunable != null) {
                                onCancelRunable.run();
                            }
                            dialog.dismiss();
                        }
                    });
                    ((TextView) dialog.findViewById(ViewIds.confirm_btn)).setText("确定");
                    ((TextView) dialog.findViewById(ViewIds.cancel_btn)).setText("再想想");
                    ((TextView)dialog.findViewById(ViewIds.title)).setText("确定要取消包月服务？");
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void onEnterApp(UiHost activity) {
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void onExitApp(UiHost activity) {

    }

}
