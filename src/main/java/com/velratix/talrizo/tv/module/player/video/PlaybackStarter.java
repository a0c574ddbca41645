/*
 * Runs once the ad video is prepared: it takes the video's duration, starts the countdown tracking
 * playback position, then starts playback.
 */
package com.velratix.talrizo.tv.module.player.video;

class PlaybackStarter implements Runnable {
    final PreparedListener listener;

    PlaybackStarter(PreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.durationMillis = listener.videoView.getDuration();
        listener.fragment.startCountdown(listener.videoView);
        listener.videoView.start();
    }
}
