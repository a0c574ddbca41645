/*
 * Runs one HTTP call on a thread pool and reports it through ResponseCallback. execute resets
 * per-call settings and starts a RequestTask. Its doInBackground checks connectivity, asks the
 * subclass's createRequest for a BaseRequest and hands it to doRequest. doRequest may return a
 * fresh file-cache entry, or builds headers and a user agent, fetches, and has the subclass's
 * parseResponse turn the body into a BaseResult. Non-success results go through retryRequest,
 * which subclasses override. onPostExecute maps status and result to the callback's response codes
 * on the main thread and may queue a CacheTask that writes network data to the file cache.
 */
package com.letv.http.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.letv.core.utils.StringUtils;
import com.letv.core.utils.SystemUtil;
import com.letv.coresdk.http.cache.CacheThreadPool;
import com.letv.coresdk.request.RequestThreadPool;
import com.letv.coresdk.utils.NetWorkTypeUtils;
import com.letv.http.HttpLog;
import com.letv.http.cache.CacheTask;
import com.letv.http.cache.FileCache;
import com.letv.http.cache.TrimCacheTask;
import com.letv.http.request2.BaseRequest;
import com.letv.http.request2.HttpRequestHandler;
import com.letv.http.request2.RequestParams;
import com.letv.http.result.BaseResult;
import com.letv.http.result.HttpResult;
import com.letv.http.domain.DomainConfig;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

@SuppressLint("NewApi")
public abstract class BaseHttpRequest {

    /**
     * Keyed by package name, so the version lookup runs once per package per process; a concurrent
     * map because doRequest runs on pool threads.
     */
    private static final ConcurrentHashMap<String, String> userAgentCache = new ConcurrentHashMap<String, String>();

    final ResponseCallback   callback;

    /**
     * Set to the app's files dir plus "/httpcache/", and shared by the trim task, FileCache reads
     * and CacheTask writes.
     */
    final String             cacheDir;                          // 缓存目录

    /**
     * When false, isCacheCheckNeeded returns false for every method, which turns off both cache
     * reads in doRequest and cache writes in onPostExecute.
     */
    private boolean          cacheCheckEnabled    = true;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms; passed to FileCache for expiry checks and to CacheTask when
     * writing.
     */
    long                     cacheExpiryMillis    = 30 * 60 * 1000L;            // 缓存失效时间，单位：毫秒

    protected final Context  context;

    /**
     * The base retryRequest retries only while this is negative; DomainRetryRequest uses a
     * non-negative value to mean domain failover.
     */
    protected int            retryCount           = 0;                          // 重试请求次数

    /**
     * Passed to the fetch calls as the attempt count; DomainRetryRequest raises it on each host
     * switch.
     */
    protected int            retryTimes           = 0;

    /**
     * When null, execute falls back to RequestThreadPool's executor.
     */
    private Executor         executor;

    /**
     * ctx must be non-null since its files dir builds the cache path; a trim of that dir starts
     * unless one is already running for it.
     */
    public BaseHttpRequest(Context ctx, ResponseCallback callback) {
        this.context = ctx;
        this.callback = callback;
        cacheDir = ctx.getFilesDir().toString() + "/httpcache/";
        if (!TrimCacheTask.isTrimming(cacheDir)) {
            TrimCacheTask.startTrim(cacheDir);
        }
    }

    /**
     * Returns null for POST, for an expired entry, or when anything throws, so doRequest goes on
     * to the network; a null from parseResponse makes setFromCache throw, which also becomes a
     * miss.
     */
    private HttpResult readFromCache(BaseRequest httpRequest, FileCache fileCache, String cacheKey) {
        HttpResult httpResult = null;
        try {
            // POST (8193) 请求不读缓存
            if (httpRequest.method != 8193) {
                httpResult = new HttpResult();
                httpResult.url = cacheKey;
                if (!fileCache.isExpired(cacheKey)) {

                    httpResult.content = fileCache.getFreshContent(httpResult.url);

                    httpResult.result = parseResponse(httpResult.content);

                    httpResult.status = 259; // 成功
                    httpResult.result.setFromCache(true);
                    httpResult.dataSource = HttpResult.DataSource.SD_CACHE;
                } else {
                    httpResult = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpResult = null;
        }
        return httpResult;
    }

    public abstract BaseResult parseResponse(String result);

    protected HttpResult retryRequest(HttpResult httpResult, BaseRequest currentRequest) {
        // Retries only while retryCount is negative; execute sets it to 0, so this base version
        // does not retry after that.
        if (retryCount < 0) {
            retryCount++;
            httpResult = doRequest(currentRequest);
        }
        return httpResult;
    }

    /**
     * Puts the host parsed from request.url into a Host header; on failure the error is only
     * logged, so the returned map may be empty.
     */
    private static HashMap<String, String> buildHeaders(BaseRequest request) {
        HashMap<String, String> headers = new HashMap<String, String>();
        try {
            Uri uri = Uri.parse(request.url);
            String host = uri.getHost();
            headers.put("Host", host);
            HttpLog.debug("add host to header: " + host);
        } catch (Exception e) {
            HttpLog.debug("add host to header failed: " + e);
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * Handles a null request by skipping cache and network and returning status 260; otherwise the
     * result flows through cache, fetch, parse and finally retryRequest, which may call back into
     * this method.
     */
    protected HttpResult doRequest(BaseRequest request) {
        String cacheKey = request != null ? request.getCacheKey() : null;
        boolean isNeedCheckCacheWithServer = request != null && isCacheCheckNeeded(request.method);
        FileCache fileCache = null;
        // A fresh cache hit returns at once, skipping the network, parsing again, and
        // retryRequest.
        if (isNeedCheckCacheWithServer) {
            fileCache = new FileCache(cacheDir, cacheExpiryMillis);
            HttpLog.debug("isNeedCheckCacheWithServer = " + false);
            HttpResult httpResult = readFromCache(request, fileCache, cacheKey);
            if (httpResult != null) {
                return httpResult;
            }
        }
        String sourceData = null;
        String lastModified = null;
        // For a stale entry the old body and its stored Last-Modified are kept, so the fetch can
        // be made conditional and given the old data.
        if (isNeedCheckCacheWithServer) {
            sourceData = fileCache.getContent(cacheKey, true);
            lastModified = fileCache.getStoredLastModified(cacheKey);
            HttpLog.debug("sourceData: " + sourceData);
            HttpLog.debug("If-Modified-Since: " + lastModified);
        }
        HttpRequestHandler httpRequestHandler = new HttpRequestHandler();
        // Caps redirects at 3 for this call.
        httpRequestHandler.maxRedirects = 3;
        HttpResult httpResult = null;

        HashMap<String, String> headers = null;
        if (request != null && request.domainSwitched) {
            headers = buildHeaders(request);
        }

        // If-Modified-Since is sent only when both the old body and the stored date are non-empty;
        // the map is created here when no Host header was added.
        if (!TextUtils.isEmpty(sourceData) && !TextUtils.isEmpty(lastModified)) {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put("If-Modified-Since", lastModified);
        }

        DomainConfig.init();

        int times = retryTimes;
        String packageName = context.getPackageName();
        // The cached part has the form package_versionName_versionCode, for example "pkg_1.0_10".
        String userAgent = userAgentCache.get(packageName);
        if (userAgent == null) {
            userAgent = packageName + "_" + SystemUtil.getVersionName(context) + "_"
                    + SystemUtil.getVersionCode(context);
            userAgentCache.put(packageName, userAgent);
        }

        // Appended on every call and not cached; with no http.agent property the value ends in
        // "-".
        userAgent += "-" + System.getProperty("http.agent", "");

        if (request != null) {
            // 8194: GET, 8193: POST
            if (request.method == 8194 || request.method == 8193) {
                // GET goes through fetch and POST through fetchOnce; both get the same headers,
                // old body, attempt count and user agent.
                if (request.method == 8194) {
                    httpResult = httpRequestHandler.fetch(request, headers, sourceData, times, userAgent);
                } else {
                    httpResult = httpRequestHandler.fetchOnce(request, headers, sourceData, times,
                            userAgent);
                }
                HttpLog.debug("http response: lastModified = " + httpResult.lastModified
                        + ", dataSource = " + httpResult.dataSource + ", path = " + request.path);
                // Stored so onPostExecute can later decide whether this result may be written to
                // the cache.
                httpResult.requestType = request.method;
            } else {
                // Any method other than GET or POST gets status 261 without a network call.
                httpResult = new HttpResult();
                httpResult.status = 261; // 请求方式错误
                HttpLog.error("RequestMethod is error");
            }
        } else {
            httpResult = new HttpResult();
            httpResult.status = 260; // 参数为空
            HttpLog.error("Parameter is null");
        }

        if (isNeedCheckCacheWithServer) {
            // When the server confirmed the cached copy but sent no Last-Modified, the old date is
            // kept so the next cache write still carries it.
            if (httpResult.lastModified == null
                    && httpResult.dataSource == HttpResult.DataSource.NETWORK_SD_CACHE) {
                HttpLog.debug("set Last-Modified with old Last-Modified");
                httpResult.lastModified = lastModified;
            }
            HttpLog.debug("Last-Modified: " + httpResult.lastModified);
        }

        // Only a non-null body is parsed; status 259 is set even if parseResponse returns null,
        // which onPostExecute then reports as code 1.
        if (null != httpResult.content) {
            try {
                httpResult.result = parseResponse(httpResult.content);
                httpResult.status = 259; // 成功
                if (request.domainSwitched) {
                    onRequestComplete(request);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                httpResult.status = 263; // 数据解析错误
            }

            // The raw body is logged when parsing gave no result or the result carries a non-blank
            // error code.
            if (httpResult.result == null || !StringUtils.isBlank(httpResult.result.getErrorCode())) {// 打印API返回结构体
                HttpLog.debug(httpResult.content);
            }
        }

        // Any non-success status, including 263 from a parse error, goes through retryRequest,
        // which subclasses override.
        if (httpResult.status != 259) {
            httpResult = retryRequest(httpResult, request);
        }

        return httpResult;
    }

    /**
     * Resets expiry and retry count on every call so a reused instance starts clean; the params
     * reach createRequest on the worker thread.
     */
    public final void execute(RequestParams params) {
        // Cache checking is turned off, so execute requests never read or write the file cache.
        cacheCheckEnabled = false;
        cacheExpiryMillis = 30 * 60 * 1000L;
        retryCount = 0;
        new RequestTask().executeOnExecutor(executor == null ? RequestThreadPool.getExecutor() : executor, params);
    }

    public abstract BaseRequest createRequest(RequestParams params);

    protected void onRequestComplete(BaseRequest request) {}

    /**
     * True only for GET (8194) and only while cache checking is enabled; used both before reading
     * and before writing the cache.
     */
    final boolean isCacheCheckNeeded(int requestMethod) {
        return cacheCheckEnabled && requestMethod == 8194;
    }

    /**
     * One task per execute call; the background step does the request and the post step delivers
     * it.
     */
    public final class RequestTask extends AsyncTask<RequestParams, Object, HttpResult> {

        @Override
        protected final HttpResult doInBackground(RequestParams... params) {

            // Without a network, createRequest is never called and status 272 is returned.
            boolean isConnected = NetWorkTypeUtils.isNetAvailable(context);

            if (isConnected) {
                // Only the first params object is used.
                RequestParams p = params[0];
                BaseRequest request = createRequest(p);
                return doRequest(request);
            } else {
                HttpResult result = new HttpResult();
                result.status = 272; // 网络不可用
                return result;
            }
        }

        @Override
        protected final void onPostExecute(HttpResult result) {
            super.onPostExecute(result);
            if (callback != null) {
                if (result.status == 259) { // 网络请求成功
                    if (result.result != null) { // 解释结果数据正常
                        if (result.result.getResultStatus() != null
                                && result.result.getResultStatus().intValue() == 1) { // 返回状态为正确

                            callback.onResult(0, "", result.result.getErrorCode(), result.result);// Result
                                                                                                  // 数据返回正常

                            if (result.dataSource != HttpResult.DataSource.SD_CACHE) {
                                String cacheKey = result.url;
                                String content = result.content;
                                int requestType = result.requestType;
                                String lastModified = result.lastModified;
                                if (!TextUtils.isEmpty(cacheKey) && content != null
                                        && isCacheCheckNeeded(requestType)) {
                                    boolean isNetCacheData = result.dataSource == HttpResult.DataSource.NETWORK_SD_CACHE ? false
                                            : true;
                                    CacheTask cacheTask = new CacheTask(cacheKey, content, cacheDir,
                                            cacheExpiryMillis, isNetCacheData, lastModified);
                                    CacheThreadPool.getExecutor().execute(cacheTask);
                                }
                            }
                        } else { // 返回状态为错误，API返回值相关
                            if (result.result.getResultStatus() != null) {
                                int status = result.result.getResultStatus().intValue();
                                if (status == 0) { // 表示API返回确认数据不正确，失败信息
                                    callback.onResult(1, result.result.getMessage(),
                                            result.result.getErrorCode(), result.result);
                                } else { // 表示API返回无数据
                                    callback.onResult(3, result.result.getMessage(),
                                            result.result.getErrorCode(), result.result);
                                }
                            } else { // 异常错误
                                callback.onResult(1000, result.result.getMessage(),
                                        result.result.getErrorCode(), result.result);
                            }
                        }

                    } else { // 解释结果数据异常
                        callback.onResult(1, result.message, "", null);
                    }
                } else if (result.status == 258) {
                    callback.onResult(2, "", "", null);

                } else if (result.status == 272) { // 网络不可用
                    callback.onResult(3, "", "", null);
                } else { // 网络请求失败

                    callback.onResult(1, result.message, "", null);
                }
            }
        }

    }

}
