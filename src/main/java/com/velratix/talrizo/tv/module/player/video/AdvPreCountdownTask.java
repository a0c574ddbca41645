/*
 * Timer task driving the pre-roll ad countdown: each timer run posts a CountdownTick to the main
 * thread, which reads this task's fragment, its video (null for image ads) and its start time.
 */
package com.velratix.talrizo.tv.module.player.video;

import app.concurrent.MainThread;

import com.velratix.talrizo.tv.ui.video.VideoView;

import java.util.TimerTask;

class AdvPreCountdownTask extends TimerTask {
    long startTime = System.currentTimeMillis();
    final AdvPreFragment fragment;
    final VideoView videoView;

    AdvPreCountdownTask(AdvPreFragment fragment, VideoView videoView) {
        this.fragment = fragment;
        this.videoView = videoView;
    }

    @Override
    public void run() {

        MainThread.runOnMain(new CountdownTick(this));
    }
}
