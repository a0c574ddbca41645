/*
 * Drives a landscape screen with two buttons that share one network-test and one video-play
 * controller. The network button starts a test and hides the video controller. The video button
 * passes the network controller's CDN list and selected CDN to the video controller, then shows
 * and reloads it. While a test is running, both buttons only show a wait toast.
 */
package com.talrizo.tool.check;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindController;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.util.ViewUtils;

@BindLayout(name = "tool____video_check")
public class ToolVideoCheckActivity extends BaseActivity {

    @BindController(name = "content")
    TestVideoCheckNetworkController networkController;
    @BindController(name = "content")
    TestVideoCheckVideoController videoController;

    @Override
    protected void lockPortrait() {
        // 视频播放界面旋转为横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {

    }

    @BindClick(name = "testNetwork")
    public void onNetworkCheck(View view) {
        if (networkController.isTesting()) {
            ViewUtils.showToast(getContext(), "请等待测试结束");
        } else {
            networkController.startTest();
            // Hiding the video controller keeps the test output visible until the video button is
            // pressed again.
            videoController.setVisibility(View.GONE);
        }
    }

    @BindClick(name = "testPlayer")
    public void onVideoCheck(View view) {
        if (networkController.isTesting()) {
            ViewUtils.showToast(getContext(), "请等待测试结束");
        } else {
            // The CDNs are copied in only at this point, so the video controller uses whatever the
            // last finished test selected.
            videoController.setCdns(networkController.getCdns(), networkController.getSelectedCdn());
            videoController.setVisibility(View.VISIBLE);
            videoController.reloadUiSafely();
        }
    }

    @Override
    protected void reloadUi(DataModel dataModel) {

    }
}
