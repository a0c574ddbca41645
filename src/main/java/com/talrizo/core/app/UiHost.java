/*
 * Common host surface implemented by BaseFragment and Controller: activity, contexts, view,
 * arguments and activity launching.
 */
package com.talrizo.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface UiHost {
    Activity getActivity();
    Context getApplicationContext();
    Context getContext();
    View getView();
    Bundle getArgs();
    void startActivity(Intent intent);
    void startActivityForResult(Intent intent, int requestCode);
}
