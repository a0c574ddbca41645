/*
 * Settings page with two focusable entries that both write one flag in UserManager. Clicking the
 * default entry sets it to true and clicking the ijk entry sets it to false. Either click then
 * calls reloadUiIfAttached and notifySettingChanged. interceptKeyFocus stops DPAD focus from
 * leaving the pair at either end.
 */
package com.velratix.talrizo.tv.module.player.video.setting.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.UserManager;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.talrizo.core.app.DataModel;

/**
 * Settings page that switches playback between the default player and the ijk player; the choice
 * is stored in UserManager.
 */
public class VideoSettingDetailPlayerFragment extends VideoSettingDetailBaseFragment {

    /**
     * direction is compared with DPAD key codes. A DOWN press while defaultPlayer has focus, or an
     * UP press while ijkPlayer has focus, returns true so the move is consumed. Every other case
     * returns false and normal focus search applies.
     */
    public boolean interceptKeyFocus(int direction, KeyEvent event) {
        if (direction == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (findViewSafe(ViewIds.defaultPlayer).isFocused()) {
                return true;
            }
        } else if (direction == KeyEvent.KEYCODE_DPAD_UP) {
            if (findViewSafe(ViewIds.ijkPlayer).isFocused()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void reloadUi(DataModel data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(LayoutIds.video_setting_player, container, false);
    }

    @Override
    protected void initWithArguments(Bundle bundle) {
        View defaultPlayer = findViewSafe(ViewIds.defaultPlayer);
        View ijkPlayer = findViewSafe(ViewIds.ijkPlayer);
        defaultPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The write is skipped when the flag already holds the wanted value. Reload and
                // notify still run on every click, including a repeat click on the active entry.
                if (!UserManager.getInstance().isUseDefaultPlayer()) {
                    UserManager.getInstance().setUseDefaultPlayer(true);
                }
                VideoSettingDetailPlayerFragment.this.reloadUiIfAttached();
                VideoSettingDetailPlayerFragment.this.notifySettingChanged();
            }
        });
        ijkPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isUseDefaultPlayer()) {
                    UserManager.getInstance().setUseDefaultPlayer(false);
                }
                VideoSettingDetailPlayerFragment.this.reloadUiIfAttached();
                VideoSettingDetailPlayerFragment.this.notifySettingChanged();
            }
        });
        // Runs once after both listeners are set, so the page goes through the same reload path as
        // after a click.
        reloadUiIfAttached();
    }
}
