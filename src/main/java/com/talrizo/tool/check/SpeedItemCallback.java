/*
 * Receives progress updates for one speed-test job and forwards each one to the main thread, where
 * a SpeedItemRefresh redraws the row. It keeps the row's views, found once by SpeedItemUpdater, so
 * a refresh needs no view lookups.
 */
package com.talrizo.tool.check;

import android.view.View;
import android.widget.TextView;

import app.cache.Callback2;
import app.concurrent.MainThread;

import com.talrizo.core.ui.progressbar.ColorProgressBar;
import com.talrizo.core.util.NetUtil;

class SpeedItemCallback implements Callback2<NetUtil.SpeedTestJob> {
    final SpeedItemUpdater updater;

    final View rowView;
    final NetUtil.SpeedTestJob job;
    final TextView fileView;
    final ColorProgressBar nowBar;
    final ColorProgressBar avgBar;
    final TextView nowSpeedView;
    final TextView avgSpeedView;

    SpeedItemCallback(
            SpeedItemUpdater updater,
            View rowView,
            NetUtil.SpeedTestJob job,
            TextView fileView,
            ColorProgressBar nowBar,
            ColorProgressBar avgBar,
            TextView nowSpeedView,
            TextView avgSpeedView) {
        this.updater = updater;
        this.rowView = rowView;
        this.job = job;
        this.fileView = fileView;
        this.nowBar = nowBar;
        this.avgBar = avgBar;
        this.nowSpeedView = nowSpeedView;
        this.avgSpeedView = avgSpeedView;
    }

    @Override
    public void callback(NetUtil.SpeedTestJob speedTestJob) {
        // Updates can come from the queue's worker thread, and Android views may only be changed
        // on the main thread, so the redraw is posted there rather than run inline.
        MainThread.runOnMain(new SpeedItemRefresh(this, speedTestJob));
    }
}
