/*
 * Shows a landscape start screen that calls TimerHelper.init when the page is set up and opens
 * ToolVideoCheckCombineActivity when the "test" button is tapped.
 */
package com.talrizo.tool.check;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.util.TimerHelper;

@BindLayout(name = "tool____video_check_2")
public class ToolVideoCheckActivity2 extends BaseActivity {


    @Override
    protected void lockPortrait() {
        // 视频播放界面旋转为横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        TimerHelper.init();
    }

    @BindClick(name = "test")
    public void onStartTestClicked(View view){
        // Each tap starts a new combined-test activity, which runs its own network test followed
        // by its playback plans.
        startActivity(new Intent(this, ToolVideoCheckCombineActivity.class));
    }

    @Override
    protected void reloadUi(DataModel dataModel) {

    }
}
