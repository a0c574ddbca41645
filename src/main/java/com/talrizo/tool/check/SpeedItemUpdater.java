/*
 * Binds one row of the speed-test list to its job. It finds the row's bars and labels, shows the
 * row only when the job's state is not 0, and hands the job a SpeedItemCallback holding those
 * views, so later progress redraws this row.
 */
package com.talrizo.tool.check;

import android.view.View;
import android.widget.TextView;

import com.talrizo.core.ui.progressbar.ColorProgressBar;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.ViewUtils;

class SpeedItemUpdater implements ViewUtils.ItemUpdater<NetUtil.SpeedTestJob> {
    final TestVideoCheckNetworkController controller;

    SpeedItemUpdater(TestVideoCheckNetworkController controller) {
        this.controller = controller;
    }

    @Override
    public void updateUi(View rowView, Integer position, NetUtil.SpeedTestJob job) {
        ColorProgressBar nowBar = (ColorProgressBar) rowView.findViewById(R.id.testNetworkProgressBarNow);
        ColorProgressBar avgBar = (ColorProgressBar) rowView.findViewById(R.id.testNetworkProgressBarAvg);
        TextView fileView = (TextView)rowView.findViewById(R.id.testNetworkFile);
        TextView nowSpeedView = (TextView)rowView.findViewById(R.id.testNetworkSpeedNow);
        TextView avgSpeedView = (TextView)rowView.findViewById(R.id.testNetworkSpeedAvg);

        rowView.setVisibility(job.getStats().getState() != 0 ? View.VISIBLE : View.GONE);

        // No speeds are drawn here; the row's bars and texts are filled only once the job reports
        // through this callback.
        job.setCallback(new SpeedItemCallback(this, rowView, job, fileView, nowBar, avgBar, nowSpeedView, avgSpeedView));
    }
}
