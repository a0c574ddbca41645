/*
 * Base screen that ties a DataModel to its UI, binds annotated views, clicks and controllers, and
 * tracks whether the whole app is in the foreground. onCreate runs onPreCreate, super.onCreate and
 * onPostCreate, then merges intent extras with saved state, builds the model and registers as its
 * listener. It then inflates the annotated root view and finally calls initPage. Model callbacks
 * and loading-dialog calls are posted to the main thread before they touch views, and lifecycle,
 * back and activity-result events fan out to the bound controllers. The static sAppActive flag is
 * shared by every instance and lets onAppActive and onAppDeactive run once per foreground or
 * background switch; going to the background also arms a ten-minute exit timer.
 */
package com.talrizo.core.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.api.response.BaseResponse;
import app.cache.SimpleCache;
import app.concurrent.BackgroundExecutor;
import app.concurrent.MainThread;
import app.cache.store.RequestCache;

import com.talrizo.core.app.annotation.AnnotationUtil;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.data.FromSource;
import com.talrizo.core.data.IndexedSet;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.TimerTask;

public abstract class BaseActivity<T extends DataModel> extends FragmentActivity implements UiHost, DataModel.ModelListener {

    /**
     * 当前App是否处于前台状态 *
     */
    protected static boolean sAppActive;
    /**
     * Set by scheduleExitTimer and cancelled and cleared by onAppActive, so returning to the
     * foreground stops a pending exit.
     */
    protected TimerTask exitTimer;
    /**
     * Created the first time showLoadingDialog runs and then reused for every later show, and
     * dismissed and dropped in onDestroy.
     */
    private Dialog loadingDialog;
    /** Activity资源所在页面的最外层的View */
    private View contentView;
    /** Activity是否已被激活 */
    protected boolean resumed = false;
    /**
     * Starts empty and is replaced in onCreate only when the "KEY_O_PAY_CONTEXT" extra parses to a
     * non-null FromSource.
     */
    private FromSource payContext = new FromSource();
    /**
     * Filled from AnnotationUtil.bindController each time a setContentView or addContentView
     * variant runs, and walked for lifecycle, back and result events.
     */
    IndexedSet<Controller> controllers = new IndexedSet<Controller>();
    protected T model;

    /**
     * The merged bundle from resolveArguments, which is never null, and is returned by getArgs.
     */
    protected Bundle arguments;


    protected void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void dismissLoadingDialog() {
        // Posted to the main thread because Dialog calls must run there, and any error, such as a
        // window that is already gone, is swallowed.
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    public final void onOpClicked(View view) {

    }

    /**
     * 刷新本页面UI
     *
     * @param model
     */
    protected abstract void reloadUi(T model);

    protected final void reloadUiAsync() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // Errors thrown by reloadUi are swallowed so that a failed refresh cannot
                    // crash the main thread.
                    reloadUi(model);
                } catch (Throwable e) {
                }
            }
        });
    }

    public void applyFadeTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void showNonCancelableLoading() {
        // showLoading takes a "non-cancelable" flag and inverts it, so this shows a dialog that
        // back and outside taps cannot dismiss.
        showLoading(true);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Views added here can carry annotations too, so view, click and controller binding runs
        // again after the super call.
        super.addContentView(view, params);
        AnnotationUtil.bindView(this);
        AnnotationUtil.bindClick(this);
        this.controllers.addAll(AnnotationUtil.bindController(this));
    }

    public void showLoading(boolean nonCancelable) {
        this.showLoadingDialog("", !nonCancelable);
    }

    @Override
    public void onModelPartialUpdate(int flag) {
        // Partial updates ignore the flag and trigger the same full reloadUi as a complete update.
        this.onModelUpdate();
    }

    @Override
    public Activity getActivity() {
        return this.getActivityInstance();
    }

    @Override
    public View getView() {
        // Cached on first use and cleared in onDestroy, so calls after destruction look the view
        // up again.
        if (this.contentView == null) {
            this.contentView = this.findViewById(android.R.id.content);
        }
        return this.contentView;
    }

    @Override
    public Bundle getArgs() {
        return this.arguments;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every controller is given the result, and a failure in one is logged without stopping
        // the rest; the platform handler runs last.
        for (Controller controller : getAllControllers()) {
            try {
                controller.dispatchActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                ViewUtils.logError("Controller, onActivityResult", e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 此方法不要重写 */
    @BindClick(name = { "back", "backButton" })
    public final void onBackButtonClicked(View v) {
        // Exceptions from onBackPressed are swallowed, for example when state has already been
        // saved.
        try {
            this.onBackPressed();
        } catch (final Exception e) {
        }
    }

    /** 此方法不要重写 */
    @BindClick(name = { "back", "backButton" })
    public final void onBackClicked(View v) {
        try {
            this.onBackPressed();
        } catch (final Exception e) {
        }
    }

    /**
     * 返回键点击事件
     */
    @Override
    public void onBackPressed() {
        // The first controller whose interceptBackPressed returns true consumes the event, and the
        // default back handling then does not run.
        for (Controller controller : this.controllers) {
            if (controller.interceptBackPressed()) {
                return;
            }
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    public void onBackgroundClicked(View v) {
        ViewUtils.hideSoftInput(this);
    }

    /**
     * 预创建
     */
    protected void onPreCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Annotated objects are bound before onPreCreate, so subclass hooks can already use them,
        // and the portrait lock is requested before super.onCreate. Failures in either hook are
        // ignored.
        AnnotationUtil.bindObj(this);
        try {
            this.onPreCreate();
            this.lockPortrait();
        } catch (final Throwable e) {
        }
        super.onCreate(savedInstanceState);
        this.onPostCreate();
        // Registering with AppManager is what lets getTopActivity and finishAllActivities in the
        // exit timer see this screen.
        AppManager.getInstance().addActivity(this);

        // disable the indeterminate progress view default
        if (this.getActionBar() != null) {
            this.hideIndeterminateProgress();
        }

        // Never null, so the getString call below needs no null check.
        final Bundle arguments = this.resolveArguments(savedInstanceState);
        this.arguments = arguments;
        final FromSource payContext = JsonUtil.fromJsonString(arguments.getString("KEY_O_PAY_CONTEXT"), FromSource.class);
        if (payContext != null) {
            this.payContext = payContext;
        }
        // The activity becomes the model's listener, so onModelUpdate, onModelPartialUpdate and
        // onModelError run for this screen.
        this.model = this.onCreateModel(arguments);
        if (this.model != null) {
            this.model.addListener(this);
        }
        final View layout = AnnotationUtil.inflateRootView(this, this, null);
        // A null layout means the subclass has no annotated root and must set its own content in
        // initPage.
        if (layout != null) {
            this.setContentView(layout);
        }
        try {
            this.initPage(arguments);
        } catch (Throwable ex) {
            // If page setup throws, the request cache is flushed, the error is logged and the
            // screen closes instead of showing a half-built page.
            RequestCache.getInstance().flush();
            ViewUtils.logError("init", ex);
            this.finish();
        }

    }

    /**
     * 初始化页面
     *
     * @param args
     */
    protected abstract void initPage(Bundle args);

    protected T onCreateModel(Bundle args) {
        try {
            // The default is a plain DataModel cast to T, and the listener is added only when this
            // is non-null. Subclasses that need their own model type override this.
            return (T) new DataModel();
        } catch (final Exception e) {
            return null;
        }
    }

    /** Activity被销毁时执行一些资源清理的操作 */
    @Override
    protected void onDestroy() {
        // Teardown order matters: bindings are released first, the content is replaced with an
        // empty View, super runs, then the activity is removed from AppManager, and the cached
        // view and dialog are dropped. Each risky step is isolated so a failure does not skip the
        // later ones.
        try {
            AnnotationUtil.unbindClick(this, this.getView());
            AnnotationUtil.unbindView(this);
            AnnotationUtil.unbindObj(this);
            AnnotationUtil.unbindController(this);
        } catch (final Throwable e) {
            ViewUtils.logError("onDestory::unbind", e);
        }
        try {
            this.setContentView(new View(this));
        } catch (final Throwable e) {
        }
        try {
            super.onDestroy();
        } catch (final Throwable ex) {
            ViewUtils.logError("onDestory", ex);
        }
        AppManager.getInstance().removeActivity(this);
        this.contentView = null;
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
        } catch (final Exception ex) {
        }
    }

    public void onExitClicked(View v) {
        this.finish();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the photo memory cache and flushes the request cache when the system reports low
        // memory.
        PhotoUtil.clearMemoryCache(this.getContext());
        RequestCache.getInstance().flush();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button takes the same path as the back button, so controllers can
        // still intercept it.
        if (item.getItemId() == android.R.id.home) {
            this.onBackClicked(item.getActionView());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Cleared here so that the exit timer, through isPageResumed, can tell that this page is
        // not visible.
        this.resumed = false;
        for (Controller controller : this.controllers) {
            controller.onPause();
        }
        // Paired with the NOTIFICATION_ACTIVITY_RESUME post in onResume, and the activity is the
        // event payload.
        EventBus.getInstance().post("NOTIFICATION_ACTIVITY_PAUSE", this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to PermissionUtil on the main thread after the platform handler has run.
        MainThread.runOnMain(new Runnable() {

            @Override
            public void run() {
                com.talrizo.core.util.PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        });
    }

    protected void onPostCreate() {

    }

    /**
     * 上一页返回时执行的方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        for (Controller controller : this.controllers) {
            controller.onResume();
        }
        EventBus.getInstance().post("NOTIFICATION_ACTIVITY_RESUME", this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Intent extras are copied into the saved state, so resolveArguments still sees them
            // after a restore. A failure, such as having no extras, is ignored.
            outState.putAll(this.getIntent().getExtras());
        } catch (final Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Every controller is started first, then the shared flag decides whether this start is
        // the app coming to the foreground.
        for (Controller controller : this.controllers) {
            controller.dispatchStart();
        }

        // Only the first start after a background switch enters this block, because sAppActive is
        // static and stays true until an onStop finds the app in the background.
        if (!BaseActivity.sAppActive) {
            BaseActivity.sAppActive = true;
            System.currentTimeMillis();
            try {
                MobclickAgent.setScenarioType(AppManager.getInstance().getAppContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
            } catch (final Exception e) {
            }
            try {
                this.onAppActive();
            } catch (Throwable ex) {
                ViewUtils.logError("onAppActive", ex);
            }

            AppManager.getInstance().setForeground(true);
            EventBus.getInstance().post("NOTIFICATION_APP_ACTIVE", null);
        }
        System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (Controller controller : this.controllers) {
            controller.onStop();
        }
        // The app counts as gone only when the process is no longer foreground and the flag is
        // still set, so switching between this app's own screens does not deactivate it.
        if (!this.isAppInForeground()) {
            if (BaseActivity.sAppActive) {
                BaseActivity.sAppActive = false;
                try {
                    this.onAppDeactive();
                } catch (Throwable ex) {
                    ViewUtils.logError("onAppDeactive", ex);
                }

                AppManager.getInstance().setForeground(false);
                EventBus.getInstance().post("NOTIFICATION_APP_DEACTIVE", null);
            }
        }
    }

    public void onTitleClicked(View v) {
        // Tapping the title scrolls the page's content back to the top.
        ViewUtils.scrollRecyclerToTop(this.findViewById(android.R.id.content));
    }

    @Override
    public void onModelUpdate() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // The model field is read inside the posted task, so the refresh uses whatever
                    // model is current when it runs on the main thread.
                    reloadUi(BaseActivity.this.model);
                } catch (Exception e) {
                }
            }
        });
    }

    public void scheduleExitTimer() {
        // A pending task is cancelled first, so only one exit timer is ever armed.
        if (this.exitTimer != null) {
            this.exitTimer.cancel();
        }
        exitTimer = new TimerTask() {
            @Override
            public void run() {
                final Activity activity = AppManager.getInstance().getTopActivity();
                if (activity != null && activity instanceof BaseActivity) {
                    // The app closes only if, after the delay, the top activity is a BaseActivity
                    // that is not resumed and the app is still inactive. If the top activity is
                    // null or not a BaseActivity, nothing happens.
                    if (!((BaseActivity<?>) activity).isPageResumed() && !BaseActivity.sAppActive) {
                        AppManager.getInstance().finishAllActivities();
                    }
                }
            }
        };
        // 1000 * 60 * 10 = 600000 ms, which is ten minutes in the background before the check
        // above runs.
        TimerHelper.schedule(exitTimer, 1000 * 60 * 10);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        AnnotationUtil.bindClick(this);
        AnnotationUtil.bindView(this);
        this.controllers.addAll(AnnotationUtil.bindController(this));
    }

    public FromSource getPayContext() {
        return this.payContext;
    }

    public void hideIndeterminateProgress() {
        MainThread.runOnMain(new Runnable() {

            @Override
            public void run() {
                BaseActivity.this.setProgressBarIndeterminateVisibility(false);
            }
        });
    }

    public void hideLoading() {
        this.dismissLoadingDialog();
    }

    public boolean isPageResumed() {
        return this.resumed;
    }

    /**
     * 判断App是否处于前台
     *
     * @return true 处于前台 false 后台
     */
    public boolean isAppInForeground() {
        // Looks for a running process named after the package with IMPORTANCE_FOREGROUND. A null
        // process list gives false, and any exception gives true, so an error keeps the app
        // treated as foreground and onStop then leaves it active.
        boolean result = false;
        try {
            final ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            final String packageName = this.getApplicationContext().getPackageName();
            final List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return result;
            }
            for (final RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    result = true;
                    break;
                }
            }
        } catch (final Exception e) {
            result = true;
        }
        return result;
    }

    /**
     * App处于前台时执行的操作
     */
    protected void onAppActive() {
        try {
            // Device checking in the analytics SDK is turned on only below Android M.
            com.umeng.analytics.MobclickAgent.setCheckDevice(Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
        } catch (Exception e) {
        }

        if (this.exitTimer != null) {
            this.exitTimer.cancel();
            this.exitTimer = null;
        }
        try {
            AppMaintenance.onAppActive(getApplicationContext());
        } catch (Throwable e0) {
        }
    }

    /**
     * App处于后台时执行的操作
     */
    protected void onAppDeactive() {
        // Cache trimming, flushing and saving run off the main thread, each in its own try so that
        // one failure does not skip the others, and trim runs before flush.
        BackgroundExecutor.runScheduled(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestCache.getInstance().trim();
                } catch (Exception e) {

                }
                try {
                    RequestCache.getInstance().flush();
                } catch (Exception e) {

                }
                try {
                    SimpleCache.getInstance().save();
                } catch (Exception e) {

                }
                try {
                    PhotoUtil.clearMemoryCache(getContext());
                } catch (Exception e) {

                }
            }
        });
        // 不直接释放所有activity,而是在一定的时间之后，如果还是在后台，则释放资源并退出
        this.scheduleExitTimer();
        // Maintenance failures are swallowed so they cannot interrupt the move to the background.
        try {
            AppMaintenance.onAppDeactive(getApplicationContext());
        } catch (Throwable e0) {
        }
    }

    private void showLoadingDialog(final String message, final boolean cancelable) {

        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog == null) {
                        // The window feature must be requested before setContentView, which is why
                        // requestFeature comes first when the dialog is built.
                        loadingDialog = new Dialog(BaseActivity.this.getActivityInstance());
                        loadingDialog.getWindow().setBackgroundDrawableResource(DrawableIds.transparent);
                        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        loadingDialog.setContentView(LayoutIds.common_loading_view);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                    }
                    // Cancelability is applied on every show, so one shared dialog can switch
                    // between cancelable and non-cancelable calls.
                    loadingDialog.setCanceledOnTouchOutside(cancelable);
                    loadingDialog.setCancelable(cancelable);

                    final TextView textView = (TextView) loadingDialog.findViewById(ViewIds.text);
                    textView.setText(message);
                    // A null or empty message hides the text view, leaving only the loading
                    // layout.
                    textView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);

                    loadingDialog.show();
                } catch (final Throwable e) {

                }
            }
        });
    }

    public void showLoadingWithMessage(String message, boolean cancelable) {
        this.showLoadingDialog(message, !cancelable);
    }


    public void showToastOnActivity(final BaseResponse response) {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showError(getActivityInstance(), response);
            }
        });
    }

    public BaseActivity getActivityInstance() {
        return this;
    }

    protected Bundle resolveArguments(Bundle savedInstanceState) {
        try {
            // Intent extras are taken first, or a new bundle if there are none, and saved state is
            // then put over them so restored values win on equal keys.
            Bundle arguments = this.getIntent().getExtras();
            if (arguments == null) {
                arguments = new Bundle();
            }
            if (savedInstanceState != null) {
                arguments.putAll(savedInstanceState);
            }
            return arguments;
        } catch (Exception e) {
            // On failure, the saved state or an empty bundle is returned, so this method never
            // returns null.
            return savedInstanceState == null ? new Bundle() : savedInstanceState;
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        AnnotationUtil.bindView(this);
        AnnotationUtil.bindClick(this);
        this.controllers.addAll(AnnotationUtil.bindController(this));
    }

    @Override
    public Context getContext() {
        return this;
    }

    public UiHost asActivityHost() {
        return this;
    }

    @Override
    public void onModelError(final BaseResponse response) {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Shown on the main thread because model errors may be reported from background
                // threads.
                ViewUtils.showError(getContext(), response);
            }
        });
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        AnnotationUtil.bindView(this);
        AnnotationUtil.bindClick(this);
        this.controllers.addAll(AnnotationUtil.bindController(this));
    }

    public IndexedSet<Controller> getAllControllers() {
        // Returns the live set rather than a copy, so callers see controllers added by later
        // content changes.
        return this.controllers;
    }

}
