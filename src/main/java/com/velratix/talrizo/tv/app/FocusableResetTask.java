/*
 * Turns off both focusability flags of the top view; it is posted so it runs after the focus
 * change completes.
 */
package com.velratix.talrizo.tv.app;

class FocusableResetTask implements Runnable {
    final FocusListener fl;

    FocusableResetTask(FocusListener fl) {
        this.fl = fl;
    }

    @Override
    public void run() {
        fl.topFocus.setFocusable(false);
        fl.topFocus.setFocusableInTouchMode(false);
    }
}
