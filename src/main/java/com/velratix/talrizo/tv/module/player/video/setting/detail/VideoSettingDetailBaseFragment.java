/*
 * Gives video-player setting panels a shared way to reach the hosting player activity and to
 * report that a setting changed. notifySettingChanged looks for a SettingChangeListener on the
 * parent fragment first, then on the activity, and does nothing if neither implements it. The
 * player helpers cast getActivity() to VideoPlayerActivity, so subclasses must be hosted by that
 * activity.
 */
package com.velratix.talrizo.tv.module.player.video.setting.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.model.Video;

import com.velratix.talrizo.tv.app.BaseFragmentTV;
import com.velratix.talrizo.tv.module.player.video.VideoPlayerActivity;

public abstract class VideoSettingDetailBaseFragment extends BaseFragmentTV {

    public void notifySettingChanged() {
        SettingChangeListener listener = findSettingListener();
        if(listener!=null)
            listener.onSettingChanged();
    }

    /**
     * The parent fragment wins over the activity, and null means no one is told.
     */
    SettingChangeListener findSettingListener() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SettingChangeListener) {
            return (SettingChangeListener) parentFragment;
        } else {
            FragmentActivity activity = getActivity();
            if(activity instanceof SettingChangeListener)
                return (SettingChangeListener) activity;
        }
        return null;
    }

    protected Video getVideoInfo() {
        return ((VideoPlayerActivity)getActivity()).getVideo();
    }

    protected void refreshPlayer() {
        ((VideoPlayerActivity)getActivity()).loadVideoSource();
    }
    protected void resumePlayback(String url) {
        ((VideoPlayerActivity)getActivity()).switchSource(url);
    }

    public interface SettingChangeListener {
        void onSettingChanged();
    }
}
