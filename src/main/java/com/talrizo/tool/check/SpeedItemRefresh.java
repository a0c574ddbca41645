/*
 * Redraws one speed-test row on the main thread from the job's stats: row visibility, the route's
 * CDN name, and two colored bars with speed text for current and average speed.
 */
package com.talrizo.tool.check;

import android.graphics.Color;
import android.view.View;

import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.ViewUtils;

class SpeedItemRefresh implements Runnable {
    final SpeedItemCallback callback;
    final NetUtil.SpeedTestJob job;

    SpeedItemRefresh(SpeedItemCallback callback, NetUtil.SpeedTestJob job) {
        this.callback = callback;
        this.job = job;
    }

    public void run() {
        SpeedItemCallback cb = this.callback;
        cb.rowView.setVisibility(cb.job.getStats().getState() != 0 ? View.VISIBLE : View.GONE);
        // The label comes from the route whose URL matches the job; with no match, findRouteByUrl
        // returns the first route.
        cb.fileView.setText(cb.updater.controller.findRouteByUrl(job.getUrl()).cdn.getName());

        // State 4 clears both bars and shows a placeholder instead of speeds.
        if (job.getStats().getState() == 4) {
            cb.nowBar.setPercent(0);
            cb.avgBar.setPercent(0);

            cb.nowSpeedView.setText("获取IP中");
            cb.avgSpeedView.setText("");

        } else {
            // 2.5 MB/s fills the bar
            float now = job.getStats().getCurrentSpeed();
            // Example: 1,310,720 bytes per second gives 1310720 / 2621440 = 0.5, so the bar is at
            // 50% and its color is blended halfway between green and red; any speed at or above
            // 2621440 is clamped to 1.
            float percentNow = Math.min(1f, now / 2.62144E06F);
            cb.nowBar.setColor(ViewUtils.blendColors(Color.GREEN, Color.RED, percentNow));
            // In state 1 the current bar and its text stay empty even though its color is still
            // computed, while the average bar and text are filled.
            cb.nowBar.setPercent(cb.job.getStats().getState() == 1 ? 0 : percentNow * 100f);

            float avg = job.getStats().getAvgSpeed();
            float avgPercent = Math.min(1f, avg / 2.62144E06F);
            cb.avgBar.setColor(ViewUtils.blendColors(Color.GREEN, Color.RED, avgPercent));
            cb.avgBar.setPercent(avgPercent * 100f);

            cb.nowSpeedView.setText(cb.job.getStats().getState() == 1 ? "" : NetworkCheckUtil.formatSpeed(job.getStats().getCurrentSpeed()));
            cb.avgSpeedView.setText(NetworkCheckUtil.formatSpeed(job.getStats().getAvgSpeed()));
        }
    }
}
