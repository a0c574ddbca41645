package com.velratix.talrizo.tv.module.player.video.setting.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrizo.core.app.UiData;

import common.core.data.manager.settings.PlayerSettings;
import common.tv.res.values.LayoutIds;
import common.tv.res.values.ViewIds;

/**
 * Settings page that switches playback between the default player and the ijk player; the choice
 * is stored in PlayerSettings.
 */
public class VideoSettingDetailPlayerFragment extends VideoSettingDetailBaseFragment {

    /**
     * Returns true to swallow a D-pad move that would carry focus past either end of the two-item
     * list: down from defaultPlayer or up from ijkPlayer. The direction is compared against key
     * codes, not focus constants.
     */
    public boolean interceptKeyFocus(int direction, KeyEvent event) {
        if (direction == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (findView(ViewIds.defaultPlayer).isFocused()) {
                return true;
            }
        } else if (direction == KeyEvent.KEYCODE_DPAD_UP) {
            if (findView(ViewIds.ijkPlayer).isFocused()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void reloadUi(UiData data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(LayoutIds.video_setting_player, container, false);
    }

    @Override
    protected void setupViews(Bundle bundle) {
        View defaultPlayer = findView(ViewIds.defaultPlayer);
        View ijkPlayer = findView(ViewIds.ijkPlayer);
        defaultPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes only on a real change, but the selection refresh and change notification
                // still run on every click.
                if (!PlayerSettings.getInstance().isUseDefaultPlayer()) {
                    PlayerSettings.getInstance().setUseDefaultPlayer(true);
                }
                VideoSettingDetailPlayerFragment.this.updateSelection();
                VideoSettingDetailPlayerFragment.this.notifySettingChanged();
            }
        });
        ijkPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PlayerSettings.getInstance().isUseDefaultPlayer()) {
                    PlayerSettings.getInstance().setUseDefaultPlayer(false);
                }
                VideoSettingDetailPlayerFragment.this.updateSelection();
                VideoSettingDetailPlayerFragment.this.notifySettingChanged();
            }
        });
        refreshViews();
    }
}
