/*
 * Sets up Android WebViews to show app pages and lets page script call into the app. createHelper
 * ties a bridge, a URL interceptor and the view settings and clients to one view through
 * WebViewHelper, whose fields the installed clients read each time an event fires. JSBridge is the
 * object page script calls; its pageUrl is written by the client as each page starts and read by
 * getToken to decide whether the page may have the user token. resumeWebView and pauseWebView pair
 * the view's lifecycle calls with page-side hooks, in opposite orders.
 */
package com.talrizo.core.util;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.UserManager;
import app.model.ServerConfig;
import app.server.ServerManager;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EmptyHolder;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.module.AppMaintenance;

import java.io.File;
import java.lang.ref.WeakReference;

public class WebViewUtil {
    /**
     * Order matters: addJsBridge runs before bindWebView, so the installed onPageStarted already
     * sees jsBridge and records every page URL from the first load on. A null bridge, interceptor
     * or init callback is accepted and just leaves that feature off.
     */
    public static final WebViewHelper createHelper(UiHost uiHost, WebView webView, JSBridge jsBridge, UrlInterceptor interceptor, WebViewInitCallback initCallback) {
        WebViewHelper wh = new WebViewHelper(uiHost, webView);
        wh.addJsBridge(jsBridge);
        wh.setUrlInterceptor(interceptor);
        wh.bindWebView(uiHost, webView, initCallback);
        return wh;
    }

    /**
     * Resumes the native view first, then calls the page's global onWebViewResume function through
     * a javascript: URL, so the page wakes into a running view. Each step swallows any Throwable,
     * so a page without that function cannot crash the caller; a null view does nothing.
     */
    public static void resumeWebView(WebView webView) {
        if (webView != null) {
            try {
                webView.onResume();
            } catch (Throwable tt) {
            }
        }
        if (webView != null) {
            try {
                webView.loadUrl("javascript:onWebViewResume()");
            } catch (Throwable tt) {
            }
        }

    }

    /**
     * Mirror of resumeWebView in reverse: the page's onWebViewPause hook is queued while the view
     * still runs, and only then is the view paused.
     */
    public static void pauseWebView(WebView webView) {
        if (webView != null) {
            try {
                webView.loadUrl("javascript:onWebViewPause()");
            } catch (Throwable tt) {
            }
        }
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Throwable tt) {
            }
        }
    }


    /**
     * The clients installed by bindWebView read these fields when each event fires, not when they
     * are installed, so a listener or interceptor set after binding still takes effect. The view
     * is held weakly, so getWebView can return null once the view is collected.
     */
    public static final class WebViewHelper {
        WeakReference<WebView> webViewRef;
        /**
         * Set by onShowCustomView and released and cleared by onHideCustomView.
         */
        protected WebChromeClient.CustomViewCallback customViewCallback;
        PageFinishedCallback pageFinishedCallback;
        UrlInterceptor urlInterceptor;
        ImageLongPressCallback imageLongPressCallback;
        PageStateListener pageStateListener;
        JSBridge jsBridge;

        WebViewHelper(UiHost uiHost, WebView webView) {

            new WeakReference<>(uiHost);
            webViewRef = new WeakReference<>(webView);
        }


        public WebView getWebView() {
            return webViewRef.get();
        }

        public WebViewHelper setPageStateListener(PageStateListener pageStateListener) {
            this.pageStateListener = pageStateListener;
            return this;
        }

        public WebViewHelper setUrlInterceptor(UrlInterceptor urlInterceptor) {
            this.urlInterceptor = urlInterceptor;
            return this;
        }

        /**
         * Exposes the bridge to page script under a fixed name. It is stored only when the view is
         * still alive; otherwise it is neither exposed nor remembered, and no page URL is ever
         * recorded on it.
         */
        public WebViewHelper addJsBridge(JSBridge jsBridge) {
            if (jsBridge != null) {
                WebView webView = getWebView();
                if (webView != null) {
                    webView.addJavascriptInterface(jsBridge, "RockFitJSBridge");
                    this.jsBridge = jsBridge;
                }
            }
            return this;
        }

        /**
         * Turns on script, DOM storage, databases and window opening. It blocks mixed content and
         * file-URL cross access, then installs download, navigation, full-screen and long-press
         * handlers. The init callback runs last, so it can override any of these settings, and its
         * exceptions are swallowed.
         */
        public final void bindWebView(final UiHost uiHost, final WebView webView, WebViewInitCallback webViewInitCallback) {
            // 是否可以执行JS代码 此处为true
            webView.getSettings().setJavaScriptEnabled(true);
            // 是否支持DOM 官方解释为可以调整JS脚本来实现本地存储之类
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // setMixedContentMode exists only from API 21, and the try keeps a failure here from
            // stopping the rest of the setup.
            try {
                webView.getSettings().setDatabaseEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            } catch (Exception ex) {

            }

            webView.getSettings().setAllowContentAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }

            // The view does not download anything itself; the URL is handed to
            // AppMaintenance.openUri with the host's context.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    AppMaintenance.openUri(uiHost.getContext(), url);
                }
            });

            // 重载对WebView 定义为本地显示。
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    if (pageStateListener != null) {
                        pageStateListener.onPageFinished();
                    }

                    if (pageFinishedCallback != null) {
                        pageFinishedCallback.onPageFinished();
                    }
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    if (jsBridge != null) {
                        jsBridge.pageUrl = url;
                    }
                    if (pageStateListener != null) {
                        pageStateListener.onPageStarted();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                    if (urlInterceptor != null) {
                        if (urlInterceptor.shouldIntercept(uiHost, url)) {
                            return true;
                        }
                    }
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onHideCustomView() {
                    try {
                        if (customViewCallback != null) {
                            customViewCallback.onCustomViewHidden();
                            customViewCallback = null;
                        }

                        ViewGroup fc = null;
                        if (pageStateListener != null) {
                            fc = pageStateListener.getFullScreenContainer();
                        }
                        fc.setVisibility(View.GONE);
                        fc.removeAllViews();
                        uiHost.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        WindowManager.LayoutParams attrs = uiHost.getActivity().getWindow().getAttributes();
                        // ANDing with the complement clears only the full-screen bit and keeps
                        // every other window flag.
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        uiHost.getActivity().getWindow().setAttributes(attrs);
                        uiHost.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    } catch (Throwable ex) {

                    }
                }

                @Override
                public void onShowCustomView(View customView, CustomViewCallback callback) {
                    try {
                        customViewCallback = callback;

                        ViewGroup fc = null;
                        if (pageStateListener != null) {
                            fc = pageStateListener.getFullScreenContainer();
                        }

                        if (fc != null) {
                            fc.setVisibility(View.VISIBLE);
                            fc.addView(customView);
                            uiHost.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            uiHost.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    } catch (Throwable ex) {

                    }
                }
            });

            try {
                // The cache folder is created on external storage if it is missing. Any exception
                // is caught, so binding goes on without a cache path.
                File cacheDir = new File(Environment.getExternalStorageDirectory(), "SampleApp/webCache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.getSettings().setAppCachePath(cacheDir.getAbsolutePath());
            } catch (
                    Exception e
                    )

            {
            }

            // No menu items are added here. A long press on an image passes the image URL from the
            // hit test's extra to imageLongPressCallback, and every other hit type is ignored.
            webView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (hitTestResult != null) {
                        // 如果是图片类型
                        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                            if (imageLongPressCallback != null) {
                                imageLongPressCallback.onImageLongPress(hitTestResult.getExtra());
                            }
                        }
                    }
                }
            });

            if (webViewInitCallback != null) {
                try {
                    webViewInitCallback.onInit(webView);
                } catch (Exception ex) {

                }
            }

        }
    }

    /**
     * Supplies the page start and finish events, and the container that full-screen custom views
     * are placed in.
     */
    public interface PageStateListener {
        void onPageStarted();

        void onPageFinished();

        ViewGroup getFullScreenContainer();
    }

    public interface PageFinishedCallback {
        void onPageFinished();
    }

    /**
     * True means the app has handled the URL itself and the view must not load it.
     */
    public interface UrlInterceptor {
        boolean shouldIntercept(UiHost uiContext, String url);
    }

    public interface ImageLongPressCallback {
        void onImageLongPress(String imageUrl);
    }

    public interface WebViewInitCallback {
        void onInit(WebView webView);
    }


    /**
     * Methods marked JavascriptInterface are callable from page script on a WebView background
     * thread, not the main thread. Host and view are held weakly, so each method checks for null
     * and does nothing once they are gone. Subclasses supply setTitle, popToRoot, popAllWebView
     * and handleAction.
     */
    public static abstract class JSBridge extends EmptyHolder {
        WeakReference<UiHost> contextRef;
        WeakReference<WebView> webViewRef;
        // The page now in the view, set on the main thread as each page starts.
        volatile String pageUrl;

        public JSBridge(UiHost uiContext, WebView webView) {
            contextRef = new WeakReference<>(uiContext);
            webViewRef = new WeakReference<>(webView);
        }

        @JavascriptInterface
        public boolean isRockFit() {
            return true;
        }


        /**
         * Returns the UiHost, not an Android Context; callers take the Context or Activity from
         * it.
         */
        UiHost getContext() {
            return contextRef.get();
        }

        WebView getWebView() {
            return webViewRef.get();
        }



        @JavascriptInterface
        public abstract void setTitle(String title);

        /**
         * Finishes the hosting activity. Every Throwable is swallowed, so the call never throws
         * back into the script.
         */
        @JavascriptInterface
        public void close() {
            try {
                UiHost host = getContext();
                if (host != null) {
                    host.getActivity().finish();
                }
            } catch (Throwable e) {

            }
        }

        @JavascriptInterface
        public abstract void popToRoot();

        @JavascriptInterface
        public abstract void popAllWebView();


        @JavascriptInterface
        public void showInBrowser(String url) {
            UiHost host = getContext();
            if (host != null) {
                AppMaintenance.openUri(host.getContext(), url);
            }
        }

        @JavascriptInterface
        public void showInAppStore() {
            UiHost host = getContext();
            if (host != null) {
                AppMaintenance.openAppStore(host.getContext());
            }
        }


        @JavascriptInterface
        public void hideSoftKeyboard() {
            try {
                UiHost host = getContext();
                if (host != null) {
                    ViewUtils.hideSoftInput(host.getActivity());
                }
            } catch (Throwable e) {

            }
        }

        @JavascriptInterface
        public void showToast(String content) {
            UiHost host = getContext();
            if (host != null) {
                ViewUtils.showToast(host.getContext(), content);
            }
        }


        @JavascriptInterface
        public void refreshUserState() {
            try {
                UiHost host = getContext();
                if (host != null) {
                    UserManager.getInstance().updateUserState(host.getActivity(), null);
                }
            } catch (Throwable e) {

            }
        }

        @JavascriptInterface
        public void refreshUserTrainState() {
            try {
                UiHost host = getContext();
                if (host != null) {
                    UserManager.getInstance().queryMyProfile(host.getActivity(), null);
                }
            } catch (Throwable e) {

            }
        }

        @JavascriptInterface
        public void refreshPayMember() {
            try {
                UiHost host = getContext();
                if (host != null) {
                    UserManager.getInstance().checkVip(host.getActivity(), null);
                }
            } catch (Throwable e) {

            }
        }


        /**
         * pageUrl is read once into a local, so a page starting meanwhile cannot change it between
         * the check and the parse. The page host and the server base host are compared ignoring
         * case, so hosts that differ only in letter case match. A different host, a URL without a
         * host, no current server or a null base all return null.
         */
        @JavascriptInterface
        public String getToken() {
            // Only the app's own pages, on the current server's base host, get the token.
            String url = pageUrl;
            ServerConfig server = ServerManager.getInstance().getCurrentServer();
            String host = url != null ? Uri.parse(url).getHost() : null;
            if (host == null || server == null || server.getBase() == null
                    || !host.equalsIgnoreCase(Uri.parse(server.getBase()).getHost())) {
                return null;
            }
            return UserManager.getInstance().getToken();
        }



        @JavascriptInterface
        public void exitFullScreen() {
            try {
                UiHost host = getContext();
                if (host != null) {
                    host.getActivity().onBackPressed();
                }
            } catch (Throwable e) {

            }
        }


        @JavascriptInterface
        public void back() {
            try {
                WebView webView = getWebView();
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return;
                    }
                }
                UiHost host = getContext();
                if (host != null) {
                    host.getActivity().finish();
                }
            } catch (Throwable e) {

            }
        }


        @JavascriptInterface
        public String getVersion() {
            // Returns the app's version name as given by AppManager.
            return AppManager.getInstance().getVersionName();
        }

        @JavascriptInterface
        public abstract void handleAction(String actionName);

        @JavascriptInterface
        public void exitAppFtFtFt() {
            AppManager.getInstance().finishActivities();
        }

    }


}
