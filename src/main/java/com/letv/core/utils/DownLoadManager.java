/*
 * Downloads one remote file into external or internal storage on a background thread and reports
 * progress and a final state code to a callback on the main thread. downloadfile checks the
 * network and starts a DownloadFileThread for a single URL. g3DownloadFile first asks a
 * G3DownloadUrlRequest for mirror URLs, parses them in dealG3RequestResult with the source URL as
 * fallback, and then starts a G3DownloadFileThread that tries each URL in turn. Both threads
 * stream through writeInputStreamToCache and record outcome codes in the shared mDownloadState,
 * which downloadOver reads and dispatches. The singleton holds one callback and one thread of each
 * kind, so every call replaces the callback, while a running thread of the same kind stops a new
 * one from starting.
 */
package com.letv.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.letv.core.http.parameter.G3DownloadParameter;
import com.letv.core.http.request.G3DownloadUrlRequest;
import com.letv.core.log.LetvLogger;
import com.letv.core.log.critical.CriticalPathEnum4Core;
import com.letv.core.log.critical.CriticalPathLog;
import com.letv.coresdk.request.RequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownLoadManager {
    /**
     * Used as both the connect and the read timeout of every connection, in milliseconds (10
     * seconds).
     */
    private static final int TIME_OUT_CONSTANT = 10000;
    /**
     * Created lazily by getDownLoadManager; all callers share this instance, and with it the
     * callback and the thread fields.
     */
    private static DownLoadManager manager;
    private static final LetvLogger logger = new LetvLogger("DownLoadManager");
    /**
     * Bound to the main looper so that progress and results reach the callback on the UI thread,
     * whichever worker thread posts them.
     */
    private static final Handler mUiThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * The outcome code is written by the worker threads and read when downloadOver posts its
     * runnable, so a later state change does not alter a result that is already posted.
     */
    private int mDownloadState = -1;
    /**
     * Only one callback is held, so a still-running earlier download reports its progress and
     * result to the newest caller.
     */
    private DownloadTaskCallBack mCallback;
    /**
     * Kept so that startDownloadFileThread can check isAlive and refuse to start a second
     * single-URL thread.
     */
    private DownloadFileThread mDownloadFileThread;
    private G3DownloadFileThread mG3DownloadFileThread;

    /**
     * onDownloadOver receives one of these codes, and only DOWNLOAD_SUCCESS comes with a non-null
     * path; onProgressUpdate receives a percentage from 0 to 100.
     */
    public interface DownloadTaskCallBack {
        public static final int DEFAULT_STATE = -1;
        public static final int DOWNLOAD_FAIL = 1;
        public static final int DOWNLOAD_FILE_ERROR = 4;
        public static final int DOWNLOAD_SUCCESS = 0;
        public static final int DOWNLOAD_URL_EMPTY = 5;
        public static final int NETWORK_ERROR = 2;
        public static final int NO_STORAGE_SPACE = 3;
        /**
         * Posted before each later mirror attempt, so one G3 download can produce several
         * onDownloadOver calls before its final one.
         */
        public static final int SWITCH_DOWNLOAD_URL = 6;

        public void onDownloadOver(int state, String filePath);

        public void onProgressUpdate(int progress);
    }

    private class DownloadFileThread extends Thread {
        private final String fileName;
        private final String url;

        public DownloadFileThread(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        public void run() {
            File file = null;
            try {
                // A null return with no exception means unknown size or no storage space; both end
                // in the failure branch below.
                file = writeInputStreamToCache(ContextProvider.getApplicationContext(), this.fileName, this.url);
            } catch (Exception e) {
                e.printStackTrace();
                printLog("DownloadFileRunnable e = " + e.getMessage());
                // Removes the partly written file so that no truncated copy stays on disk.
                deleteDestinationFile(ContextProvider.getApplicationContext(), this.fileName);
            }
            if (file != null) {
                setDownloadState(0);
                downloadOver(file.getAbsolutePath());
                return;
            }
            // Any null file is reported as 1, even when writeInputStreamToCache already set 3 or
            // 4, because this write happens before downloadOver reads the state.
            setDownloadState(1);
            downloadOver(null);
        }
    }

    private class G3DownloadFileThread extends Thread {
        private final String fileName;
        private final String srcUrl;
        private final List<String> urls;

        public G3DownloadFileThread(String srcUrl, List<String> urls, String fileName) {
            this.urls = urls;
            this.srcUrl = srcUrl;
            this.fileName = fileName;
        }

        public String getSrcUrl() {
            return this.srcUrl;
        }

        public void run() {
            // Clears any copy left in either storage location before the first attempt.
            DownLoadManager.deleteDestinationFile(ContextProvider.getApplicationContext(), this.fileName);
            String filePath = null;
            File file = null;
            for (int i = 0; i < this.urls.size(); i++) {
                logger.logDebug("G3DownloadFileRunnable url" + i + " = " + ((String) this.urls.get(i)));
                // For example, three URLs where the first two fail give two callbacks with state 6
                // and then the final success or failure callback.
                if (i > 0) {
                    DownLoadManager.this.setDownloadState(6);
                    DownLoadManager.this.downloadOver(null);
                }
                try {
                    file = DownLoadManager.this.writeInputStreamToCache(ContextProvider.getApplicationContext(), this.fileName, (String) this.urls.get(i));
                } catch (Exception e) {
                    DownLoadManager.this.printLog("G3DownloadFileRunnable : e = " + e.getMessage());
                    // Removes the partial file left by this attempt before the next URL is tried.
                    DownLoadManager.deleteDestinationFile(ContextProvider.getApplicationContext(), this.fileName);
                    file = null;
                }
                // A null file without an exception (unknown size or no space) also moves on to the
                // next URL.
                if (file != null) {
                    break;
                }
            }
            if (file != null) {
                DownLoadManager.this.printLog("g3download success!");
                DownLoadManager.this.setDownloadState(0);
                String absolutePath = file.getAbsolutePath();
                filePath = absolutePath;
            } else {
                DownLoadManager.this.printLog("g3download fail!");
                DownLoadManager.this.setDownloadState(1);
            }
            // Delivers the final callback for this run, with a path only on success.
            DownLoadManager.this.downloadOver(filePath);
        }
    }

    private DownLoadManager() {
    }

    /**
     * A null callback makes the call do nothing, not even report a state. Without a network,
     * NETWORK_ERROR is reported at once and no thread starts. If a DownloadFileThread is still
     * alive, only the callback is replaced and this url is not downloaded.
     */
    public void downloadfile(String url, String fileName, DownloadTaskCallBack callback) {
        if (callback != null) {
            setDownloadTaskCallBack(callback);
            printLog("downloadfile fileName = " + fileName + "; url = " + url);
            if (SystemUtil.isNetworkAvailable(ContextProvider.getApplicationContext())) {
                startDownloadFileThread(url, fileName);
                return;
            }
            setDownloadState(2);
            downloadOver(null);
        }
    }

    /**
     * The mirror list is fetched asynchronously and handled in dealG3RequestResult. A blank url
     * reports DOWNLOAD_URL_EMPTY through isValidateForParameter, and a repeat of a url whose G3
     * thread is still running is dropped without a callback.
     */
    public void g3DownloadFile(String url, String fileName, DownloadTaskCallBack callback) {
        if (callback != null) {
            setDownloadTaskCallBack(callback);
            if (isValidateForParameter(url)) {
                new G3DownloadUrlRequest(ContextProvider.getApplicationContext(), new RequestCallback() {
                    public void callback(int errorCode, String errorMsg, String serviceErrorCode, Object data) {
                        DownLoadManager.this.dealG3RequestResult(errorCode, errorMsg, serviceErrorCode, data, url, fileName);
                    }
                }, url).execute(new G3DownloadParameter().combineCommonParams(), false);
            }
        }
    }

    public void g3DownloadFile(String domain, String iploop, boolean enableIpLoop, String url, String fileName, DownloadTaskCallBack callback) {
        printLog("g3DownloadFile domain = " + domain + "  loopDomainIps = " + iploop + "  isNeedIpLoop = " + enableIpLoop + " url =  " + url + "  fileName = " + fileName);
        if (callback == null) {
            return;
        }
        // Without both a domain and an iploop, the request is made exactly as in the
        // three-argument overload.
        if (StringUtils.equalsNull(domain) || StringUtils.equalsNull(iploop)) {
            g3DownloadFile(url, fileName, callback);
            return;
        }
        setDownloadTaskCallBack(callback);
        if (isValidateForParameter(url)) {
            new G3DownloadUrlRequest(ContextProvider.getApplicationContext(), new RequestCallback() {
                public void callback(int errorCode, String errorMsg, String serviceErrorCode, Object data) {
                    DownLoadManager.this.dealG3RequestResult(errorCode, errorMsg, serviceErrorCode, data, url, fileName);
                }
            }, domain, url, iploop, enableIpLoop).execute(new G3DownloadParameter().combineCommonParams(), false);
        }
    }

    /**
     * The mirror list is parsed only when errorCode is 0 and data is non-null. The network check
     * comes after parsing, so an offline device reports NETWORK_ERROR even when mirrors were
     * returned.
     */
    private void dealG3RequestResult(int errorCode, String errorMsg, String serviceErrorCode, Object data, String srcUrl, String fileName) {
        printLog("G3DownloadUrlsRequest：code = " + errorCode + "  msg = " + errorMsg + " errorCode = " + serviceErrorCode);
        List<String> urls = null;
        if (errorCode == 0 && data != null) {
            urls = parseG3Urls((String) data, srcUrl);
        }
        if (!SystemUtil.isNetworkAvailable(ContextProvider.getApplicationContext())) {
            printLog("G3DownloadUrlsRequest,net is not available!");
            setDownloadState(2);
            downloadOver(null);
            return;
        }
        // Guarantees the thread receives at least one URL, the source URL, when the request
        // failed.
        if (urls == null) {
            printLog("G3DownloadUrlsRequest,g3 urls is null,use default url!");
            urls = new ArrayList();
            urls.add(srcUrl);
        }
        printLog("G3DownloadUrlsRequest,urls = " + urls);
        startG3DownloadFileThread(srcUrl, urls, fileName);
    }

    /**
     * Returns true when url is not blank and no live G3 thread is downloading the same url. For
     * example, with a thread alive for "a", a request for "b" passes here, but
     * startG3DownloadFileThread still starts nothing while that thread lives.
     */
    private boolean isValidateForParameter(String url) {
        printLog("getG3DownloadUrls url = " + url);
        if (url == null || url.trim().length() == 0) {
            printLog("getG3DownloadUrls url is empty.");
            setDownloadState(5);
            downloadOver(null);
            return false;
        } else if (this.mG3DownloadFileThread == null || !this.mG3DownloadFileThread.isAlive() || !url.equals(this.mG3DownloadFileThread.getSrcUrl())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects an object whose "nodelist" array holds objects with a "location" string. An
     * exception stops the loop but keeps the URLs read so far; for example, two nodes where the
     * second lacks "location" give a one-entry list.
     */
    private List<String> parseG3Urls(String data, String url) {
        printLog("parseG3Urls:sourceData = " + data);
        List<String> urls = new ArrayList();
        if (data == null || data.trim().length() == 0) {
            urls.add(url);
            return urls;
        }
        try {
            JSONArray nodes = new JSONObject(data).getJSONArray("nodelist");
            for (int i = 0; i < nodes.length(); i++) {
                String download_url = ((JSONObject) nodes.get(i)).getString("location");
                urls.add(download_url);
                logger.logDebug("Download url url" + i + " = " + download_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list, from a failed parse or an empty nodelist, falls back to the source URL.
        if (urls.size() == 0) {
            urls.add(url);
        }
        return urls;
    }

    // Returns null when the size is unknown or no storage has room for the file.
    private File writeInputStreamToCache(Context context, String fileName, String urlString) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            HttpURLConnection conn = getHttpURLConnection(urlString);
            long totalSize = (long) conn.getContentLength();
            printLog("writeInputStreamToCache totalSize = " + totalSize + "  url = " + urlString);
            // A missing Content-Length header makes getContentLength return -1, which ends here
            // with state 4.
            if (totalSize <= 0) {
                setDownloadState(4);
                return null;
            }
            File file = getDestinationFile(context, fileName, totalSize, this.mCallback);
            printLog("writeInputStreamToCache file = " + file);
            if (file == null) {
                return null;
            }
            input = conn.getInputStream();
            output = new FileOutputStream(file);
            byte[] bytes = new byte[4096];
            long total = 0;
            while (true) {
                int read = input.read(bytes);
                if (read == -1) {
                    break;
                }
                output.write(bytes, 0, read);
                total += (long) read;
                // The product is computed in long before dividing; for example, 2048 of 8192 bytes
                // gives 25. A runnable is posted to the main thread for every chunk read.
                updateProgress((int) ((100 * total) / totalSize));
            }
            output.flush();
            return file;
        } finally {
            // Runs on every exit, including the early null returns where neither stream was
            // opened.
            IOUtils.closeStream(input);
            IOUtils.closeStream(output);
        }
    }

    public HttpURLConnection getHttpURLConnection(String urlString) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        connection.setConnectTimeout(TIME_OUT_CONSTANT);
        connection.setReadTimeout(TIME_OUT_CONSTANT);
        return connection;
    }

    /**
     * Prefers external storage when its free space covers the full size, otherwise the internal
     * cache. For example, a 50 MB file with 10 MB free externally and 100 MB free internally goes
     * to the internal cache; with neither large enough, state 3 is set and null returned.
     */
    private File getDestinationFile(Context context, String fileName, long fileSize, DownloadTaskCallBack mCallback) {
        File file;
        if (FileUtils.getExternalStorageSpareQuantity() >= fileSize) {
            file = FileUtils.getExternalDownloadFile(context, fileName);
        } else if (FileUtils.getDataSpareQuantity() >= fileSize) {
            file = FileUtils.getInternalCacheFile(context, fileName);
        } else {
            setDownloadState(3);
            file = null;
        }
        return file;
    }

    /**
     * Both candidate locations are checked because getDestinationFile may have chosen either one.
     */
    public static void deleteDestinationFile(Context context, String fileName) {
        File file = FileUtils.getExternalDownloadFile(context, fileName);
        if (file != null && file.exists()) {
            FileUtils.deleteFile(file);
        }
        file = FileUtils.getInternalCacheFile(context, fileName);
        if (file != null && file.exists()) {
            FileUtils.deleteFile(file);
        }
    }

    /**
     * Creates the instance on the first call; the class lock ensures concurrent first calls get
     * the same instance.
     */
    public static synchronized DownLoadManager getDownLoadManager() {
        DownLoadManager downLoadManager;
        synchronized (DownLoadManager.class) {
            if (manager == null) {
                manager = new DownLoadManager();
            }
            downLoadManager = manager;
        }
        return downLoadManager;
    }

    public synchronized void setDownloadState(int state) {
        this.mDownloadState = state;
    }

    public synchronized void setDownloadTaskCallBack(DownloadTaskCallBack callback) {
        this.mCallback = callback;
    }

    /**
     * If the previous thread is alive, the new url and fileName are ignored without any callback.
     */
    private void startDownloadFileThread(String url, String fileName) {
        if (this.mDownloadFileThread == null || !this.mDownloadFileThread.isAlive()) {
            logger.logDebug("mDownloadFileThread is null or not alive");
            this.mDownloadFileThread = new DownloadFileThread(url, fileName);
            this.mDownloadFileThread.start();
        }
    }

    private void startG3DownloadFileThread(String url, List<String> urls, String fileName) {
        if (this.mG3DownloadFileThread == null || !this.mG3DownloadFileThread.isAlive()) {
            logger.logDebug("mG3DownloadFileThread is null or not alive");
            this.mG3DownloadFileThread = new G3DownloadFileThread(url, urls, fileName);
            this.mG3DownloadFileThread.start();
        }
    }

    private void updateProgress(final int progress) {
        mUiThreadHandler.post(new Runnable() {
            public void run() {
                // The callback is read when the runnable runs, so progress goes to whichever
                // callback is current at that moment.
                if (DownLoadManager.this.mCallback != null) {
                    DownLoadManager.this.mCallback.onProgressUpdate(progress);
                }
            }
        });
    }

    /**
     * filePath and the state are both captured when the runnable is posted, so a later
     * setDownloadState does not change which callback result is delivered.
     */
    private void downloadOver(final String filePath) {
        final int state = this.mDownloadState;
        mUiThreadHandler.post(new Runnable() {
            public void run() {
                DownLoadManager.this.printLog("downloadOver mDownloadState = " + state);
                // A null callback drops the result. The default case, which covers the initial -1,
                // delivers nothing.
                if (DownLoadManager.this.mCallback != null) {
                    switch (state) {
                        case 0:
                            DownLoadManager.this.mCallback.onDownloadOver(0, filePath);
                            return;
                        case 1:
                            DownLoadManager.this.mCallback.onDownloadOver(1, null);
                            return;
                        case 2:
                            DownLoadManager.this.mCallback.onDownloadOver(2, null);
                            return;
                        case 3:
                            DownLoadManager.this.mCallback.onDownloadOver(3, null);
                            return;
                        case 4:
                            DownLoadManager.this.mCallback.onDownloadOver(4, null);
                            return;
                        case 5:
                            DownLoadManager.this.mCallback.onDownloadOver(5, null);
                            return;
                        case 6:
                            DownLoadManager.this.mCallback.onDownloadOver(6, null);
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }

    /**
     * Every message goes to the critical-path log under the DownloadManager entry, not to logger.
     */
    private void printLog(String message) {
        CriticalPathLog.logCriticalPath(CriticalPathEnum4Core.DownloadManager, message);
    }
}
