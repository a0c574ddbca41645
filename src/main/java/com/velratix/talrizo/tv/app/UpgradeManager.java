/*
 * Downloads an upgrade APK to external storage on a background thread, reports start, progress and
 * end to weakly held listeners, and shows the dialogs that drive it. showUpgradeDialog builds the
 * prompt; its upgrade button either opens the URL elsewhere or, in-app, sets apkUrl, adds a
 * listener and calls startDownload. The downloading and cancelled flags are shared by the UI
 * thread and the download thread: startDownload refuses while downloading is set, cancel stops the
 * read loop, and the worker clears downloading when it ends. A finished file is installed through
 * installFromFile.
 */
package com.velratix.talrizo.tv.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.cache.ModuleInitializer;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.util.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UpgradeManager extends ModuleInitializer {

    /**
     * Callbacks run on the download thread, not the UI thread; progress is a fraction of the
     * content length.
     */
    public static interface UpgradeListener {
        void onStart();

        void onProgress(float progress);

        void onFinished(boolean success, boolean cancelled, File file);
    }

    /**
     * Weak references, so a registered listener does not keep its dialog alive; cleared entries
     * are pruned in addListener and skipped when notifying.
     */
    private List<WeakReference<UpgradeListener>> listeners = new ArrayList<WeakReference<UpgradeListener>>();

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private String apkUrl;

    /**
     * Set by cancel and checked after each read; reset by startDownload and after notifyFinished.
     */
    private boolean cancelled = false;

    /**
     * True from startDownload until the worker's finally block; the dialog's key handler also
     * reads it to decide whether Back asks for confirmation.
     */
    private boolean downloading = false;

    UpgradeManager() {

    }

    private File createDownloadFile(String url) {
        String ext;
        try {
            ext = url.substring(url.lastIndexOf("."));
        } catch (Exception e) {
            ext = UUID.randomUUID().toString() + ".apk";
        }

        File f = new File(Environment.getExternalStorageDirectory() + "/talrizo/upgrade", ext);
        // Removes a completed file left by an earlier download of the same name.
        if (f.exists()) f.delete();

        File dir = f.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The download goes to a ".cache" sibling, e.g. ".apk.cache", and is renamed only once it
        // is complete.
        f = new File(dir, ext + ".cache");

        return f;
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    private void notifyStart() {
        List<WeakReference<UpgradeListener>> cachedListeners;
        synchronized (this) {
            cachedListeners = this.listeners;
            downloading = true;
        }
        // Listener callbacks run outside the lock, on the download thread.
        for (WeakReference<UpgradeListener> wr : cachedListeners) {
            UpgradeListener listener = wr.get();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public synchronized void cancel() {
        cancelled = true;
        downloading = false;
    }

    /**
     * Returns silently while a download is running or no URL is set, so repeated clicks start at
     * most one worker.
     */
    public synchronized void startDownload() {
        if (downloading || apkUrl == null) {
            return;
        }
        downloading = true;

        // Clears a cancel left over from an earlier run; otherwise the new loop would stop at its
        // first read.
        cancelled = false;
        startDownloadThread(apkUrl);
    }

    private void startDownloadThread(final String url) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk(url);
            }
        });
        t.start();
    }

    public synchronized void setApkUrl(String url) {
        this.apkUrl = url;
    }

    public synchronized void addListener(UpgradeListener upgradeListener) {
        // Walks backwards so that removing a cleared entry does not shift the entries still to be
        // visited; a listener already present is not added twice.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<UpgradeListener> wr = listeners.get(i);
            UpgradeListener listener = wr.get();
            if (listener == null) {
                listeners.remove(i);
                continue;
            }
            if (listener == upgradeListener) {
                return;
            }
        }
        listeners.add(new WeakReference<UpgradeListener>(upgradeListener));
    }

    private void downloadApk(String url) {
        notifyStart();

        HttpURLConnection conn = null;
        try {
            File tmpFile = createDownloadFile(url);

            URL httpUrl = new URL(url);

            conn = (HttpURLConnection) httpUrl.openConnection();

            // Twenty seconds each for connecting and for every read; a timeout lands in the catch
            // below as a failure.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);

            // Only HTTP 200 writes a file; any other code reports failure unless the user
            // cancelled.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                FileOutputStream fileOutputStream = new FileOutputStream(tmpFile, false);
                InputStream is = conn.getInputStream();

                int contentLength = conn.getContentLength();

                float downloaded = 0f;
                byte[] buff = new byte[8192];
                int count;
                boolean localCanceled = false;
                while ((count = is.read(buff)) != -1) {
                    // Checked after read returns, so a cancel takes effect at the next chunk; the
                    // partial .cache file stays on disk and no finish callback is sent.
                    if (cancelled) {
                        localCanceled = true;
                        break;
                    }
                    fileOutputStream.write(buff, 0, count);
                    downloaded += count;
                    // Fraction of the reported length, e.g. 4096 of 16384 bytes gives 0.25.
                    notifyProgress(downloaded / contentLength);
                }
                fileOutputStream.flush();
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
                if (!localCanceled) {
                    // Strips ".cache" to get the final name, e.g. ".apk.cache" becomes ".apk", and
                    // passes that file to the listeners.
                    File f = new File(tmpFile.getParentFile(), tmpFile.getName().replace(".cache", ""));
                    tmpFile.renameTo(f);
                    notifyFinished(true, f);
                }
            } else {
                if (!cancelled) {
                    notifyFinished(false, null);
                }
            }
        } catch (Exception e) {
            if (!cancelled) {
                notifyFinished(false, null);
            }
        } finally {
            // Runs on every exit path, so a later startDownload is accepted again.
            synchronized (this) {
                downloading = false;
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }

    private void notifyFinished(boolean success, File file) {
        List<WeakReference<UpgradeListener>> cachedListeners;
        synchronized (this) {
            cachedListeners = this.listeners;
        }

        for (WeakReference<UpgradeListener> wr : cachedListeners) {
            UpgradeListener listener = wr.get();
            if (listener != null) {
                // Listeners receive the cancelled flag as it stands now; it is then cleared for
                // the next run.
                listener.onFinished(success, cancelled, file);
            }
        }

        cancelled = false;
    }

    private void notifyProgress(float progress) {
        List<WeakReference<UpgradeListener>> cachedListeners;
        synchronized (this) {
            cachedListeners = this.listeners;
        }

        for (WeakReference<UpgradeListener> wr : cachedListeners) {
            UpgradeListener listener = wr.get();
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    public void showUpgradeDialog(final Context context, final String url, final boolean forceUpdate, String text, boolean upgradeInApp) {
        final Dialog d = new Dialog(context);
        d.setTitle("更新提示");
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back opens a confirmation only for forced updates or while downloading;
                // otherwise returning false passes the key on, and setCancelable(false) keeps the
                // dialog open.
                if (forceUpdate || downloading) { // 强制更新或者已经开始，才确认
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        showExitDialog(context, d, forceUpdate);
                        return true;
                    }
                }
                return false;
            }
        });
        d.setContentView(LayoutIds.upgrade_dialog_default);
        TextView tv = (TextView) d.findViewById(ViewIds.text);
        final ProgressBar pb = (ProgressBar) d.findViewById(ViewIds.progressBar);
        final View buttonContainer = d.findViewById(ViewIds.buttonContainer);

        tv.setText(text);
        Button upgrade = (Button) d.findViewById(ViewIds.upgrade);
        Button ignore = (Button) d.findViewById(ViewIds.ignore);

        if (forceUpdate) {
            ignore.setVisibility(View.GONE);
        }

        // upgradeInApp selects the in-app download; otherwise the URL is handed to
        // AppMaintenance.openUri.
        if (upgradeInApp) {
            upgrade.setOnClickListener(new UpgradeClickListener(this, url, pb, buttonContainer, context, forceUpdate, d));
        } else {
            upgrade.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppMaintenance.openUri(context, url);
                }
            });
        }
        ignore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    private void showExitDialog(final Context context, final Dialog dialog, final boolean forceUpdate) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        // The negative button does nothing beyond closing the alert, so the download goes on.
        b.setNegativeButton("继续更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        b.setPositiveButton(forceUpdate ? "退出" : "取消更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Both branches stop the download; a forced update then closes every activity,
                // while an optional one only closes the prompt.
                if (forceUpdate) {
                    cancel();
                    AppManager.getInstance().finishAllActivities();
                } else {
                    cancel();
                    dialog.dismiss();
                }
            }
        });
        b.setMessage("确认取消更新？");
        AlertDialog dd = b.create();
        dd.show();
    }

    public final static void installFromFile(Context context, File file) {
        installFromUri(context, Uri.fromFile(file));
    }

    public final static void installFromUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android7
            uri = FileStorage.getShareUri(context, uri);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    protected boolean isInitialized() {
        return false;
    }

    @Override
    protected void onInitialize(Context context) {
    }
}
