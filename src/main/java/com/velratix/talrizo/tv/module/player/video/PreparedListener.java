/*
 * Prepared callback for the ad video: calls the fragment's refreshHostActivity, then hands a
 * PlaybackStarter to MainThread.runOnMain to start the countdown and playback.
 */
package com.velratix.talrizo.tv.module.player.video;

import android.media.MediaPlayer;

import app.concurrent.MainThread;

import com.velratix.talrizo.tv.ui.video.VideoView;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AdvPreFragment fragment;
    final VideoView videoView;

    PreparedListener(AdvPreFragment advPreFragment, VideoView videoView) {
        this.fragment = advPreFragment;
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.refreshHostActivity();
        MainThread.runOnMain(new PlaybackStarter(this));
    }
}
