/*
 * Once the ad video is prepared, asks the fragment to refresh its host activity, then posts a
 * PreparedStartTask to the main thread to start the countdown and playback.
 */
package com.velratix.talrizo.tv.module.player.video;

import android.media.MediaPlayer;

import app.concurrent.MainThread;

import com.velratix.talrizo.tv.ui.video.VideoView;

class AdvVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AdvAfterFragment fragment;
    final VideoView videoView;

    AdvVideoPreparedListener(AdvAfterFragment fragment, VideoView view) {
        this.fragment = fragment;
        this.videoView = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.refreshHostActivity();
        MainThread.runOnMain(new PreparedStartTask(this));
    }
}
