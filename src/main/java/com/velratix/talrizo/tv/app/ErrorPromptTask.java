/*
 * Builds the fragment's error prompt on the main thread. It replaces any prompt already open,
 * makes the new one non-cancelable, and wires focus, cancel and confirm listeners. Each listener
 * holds this task to reach the fragment and the confirm action.
 */
package com.velratix.talrizo.tv.app;

import android.app.Dialog;
import android.view.View;

import app.res.LayoutIds;
import app.res.ViewIds;

class ErrorPromptTask implements Runnable {


    final BaseGridFragmentTV fragment;
    final Runnable onConfirm;

    ErrorPromptTask(BaseGridFragmentTV fragment, Runnable onConfirm) {
        this.fragment = fragment;
        this.onConfirm = onConfirm;
    }


    @Override
    public void run() {
        try {
            // Dismissing the old dialog first means the fragment holds one prompt at a time.
            if (this.fragment.errorDialog != null) {
                this.fragment.errorDialog.dismiss();
                this.fragment.errorDialog = null;
            }
            this.fragment.errorDialog = new Dialog(this.fragment.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            this.fragment.errorDialog.setContentView(LayoutIds.init_error_prompt);
            // The prompt cannot be closed with back or by touching outside; only its buttons close
            // it.
            this.fragment.errorDialog.setCancelable(false);
            this.fragment.errorDialog.setCanceledOnTouchOutside(false);
            this.fragment.errorDialog.setOnCancelListener(new CancelListener(this));
            final View topFocus = this.fragment.errorDialog.findViewById(ViewIds.topFocus);
            // The top view stops being focusable after its first focus change; see FocusListener.
            topFocus.setOnFocusChangeListener(new FocusListener(this, topFocus));
            this.fragment.errorDialog.findViewById(ViewIds.cancel).setOnClickListener(new CancelClickListener(this));
            this.fragment.errorDialog.findViewById(ViewIds.confirm).setOnClickListener(new ConfirmClickListener(this));
            this.fragment.errorDialog.show();
        } catch (Exception e) {
        }
    }
}
