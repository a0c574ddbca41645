/*
 * Tracks every live activity that extends this class in one static list. Each activity is added in
 * onCreate and removed in finish and onDestroy, so finishAll can close all of them in one call.
 */
package com.letv.tvos.intermodal.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
    /**
     * Static and shared by all subclass instances, so it holds strong references to activities
     * until they are removed.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void finishAll() {
        // finish() removes the activity from the list, so iterate over a copy
        List<Activity> snapshot = new ArrayList<Activity>(activities);
        for (int i = 0; i < snapshot.size(); i++) {
            Activity activity = snapshot.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the activity here as well as in onDestroy drops its entry as soon as finishing
        // starts; removing an entry that is already gone does nothing.
        activities.remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将当前Activity推入栈中
        activities.add(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }
}
