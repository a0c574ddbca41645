package com.velratix.talrizo.tv.module.player;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.VideoView;

import org.robolectric.shadows.ShadowVideoView;

/**
 * Plays the part of the media under Robolectric, whose VideoView (ShadowVideoView) only records
 * the calls: the source gets ready with a length, the position moves, the clip ends. Each goes
 * to the listeners that the app gave the view.
 */
public final class Playback {
    private Playback() {
    }

    public static void prepare(VideoView view, int durationMs) {
        ShadowVideoView shadow = shadowOf(view);
        shadow.setDuration(durationMs);
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    public static void playTo(VideoView view, int positionMs) {
        view.seekTo(positionMs);
    }

    public static void complete(VideoView view) {
        view.seekTo(view.getDuration());
        shadowOf(view).getOnCompletionListener().onCompletion(new MediaPlayer());
    }
}
