package com.velratix.talrizo.tv.app;

import android.view.View;

/**
 * Closes the prompt and then runs the caller's action.
 */
class ConfirmClickListener  implements View.OnClickListener{

    final ErrorPromptTask t;

    ConfirmClickListener(ErrorPromptTask t) {
        this.t = t;
    }
    @Override
    public void onClick(View v) {
        t.fragment.errorDialog.dismiss();
        t.fragment.errorDialog = null;
        // Called on the main thread; onConfirm must not be null.
        t.onConfirm.run();
    }
}
