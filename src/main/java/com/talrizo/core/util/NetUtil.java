/*
 * Measures network reachability and throughput. The lookup helper resolves a host on a background
 * executor and reports through a callback. SpeedTestJob works synchronously in run, publishing
 * progress by writing its Stats and calling its callback after each state change. The caller
 * creates the job and then runs it; cancel may come from another thread.
 */
package com.talrizo.core.util;

import android.content.Context;

import app.cache.BiCallback;
import app.cache.Callback2;
import app.concurrent.BackgroundExecutor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * Network probes: the address behind a URL's host, and download speed tests.
 */
public class NetUtil {

    /**
     * Resolves the host of url in the background and hands over its address and the lookup time
     * in ms; both are null when the lookup fails.
     */
    public static void queryIpWithUrl(final String url, final BiCallback<String, Long> callback) {
        BackgroundExecutor.runScheduled(new Runnable() {
            @Override
            public void run() {
                String address = null;
                Long time = null;
                try {
                    long start = System.currentTimeMillis();
                    address = InetAddress.getByName(new URL(url).getHost()).getHostAddress();
                    time = System.currentTimeMillis() - start;
                } catch (Exception e) {
                    address = null;
                }
                if (callback != null) callback.callback(address, time);
            }
        });
    }

    /**
     * Only builds the job; nothing happens until the caller calls run, which blocks.
     */
    public static SpeedTestJob createTestSpeedJob(Context context, String url, long duration, Callback2<SpeedTestJob> callback) {
        SpeedTestJob job = new SpeedTestJob(url, duration);
        job.setCallback(callback);
        return job;
    }

    /**
     * Downloads url for at most duration ms on the calling thread and measures the speed in bytes
     * per second. States: 0 waiting, 4 resolving the host, 2 downloading, 1 done.
     */
    public static class SpeedTestJob {
        private final String url;
        private final long duration;
        private final Stats stats = new Stats();
        /**
         * Volatile so a cancel from another thread is seen by the download loop.
         */
        private volatile boolean cancelled;
        private String resolvedIp;
        private Callback2<SpeedTestJob> callback;

        SpeedTestJob(String url, long duration) {
            this.url = url;
            this.duration = duration;
        }

        public String getUrl() {
            return url;
        }

        public String getResolvedIp() {
            return resolvedIp;
        }

        public Stats getStats() {
            return stats;
        }

        public void setCallback(Callback2<SpeedTestJob> callback) {
            this.callback = callback;
        }

        public void cancel() {
            cancelled = true;
        }

        private void update(int state) {
            stats.state = state;
            // The callback runs on the thread that called run, so it is off the main thread unless
            // run was called there.
            Callback2<SpeedTestJob> cb = callback;
            if (cb != null) cb.callback(this);
        }

        public void run() {
            if (cancelled) return;
            update(4);
            HttpURLConnection con = null;
            try {
                // The host is resolved separately so the address is known before the download
                // starts; the connection does its own lookup.
                resolvedIp = InetAddress.getByName(new URL(url).getHost()).getHostAddress();
                update(2);
                con = (HttpURLConnection) new URL(url).openConnection();
                con.setConnectTimeout(10000);
                con.setReadTimeout(10000);
                InputStream is = con.getInputStream();
                byte[] buf = new byte[16 * 1024];
                long start = System.currentTimeMillis(), sliceStart = start, total = 0, slice = 0;
                // Cancellation and the time limit are checked before each read, so a read already
                // waiting can last up to the 10 s read timeout; the loop also ends when read
                // returns -1 at the end of the stream.
                for (int n; !cancelled && System.currentTimeMillis() - start < duration && (n = is.read(buf)) > 0; ) {
                    total += n;
                    slice += n;
                    long now = System.currentTimeMillis();
                    if (now - sliceStart >= 500) {
                        // Speeds are taken over slices of at least 500 ms: 300,000 bytes in 600 ms
                        // gives 500,000 bytes per second.
                        stats.nowSpeed = slice * 1000 / (now - sliceStart);
                        stats.maxSpeed = Math.max(stats.maxSpeed, stats.nowSpeed);
                        stats.avgSpeed = total * 1000 / Math.max(1, now - start);
                        sliceStart = now;
                        slice = 0;
                        update(2);
                    }
                }
                // The final average covers the whole download, and max is raised to it so a
                // download shorter than one slice still reports a maximum; Math.max(1, ...) guards
                // a zero elapsed time.
                stats.avgSpeed = total * 1000 / Math.max(1, System.currentTimeMillis() - start);
                stats.maxSpeed = Math.max(stats.maxSpeed, stats.avgSpeed);
                is.close();
            } catch (Exception e) {
                // The job ends with the speeds measured so far.
            } finally {
                if (con != null) con.disconnect();
            }
            // Reached after a caught exception too, so a run that passes the cancel check ends in
            // state 1; a job cancelled before starting stays in state 0 with no callback.
            update(1);
        }
    }

    public static class Stats {
        volatile int state;
        /**
         * Volatile because the job thread writes these while callers on other threads read them.
         */
        volatile long nowSpeed, avgSpeed, maxSpeed;

        public int getState() {
            return state;
        }

        public long getNowSpeed() {
            return nowSpeed;
        }

        public long getCurrentSpeed() {
            return nowSpeed;
        }

        public long getAvgSpeed() {
            return avgSpeed;
        }

        public long getMaxSpeed() {
            return maxSpeed;
        }
    }
}
