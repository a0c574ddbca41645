/*
 * Clears the fragment's dialog reference when the error prompt is cancelled, so the next prompt
 * starts from null.
 */
package com.velratix.talrizo.tv.app;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final ErrorPromptTask task;

    CancelListener(final ErrorPromptTask task) {
        this.task = task;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        task.fragment.errorDialog = null;
    }
}
