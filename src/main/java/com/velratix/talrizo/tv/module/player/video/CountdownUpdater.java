/*
 * Computes the remaining ad time on the main thread at each tick, shows it, and ends the ad once
 * it runs out.
 */
package com.velratix.talrizo.tv.module.player.video;

class CountdownUpdater implements Runnable {
    final CountdownTask task;

    CountdownUpdater(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A detached fragment stops the timer without finishing the ad.
        if (task.fragment.getActivity() == null) {
            task.cancel();
            return;
        }
        long leftMillis = 0l;
        if (task.videoView != null) {
            leftMillis = task.videoView.getDuration() - task.videoView.getCurrentPosition();
        } else {
            leftMillis = task.fragment.adDurationMillis - (System.currentTimeMillis() - task.startTime);
        }
        // The 500 ms margin ends the ad early: a 10000 ms image ad finishes once 9500 ms have
        // elapsed.
        leftMillis -= 500;
        task.fragment.updateLeftTime(leftMillis);
        if (leftMillis <= 0) {
            task.cancel();
            task.fragment.finishAdvert(true, false);
        }
    }
}
