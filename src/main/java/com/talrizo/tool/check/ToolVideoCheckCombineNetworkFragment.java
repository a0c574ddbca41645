/*
 * Speed-tests every CDN route and reports the fastest to the hosting activity. The constructor
 * derives the route list from a base URL. startTests makes one SpeedTestJob per route, builds one
 * progress row per job, and hands the jobs to JobRunner. JobRunner runs them one after another on
 * a background thread. Each job's progress is redrawn on the main thread through ProgressCallback
 * and ProgressUpdateRunnable. When the whole run completes, the route with the highest average
 * speed is selected and the activity's onNetworkDone is called on the main thread.
 */
package com.talrizo.tool.check;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.Callback2;
import app.concurrent.MainThread;
import app.model.CdnInfo;

import com.talrizo.core.app.BaseFragment;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.progressbar.ColorProgressBar;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.NetUtil.SpeedTestJob;
import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@BindLayout(name = "tool____video_check_network")
public class ToolVideoCheckCombineNetworkFragment extends BaseFragment {

    @BindView(name = "content")
    ViewGroup container;

    @BindView(name = "totalPercent")
    TextView totalPercentView;

    /**
     * The hosting activity implements this; it is called once per run that completes without being
     * cancelled or aborted.
     */
    interface NetworkDoneListener {
        void onNetworkDone(ToolVideoCheckCombineNetworkFragment tv);
    }


    /**
     * Runs its job list in sequence on a new thread and uses a generation counter to drop runs
     * that have been superseded.
     */
    static class JobRunner {
        List<SpeedTestJob> jobs = new ArrayList<>();

        /**
         * runAll captures the value after incrementing it. cancelAll and abort increment it again,
         * so the loop skips the remaining jobs and onFinished is not called for that run.
         */
        int generation = 0;
        boolean running;

        Callback2 onFinished;

        Callback2 onCancelled;

        public void setOnFinished(Callback2 onFinished) {
            this.onFinished = onFinished;
        }

        /**
         * Bumps the generation, cancels each job and empties the list, so getResultItems and the
         * progress rows then see no jobs.
         */
        public synchronized void cancelAll() {
            generation++;
            for (SpeedTestJob job : jobs) {
                job.cancel();
            }
            jobs.clear();
        }

        public void runAll() {
            // Example: if generation is 3, this run uses gen 4; a later cancelAll makes generation
            // 5, and the 4 check fails from then on.
            final int gen = ++generation;

            final JobRunner runner = this;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    runner.running = true;
                    try {

                        List<SpeedTestJob> jobs;
                        // A snapshot under the lock keeps addJob or cancelAll on other threads
                        // from changing the list during iteration.
                        synchronized (runner) {
                            jobs = new ArrayList<>(runner.jobs);
                        }
                        // The jobs run from last to first, so the route at the end of the list is
                        // tested first.
                        for (int i = jobs.size() - 1; i >= 0; i--) {
                            if (gen == generation) {
                                jobs.get(i).run();
                            }
                        }
                        if (gen == generation && onFinished != null) {
                            onFinished.callback(null);
                        }
                    } catch (Throwable e) {
                        ViewUtils.logError("TestVideoCheck", e);
                    }
                    runner.running = false;
                }
            }).start();
        }

        /**
         * Unlike cancelAll, this neither cancels nor removes jobs, so their results stay readable;
         * it only stops later jobs and onFinished, and calls onCancelled when set.
         */
        public void abort() {
            generation++;

            if (onCancelled != null) {
                onCancelled.callback(null);
            }
        }

        public synchronized void addJob(SpeedTestJob job) {
            jobs.add(job);
        }

    }

    /**
     * Written by the finish callback on the worker thread and read through getSelectedCdn after
     * onNetworkDone is posted to the main thread.
     */
    NetworkCheckUtil.CdnRoute selectedUrl;
    final String defaultUrl;
    final List<NetworkCheckUtil.CdnRoute> urls;
    final JobRunner jobs;

    /**
     * Uses NetworkCheckUtil.lastUrl when it is non-empty and the default sample URL otherwise,
     * then expands it into routes with getUrls.
     */
    public ToolVideoCheckCombineNetworkFragment() {
        String baseUrl = NetworkCheckUtil.lastUrl;
        if (baseUrl != null && baseUrl.length() > 0) {
            baseUrl = NetworkCheckUtil.lastUrl;
        } else {
            // 默认地址
            baseUrl = "http://video.example/speed-test-sample.mp4";
        }

        defaultUrl = baseUrl;
        urls = NetworkCheckUtil.getUrls(baseUrl);

        jobs = new JobRunner();
    }

    /**
     * Falls back to the first route when no URL matches; with an empty route list, get(0) throws
     * IndexOutOfBoundsException.
     */
    private NetworkCheckUtil.CdnRoute findUrl(String url) {
        for (NetworkCheckUtil.CdnRoute cdnRoute : urls) {
            if (cdnRoute.url.equals(url)) {
                return cdnRoute;
            }
        }
        return urls.get(0);
    }

    public List<CdnInfo> getCdns() {
        List<CdnInfo> cdns = new ArrayList<>();
        for (NetworkCheckUtil.CdnRoute cdnRoute : urls) {
            cdns.add(cdnRoute.cdn);
        }
        return cdns;
    }

    /**
     * One item per job, in list order, with average and maximum speed passed through formatSpeed;
     * it is empty after cancelAll.
     */
    public List<DeviceCheckResult.NetworkCheckItem> getResultItems() {
        List<DeviceCheckResult.NetworkCheckItem> resultItems = new ArrayList<>();

        for (SpeedTestJob job : jobs.jobs) {
            DeviceCheckResult.NetworkCheckItem resultItem = new DeviceCheckResult.NetworkCheckItem();
            resultItem.setPingIp(job.getResolvedIp());
            resultItem.setUrl(job.getUrl());
            resultItem.setSpeedAvg(NetworkCheckUtil.formatSpeed(job.getStats().getAvgSpeed()));
            resultItem.setSpeedMax(NetworkCheckUtil.formatSpeed(job.getStats().getMaxSpeed()));
            resultItems.add(resultItem);
        }
        return resultItems;
    }

    public CdnInfo getSelectedCdn(){
        return selectedUrl == null ? null : selectedUrl.cdn;
    }

    /**
     * Binds one job to its row's views; callback only posts a ProgressUpdateRunnable through
     * MainThread.runOnMain and never touches a view itself.
     */
    static class ProgressCallback implements Callback2<SpeedTestJob> {
        final ResultViewBinder binder;
        final Integer index;
        final View itemView;
        final SpeedTestJob job;
        final TextView fileText;
        final ColorProgressBar nowBar;
        final ColorProgressBar avgBar;
        final TextView nowSpeedText;
        final TextView avgSpeedText;
        final TextView statsText;

        ProgressCallback(ResultViewBinder binder, Integer index, View itemView, SpeedTestJob job, TextView fileText, ColorProgressBar nowBar, ColorProgressBar avgBar, TextView nowSpeedText, TextView avgSpeedText, TextView statsText) {
            this.binder = binder;
            this.index = index;
            this.itemView = itemView;
            this.job = job;
            this.fileText = fileText;
            this.nowBar = nowBar;
            this.avgBar = avgBar;
            this.nowSpeedText = nowSpeedText;
            this.avgSpeedText = avgSpeedText;
            this.statsText = statsText;
        }

        @Override
        public void callback(final SpeedTestJob job) {
            MainThread.runOnMain(new ProgressUpdateRunnable(this, job));
        }
    }

    static class ResultViewBinder implements ViewUtils.ItemUpdater<SpeedTestJob> {
        final ToolVideoCheckCombineNetworkFragment fragment;

        ResultViewBinder(ToolVideoCheckCombineNetworkFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Hides the row while the job's state is 0, and attaches a callback so later progress
         * reports redraw this row.
         */
        @Override
        public void updateUi(View itemView, Integer index, SpeedTestJob job) {
            final ColorProgressBar nowBar = (ColorProgressBar) itemView.findViewById(ViewIds.testNetworkProgressBarNow);
            final ColorProgressBar avgBar = (ColorProgressBar) itemView.findViewById(ViewIds.testNetworkProgressBarAvg);
            final TextView fileText = (TextView) itemView.findViewById(ViewIds.testNetworkFile);
            final TextView nowSpeedText = (TextView) itemView.findViewById(ViewIds.testNetworkSpeedNow);
            final TextView avgSpeedText = (TextView) itemView.findViewById(ViewIds.testNetworkSpeedAvg);
            final TextView statsText = (TextView) itemView.findViewById(ViewIds.testNetworkDesc);

            itemView.setVisibility(job.getStats().getState() != 0 ? View.VISIBLE : View.GONE);

            job.setCallback(new ProgressCallback(this, index, itemView, job, fileText, nowBar, avgBar, nowSpeedText, avgSpeedText, statsText));
        }
    }

    static class ProgressUpdateRunnable implements Runnable {
        final ProgressCallback callback;
        final SpeedTestJob job;

        ProgressUpdateRunnable(ProgressCallback callback, SpeedTestJob job) {
            this.callback = callback;
            this.job = job;
        }

        @Override
        public void run() {
            // Progress is counted from the reverse run order: with 3 jobs, index 2 runs first and
            // shows 1/3, and index 0 runs last and shows 3/3.
            callback.binder.fragment.totalPercentView.setText("总进度：" + (callback.binder.fragment.jobs.jobs.size() - callback.index) + "/" + callback.binder.fragment.jobs.jobs.size());

            callback.itemView.setVisibility(callback.job.getStats().getState() != 0 ? View.VISIBLE : View.GONE);

            callback.fileText.setText(callback.binder.fragment.findUrl(job.getUrl()).cdn.getName());
            // State 4 resets both bars and shows the waiting texts; state 1 shows only the final
            // average; any other state shows live and average speeds.
            if (job.getStats().getState() == 4) {
                callback.nowBar.setPercent(0);
                callback.avgBar.setPercent(0);

                callback.nowSpeedText.setText("获取IP中");
                callback.avgSpeedText.setText("");

                callback.statsText.setText("即将开始");
                callback.statsText.setTextColor(0xff999999);
            } else if (job.getStats().getState() == 1) {
                callback.nowBar.setPercent(0);

                // Speed is scaled against 2.5f * 1024 * 1024 = 2621440 and capped at 1. For
                // example, an average of 1310720 gives 0.5, a 50% bar and a colour halfway through
                // the green-red blend.
                float percent = Math.min(1, job.getStats().getAvgSpeed() / (2.5f * 1024 * 1024));
                callback.avgBar.setColor(ViewUtils.blendColors(Color.GREEN, Color.RED, percent));
                callback.avgBar.setPercent(percent * 100);

                callback.nowSpeedText.setText("");
                callback.avgSpeedText.setText(NetworkCheckUtil.formatSpeed(job.getStats().getAvgSpeed()));

                callback.statsText.setText("已完成测试");
                callback.statsText.setTextColor(0xff999999);

            } else {
                float percent = Math.min(1, job.getStats().getNowSpeed() / (2.5f * 1024 * 1024));
                callback.nowBar.setColor(ViewUtils.blendColors(Color.GREEN, Color.RED, percent));
                callback.nowBar.setPercent(callback.job.getStats().getState() == 1 ? 0 : percent * 100);


                percent = Math.min(1, job.getStats().getAvgSpeed() / (2.5f * 1024 * 1024));
                callback.avgBar.setColor(ViewUtils.blendColors(Color.GREEN, Color.RED, percent));
                callback.avgBar.setPercent(percent * 100);

                callback.nowSpeedText.setText(callback.job.getStats().getState() == 1 ? "" : NetworkCheckUtil.formatSpeed(job.getStats().getNowSpeed()));
                callback.avgSpeedText.setText(NetworkCheckUtil.formatSpeed(job.getStats().getAvgSpeed()));

                callback.statsText.setText("正在测试中，请稍等，约耗时45秒");
                callback.statsText.setTextColor(0xfff98972);
            }

        }
    }

    @Override
    protected void reloadUi(DataModel dataModel) {
        // Builds one row per current job, so it must run after the jobs are added for each job to
        // get its progress callback.
        ViewUtils.<SpeedTestJob>buildSubItem(container, R.layout.tool____video_check_network_item, jobs.jobs, new ResultViewBinder(this));
    }

    /**
     * Used from the activity's finish, so a run cut short never calls onNetworkDone on a closing
     * activity.
     */
    public void cancelTests() {
        jobs.abort();
    }
    public void startTests() {
        // Cancelling first stops any earlier run and empties the list before the new jobs are
        // added.
        jobs.cancelAll();

        for (NetworkCheckUtil.CdnRoute url : urls) {
            // The 45 * 1000 argument goes with the status text's estimate of about 45 seconds per
            // route.
            SpeedTestJob job = NetUtil.createTestSpeedJob(getContext(), url.url, 45 * 1000, null);
            jobs.addJob(job);
        }

        jobs.setOnFinished(new Callback2() {
            @Override
            public void callback(Object o) {
                // The route with the highest average speed is the one the video checks use, as in
                // TestVideoCheckNetworkController; with no speed above 0 none is selected.
                long maxSpeed = 0L;
                for (SpeedTestJob job : jobs.jobs) {
                    // A strict comparison means a tie keeps the earlier route in the list.
                    if (maxSpeed < job.getStats().getAvgSpeed()) {
                        maxSpeed = job.getStats().getAvgSpeed();
                        selectedUrl = findUrl(job.getUrl());
                    }
                }
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity returns null once the fragment is detached, and then no
                        // listener is notified.
                        NetworkDoneListener listener = (NetworkDoneListener) getActivity();
                        if (listener != null) {
                            listener.onNetworkDone(ToolVideoCheckCombineNetworkFragment.this);
                        }
                    }
                });
            }
        });
        // Rows and callbacks are set up before runAll, so each job can report progress from the
        // start.
        reloadUiIfAttached();
        jobs.runAll();
    }

    @Override
    protected void initWithArguments(Bundle arguments) {
        startTests();
    }
}
