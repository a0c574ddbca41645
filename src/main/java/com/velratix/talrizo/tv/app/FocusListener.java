/*
 * On any focus change of the prompt's top view, posts a FocusableResetTask so that view stops
 * being focusable.
 */
package com.velratix.talrizo.tv.app;

import android.view.View;

class FocusListener implements View.OnFocusChangeListener {
    final View topFocus;

    FocusListener(ErrorPromptTask task, final View topFocus) {
        this.topFocus = topFocus;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.post(new FocusableResetTask(this));
    }
}
