package com.velratix.talrizo.tv.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.api.base.WebLogRequest;
import c.d.a.h.product.ProductCache;
import app.purchase.PaymentManager;
import app.main.core.manager.user.UserManager;
import app.model.ProductItem;
import app.model.ShareInfo;
import app.model.UserSocialInfo;
import app.api.response.BaseResponse;
import app.api.response.UserStatusResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.ui.ToastDialogs;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.DeepLinkUtil;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.ViewUtils;

public class UrlDispatcher extends DeepLinkUtil {
    public static final boolean dispatchUrl(final BaseActivityTV activity, String url, String str, ShareInfo shareInfo) {
        if (url == null || url.trim().length() == 0) {
            return false;
        }
        if (isSchemeSupported(url)) {
            return handleAppUrl(activity, url, shareInfo);
        }
        if (url.startsWith("itms-appss") || url.startsWith("http://itunes.apple.com/cn/app/")) {
            AppMaintenance.openAppStore(activity);
            return true;
        } else if (url.startsWith("http://ext") || url.startsWith("https://ext") || url.startsWith("ext")) {
            AppMaintenance.openUri(activity, url);
            return true;
        } else {
            if (url.startsWith("http://")) {
                AppNavigator.openUrl((Context)activity, url, (ShareInfo)null);
                return true;
            }
            return false;
        }
    }

    /**
     * Yields the raw "pid" query value for an app-scheme URL whose path is exactly "/pay". It
     * yields null for other paths, for other schemes, or when pid is absent; no number parsing
     * happens here.
     */
    public static final String getPayId(String url) {
        if (isSchemeSupported(url)) {
            Uri parse = Uri.parse(url);
            if ("/pay".equals(parse.getPath())) {
                return parse.getQueryParameter("pid");
            }
        }
        return null;
    }

    /**
     * Returns true when a route consumed the URL. It returns false for blank input, for unknown or
     * unsupported paths, for any exception inside the route switch, and for http URLs that are not
     * app-scheme.
     */
    public static final boolean handleAppUrl(final BaseActivityTV activity, String url, ShareInfo shareInfo) {
        if (url == null || url.trim().length() == 0) {
            return false;
        }
        // "ext" URLs are handled before parsing, so they never reach the share-info or route
        // logic.
        if (url.startsWith("http://ext") || url.startsWith("https://ext") || url.startsWith("ext")) {
            AppMaintenance.openUri(activity, url);
            return true;
        }
        Uri parse = Uri.parse(url);
        parse.getScheme();
        // When the caller supplies no share info, it is decoded from the JSON in the "shareObject"
        // query value. A parse failure is swallowed and shareInfo stays null.
        if (shareInfo == null) {
            try {
                shareInfo = JsonUtil.fromJsonString(parse.getQueryParameter("shareObject"), ShareInfo.class);
            }
            catch (Exception ex) {}
        }
        if (DeepLinkUtil.isSchemeSupported(url)) {
            try {
                // Routes compare the whole path with equals, so a trailing slash or different case
                // matches no route and ends in false.
                String path = parse.getPath();
                if (path != null) {
                    if (path.equals("/appstore")) {
                        AppMaintenance.openAppStore(activity);
                        return true;
                    } else if (path.equals("/appstoreSelect")) {
                        ViewUtils.showToast(activity, "暂不支持该功能");
                        return false;
                    } else if (path.equals("/newWebPage")) {
                        // Returns true even when the url parameter is missing or empty and nothing
                        // opens.
                        String targetUrl = parse.getQueryParameter("url");
                        if (targetUrl != null && targetUrl.length() > 0) {
                            AppNavigator.openUrl((Context)activity, targetUrl, shareInfo);
                        }
                        return true;
                    } else if (path.equals("/exitAppFtFtFt")) {
                        // All tracked activities finish on every call; the process itself exits
                        // only on the channel that isTclChannel reports.
                        AppManager.getInstance().finishActivities();
                        if (PaymentChannelManager.getInstance().isTclChannel()) {
                            System.exit(0);
                        }
                        return true;
                    } else if (path.equals("/closeWebView")) {
                        activity.finish();
                        return true;
                    } else if (path.equals("/webBrowser")) {
                        // Unlike /newWebPage, an empty url value is still passed on; only a
                        // missing one is skipped.
                        String targetUrl = parse.getQueryParameter("url");
                        if (targetUrl != null) {
                            AppMaintenance.openUri(activity, targetUrl);
                        }
                        return true;
                    } else if (path.equals("/feedback")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/back")) {
                        activity.finish();
                        return true;
                    } else if (path.equals("/partake")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/paymember")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/pay")) {
                        // A non-empty "log" value fires a WebLogRequest with no callback before
                        // the payment logic runs, so its outcome never affects the result.
                        String queryParameter = parse.getQueryParameter("log");
                        if (!TextUtils.isEmpty(queryParameter)) {
                            RequestTask.execute((BaseRequest)new WebLogRequest((Context)activity, queryParameter), BaseResponse.class, (RequestTask.ResultCallback)null);
                        }
                        String queryParameter2 = parse.getQueryParameter("pid");
                        // A missing or non-numeric pid leaves -1. For example, pid=abc gives n2 =
                        // -1, which still flows on to login or purchase.
                        int n = -1;
                        try {
                            n = Integer.parseInt(queryParameter2);
                        }
                        catch (Exception ex) {}
                        int n2 = n;
                        // A logged-out user is not charged. The id is stored on the activity and
                        // passed to WeChat login instead.
                        if (!app.config.UserManager.getInstance().isLoggedIn()) {
                            long payId = n2;
                            activity.setPendingProductId(payId);
                            AppNavigator.openWeChatLogin(activity, payId);
                        }
                        else {
                            // an existing auto-renewing monthly membership blocks a new order for the same product
                            if (ProductCache.getInstance().getSubMonthProduct() != null) {
                                final ProductItem subMonthProduct = ProductCache.getInstance().getSubMonthProduct();
                                // The order is refused only when the cached monthly product has
                                // the requested id and PaymentManager already holds a device
                                // order. Even then, it is refused only for the Ali or TCL
                                // auto-month categories; other categories fall through to
                                // purchaseProduct.
                                if (subMonthProduct.getId() == n2 && PaymentManager.getInstance().getDeviceOrder() != null) {
                                    if (subMonthProduct.getCategoryId() == ProductItem.CATEGORY_ID_AUTO_MONTH_MEMBER_ALI.longValue()) {
                                        // The refusal toast is posted through
                                        // MainThread.runOnMain, and the route reports the URL as
                                        // consumed.
                                        MainThread.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastDialogs.showToast2(activity, "创建订单失败，您已经是包月会员");
                                            }
                                        });
                                        return true;
                                    } else if (subMonthProduct.getCategoryId() == ProductItem.CATEGORY_ID_AUTO_MONTH_MEMBER_TCL.longValue()) {
                                        MainThread.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastDialogs.showToast2(activity, "创建订单失败，您已经是包月会员");
                                            }
                                        });
                                        return true;
                                    }
                                }
                            }
                            // purchaseProduct's result is ignored here, so /pay returns true
                            // whether or not the purchase starts.
                            activity.purchaseProduct(n2);
                        }
                        return true;
                    } else if (path.equals("/tvPaymentFlow")) {
                        // The id comes from "id", not "pid". A missing or non-numeric value makes
                        // parseLong throw, and the outer catch turns that into false.
                        long longValue = Long.parseLong(parse.getQueryParameter("id"));
                        if (!app.config.UserManager.getInstance().isLoggedIn()) {
                            activity.setPendingProductId(longValue);
                            AppNavigator.openWeChatLogin(activity, longValue);
                            return true;
                        }
                        // Unlike /pay, this route returns purchaseProduct's own result.
                        return activity.purchaseProduct(longValue);

                    } else if (path.equals("/customService")) {
                        activity.getContext();
                        AppNavigator.showCustomerServiceDialog((Context)activity);
                        return true;
                    } else if (path.equals("/program")) {
                        // Each route from here down shows the same not-supported toast and returns
                        // false, except /follow.
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/timer")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/info")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/user")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/video")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/userSearch") || path.equals("/searchUser")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/topic")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/group")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/infoSearch")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/follow")) {
                        // Same parseLong rule as /tvPaymentFlow: a bad or missing id ends in
                        // false.
                        final long userId = Long.parseLong(parse.getQueryParameter("id"));
                        final Runnable follow = new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads the cached stat again when it runs. If the
                                // stat is still absent, nothing is followed and no message is
                                // shown.
                                UserSocialInfo userStat = UserManager.getInstance().getUserStat(userId);
                                if (userStat != null) {
                                    UserManager.getInstance().requestFollowUser(activity, userStat, new RequestTask.ResultCallback<BaseResponse>() {
                                        @Override
                                        public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                                            // The follow request's outcome is reported only by
                                            // toast, after handleAppUrl has already returned.
                                            if (BaseResponse.isSuccess(result)) {
                                                ViewUtils.showToast(activity, "关注成功");
                                            } else {
                                                ViewUtils.showError(activity, result);
                                            }
                                        }
                                    });
                                }

                            }
                        };


                        // With a cached stat the follow starts at once. Otherwise the user state
                        // is requested first, and the follow runs only if that request succeeds.
                        if (UserManager.getInstance().getUserStat(userId) != null) {
                            follow.run();
                        } else {
                            UserManager.getInstance().requestUserState(activity, userId, new RequestTask.ResultCallback<UserStatusResponse>() {
                                @Override
                                public void actionFinished(BaseRequest request, HttpResponse2 response, UserStatusResponse result) {
                                    if (BaseResponse.isSuccess(result)) {
                                        follow.run();
                                    } else {
                                        ViewUtils.showError(activity, result);
                                    }
                                }
                            });
                        }
                    } else if (path.equals("/pointsRecord")) {
                        // /follow has no return, so it falls through to the final false even after
                        // the follow request has started.
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    } else if (path.equals("/coupons")) {
                        ViewUtils.showToast(activity, "当前版本不支持，请关注下载最新版");
                        return false;
                    }
                }
            }
            catch (Exception ex2) {}
            // Reached by an unknown route, a null path, the /follow branch, or any exception
            // swallowed above.
            return false;
        }
        if (url.contains("://") && !url.startsWith("http")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(parse);
                activity.startActivity(intent);
                return true;
            }
            catch (Exception ex3) {
                return false;
            }
        }
        return false;
    }
}
