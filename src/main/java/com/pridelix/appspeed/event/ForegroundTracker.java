/*
 * Tracks whether the app is in the foreground by receiving activity lifecycle callbacks, as a
 * singleton that init registers on the Application. Resumed activities are pushed onto a stack and
 * paused ones are removed from it, and the flag turns false only when the stack empties outside a
 * configuration change. getInstance only returns the existing instance, so it yields null before
 * init.
 */
package com.pridelix.appspeed.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pridelix.appspeed.core.util.AppPackageUtil;
import com.pridelix.appspeed.log.LogFacade;

import java.util.Stack;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static volatile ForegroundTracker instance;
    private Stack<Activity> activityStack = new Stack<>();
    private boolean foreground;

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    LogFacade.debug("EventDetector", "EventDetector is not initialised");
                }
            }
        }
        return instance;
    }

    /**
     * context must be the Application object itself because it is cast directly; passing an
     * Activity throws ClassCastException.
     */
    public static ForegroundTracker init(Context context) {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    // published only after registration and initial state are set
                    ForegroundTracker tracker = new ForegroundTracker();
                    ((Application) context).registerActivityLifecycleCallbacks(tracker);
                    tracker.setForeground(AppPackageUtil.isAppForeground(context));
                    instance = tracker;
                }
            }
        }
        return instance;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * During a rotation the paused activity reports isChangingConfigurations, so the flag stays
     * true while its replacement resumes and is pushed, and no spurious background state is
     * recorded.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        activityStack.remove(activity);
        if (activityStack.isEmpty()) {
            if (!activity.isChangingConfigurations()) {
                foreground = false;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The initial value from AppPackageUtil holds only until the first resume, after which the
        // flag is true whenever an activity has resumed.
        if (!foreground) {
            foreground = true;
        }
        activityStack.push(activity);
    }
}
