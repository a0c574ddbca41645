/*
 * Confirm button of the error prompt: it dismisses and clears the fragment's dialog, then runs the
 * action given to showErrorPrompt.
 */
package com.velratix.talrizo.tv.app;

import android.view.View;

class ConfirmClickListener  implements View.OnClickListener{

    final ErrorPromptTask task;

    ConfirmClickListener(ErrorPromptTask task) {
        this.task = task;
    }
    @Override
    public void onClick(View v) {
        task.fragment.errorDialog.dismiss();
        task.fragment.errorDialog = null;
        task.onConfirm.run();
    }
}
