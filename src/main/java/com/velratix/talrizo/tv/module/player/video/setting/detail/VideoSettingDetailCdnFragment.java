/*
 * Builds one clickable row per CDN reported by VideoManager and lets the user move the player to a
 * different CDN. Each row's tag holds its list position. The shared click handler reads the CDN
 * list again and switches only when the chosen entry differs from the player's current one. It
 * then restarts playback at the current URL and notifies the setting listener. isFocusAtEdge tells
 * a caller when up or down navigation would leave the list.
 */
package com.velratix.talrizo.tv.module.player.video.setting.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.CdnInfo;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.video.cache.VideoManager;

import com.velratix.talrizo.tv.module.player.video.VideoPlayerActivity;
import com.talrizo.core.app.DataModel;

import java.util.List;

public class VideoSettingDetailCdnFragment extends VideoSettingDetailBaseFragment {

    @Override
    protected void initWithArguments(Bundle savedInstanceState) {
        List<CdnInfo> cdnInfos = VideoManager.getInstance().getAllCDNs();
        LinearLayout cdnLayout = (LinearLayout)findViewSafe(ViewIds.cdn_layout);
        // With an empty list no rows are added and the layout stays empty.
        if(cdnInfos.size()>0) {
            View.OnClickListener listener = (new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                Object tag = v.getTag();
                                if(tag instanceof Integer) {
                                    Integer index = (Integer)tag;
                                    CdnInfo currentCdn = ((VideoPlayerActivity) getActivity()).getCdn();
                                    String currentUrl = ((VideoPlayerActivity) getActivity()).getUrl();
                                    // The list is fetched again at click time and the index is
                                    // bounds-checked, since the list may have changed after the
                                    // rows were built. An out-of-range tag skips the switch but
                                    // still notifies.
                                    List<CdnInfo> cdns = VideoManager.getInstance().getAllCDNs();
                                    if(index>=0 && index<cdns.size()){
                                        CdnInfo newCdn = cdns.get(index);
                                        // This is a reference comparison, so picking the CDN
                                        // already in use does not restart playback.
                                        if(newCdn!=currentCdn) {
                                            VideoManager.getInstance().setCurrentCdn(newCdn);
                                            resumePlayback(currentUrl);
                                        }
                                    }
                                }
                                // Runs on every click, even when nothing was switched.
                                notifySettingChanged();
                            }
                        });

            for(CdnInfo cdnInfo: cdnInfos) {
                View vCdn = View.inflate(getContext(), LayoutIds.video_setting_cdn_item, null);
                TextView tvCdn = (TextView) vCdn
                        .findViewById(ViewIds.cdn_item);
                tvCdn.setText(cdnInfo.getName());
                // indexOf gives the position of the first equal entry, so three distinct CDNs get
                // tags 0, 1 and 2.
                vCdn.setTag(Integer.valueOf(cdnInfos.indexOf(cdnInfo)));
                vCdn.setOnClickListener(listener);
                cdnLayout.addView(vCdn);
            }
        }
    }

    @Override
    protected void reloadUi(DataModel dataModel) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.video_setting_cdn, container, false);
    }

    // Returns true when focus already sits on the last (down) or first (up) CDN item.
    public boolean isFocusAtEdge(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            LinearLayout cdnLayout = (LinearLayout)findViewSafe(ViewIds.cdn_layout);
            // An empty layout gives false for both keys, and any other key code also gives false.
            if(cdnLayout.getChildCount()>0 && cdnLayout.getChildAt(cdnLayout.getChildCount()-1).isFocused()) {
                return true;
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            LinearLayout cdnLayout = (LinearLayout)findViewSafe(ViewIds.cdn_layout);
            if(cdnLayout.getChildCount()>0 && cdnLayout.getChildAt(0).isFocused()) {
                return true;
            }
        }
        return false;
    }
}
