package com.talrizo.tool.check;

import android.view.View;

/**
 * Enables and dims the sound and image ticks to follow the main tick, then updates the dialog's
 * confirm button.
 */
class ToggleStateRunnable implements Runnable {
    final View test1;
    final View test1s;
    final View test1i;
    final FeedbackItemUpdater fhost;

    ToggleStateRunnable(FeedbackItemUpdater host, View test1, View test1s, View test1i) {
        this.test1 = test1;
        this.test1s = test1s;
        this.test1i = test1i;

        this.fhost = host;
    }

    @Override
    public void run() {
        boolean sl = test1.isSelected();
        test1s.setEnabled(sl);
        test1i.setEnabled(sl);

        test1s.setAlpha(sl ? 1f : 0.5f);
        test1i.setAlpha(sl ? 1f : 0.5f);

        this.fhost.refreshButtons.run();
    }
}
