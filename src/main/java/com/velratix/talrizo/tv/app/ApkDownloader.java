/*
 * Handles ad clicks that point at APK files. After the user confirms, it queues the file with the
 * system DownloadManager, launches the package installer when the download finishes, and reports
 * download and install events for the ad. Two static receivers, registered once in the static
 * initializer, link the steps through two shared maps. startDownload records download id to ad,
 * the completion receiver reads the archive's package name and records package name to ad, and the
 * package-added receiver looks that ad up to report the install. Landing URLs that are not APKs go
 * to UrlDispatcher instead.
 */
package com.velratix.talrizo.tv.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import app.cache.Callback2;
import app.action.AdvManager;
import app.model.Advertisement;
import app.ui.ToastDialogs;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.ViewUtils;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApkDownloader {

    // 下载完成后，记录安装包的包名与广告的对应关系
    private static final Map<String, Advertisement> packageItems = new ConcurrentHashMap<>();
    // 保存下载任务 id 与广告的对应关系
    private static final Map<Long, Advertisement> downloadItems = new ConcurrentHashMap<>();


    /**
     * Runs for every download that completes on the device, not only those queued here, so each
     * step has to tolerate an id with no matching ad.
     */
    private static final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager manager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadApkId);
                Cursor c = manager.query(query);
                // A null cursor or no matching row ends the handler, and any status other than
                // successful is ignored.
                if (c!=null && c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            // getPackageArchiveInfo returns null for an archive it cannot parse.
                            // The resulting exception is swallowed on its own so that installation
                            // is still attempted.
                            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(filePath, 0);
                            String packageName = pi.packageName;
                            // ConcurrentHashMap rejects null values, so for a download not queued
                            // by startDownload this put throws and is swallowed, and nothing is
                            // recorded.
                            packageItems.put(packageName, downloadItems.get(downloadApkId));
                        } catch(Exception e) {
                        }
                        try {
                            // installApkUri adds FLAG_ACTIVITY_NEW_TASK, which is required when an
                            // activity is started from the application context passed here.
                            installApkFile(context.getApplicationContext(), new File(filePath));
                        } catch(Exception e) {
                        }
                        // Runs even if parsing or installing failed. The ad is null when the
                        // download id was never recorded, and the same ad was already reported
                        // once when the download was queued.
                        AdvManager.getInstance().uploadDownloadAll(downloadItems.get(downloadApkId));
                    }
                }
            } catch(Throwable e) {
            }
        }
    };

    private static final BroadcastReceiver packageAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A broadcast with a null action would throw here and end in the catch below.
                if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                    // The data string has the form package:<name>. Stripping the scheme gives the
                    // same key the completion receiver stored, and a package not downloaded here
                    // passes a null ad.
                    String packageName = intent.getDataString();
                    packageName = packageName.replace("package:", "");
                    AdvManager.getInstance().uploadInstallAll(packageItems.get(packageName));
                }
            } catch(Throwable e) {
            }
        }
    };

    static {
        // Both receivers are registered against the application context, so they are not tied to
        // any activity, and nothing here unregisters them. A failure only disables that one
        // reporting step.
        try {
            AppManager.getInstance().getAppContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Throwable e) {
        }
        try {
            IntentFilter filter=new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED"); //安装广播
            filter.addDataScheme("package"); //必须要有此行，否则不会收到广播
            AppManager.getInstance().getAppContext().registerReceiver(packageAddedReceiver, filter);
        } catch (Throwable e) {
        }
    }


    /**
     * Returns without calling callback when the ad or its landing URL is missing or empty. For an
     * APK URL, callback runs only when the user declines the dialog. For other URLs it runs only
     * when UrlDispatcher reports that the URL was not handled.
     */
    public static void handleAdvClicked(final BaseActivityTV activity, final Advertisement adv, Callback2<Void> callback) {
        if(adv == null || adv.getLandingUrl() == null || adv.getLandingUrl().length() <= 0) {
            return;
        }
        if(AppUtil.isApkUrl(adv.getLandingUrl())) {
            ToastDialogs.showConfirmDialog(activity, "确定要下载此应用?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // startDownload swallows its own errors, so the toast and the download
                        // report still follow even when nothing was queued.
                        startDownload(activity, adv);
                        ViewUtils.showToast(activity, "已加入下载队列");
                        AdvManager.getInstance().uploadDownloadAll(adv);
                    } catch(Exception e2) {
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(callback != null) {
                        callback.callback(null);
                    }
                }
            });
        } else {
            boolean handled = UrlDispatcher.dispatchUrl(activity, adv.getLandingUrl(), null, null);
            if(!handled) {
                if(callback != null) {
                    callback.callback(null);
                }
            }
        }

    }


    /**
     * Each file gets a random UUID name in the public Downloads directory, so repeated downloads
     * of one URL never overwrite each other. When no DownloadManager is available, the URL is
     * opened through AppMaintenance.openUri and no id is recorded.
     */
    public static void startDownload(Context context, Advertisement adv) {
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                long downloadApkId = manager.enqueue(new DownloadManager.Request(Uri.parse(adv.getLandingUrl()))
                        .setTitle(adv.getTitle())
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, UUID.randomUUID().toString() + ".apk"));
                // Recorded after enqueue returns the id. The completion receiver depends on this
                // entry to find the ad.
                downloadItems.put(downloadApkId, adv);
            } else {
                AppMaintenance.openUri(context, adv.getLandingUrl());
            }
        } catch (Throwable e) {
        }
    }

    public static final void installApkFile(Context context, File file) {
        installApkUri(context, Uri.fromFile(file));
    }

    public static final void installApkUri(Context context, Uri uri) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileStorage.getShareUri(context, uri);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(i);
    }


}
