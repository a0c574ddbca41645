/*
 * Runs an HTTP request defined by a subclass, which builds the request parameters and parses the
 * response text into a bean, and reports the outcome to a RequestCallback. execute records the
 * cache settings, resets retryCount, then runs requestData on the caller's thread, a thread-pool
 * AsyncTask or a default AsyncTask. requestData fails fast without network; otherwise
 * executeRequest may return a fresh cached copy, or sends the request with the cached body and
 * If-Modified-Since, parses the reply and hands any non-success to retryRequest. deliverResult
 * turns the hull's status and the bean's result status into a callback code and schedules a cache
 * write for successful non-cache responses. cacheEnabled, cacheTimeout and retryCount are instance
 * fields written by execute and read while the request runs.
 */
package com.letv.coresdk.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.letv.core.utils.StringUtils;
import com.letv.core.utils.SystemUtil;
import com.letv.coresdk.http.HttpLogger;
import com.letv.coresdk.http.bean.LetvBaseBean;
import com.letv.coresdk.http.bean.LetvDataHull;
import com.letv.coresdk.http.bean.LetvDataHull.DataSource;
import com.letv.coresdk.http.cache.CacheThreadPool;
import com.letv.coresdk.http.cache.CacheUpdateTask;
import com.letv.coresdk.http.cache.HttpFileCache;
import com.letv.coresdk.http.cache.TrimCacheTool;
import com.letv.coresdk.http.impl.HttpDataRequest;
import com.letv.coresdk.http.impl.HttpRequestParams;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.coresdk.utils.ApnChecker;
import com.letv.coresdk.utils.NetWorkTypeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

@SuppressLint({"NewApi"})
public abstract class BaseHttpRequest {
    // Static map shared by all instances, keyed by package name; each tag is built once in
    // getUserAgent and reused after that.
    private static final ConcurrentHashMap<String, String> appTagCache = new ConcurrentHashMap();
    protected final Context context;
    // Passed to HttpDataRequest with every request; this class never changes it, while
    // DomainHttpRequest increments it on each domain switch.
    protected int domainSwitchCount;
    // When null, execute falls back to RequestThreadPool's executor.
    private Executor executor;
    private final String cacheDir;
    private final RequestCallback callback;
    private boolean cacheEnabled;
    private long cacheTimeout;
    // Reset to 0 by every execute and compared with getMaxRetries in retryRequest, so the retry
    // limit applies per execute call.
    protected int retryCount;

    // Runs requestData on a background thread for params[0] only, then delivers the hull on the UI
    // thread through onPostExecute and onResult.
    public class RequestTask extends AsyncTask<LetvBaseParameter, Void, LetvDataHull> {
        @Override
        protected LetvDataHull doInBackground(LetvBaseParameter... params) {
            return BaseHttpRequest.this.requestData(params[0]);
        }

        @Override
        protected void onPostExecute(LetvDataHull result) {
            onResult(result);
        }

        protected void onResult(LetvDataHull result) {
            super.onPostExecute(result);
            BaseHttpRequest.this.deliverResult(result);
        }
    }

    // The cache lives in "httpcache" under the app's files directory. A trim with a 1800000 ms (30
    // minute) limit is started unless one is already running for that directory.
    public BaseHttpRequest(Context context, RequestCallback callback) {
        this.cacheEnabled = true;
        this.retryCount = 0;
        this.domainSwitchCount = 0;
        this.cacheTimeout = getDefaultCacheTimeout();
        this.context = context;
        this.callback = callback;
        this.cacheDir = context.getFilesDir().toString() + "/httpcache/";
        if (!TrimCacheTool.isTrimming(this.cacheDir)) {
            TrimCacheTool.trim(this.cacheDir, 1800000);
        }
    }

    // Uses the same 1800000 ms default timeout as the constructor's trim.
    public final void execute(LetvBaseParameter parameter, boolean isCacheEnabled) {
        execute(parameter, isCacheEnabled, 1800000);
    }

    public final void execute(LetvBaseParameter parameter, boolean isCacheEnabled, long cacheTimeout) {
        execute(parameter, isCacheEnabled, cacheTimeout, true);
    }

    // A negative timeout becomes 1800000 ms (for example -1 gives 1800000), while 0 is kept as
    // given. In synchronous mode the request and the callback both run on the calling thread.
    public final void execute(LetvBaseParameter parameter, boolean isCacheEnabled, long cacheTimeout, boolean usingThreadPool) {
        this.cacheEnabled = isCacheEnabled;
        if (cacheTimeout < 0) {
            this.cacheTimeout = 1800000;
        } else {
            this.cacheTimeout = cacheTimeout;
        }
        this.retryCount = 0;
        if (isSynchronous()) {
            deliverResult(requestData(parameter));
        } else if (usingThreadPool) {
            AsyncTask asyncTask = new RequestTask();
            Executor executor = this.executor;
            if (executor == null) {
                executor = RequestThreadPool.getExecutor();
            }
            asyncTask.executeOnExecutor(executor, new LetvBaseParameter[]{parameter});
        } else {
            HttpLogger.log("execute httprequest without usingThreadPool");
            // Without the thread pool, the task runs on AsyncTask's default executor.
            new RequestTask().execute(new LetvBaseParameter[]{parameter});
        }
    }

    // The hooks below are subclass overrides. The defaults are: asynchronous, no extra headers or
    // body, redirects followed, 10000 ms connect and read timeouts, and no retries.
    protected boolean isSynchronous() {
        return false;
    }

    protected HashMap<String, String> getExtraHeaders() {
        return null;
    }

    protected String getRequestBody() {
        return null;
    }

    protected boolean shouldFollowRedirect() {
        return true;
    }

    protected int getConnectTimeout() {
        return 10000;
    }

    protected int getReadTimeout() {
        return 10000;
    }

    protected int getMaxRetries() {
        return 0;
    }

    protected boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    protected long getCacheTimeout() {
        return this.cacheTimeout;
    }

    // executeRequest passes this value to setMaxRedirectCount.
    protected int getPriority() {
        return 3;
    }

    protected long getDefaultCacheTimeout() {
        return 1800000;
    }

    // When true, a valid cached copy is not returned directly; the request still goes to the
    // network, carrying the cached body and If-Modified-Since.
    protected boolean isNeedCheckCacheWithServer() {
        return false;
    }

    // Returns null for request type 8193, for expired entries, and on any exception, for example a
    // parse failure or a null bean reaching setFromCache. Otherwise it returns a hull with status
    // 259 marked as coming from SD_CACHE.
    private LetvDataHull readCache(HttpRequestParams httpRequestParams, HttpFileCache cacheImp, String cacheKey) {
        try {
            if (httpRequestParams.requestType == 8193) {
                return null;
            }
            LetvDataHull dataHull = new LetvDataHull();
            dataHull.cacheKey = cacheKey;
            if (cacheImp.isExpired(cacheKey)) {
                return null;
            }
            dataHull.responseData = cacheImp.readValidCache(dataHull.cacheKey);
            dataHull.bean = parseResponse(dataHull.responseData);
            dataHull.status = 259;
            dataHull.bean.setFromCache(true);
            dataHull.dataSource = DataSource.SD_CACHE;
            return dataHull;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // The int named statusCode is the hull's requestType (see deliverResult), so isCacheable tests
    // it against 8194. NETWORK_SD_CACHE hulls pass isWriteFile false to CacheUpdateTask. The task
    // runs on CacheThreadPool, so the write finishes after this call returns.
    private void writeCache(String cacheKey, String response, int statusCode, DataSource dataSource, String lastModified) {
        if (!TextUtils.isEmpty(cacheKey) && response != null && isCacheable(statusCode)) {
            boolean isWriteFile = true;
            if (dataSource == DataSource.NETWORK_SD_CACHE) {
                isWriteFile = false;
            }
            CacheThreadPool.getExecutor().execute(new CacheUpdateTask(cacheKey, response, this.cacheDir, getCacheTimeout(), Boolean.valueOf(isWriteFile).booleanValue(), lastModified));
        }
    }

    public abstract LetvBaseBean parseResponse(String str);

    public final void request(LetvBaseParameter parameter) {
        execute(parameter, false);
    }

    // With no network, status 272 is returned without building the request; deliverResult maps it
    // to callback code 3.
    private LetvDataHull requestData(LetvBaseParameter parameter) {
        if (NetWorkTypeUtils.isNetAvailable(this.context)) {
            return executeRequest(buildRequest(parameter));
        }
        LetvDataHull dataHull = new LetvDataHull();
        dataHull.status = 272;
        return dataHull;
    }

    // Only type 8194 requests are cacheable, and only while caching is enabled.
    private boolean isCacheable(int method) {
        if (isCacheEnabled() && method == 8194) {
            return true;
        }
        return false;
    }

    public abstract HttpRequestParams buildRequest(LetvBaseParameter parameter);

    protected LetvDataHull executeRequest(HttpRequestParams httpRequestParams) {
        String cacheKey = httpRequestParams.getCacheKey();
        boolean isCacheable = isCacheable(httpRequestParams.requestType);
        HttpFileCache httpFileCache = null;
        if (isCacheable) {
            httpFileCache = new HttpFileCache(this.cacheDir, getCacheTimeout());
            HttpLogger.log("isNeedCheckCacheWithServer = " + isNeedCheckCacheWithServer());
            if (!isNeedCheckCacheWithServer()) {
                LetvDataHull cacheData = readCache(httpRequestParams, httpFileCache, cacheKey);
                if (cacheData != null) {
                    return cacheData;
                }
            }
        }
        String sourceData = null;
        String oldLastModified = null;
        // The cached body and its stored Last-Modified are read even when no fresh copy was
        // returned, so the server can be asked whether that body is still current.
        if (isCacheable) {
            sourceData = httpFileCache.readCache(cacheKey, true);
            oldLastModified = httpFileCache.getHttpLastModified(cacheKey);
            HttpLogger.log("sourceData: " + sourceData);
            HttpLogger.log("If-Modified-Since: " + oldLastModified);
        }
        HttpDataRequest httpDataRequest = new HttpDataRequest();
        httpDataRequest.setMaxRedirectCount(getPriority());
        HashMap<String, String> headers = getExtraHeaders();
        // After a domain switch, a Host header taken from the URL is added to the subclass's
        // headers.
        if (httpRequestParams != null && httpRequestParams.isDomainChanged()) {
            headers = addHostHeader(headers, httpRequestParams);
        }
        // If-Modified-Since is sent only when both a cached body and its Last-Modified exist.
        if (!TextUtils.isEmpty(sourceData) && !TextUtils.isEmpty(oldLastModified)) {
            if (headers == null) {
                headers = new HashMap();
            }
            headers.put("If-Modified-Since", oldLastModified);
        }
        LetvDataHull dataHull = httpDataRequest.executeRequest(httpRequestParams, ApnChecker.getProxy(this.context), getConnectTimeout(), getReadTimeout(), Boolean.valueOf(shouldFollowRedirect()).booleanValue(), headers, getRequestBody(), sourceData, this.domainSwitchCount, getUserAgent());
        if (isCacheable) {
            // When the hull is served from NETWORK_SD_CACHE without a new Last-Modified, the old
            // value is kept so the cache write carries it forward.
            if (dataHull.lastModified == null && dataHull.dataSource == DataSource.NETWORK_SD_CACHE) {
                HttpLogger.log("set Last-Modified with old Last-Modified");
                dataHull.lastModified = oldLastModified;
            }
            HttpLogger.log("Last-Modified: " + dataHull.lastModified);
        }
        // A parse exception sets status 263 and leaves bean null. A successful parse sets 259 and,
        // if a switched domain was used, reports it through onDomainSuccess.
        if (dataHull.responseData != null) {
            try {
                dataHull.bean = parseResponse(dataHull.responseData);
                dataHull.status = 259;
                if (httpRequestParams.isDomainChanged()) {
                    onDomainSuccess(httpRequestParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dataHull.status = 263;
            }
            if (dataHull.bean == null || !StringUtils.equalsNull(dataHull.bean.getErrorCode())) {
                HttpLogger.log(dataHull.responseData);
            }
        }
        // Any status other than 259 goes to retryRequest with the response headers of this
        // attempt.
        if (dataHull.status == 259) {
            return dataHull;
        }
        return retryRequest(dataHull, httpDataRequest.getResponseHeaders(), httpRequestParams);
    }

    // Retries recursively through executeRequest until retryCount reaches getMaxRetries. With max
    // 2, that is at most 3 attempts per execute. The header map is not used here.
    protected LetvDataHull retryRequest(LetvDataHull dataHull, Map<String, List<String>> map, HttpRequestParams params) {
        if (this.retryCount < getMaxRetries()) {
            this.retryCount++;
            dataHull = executeRequest(params);
        }
        return dataHull;
    }

    // Creates the map if it is null. If the URL cannot be parsed, the headers are returned without
    // a Host entry.
    protected HashMap<String, String> addHostHeader(HashMap<String, String> headers, HttpRequestParams httpRequestParams) {
        if (headers == null) {
            headers = new HashMap();
        }
        try {
            String host = Uri.parse(httpRequestParams.getUrl()).getHost();
            headers.put("Host", host);
            HttpLogger.log("add host to header: " + host);
            return headers;
        } catch (Exception ex) {
            HttpLogger.log("add host to header failed: " + ex);
            ex.printStackTrace();
            return headers;
        }
    }

    protected void onDomainSuccess(HttpRequestParams params) {
    }

    // Status 259 with a bean maps by result status: 1 gives code 0 plus a cache write (unless from
    // SD_CACHE), null gives 1000, 0 gives 1, and anything else gives 3. Hull status 258 gives 2,
    // 272 gives 3, and all others give 1 with the hull's message. A null callback means nothing is
    // delivered and nothing is cached.
    protected void deliverResult(LetvDataHull dataHull) {
        if (this.callback != null) {
            if (dataHull.status == 259 && dataHull.bean != null) {
                if (dataHull.bean.getResultStatus() != null && dataHull.bean.getResultStatus().intValue() == 1) {
                    this.callback.callback(0, "", dataHull.bean.getErrorCode(), dataHull.bean);
                    if (dataHull.dataSource != DataSource.SD_CACHE) {
                        writeCache(dataHull.cacheKey, dataHull.responseData, dataHull.requestType, dataHull.dataSource, dataHull.lastModified);
                    }
                } else if (dataHull.bean.getResultStatus() == null) {
                    this.callback.callback(1000, dataHull.bean.getMessage(), dataHull.bean.getErrorCode(), dataHull.bean);
                } else if (dataHull.bean.getResultStatus().intValue() == 0) {
                    this.callback.callback(1, dataHull.bean.getMessage(), dataHull.bean.getErrorCode(), dataHull.bean);
                } else {
                    this.callback.callback(3, dataHull.bean.getMessage(), dataHull.bean.getErrorCode(), dataHull.bean);
                }
            } else if (dataHull.status == 258) {
                this.callback.callback(2, "", "", null);
            } else if (dataHull.status == 272) {
                this.callback.callback(3, "", "", null);
            } else {
                this.callback.callback(1, dataHull.message, "", null);
            }
        }
    }

    // Produces "pkg_versionName_versionCode-" followed by the http.agent system property, or an
    // empty string if that is unset; for example "pkg_1.0_5-" plus that property.
    protected String getUserAgent() {
        String pkgName = this.context.getPackageName();
        String appTag = appTagCache.get(pkgName);
        if (appTag == null) {
            appTag = pkgName + "_" + SystemUtil.getVersionName(this.context) + "_" + SystemUtil.getVersionCode(this.context);
            appTagCache.put(pkgName, appTag);
        }
        return appTag + "-" + System.getProperty("http.agent", "");
    }
}
