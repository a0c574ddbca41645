/*
 * A reusable UI piece bound to a view inside an activity. Like BaseFragment, it acts as a UiHost.
 * attachView stores the view and arguments, binds annotated members and nested controllers, then
 * calls onViewAttached and initWithArguments in that order; detachView reverses the bindings and
 * drops the view. The activity is found from the view's context, so host calls return null or do
 * nothing while no view is attached. Activity results reach onResultReceived only for request
 * codes this controller started.
 */
package com.talrizo.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.concurrent.MainThread;
import com.talrizo.core.app.annotation.AnnotationUtil;
import com.talrizo.core.data.FromSource;
import com.talrizo.core.data.IndexedSet;

import java.util.HashSet;
import java.util.Set;

public abstract class Controller implements UiHost {

    Bundle args;

    /**
     * Request codes started through this controller. dispatchActivityResult uses them to filter
     * results.
     */
    Set<Integer> requestCodes = new HashSet<Integer>();

    View rootView;

    private FromSource appData = new FromSource();

    /**
     * Set by the first dispatchStart. Later calls run onRestart.
     */
    boolean started;

    IndexedSet<Controller> controllers = new IndexedSet<Controller>();

    public void setVisibility(int visibility) {
        if (this.rootView != null) {
            this.rootView.setVisibility(visibility);
        }
    }

    public void refreshHostActivity() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    protected abstract void reloadUi();

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void dispatchStart() {
        if(started) onRestart();
        this.started = true;
    }

    public void onRestart() {

    }

    /**
     * Unwraps ContextWrapper base contexts until it finds an Activity, because a view's context
     * may be wrapped, for example by a theme wrapper. Returns null when there is no view or no
     * activity in the chain.
     */
    @Override
    public Activity getActivity() {
        View rootView = this.rootView;
        if (rootView == null) {
            return null;
        }
        Context ctx = rootView.getContext();
        if(ctx instanceof Activity) return (Activity)ctx;

        while(ctx instanceof ContextWrapper) {
            ctx = ((ContextWrapper)ctx).getBaseContext();
            if(ctx instanceof Activity) return (Activity)ctx;
        }
        return null;
    }

    @Override
    public Context getApplicationContext() {
        return rootView == null ? null : rootView.getContext().getApplicationContext();
    }

    @Override
    public Context getContext() {
        return this.getActivity();
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void hideHostLoading() {
        Activity activity = getActivity();
        if(activity instanceof BaseActivity) ((BaseActivity) activity).showNonCancelableLoading();
    }

    /**
     * Posts to the main thread and skips the reload if the view was detached in the meantime.
     */
    public final void reloadUiSafely() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    reloadUi();
                }
            }
        });
    }

    @Override
    public Bundle getArgs(){
        return args;
    }

    @Override
    public void startActivity(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Codes 0 and -1 are not recorded, so their results never reach onResultReceived.
        if (requestCode != 0 && requestCode != -1) {
            requestCodes.add(requestCode);
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }


    public abstract void initWithArguments(Bundle args);

    /**
     * Binding happens before onViewAttached and initWithArguments, so both can use the bound
     * fields and args. Nested controllers are collected here but not started.
     */
    public void attachView(View v, Bundle args) {
        this.rootView = v;
        this.args = args;

        AnnotationUtil.bindView(this, v);
        AnnotationUtil.bindClick(this, v);
        AnnotationUtil.bindObj(this);
        controllers.addAll(AnnotationUtil.bindController(this));

        onViewAttached(v);

        this.initWithArguments(args);
    }

    public void detachView() {
        // onViewDetached runs while rootView is still set. Afterwards getView and getActivity
        // return null.
        this.onViewDetached(this.rootView);

        AnnotationUtil.unbindView(this);
        AnnotationUtil.unbindClick(this, this.rootView);
        AnnotationUtil.unbindObj(this);
        AnnotationUtil.unbindController(this);
        controllers.clear();
        this.rootView = null;
        return;
    }
    public boolean interceptBackPressed(){
        return false;
    }
    protected void onViewAttached(View v) {
    }

    /**
     * Ignores results for codes this controller did not start. Codes are never removed from the
     * set, so a later result with the same code is delivered again.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if(this.requestCodes.contains(Integer.valueOf(requestCode))) {
            this.onResultReceived(requestCode, resultCode, data);
        }
    }

    protected void onResultReceived(int requestCode, int resultCode, Intent data) {
    }

    protected void onViewDetached(View v) {
    }

    public void onResume(){}
    public void onPause(){}
    public void onStop() {}
}
