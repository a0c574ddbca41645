/*
 * Timer task that startCountdown schedules every 100 ms; each tick hands the work to the main
 * thread in a CountdownUpdater. startTime anchors the elapsed time for image ads.
 */
package com.velratix.talrizo.tv.module.player.video;

import app.concurrent.MainThread;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final AdvAfterFragment fragment;
    long startTime = System.currentTimeMillis();
    final com.velratix.talrizo.tv.ui.video.VideoView videoView;

    CountdownTask(AdvAfterFragment fragment, com.velratix.talrizo.tv.ui.video.VideoView videoView) {
        this.fragment = fragment;
        this.videoView = videoView;
    }

    public void run() {
        MainThread.runOnMain(new CountdownUpdater(this));
    }
}
