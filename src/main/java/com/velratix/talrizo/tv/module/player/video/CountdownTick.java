package com.velratix.talrizo.tv.module.player.video;

class CountdownTick implements Runnable {
    final AdvPreCountdownTask task;

    CountdownTick(AdvPreCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Stops ticking once the fragment has left its activity, so no view is touched after
        // detach.
        if (task.fragment.getActivity() == null) {
            task.cancel();
            return;
        }
        // A video counts down by its playback position, an image by the time elapsed since the start
        long leftTime = (
                task.videoView != null
                        ? task.videoView.getDuration() - task.videoView.getCurrentPosition()
                        : (task.fragment.durationMillis - (System.currentTimeMillis() - task.startTime))
        ) - 500;

        task.fragment.updateLeftTime(leftTime);
        // Reaching zero ends the ad as auto-finished; notifyFinished ignores any repeat.
        if (leftTime <= 0) {
            task.cancel();
            task.fragment.notifyFinished(true, false);
        }
    }
}
