/*
 * Cancel button of the error prompt: it dismisses the fragment's dialog, clears its reference, and
 * then calls AppManager's finishAllActivities.
 */
package com.velratix.talrizo.tv.app;

import android.view.View;

import com.talrizo.core.app.AppManager;

class CancelClickListener  implements View.OnClickListener {
    final ErrorPromptTask task;

    CancelClickListener(ErrorPromptTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.errorDialog.dismiss();
        task.fragment.errorDialog = null;
        AppManager.getInstance().finishAllActivities();
    }
}
