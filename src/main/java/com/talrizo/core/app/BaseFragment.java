/*
 * Base fragment that owns a DataModel, turns the model's notifications into reloadUi calls on the
 * main thread, and passes lifecycle events on to the Controllers bound from its view. onCreate
 * merges saved state with the fragment arguments and creates or reuses the model, then registers
 * itself as a listener. onActivityCreated merges again and calls initWithArguments. onViewCreated
 * binds annotated fields, clicks and controllers through AnnotationUtil, and onDestroyView undoes
 * this and clears the controller set. Start, resume, pause and stop then reach each bound
 * controller.
 */
package com.talrizo.core.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.response.BaseResponse;

import com.talrizo.core.app.annotation.AnnotationUtil;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.data.FromSource;
import com.talrizo.core.data.IndexedSet;
import com.talrizo.core.util.PermissionUtil;
import com.talrizo.core.util.ViewUtils;
import app.concurrent.MainThread;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public abstract class BaseFragment<T extends DataModel> extends Fragment implements UiHost, DataModel.ModelListener {

    /**
     * Lets getHostActivity still return the last activity after getActivity() has become null. The
     * reference is weak so the fragment does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    protected T model;

    protected Bundle arguments;

    /**
     * False until the first onStart. Later starts use it to run onRestart.
     */
    private boolean started;
    IndexedSet<Controller> controllers = new IndexedSet<Controller>();

    /**
     * Combines saved state and fragment arguments, and the arguments win on equal keys. Example:
     * saved {tab=1, id=2} and arguments {id=9} give {tab=1, id=9}. The saved bundle is changed in
     * place and returned. If only one bundle exists, that one is returned; if neither does, an
     * empty Bundle is returned.
     */
    private Bundle mergeArguments(Bundle savedInstanceState) {
        Bundle bundleA = getArguments();
        if(savedInstanceState != null && bundleA != null){
            savedInstanceState.putAll(bundleA);
        }
        if(savedInstanceState != null){
            return savedInstanceState;
        }
        if(bundleA != null){
            return bundleA;
        }
        return new Bundle();
    }

    /**
     * Model callbacks may arrive on any thread, so showing the error is posted to the main thread.
     */
    @Override
    public void onModelError(final BaseResponse response){
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showError(getContext(), response);
            }
        });
    }

    public void setStatusVisible(boolean v) {
        FragmentActivity activity = getActivity();
        if(activity instanceof BaseActivity) {
            ((BaseActivity)activity).showLoading(v);
        }
    }

    /**
     * Ignores the object id and reloads the whole UI.
     */
    @Override
    public void onModelPartialUpdate(int modelObjId) {
        this.onModelUpdate();
    }

    /**
     * Returns null instead of throwing when the view has not been created or is gone.
     */
    public View findViewSafe(int id) {
        try{
            return getView().findViewById(id);
        }catch (Exception ex){
        }
        return null;
    }

    @Override
    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * Returns the hosting activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public Bundle getArgs() {
        return this.arguments;
    }

    public Activity getHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        return activityRef.get();
    }

    /**
     * Remembers the activity for getHostActivity and merges the arguments again before
     * initWithArguments. Errors from initialisation are logged instead of being thrown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityRef = new WeakReference<Activity>(getActivity());

        try {
            this.arguments = this.mergeArguments(savedInstanceState);
            this.initWithArguments(this.arguments);
        }catch (Throwable t) {
            ViewUtils.logError("init", t);
        }
    }

    @BindClick
    public void onBackButtonClicked(View view) {
        try{
            getActivity().onBackPressed();
        }catch (Exception ex){
        }
    }

    @BindClick
    public void onBackClicked(View view) {
        try{
            getActivity().onBackPressed();
        }catch (Exception ex){
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only top-level fragments are retained, because Android does not allow retaining nested
        // fragments.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }

        prepareBeforeModel();

        this.arguments = mergeArguments(savedInstanceState);
        
        // A model that is already set, from setModel or a retained instance, is reused instead of
        // calling onCreateModel again. prepareBeforeModel has already run at this point.
        T model = this.model != null ? this.model : this.onCreateModel(arguments);
        this.model = model;
        if (model != null) {
            model.addListener(this);
        }
    }

    protected abstract void initWithArguments(Bundle arguments) ;

    /**
     * By default this returns a plain DataModel. Subclasses that need a specific T override it.
     */
    protected T onCreateModel(Bundle arguments) {
        try {
            return (T) new DataModel();
        } catch (Exception e) {
        }
        return null;
    }

    protected void prepareBeforeModel() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return AnnotationUtil.inflateRootView(inflater.getContext(), this, container);
    }

    @Override
    public void onDestroyView() {
        // Mirrors the bindings made in onViewCreated. Clearing the controllers stops a recreated
        // view from adding its controllers next to stale ones.
        AnnotationUtil.unbindClick(this, getView());
        AnnotationUtil.unbindView(this);
        AnnotationUtil.unbindObj(this);
        AnnotationUtil.unbindController(this);
        controllers.clear();
        super.onDestroyView();
    }

    /**
     * Analytics page tracking uses the concrete class's simple name, and failures are ignored.
     * Each bound controller is then paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }catch (Exception ex) {
        }
        
        for (Controller c : controllers) {
            c.onPause();;
        }
    }
    /**
     * The result is forwarded to the shared permission handler on the main thread.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());;
        }catch (Exception ex) {
        }
        for (Controller c : controllers) {
            c.onResume();;
        }
    }

    /**
     * Copies the fragment arguments into the saved state so mergeArguments finds them when the
     * fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try{
            Bundle args = this.getArguments();
            if(args != null){
                outState.putAll(args);
            }
        }catch(Exception ex){
        }
    }

    @Override
    public void onStart() {
        // onRestart runs before super.onStart on every start except the first.
        if(started) {
            onRestart();
        }
        this.started = true;

        super.onStart();

        // Each controller keeps its own started flag and decides whether this start is a restart.
        for (Controller c : controllers) {
            c.dispatchStart();;
        }
    }

    // Called on every start after the first one.
    protected void onRestart() {
    }

    @Override
    public void onStop() {
        super.onStop();
        for (Controller c : controllers) {
            c.onStop();;
        }
    }

    @BindClick
    public void onTitleClicked(View view) {
        ViewUtils.scrollRecyclerToTop(findViewSafe(android.R.id.content));
    }

    /**
     * Members are bound once the view exists. The controllers that AnnotationUtil creates are
     * tracked so later lifecycle events reach them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnnotationUtil.bindObj(this);
        AnnotationUtil.bindView(this, view);
        AnnotationUtil.bindClick(this, view);
        controllers.addAll(AnnotationUtil.bindController(this));
    }

    protected abstract void reloadUi(T model);
    /**
     * Returns null when the host is not a BaseActivity.
     */
    public FromSource getAppData(){
        Activity activity = getHostActivity();
        if(activity instanceof BaseActivity){
            return ((BaseActivity)activity).getPayContext();
        }else{
            return null;
        }
    }

    /**
     * Posted to the main thread because model updates may come from background work. Exceptions
     * thrown by reloadUi are swallowed.
     */
    @Override
    public void onModelUpdate() {
        MainThread.runOnMain(new Runnable() {

            @Override
            public void run() {
                try {
                    reloadUi(model);
                }catch(Exception ex){

                }
            }
        });
    }

    public UiHost asHost() {
        return this;
    }

    @BindClick
    public void onExitClicked(View view) {}

    @BindClick
    public void onOpClicked(View view) {}

    public void refreshHostActivity() {
        FragmentActivity activity = getActivity();
        if(activity instanceof BaseActivity) ((BaseActivity) activity).hideLoading();
    }

    public void setModel(T model){ this.model = model; }

    /**
     * Works like onModelUpdate but skips the reload when no view exists yet or any more.
     */
    public final void reloadUiIfAttached() {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                try{
                    if(getView() != null) {
                        reloadUi(model);
                    }
                }catch (Exception ex) {
                }
            }
        });
    }

    public void hideHostLoading() {
        FragmentActivity activity = getActivity();
        if(activity instanceof BaseActivity) ((BaseActivity) activity).showNonCancelableLoading();
    }
}
