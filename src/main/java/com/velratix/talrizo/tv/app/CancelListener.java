package com.velratix.talrizo.tv.app;

import android.content.DialogInterface;

/**
 * Clears the fragment's reference so the next prompt does not dismiss a closed dialog.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final ErrorPromptTask t;

    CancelListener(final ErrorPromptTask t) {
        this.t = t;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        t.fragment.errorDialog = null;
    }
}
