/*
 * Syncs a feedback row's sound and image toggles with its main tick, enabling them or dimming them
 * to half opacity, then runs the updater's refreshButtons so the confirm button follows.
 */
package com.talrizo.tool.check;

import android.view.View;

class ToggleStateRunnable implements Runnable {
    final View mainTick;
    final View soundTick;
    final View imageTick;
    final FeedbackItemUpdater host;

    ToggleStateRunnable(FeedbackItemUpdater host, View mainTick, View soundTick, View imageTick) {
        this.mainTick = mainTick;
        this.soundTick = soundTick;
        this.imageTick = imageTick;

        this.host = host;
    }

    @Override
    public void run() {
        boolean selected = mainTick.isSelected();
        soundTick.setEnabled(selected);
        imageTick.setEnabled(selected);

        soundTick.setAlpha(selected ? 1f : 0.5f);
        imageTick.setAlpha(selected ? 1f : 0.5f);

        this.host.refreshButtons.run();
    }
}
