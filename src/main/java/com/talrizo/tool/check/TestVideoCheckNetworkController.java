/*
 * Runs a download speed test of one sample video across several CDN routes and offers to report
 * the result. startTest puts one job per route into a TestJobQueue, binds a row per job through
 * SpeedItemUpdater, and runs the jobs on a worker thread. When a run ends without being
 * superseded, the report dialog picks the route with the highest average speed and lets the user
 * upload the results. Pressing back during a run asks before cancelling, and the queue's version
 * counter is what stops an old run.
 */
package com.talrizo.tool.check;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.api.response.BaseResponse;
import app.cache.Callback2;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.model.CdnInfo;

import com.talrizo.core.app.Controller;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.NetUtil.SpeedTestJob;
import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@BindLayout(name = "tool____video_check_network")
public class TestVideoCheckNetworkController extends Controller {
    String videoUrl = "http://cdn.media.example/sample-55-2.56m.mp4";

    @BindView(name = "content")
    ViewGroup contentView;

    /**
     * Built once in the constructor from videoUrl; findRouteByUrl and getCdns both read it in this
     * order.
     */
    List<NetworkCheckUtil.CdnRoute> routes;

    TestJobQueue queue;

    /**
     * Set by showReportDialog when the queue has jobs; may be null.
     */
    NetworkCheckUtil.CdnRoute selectedRoute;

    public TestVideoCheckNetworkController() {
        routes = NetworkCheckUtil.getUrls(videoUrl);
        queue = new TestJobQueue();
    }

    private void showReportDialog() {
        // Only a strictly higher average replaces the best, so on a tie the earlier job wins, and
        // a run where every average is 0 leaves selectedRoute null. Example: averages 300, 500,
        // 500 select the second job.
        if (queue.jobs.size() > 0) {
            long maxSpeed = 0L;
            NetworkCheckUtil.CdnRoute maxRoute = null;
            for (SpeedTestJob job : queue.jobs) {
                if (maxSpeed < job.getStats().getAvgSpeed()) {
                    maxSpeed = job.getStats().getAvgSpeed();
                    maxRoute = findRouteByUrl(job.getUrl());
                }
            }
            selectedRoute = maxRoute;
        }

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setDimAmount(0.0f);

        dialog.setContentView(R.layout.tool____video_check_network_report_dialog);
        // Back presses and outside taps cannot dismiss the dialog, so only its buttons close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        final View confirmView = dialog.findViewById(R.id.confirm);
        final View cancelView = dialog.findViewById(R.id.cancel);
        TextView promptView = (TextView) dialog.findViewById(R.id.prompt);
        promptView.setVisibility(View.GONE);
        // The fastest-route tip is shown only when more than one route was tested.
        if (queue.jobs.size() > 1 && selectedRoute != null) {
            promptView.setText("tips: 本次最快的线路是 " + selectedRoute.cdn.getName());
            promptView.setVisibility(View.VISIBLE);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUploadReport(new Callback2<Boolean>() {
                    @Override
                    public void callback(Boolean b) {
                        // On failure nothing happens, so the dialog stays open and the user can
                        // try again.
                        if (b) {
                            // 成功
                            MainThread.runOnMain(new Runnable() {
                                @Override
                                public void run() {


                                    setVisibility(View.GONE);
                                    dialog.dismiss();
                                }
                            });

                            ViewUtils.showToast(getContext(), "已上报，谢谢");
                        }

                    }

                });
            }
        });

        // Any dismissal, including the cancel button, also hides this controller.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TestVideoCheckNetworkController.this.setVisibility(View.GONE);
            }
        });
    }

    private void showCancelDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setDimAmount(0.0f);

        dialog.setContentView(R.layout.tool____video_check_network_cancel_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        final View confirmView = dialog.findViewById(R.id.confirm);
        final View cancelView = dialog.findViewById(R.id.cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling bumps the queue version and calls the cancel callback set in
                // startTest, which hides this controller.
                queue.cancel();
                dialog.dismiss();
            }
        });
    }

    private void requestUploadReport(final Callback2<Boolean> callback) {
        hideHostLoading();

        NetworkCheckUtil.requestFeedBack(getContext(), NetworkCheckUtil.getNetworkResult(getContext(), queue.jobs), new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest baseRequest, HttpResponse2 status, BaseResponse resp) {
                refreshHostActivity();

                if (callback != null) {
                    callback.callback(BaseResponse.isSuccess(resp));
               }
            }
        });
    }

    @Override
    public boolean interceptBackPressed() {
        // While a run is active the back press is consumed and the user is asked to confirm
        // cancelling instead.
        if (isTesting()) {
            showCancelDialog();
            return true;
        }

        return super.interceptBackPressed();
    }

    public List<CdnInfo> getCdns() {
        List<CdnInfo> list = new ArrayList<CdnInfo>();
        for (NetworkCheckUtil.CdnRoute r : routes) {
            list.add(r.cdn);
        }
        return list;
    }

    @Override
    protected void reloadUi() {
        // Rebuilds the content rows, one per job in queue order, each bound by a new
        // SpeedItemUpdater.
        ViewUtils.buildSubItem(contentView, R.layout.tool____video_check_network_item, queue.jobs, new SpeedItemUpdater(this));
    }

    public CdnInfo getSelectedCdn() {
        return selectedRoute != null ? selectedRoute.cdn : null;
    }

    public boolean isTesting() {
        return queue.running;
    }

    public void startTest() {
        // A second start during a run is ignored.
        if (queue.running) return;

        setVisibility(View.VISIBLE);
        // Clearing the old jobs also bumps the version, so a leftover worker thread from an
        // earlier run stops before its next job and skips its finish callback.
        queue.cancelAllJobs();

        for (NetworkCheckUtil.CdnRoute r : routes) {
            queue.addJob(NetUtil.createTestSpeedJob(getContext(), r.url, 45000, null));
        }

        queue.setCancelCallback(new Callback2() {
            @Override
            public void callback(Object o) {
                TestVideoCheckNetworkController.this.setVisibility(View.GONE);
            }
        });

        queue.setFinishCallback(new Callback2() {
            @Override
            public void callback(Object o) {
                // The finish callback runs on the worker thread, so the dialog is posted to the
                // main thread.
                MainThread.runOnMain(new Runnable(){

                    @Override
                    public void run() {
                        showReportDialog();
                    }
                });
            }
        });

        reloadUiSafely();

        queue.start();
    }

    @Override
    public void initWithArguments(Bundle arguments) {
        // The controller stays hidden until startTest shows it.
        setVisibility(View.GONE);
    }

    NetworkCheckUtil.CdnRoute findRouteByUrl(String url) {
        for (NetworkCheckUtil.CdnRoute r : routes) {
            if (r.url.equals(url)) return r;
        }

        // No match falls back to the first route; an empty routes list makes get(0) throw.
        return routes.get(0);
    }

    /**
     * Runs speed-test jobs one after another on its own thread. Each start takes a token from
     * version, and cancel and cancelAllJobs bump version, so a run compares its token to learn it
     * has been superseded.
     */
    static class TestJobQueue {
        int version;
        boolean running;
        Callback2 cancelCallback;
        Callback2 finishCallback;
        List<SpeedTestJob> jobs;

        TestJobQueue() {
            jobs = new ArrayList<SpeedTestJob>();
            this.running = false;
        }

        public void setCancelCallback(Callback2 callback) { cancelCallback = callback; }
        public void setFinishCallback(Callback2 callback){ finishCallback = callback; }

        public void start() {
            this.running = true;
            final int token = ++version;

            // 新开线程
            new Thread(new Runnable() {
                @Override
                public void run () {
                    running = true;
                    try {
                        List<SpeedTestJob> jobList = null;
                        synchronized (TestJobQueue.this) {
                            // The job list is copied under the queue's lock, so addJob or
                            // cancelAllJobs on another thread cannot change it mid-iteration.
                            jobList = new ArrayList<SpeedTestJob>(jobs);
                        }
                        // Jobs run from the last added to the first, one at a time.
                        for (int i = jobList.size() - 1; i >= 0; i--) {
                            // The token is checked only between jobs, so after a cancel the job
                            // already running is left to finish.
                            if (token != version) {
                                break;
                            }

                            jobList.get(i).run();
                        }

                        // The finish callback fires only when no cancel or new run has happened
                        // since this run began.
                        if (token == version && finishCallback!=null) finishCallback.callback(null);
                    } catch (Throwable t) {
                        // An exception ends the whole run and is only logged; running is still
                        // reset below, but no finish callback is sent.
                        ViewUtils.logError("TestVideoCheck", t);
                    }
                    running = false;
                }
            }).start();
        }

        public void cancel() {
            ++version;
            // running is cleared at once, so isTesting reports false before the worker thread
            // exits.
            this.running = false;

            if (cancelCallback != null) {
                cancelCallback.callback(null);
            }
        }

        public synchronized void cancelAllJobs() {
            ++version;

            for (SpeedTestJob job : jobs) {
                job.cancel();
            }
            jobs.clear();
        }

        public synchronized void addJob(SpeedTestJob job) {
            jobs.add(job);
        }
    }
}
