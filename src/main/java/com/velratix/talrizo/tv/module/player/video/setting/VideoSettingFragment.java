/*
 * Player settings panel with two rows, picture quality and CDN line, beside a content area holding
 * the matching detail fragment. Focusing or clicking a row replaces the content with a new detail
 * fragment for that row. reloadUi refreshes both row titles from UserManager and the host
 * VideoPlayerActivity, then focuses the quality row. handleKey moves focus between rows and
 * details for D-pad keys, and a change reported by a detail fragment goes on as onSettingClosed to
 * the nearest host.
 */
package com.velratix.talrizo.tv.module.player.video.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.config.UserManager;
import app.video.cache.VideoManager;
import app.model.CdnInfo;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.BaseFragmentTV;
import com.velratix.talrizo.tv.module.player.video.VideoPlayerActivity;
import com.velratix.talrizo.tv.module.player.video.setting.detail.VideoSettingDetailBaseFragment;
import com.velratix.talrizo.tv.module.player.video.setting.detail.VideoSettingDetailCdnFragment;
import com.velratix.talrizo.tv.module.player.video.setting.detail.VideoSettingDetailHdFragment;
import com.talrizo.core.app.DataModel;

public class VideoSettingFragment extends BaseFragmentTV implements VideoSettingDetailBaseFragment.SettingChangeListener {
    public interface SettingCloseListener {
        public void onSettingClosed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.video_setting, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reloadUiIfAttached();
        }
    }

    private void refreshHdTitle() {
        // The HD label when the user prefers HD video, otherwise the standard-definition label.
        String text = UserManager.getInstance().isUseHdVideo() ? "高清" : "标清";
        ((TextView) findViewSafe(ViewIds.hdTitleText)).setText(text);
        updateCdnTitle();
        // Returning focus to the quality row also makes its focus listener show the quality
        // detail.
        findViewSafe(ViewIds.video_hd_layout).requestFocus();
    }

    @Override
    protected void reloadUi(DataModel dataModel) {
        refreshHdTitle();
    }

    /**
     * The parent fragment takes precedence over the activity; returns null when neither implements
     * SettingCloseListener.
     */
    SettingCloseListener findSettingHost() {
        Fragment parent = getParentFragment();
        if (parent instanceof SettingCloseListener) {
            return (SettingCloseListener) parent;
        }
        FragmentActivity context = getActivity();
        if (context instanceof SettingCloseListener) {
            return (SettingCloseListener) context;
        }

        return null;
    }

    protected void updateCdnTitle() {
        View cdnLayout = findViewSafe(ViewIds.video_cdn_layout);

        // Requires the host activity to be a VideoPlayerActivity for this cast.
        CdnInfo cdn = ((VideoPlayerActivity) getActivity()).getCdn();
        String cdnOriginUrl = ((VideoPlayerActivity) getActivity()).getUrl();
        // The CDN row is shown only when the current video URL is on a CDN host.
        cdnLayout.setVisibility(VideoManager.getInstance().isCdnHost(cdnOriginUrl) ? View.VISIBLE : View.GONE);

        // With no CDN chosen, the row shows the default-line label.
        String text = cdn != null ? cdn.getName() : "默认线路";

        ((TextView) cdnLayout.findViewById(ViewIds.cdnTitleText)).setText(text);
    }

    @Override
    protected void initWithArguments(Bundle arguments) {
        final View hdLayout = findViewSafe(ViewIds.video_hd_layout);
        final View cdnLayout = findViewSafe(ViewIds.video_cdn_layout);

        // Focus alone swaps the detail, so moving over a row shows its options; each swap builds a
        // new fragment.
        hdLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    getChildFragmentManager().beginTransaction().replace(ViewIds.content, new VideoSettingDetailHdFragment()).commit();
                }
            }
        });

        cdnLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    getChildFragmentManager().beginTransaction().replace(ViewIds.content, new VideoSettingDetailCdnFragment()).commit();
                }
            }
        });

        // A click repeats the replace, so selecting a focused row rebuilds its detail.
        hdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getChildFragmentManager().beginTransaction().replace(ViewIds.content, new VideoSettingDetailHdFragment()).commit();
            }
        });

        cdnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getChildFragmentManager().beginTransaction().replace(ViewIds.content, new VideoSettingDetailCdnFragment()).commit();
            }
        });

        // Fills the titles and sets the first focus, which brings in the first detail fragment.
        reloadUiIfAttached();
    }


    @Override
    public void onSettingChanged() {
        SettingCloseListener host = findSettingHost();
        if (host != null) {
            host.onSettingClosed();
        }
    }

    /**
     * Returns true when the key is consumed. Down on the CDN row or up on the quality row is
     * swallowed, so focus does not move past the last or first row; otherwise the detail fragment
     * decides through isFocusAtEdge.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            View cdnLayout = findViewSafe(ViewIds.video_cdn_layout);
            if (cdnLayout.isFocused()) {
                return true;
            }

            Fragment f = getChildFragmentManager().findFragmentById(ViewIds.content);
            if (f instanceof VideoSettingDetailHdFragment) {
                return ((VideoSettingDetailHdFragment) f).isFocusAtEdge(keyCode, event);
            } else if (f instanceof VideoSettingDetailCdnFragment) {
                return ((VideoSettingDetailCdnFragment) f).isFocusAtEdge(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            View hdLayout = findViewSafe(ViewIds.video_hd_layout);
            if (hdLayout.isFocused()) {
                return true;
            }

            Fragment f = getChildFragmentManager().findFragmentById(ViewIds.content);
            if (f instanceof VideoSettingDetailHdFragment) {
                return ((VideoSettingDetailHdFragment) f).isFocusAtEdge(keyCode, event);
            } else if (f instanceof VideoSettingDetailCdnFragment) {
                return ((VideoSettingDetailCdnFragment) f).isFocusAtEdge(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left inside a detail moves focus back to the row whose detail is showing.
            Fragment f = getChildFragmentManager().findFragmentById(ViewIds.content);
            if (f instanceof VideoSettingDetailHdFragment) {
                findViewSafe(ViewIds.video_hd_layout).requestFocus();
                return true;
            } else if (f instanceof VideoSettingDetailCdnFragment) {

                findViewSafe(ViewIds.video_cdn_layout).requestFocus();
                return true;
            }
        }

        // Other keys, or a content area with no known detail fragment, are left to the caller.
        return false;
    }
}
