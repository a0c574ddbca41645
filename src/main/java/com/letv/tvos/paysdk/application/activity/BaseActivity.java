/*
 * Base for the SDK screens. Each instance adds itself to the shared static activityStack on
 * creation and removes itself on destruction, which lets LetvPay.quit finish them all. It also
 * routes clicks to onClickEvent and manages one non-cancelable loading dialog.
 */
package com.letv.tvos.paysdk.application.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.letv.tvos.paysdk.widget.LoadingDialogFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {


    public static List<Activity> activityStack = new ArrayList<>();
    private DialogFragment loadingDialog;

    /**
     * 显示正在加载对话框
     */
    public final void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialogFragment.newInstance();
        loadingDialog.setCancelable(false);
        try {
            loadingDialog.show(getFragmentManager(), "");
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is tracked; the reference is cleared even if dismiss throws.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    public abstract void onClickEvent(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
