/*
 * Runs one DownloadInfo group as a sequential, resumable HTTP download on the thread that calls
 * start(). Each unfinished item becomes a DownloadTask in a queue, and start() drains that queue.
 * runTask() requests the remaining byte range, writes it into a sibling .cache file and renames
 * that file to the target once all bytes have arrived. Listeners are held through weak references
 * and notified on BackgroundExecutor.runSerial from a snapshot of the list, and a listener that
 * throws does not stop the others. cancel() flags the current and queued tasks and empties the
 * queue. The group counts as complete once every item's target file exists.
 */
package app.download;

import app.concurrent.BackgroundExecutor;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.data.WeakReferenceArrayList;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.DeviceInfo;
import com.talrizo.core.util.EventTracker;
import com.talrizo.core.util.ViewUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class DownloadJob {

    /**
     * Events a job reports. onItemError's type is the HTTP status for a rejected response, 10001
     * for an exception, 10002 for an incomplete transfer, or 10003 for a missing content length.
     */
    public static interface JobCallback {

        void onCancel(DownloadJob job);

        void onComplete(DownloadJob job);

        void onItemError(DownloadJob job, DownloadItem item, int type);

        void onItemProgress(DownloadJob job, DownloadItem item);

        void onStart(DownloadJob job);
    }

    /**
     * No-op adapter, so callers override only the events they need.
     */
    public static class JobListener implements JobCallback {

        @Override
        public void onCancel(DownloadJob job) {
        }

        @Override
        public void onComplete(DownloadJob job) {
        }

        @Override
        public void onItemError(DownloadJob job, DownloadItem item, int type) {
        }

        @Override
        public void onItemProgress(DownloadJob job, DownloadItem item) {
        }

        @Override
        public void onStart(DownloadJob job) {
        }
    }

    /**
     * One queued item. Its own cancelled flag is set by cancel() and checked between the network
     * steps of runTask and on each read in transfer.
     */
    private abstract static class DownloadTask implements Runnable {

        boolean cancelled;

        DownloadItem item;

        public DownloadTask(DownloadItem item) {
            this.item = item;
        }
    }

    private DownloadTask currentTask;

    private DownloadInfo group;

    private List<DownloadTask> tasks = new ArrayList<>();

    /**
     * Weak references keep a registered callback from holding its owner alive; cleared references
     * are skipped when notifying.
     */
    private WeakReferenceArrayList<WeakReference<JobCallback>> listeners = new WeakReferenceArrayList();

    /**
     * Job-level flag set by cancel(). Once it is true, start() returns at once and queued tasks
     * skip runTask.
     */
    private boolean cancelled;

    public DownloadJob(DownloadInfo downGroup) {
        this.group = downGroup;
    }

    /**
     * Queues every item whose download is not finished, without checking what is already queued; a
     * call made during start() adds work to the loop that is already running.
     */
    private void queueUnfinished() {
        for (DownloadItem item : this.group.getItems()) {
            if (!isItemFinished(item))
                enqueueTask(item);
        }
    }

    private boolean isGroupFinished() {
        return checkGroupFinished(this.group);
    }

    /**
     * Removes the head of the queue under the job lock. The unlocked size check is only a
     * shortcut; the locked recheck keeps remove(0) from running on a list that a concurrent
     * cancel() has just cleared.
     */
    private DownloadTask pollTask() {
        if (tasks.size() > 0) {
            synchronized (this) {
                if (tasks.size() > 0) {
                    return tasks.remove(0);
                }
            }
        }
        return null;
    }

    private void notifyCancelled() {
        BackgroundExecutor.runSerial(new Runnable() {
            public void run() {
                List<WeakReference<JobCallback>> copyListeners = new ArrayList();
                synchronized (DownloadJob.this) {
                    copyListeners.addAll(listeners);
                }
                for (WeakReference<JobCallback> w : copyListeners) {
                    JobCallback listener = w.get();
                    if (listener == null) {
                        continue;
                    }
                    try {
                        listener.onCancel(DownloadJob.this);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Unlike the other notifiers, this one clears the listener list after copying it, so the
     * listeners it tells are released afterwards.
     */
    private void notifyComplete() {
        BackgroundExecutor.runSerial(new Runnable() {
            public void run() {
                List<WeakReference<JobCallback>> copyListeners = new ArrayList();
                synchronized (DownloadJob.this) {
                    copyListeners.addAll(listeners);
                    listeners.clear();
                }
                for (WeakReference<JobCallback> w : copyListeners) {
                    JobCallback listener = w.get();
                    if (listener == null) {
                        continue;
                    }
                    try {
                        listener.onComplete(DownloadJob.this);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void notifyItemError(final DownloadItem item, final int type) {
        BackgroundExecutor.runSerial(new Runnable() {
            public void run() {
                List<WeakReference<JobCallback>> copyListeners = new ArrayList();
                synchronized (DownloadJob.this) {
                    copyListeners.addAll(listeners);
                }
                for (WeakReference<JobCallback> w : copyListeners) {
                    JobCallback listener = w.get();
                    if (listener == null) {
                        continue;
                    }
                    try {
                        listener.onItemError(DownloadJob.this, item, type);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void notifyItemProgress(final DownloadItem item) {
        BackgroundExecutor.runSerial(new Runnable() {
            public void run() {
                List<WeakReference<JobCallback>> copyListeners = new ArrayList();
                synchronized (DownloadJob.this) {
                    copyListeners.addAll(listeners);
                }
                for (WeakReference<JobCallback> w : copyListeners) {
                    JobCallback listener = w.get();
                    if (listener == null) {
                        continue;
                    }
                    try {
                        listener.onItemProgress(DownloadJob.this, item);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void notifyStart() {
        BackgroundExecutor.runSerial(new Runnable() {
            public void run() {
                List<WeakReference<JobCallback>> copyListeners = new ArrayList();
                synchronized (DownloadJob.this) {
                    copyListeners.addAll(listeners);
                }
                for (WeakReference<JobCallback> w : copyListeners) {
                    JobCallback listener = w.get();
                    if (listener == null) {
                        continue;
                    }
                    try {
                        listener.onStart(DownloadJob.this);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public DownloadInfo getGroup() {
        return group;
    }

    /**
     * Blocks the caller until the queue is empty. A group that is already finished reports
     * completion without queueing anything. Otherwise tasks run one by one, and completion is
     * reported only if every target file then exists, so a failed item ends start() without
     * onComplete.
     */
    public void start() {
        if (cancelled) {
            return;
        }
        if (isGroupFinished()) {
            notifyComplete();
            return;
        }
        queueUnfinished();
        notifyStart();
        DownloadTask task;
        // runTask may queue items again when a length mismatch resets an item, and those tasks are
        // picked up by this same loop.
        while ((task = pollTask()) != null) {
            currentTask = task;
            task.run();
        }
        if (isGroupFinished()) {
            notifyComplete();
        }
    }

    public List<WeakReference<JobCallback>> getListeners() {
        return listeners;
    }

    // Listeners added late are told at once if the job has already finished or was cancelled
    public void addListeners(JobCallback... callbacks) {
        // The whole batch is added under the job lock, so it cannot interleave with the snapshots
        // the notifiers take.
        synchronized (this) {
            for (JobCallback callback : callbacks) {
                if (callback != null && !listeners.contains(callback)) {
                    listeners.add(new WeakReference<>(callback));
                }
            }
        }
        if (isGroupFinished()) {
            notifyComplete();
        } else if (cancelled) {
            notifyCancelled();
        }
    }

    /**
     * Sibling file with .cache appended; /x/a.mp4 gives /x/a.mp4.cache. Bytes are written there
     * until the download is complete.
     */
    public static final File getCacheFile(File file) {
        return new File(file.getParent(), file.getName() + ".cache");
    }

    public static final boolean checkGroupFinished(DownloadInfo downloadInfo) {
        return DownloadInfo.isDownloadFinished(downloadInfo);
    }

    /**
     * Has a side effect: when the cache file exists and position equals a positive length, the
     * cache is renamed to the target and the item counts as done.
     */
    public static boolean isItemFinished(DownloadItem downItem) {
        File file = new File(downItem.getFile());
        File cacheFile = getCacheFile(file);
        if (file.exists()) {
            return true;
        }
        if (cacheFile.exists() && downItem.getLength() > 0 && downItem.getLength() == downItem.getPosition()) {
            cacheFile.renameTo(file);
            return true;
        }
        return false;
    }

    /**
     * Task flags are set under the lock so the running task sees them at its next check. The
     * running task is not interrupted, so start() returns only after its current read or network
     * step.
     */
    public void cancel() {
        DownloadTask task;
        synchronized (this) {
            if ((task = currentTask) != null) {
                task.cancelled = true;
                currentTask = null;
            }
            for (DownloadTask t : tasks) {
                t.cancelled = true;
            }
            tasks.clear();
        }
        cancelled = true;
        notifyCancelled();
    }

    /**
     * Zeroes length and position, so the next request starts at byte 0 and takes its length from
     * the response; getLengthPrefer falls back to lengthPrefer meanwhile.
     */
    private void resetItem(DownloadItem item) {
        item.setLength(0);
        item.setPosition(0);
    }

    /**
     * Wraps the item in a task that skips work once the job is cancelled and logs any exception,
     * so the start() loop goes on to the next task.
     */
    private synchronized void enqueueTask(DownloadItem item) {
        tasks.add(new DownloadTask(item) {

            public void run() {
                if (cancelled) {
                    return;
                }
                try {
                    runTask(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void runTask(DownloadTask task) {
        HttpURLConnection con = null;
        try {
            if (task.cancelled) {
                return;
            }
            DownloadItem item = task.item;
            if (isItemFinished(item)) {
                return;
            }
            URL url = new URL(item.getUrl());
            File file = new File(item.getFile());
            File parentFile = file.getParentFile();
            File cacheFile = getCacheFile(file);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // A position at or past a known length would ask for an empty range, so the item
            // restarts from zero.
            if (item.getLength() > 0 && item.getPosition() >= item.getLength()) {
                resetItem(item);
            }
            // On mobile data without Wi-Fi, the carrier proxy is tried as host and port. Any
            // failure leaves con null, and the direct connection below is used instead.
            if (DeviceInfo.isMobileNetworkAvailable(AppManager.getInstance().getAppContext()) && !DeviceInfo.isWifiConnected(AppManager.getInstance().getAppContext())) {
                try {
                    String proxy = DeviceInfo.getCarrierProxy(AppManager.getInstance().getAppContext());
                    String[] proxyArr = DeviceInfo.splitHostPort(proxy);
                    if (proxyArr != null && proxyArr.length == 2) {
                        con = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyArr[0], Integer.parseInt(proxyArr[1]))));
                    }
                } catch (Exception e) {}
            }
            if (con == null) {
                con = (HttpURLConnection) url.openConnection();
            }

            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            // Requests only the bytes from the stored position onward, so a resumed item continues
            // where the cache file stopped.
            con.setRequestProperty("RANGE", "bytes=" + item.getPosition() + "-");
            con.connect();
            if (task.cancelled) {
                return;
            }
            int code = con.getResponseCode();
            // Only 200 and 206 are accepted; any other status is passed to listeners as the error
            // type.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                notifyItemError(item, code);
                return;
            }

            // getContentLength gives -1 when the header is absent or too large for an int, and
            // such responses are reported as 10003.
            int contentLength = con.getContentLength();
            if (contentLength <= 0) {
                notifyItemError(item, 10003);
                return;
            }
            // A fresh item takes its total length from the first response.
            if (item.getPosition() <= 0 && item.getLength() <= 0) {
                item.setLength(contentLength);
            }
            // The remaining bytes plus the stored position must equal the known length. Resumed at
            // 1,000 of 5,000, a 206 with 4,000 bytes passes. A server that ignores the range and
            // sends all 5,000 gives 6,000, so the item is reset and queued again to restart from
            // zero.
            if (item.getLength() != contentLength + item.getPosition()) {
                resetItem(item);
                if (task.cancelled) {
                    return;
                }
                queueUnfinished();
                return;
            }
            if (task.cancelled) {
                return;
            }
            InputStream in = con.getInputStream();
            String encode = con.getHeaderField("Content-Encoding");
            // Gzip-encoded bodies are unwrapped before writing, detected by a case-insensitive
            // match on Content-Encoding.
            boolean success = transfer(task,
                encode != null && encode.toLowerCase().contains("gzip") ?
                        new GZIPInputStream(in) :
                        in,
                cacheFile);
            // After a one-second pause and a last cancel check, the cache file is renamed to the
            // target. When insertToSystem is set, the file is then passed to the media scanner.
            if (success) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                if (task.cancelled) {
                    return;
                }
                try {
                    cacheFile.renameTo(file);
                } catch(Exception e) {}
                try {
                    if (item.isInsertToSystem()) {
                        AppUtil.scanMediaFile(item.getFile());
                    }
                } catch(Exception e) {
                    // Scan failures surface only when logging is enabled, as a toast listing the
                    // stack frames.
                    if (EventTracker.loggingEnabled) {
                        e.printStackTrace();
                        String msg = "";
                        for (StackTraceElement el : e.getStackTrace()) {
                            msg += el.getClassName() + " : " + el.getMethodName() + " : " + el.getLineNumber() + "\n";
                        }
                        ViewUtils.showToast(AppManager.getInstance().getTopActivity(), msg);
                    }
                }
                return;
            } else {
                if (task.cancelled) {
                    return;
                }
                notifyItemError(item, 10002);
                return;
            }
        } catch (Exception e) {
            // Any exception during the request stores its message on the item and is reported as
            // type 10001.
            task.item.message = e.getMessage();
            notifyItemError(task.item, 10001);
        } finally {
            // Disconnect runs on every exit path, including the early returns for cancel and
            // errors.
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * Writes the body into the cache file at the item's position and returns true only when
     * position reaches the item length. The file is first sized to the full length, so a resume
     * seeks into it: with length 10,000 and position 6,000 it seeks to 6,000, and 4,000 more bytes
     * give true. Each 4096-byte chunk advances position and posts a progress event. Cancellation
     * stops after the current chunk, and any exception returns false.
     */
    private boolean transfer(DownloadTask task, InputStream in, File cacheFile) {
        RandomAccessFile outFile = null;
        try {
            DownloadItem item = task.item;
            if (!cacheFile.exists()) {
                cacheFile.getParentFile().mkdirs();
                cacheFile.createNewFile();
            }

            outFile = new RandomAccessFile(cacheFile, "rw");
            if (outFile.length() != item.getLength()) {
                outFile.setLength(item.getLength());
            }

            long position = item.getPosition();
            outFile.seek(position);//找到要续传的位置
            byte[] buffer = new byte[4096];
            int numRead;
            while ((numRead = in.read(buffer, 0, buffer.length)) != -1 && !task.cancelled) {
                position += numRead;
                outFile.write(buffer, 0, numRead);
                item.setPosition(position);
                notifyItemProgress(item);
            }
            try {
                outFile.close();
            } catch (Exception e) {}
            return item.getPosition() == item.getLength();
        } catch (Exception e) {
            if (EventTracker.loggingEnabled) {
                e.printStackTrace();
                ViewUtils.showToast(AppManager.getInstance().getTopActivity(), "download:2:" + e.getMessage());
            }
        } finally {
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (Exception e) {}
            }
        }
        return false;
    }
}
