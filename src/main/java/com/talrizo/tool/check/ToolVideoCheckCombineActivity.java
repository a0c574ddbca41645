/*
 * Runs a device check in two stages and uploads the results. The network fragment tests each
 * route, then calls onNetworkDone, which keeps its results and selected CDN and starts plan 0.
 * Each plan shows a video fragment for one player type and one video URL. When that fragment calls
 * onNext, its outcome is recorded, and the plan table picks the next plan or ends the run.
 * submitFeedback uploads everything collected so far, and on success the activity finishes.
 */
package com.talrizo.tool.check;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.CdnInfo;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.util.DeviceInfo;
import com.talrizo.core.util.ParamBundle;
import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@BindLayout(name = "tool____video_check_2_combine_test")
public class ToolVideoCheckCombineActivity extends BaseActivity implements ToolVideoCheckCombineNetworkFragment.NetworkDoneListener, ToolVideoCheckCombineVideoFragment.NextListener {

    /**
     * Created together with the activity and shown first; finish cancels its tests.
     */
    ToolVideoCheckCombineNetworkFragment networkFragment = new ToolVideoCheckCombineNetworkFragment();
    /**
     * Stays null until the first plan starts; each new plan releases the previous fragment's
     * players before replacing it.
     */
    ToolVideoCheckCombineVideoFragment videoFragment;
    /**
     * Set from the network run; when it is null, the plan URLs are played without rewriting.
     */
    CdnInfo cdn;

    /**
     * index, 播放器类型， 视频类型，下一视图index if true,  下一视图index, if false
     */
    Object[][] plans = {
            {0, IPlayerConstants.Player.System, IPlayerConstants.VideoUrl.H264_NM, 1, 3},
            {1, IPlayerConstants.Player.System, IPlayerConstants.VideoUrl.H264_HD2, 2, 4},

            {2, IPlayerConstants.Player.System, IPlayerConstants.VideoUrl.H264_HD, -1, 4},

            {3, IPlayerConstants.Player.HW, IPlayerConstants.VideoUrl.H264_NM, 4, 6},
            {4, IPlayerConstants.Player.HW, IPlayerConstants.VideoUrl.H264_HD2, 5, -1},
            {5, IPlayerConstants.Player.HW, IPlayerConstants.VideoUrl.H264_HD, -1, -1},
            {6, IPlayerConstants.Player.System, IPlayerConstants.VideoUrl.Mpeg4_NM, 8, 7},
            {7, IPlayerConstants.Player.HW, IPlayerConstants.VideoUrl.Mpeg4_NM, -1, 8},

            {8, IPlayerConstants.Player.SOFT, IPlayerConstants.VideoUrl.H264_NM, -1, 9},

            {9, IPlayerConstants.Player.campat1, IPlayerConstants.VideoUrl.H264_NM, -1, 10},
            {10, IPlayerConstants.Player.campat1, IPlayerConstants.VideoUrl.Mpeg4_NM, -1, 11},

            {11, IPlayerConstants.Player.campat2, IPlayerConstants.VideoUrl.H264_NM, -1, 12},
            {12, IPlayerConstants.Player.campat2, IPlayerConstants.VideoUrl.Mpeg4_NM, -1, -1},

    };
    /**
     * Holds the row of the plan now playing, which onNext reads to choose the next row. For
     * example, if plan 0 plays well it goes to 1, then 2, then -1, and the upload follows. If plan
     * 0 fails, the run goes to row 3 instead.
     */
    int planIndex = 0;

    List<DeviceCheckResult.NetworkCheckItem> networkResults = new ArrayList<>();
    List<DeviceCheckResult.VideoCheckItem> videoResults = new ArrayList<>();

    @Override
    protected void lockPortrait() {
        // 视频播放界面旋转为横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void showNetworkFragment() {
        getSupportFragmentManager().beginTransaction().replace(ViewIds.content, networkFragment).commit();
    }
    @Override
    protected void initPage(Bundle savedInstanceState) {
        showNetworkFragment();
    }

    @Override
    protected void reloadUi(DataModel dataModel) {

    }

    @Override
    public void finish() {
        super.finish();
        // super.finish runs first, so a failure while cancelling tests or releasing players is
        // only printed and never stops the activity from closing.
        try {
            networkFragment.cancelTests();
            if (videoFragment != null) {
                videoFragment.releasePlayers();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: "继续" just closes the dialog, and "放弃测试" uploads the partial
        // results, leaving after a successful upload.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("即将返回");
        builder.setMessage("确认取消测试？");
        builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("放弃测试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitFeedback();
            }
        });
        builder.show();
    }

    public void showVideoFragment(final int playerType, final String url, final String playerDesc) {

        String realUrl = url;

        // The CDN host is applied through NetworkCheckUtil.buildCdnUrl, so every plan plays from
        // the route the network test picked.
        if (cdn != null) {
            realUrl = NetworkCheckUtil.buildCdnUrl(realUrl, cdn.getHost());
        }


        // Releasing the old players before the replace keeps only one fragment's players alive at
        // a time.
        if (videoFragment != null) {
            videoFragment.releasePlayers();

        }
        videoFragment = new ToolVideoCheckCombineVideoFragment();

        ParamBundle args = ParamBundle.create();
        args.put("KEY_I_TYPE", playerType);
        args.put("KEY_S_URL", realUrl);
        args.put("KEY_S_DESC", playerDesc);
        videoFragment.setArguments(args.build());

        getSupportFragmentManager().beginTransaction().replace(ViewIds.content, videoFragment).commit();
    }

    public void startPlan(int planIndex) {
        // An index outside the table, such as the -1 end marker, starts nothing.
        if (planIndex < 0 || planIndex > plans.length - 1) {
            return;
        }
        Object[] plan = plans[planIndex];
        IPlayerConstants.Player playerType = (IPlayerConstants.Player) plan[1];
        IPlayerConstants.VideoUrl videoUrl = (IPlayerConstants.VideoUrl) plan[2];
        showVideoFragment(playerType.type, videoUrl.getUrl(), playerType.playerDesc + "," + videoUrl.getVideoDesc());
    }

    @Override
    public void onNetworkDone(ToolVideoCheckCombineNetworkFragment tv) {
        networkResults.clear();
        networkResults.addAll(tv.getResultItems());

        tv.getCdns();
        this.cdn = tv.getSelectedCdn();

        // A new network result restarts the plan chain at row 0 with an empty list of video
        // results.
        planIndex = 0;

        videoResults.clear();
        startPlan(planIndex);
    }

    @Override
    public void onNext(ToolVideoCheckCombineVideoFragment tv) {
        try {

            DeviceCheckResult.VideoCheckItem result = new DeviceCheckResult.VideoCheckItem();
            result.fluency = tv.fluency;
            result.hasImage = tv.hasImage;
            result.hasSound = tv.hasSound;
            result.pingIp = tv.ipAddress;
            result.bufferedPercent = tv.bufferPercent;
            result.playPercent = tv.maxProgress;
            result.description = tv.desc;
            result.url = tv.url;

            videoResults.add(result);

            // planIndex should point at the plan that just finished; if it is outside the table,
            // the recorded result is uploaded instead.
            if (planIndex < 0 || planIndex > plans.length - 1) {
                submitFeedback();
                return;
            }

            Object[] plan = plans[planIndex];


            // A plan counts as good only if fluency, image and sound are all true; any one false
            // takes the column-4 branch.
            boolean good = result.fluency && result.hasImage && result.hasSound;
            // Example: row 1 is good and gives 2, while a failure gives 4. Row 4 leads to 5 when
            // good and to -1 when it fails, which ends the run.
            int nextIndex = (int) (good ? plan[3] : plan[4]);

            planIndex = nextIndex;

            if (nextIndex < 0 || nextIndex > plans.length - 1) {
                submitFeedback();
                return;
            }

            startPlan(nextIndex);
        } catch (Throwable e) {
            e.printStackTrace();

            submitFeedback();
        }
    }

    /**
     * Builds the report from the GL ES version in hex plus both result lists, and shows a loading
     * message while it uploads.
     */
    private void submitFeedback() {

        showLoadingWithMessage("正则上报测试结果， 谢谢～", true);
        DeviceCheckResult result = new DeviceCheckResult();
        result.setGlVersion(Integer.toHexString(DeviceInfo.getGlEsVersion(getContext())));

        result.setNetworkResult(networkResults);
        result.setVideoResult(videoResults);

        NetworkCheckUtil.requestFeedBack(getContext(), result, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                hideLoading();
                // After a failed upload, the retry dialog either calls submitFeedback again with
                // the same lists or finishes without a report.
                if (BaseResponse.isSuccess(result)) {
                    ViewUtils.showToast(getContext(), "上报已完成， 谢谢");
                    finish();
                    return;
                }
                ViewUtils.showRetryDialog(getContext(), result, new Runnable() {
                    @Override
                    public void run() {
                        submitFeedback();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

}
