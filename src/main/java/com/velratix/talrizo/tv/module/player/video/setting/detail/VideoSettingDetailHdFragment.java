/*
 * Offers HD and standard-definition choices for the current video and stores the pick through
 * UserManager. Choosing HD is ignored unless either VIP check passes. The player reloads its
 * source only when the stored preference actually flips, and either button then notifies the
 * setting listener. The HD row is hidden when the video has no non-blank HD URL.
 */
package com.velratix.talrizo.tv.module.player.video.setting.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.UserManager;
import app.model.Video;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.DataModel;

public class VideoSettingDetailHdFragment extends VideoSettingDetailBaseFragment {

    @Override
    protected void initWithArguments(Bundle savedInstanceState) {
        View vHd = findViewSafe(ViewIds.hd);
        View vNotHd = findViewSafe(ViewIds.notHd);

        vHd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserManager.getInstance().isUseHdVideo()) {
                    // A non-VIP returns here before notifying, so the preference stays off and no
                    // listener hears of the click.
                    if(!UserManager.getInstance().isVip() && !PayHelper.isVipMember()) {
                        return;
                    }
                    UserManager.getInstance().setUseHdVideo(true);
                    refreshPlayer();
                }
                notifySettingChanged();
            }
        });
        vNotHd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserManager.getInstance().isUseHdVideo()) {
                    UserManager.getInstance().setUseHdVideo(false);
                    refreshPlayer();
                }
                notifySettingChanged();
            }
        });

        // Requests a reloadUi pass so the HD row's visibility reflects the current video once the
        // listeners are set.
        reloadUiIfAttached();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.video_setting_hd, container, false);
    }

    @Override
    protected void reloadUi(DataModel dataModel) {
        View vHd = findViewSafe(ViewIds.hd);
        View vNotHd = findViewSafe(ViewIds.notHd);

        Video video = getVideoInfo();
        // A whitespace-only HD URL counts as missing, for example "  " trims to length 0 and hides
        // the row. Only the HD row's visibility changes here.
        boolean blnHasHd = video != null && video.getHdUrl()!=null && video.getHdUrl().trim().length()>0;
        vHd.setVisibility(blnHasHd ? View.VISIBLE : View.GONE);
    }

    // Returns true when focus already sits on the bottom (down) or top (up) option.
    public boolean isFocusAtEdge(int keyCode, KeyEvent event) {
        // Any other key code returns false, so the caller handles it.
        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN ) {
                return findViewSafe(ViewIds.notHd).isFocused();
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return findViewSafe(ViewIds.hd).isFocused();
        }
        return false;
    }
}
