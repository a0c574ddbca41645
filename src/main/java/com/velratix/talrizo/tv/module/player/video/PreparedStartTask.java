/*
 * Runs on the main thread after the ad video is prepared: it stores the video's duration as the ad
 * length, starts a playback-driven countdown, then starts the video.
 */
package com.velratix.talrizo.tv.module.player.video;

class PreparedStartTask implements Runnable {
    final AdvVideoPreparedListener listener;

    PreparedStartTask(AdvVideoPreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.adDurationMillis = listener.videoView.getDuration();
        listener.fragment.startCountdown(listener.videoView);
        listener.videoView.start();
    }
}
