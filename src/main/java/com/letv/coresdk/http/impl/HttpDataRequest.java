/*
 * Runs one HTTP request described by HttpRequestParams and wraps the outcome in a LetvDataHull
 * instead of throwing. executeRequest checks the params and picks a helper by their numeric
 * requestType. Each helper builds the url and hands it to an inherited get or post call, together
 * with the timeouts, headers, ip, retry count, lastModified and a url suffix. It then copies the
 * content, lastModified and cache origin into the hull. I/O failures become status 258; the HTTP
 * code is kept when the exception carries one, and an unresolvable host takes its domain off the
 * DomainManagerController disable list.
 */
package com.letv.coresdk.http.impl;

import com.letv.coresdk.http.HttpLogger;
import com.letv.coresdk.http.HttpRequestClient;
import com.letv.coresdk.http.bean.LetvDataHull;
import com.letv.coresdk.http.bean.RespondCodeException;
import com.letv.coresdk.utils.DomainManagerController;

import java.io.IOException;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.HashMap;

public class HttpDataRequest extends HttpRequestClient {
    // Part of the url after its last dot, up to a later slash if there is one.
    private String getUrlSuffix(HttpRequestParams params) {
        // Stays null when params is null, the suffix is turned off, there is no url, or the url
        // holds no dot at all.
        String urlSuffix = null;
        if (!(params == null || !params.shouldUseUrlSuffix() || params.url == null)) {
            String url = params.url;
            int indexA = url.lastIndexOf(".");
            int indexB = url.lastIndexOf("/");
            if (indexA >= 0) {
                if (indexB > indexA) {
                    urlSuffix = url.substring(indexA + 1, indexB);
                } else {
                    urlSuffix = url.substring(indexA + 1);
                }
            }
        }
        return urlSuffix;
    }

    /**
     * Always returns a hull and never throws for I/O failures. On IOException status is 258,
     * and responseData and dataSource stay unset.
     */
    private LetvDataHull postRequest(HttpRequestParams params, Proxy proxy, int connTimeOut, int soTimeOut, boolean isCache, HashMap<String, String> headerParams, String ip, String requestType, int retry, String lastModified) {
        LetvDataHull hull = new LetvDataHull();
        String newUrl = null;
        try {
            // newUrl is assigned inside the try so the failure log below can show the built url;
            // it stays null if buildUrl itself fails.
            newUrl = params.buildUrl();
            HttpResponse2 response = get(newUrl, proxy, connTimeOut, soTimeOut, isCache, headerParams, ip, requestType, retry, getUrlSuffix(params), lastModified);
            hull.responseData = response.getContent();
            hull.lastModified = response.getLastModified();
            // requestUrl is recorded on this path only; getRequest leaves it unset.
            hull.requestUrl = newUrl;
            // NETWORK_SD_CACHE marks a response the inherited call served from its cache rather
            // than from the network.
            if (response.isFromCache()) {
                hull.dataSource = LetvDataHull.DataSource.NETWORK_SD_CACHE;
            } else {
                hull.dataSource = LetvDataHull.DataSource.NETWORK;
            }
        } catch (IOException e) {
            e.printStackTrace();
            hull.status = 258;
            // The HTTP status is copied only when the failure is a RespondCodeException; otherwise
            // responseCode keeps its default.
            if (e instanceof RespondCodeException) {
                hull.responseCode = ((RespondCodeException) e).getRespondCode();
            }
            // An unresolvable host takes its domain off the disable list at once, instead of
            // waiting for the delayed removal scheduled by disableIpLoopForAPeriod.
            if (e instanceof UnknownHostException && params != null) {
                HttpLogger.log("UnknownHostException: " + params.url);
                DomainManagerController.getInstance().removeFromDisableList(params.getDomain());
            }
            HttpLogger.logError("connected is fail: url = " + newUrl + ", exception = " + e);
        }
        return hull;
    }

    /**
     * Same shape and error handling as postRequest, but it goes through the inherited post call
     * with params.getParams().toString() as an extra argument, and it leaves requestUrl unset.
     */
    private LetvDataHull getRequest(HttpRequestParams params, Proxy proxy, int connTimeOut, int soTimeOut, boolean isCache, HashMap<String, String> headerParams, String ip, String requestType, int retry, String lastModified) {
        LetvDataHull hull = new LetvDataHull();
        String newUrl = null;
        try {
            newUrl = params.buildUrl();
            HttpResponse2 response = post(newUrl, params.getParams().toString(), proxy, connTimeOut, soTimeOut, isCache, headerParams, ip, requestType, retry, getUrlSuffix(params), lastModified);
            hull.responseData = response.getContent();
            hull.lastModified = response.getLastModified();
            if (response.isFromCache()) {
                hull.dataSource = LetvDataHull.DataSource.NETWORK_SD_CACHE;
            } else {
                hull.dataSource = LetvDataHull.DataSource.NETWORK;
            }
        } catch (IOException e) {
            e.printStackTrace();
            hull.status = 258;
            if (e instanceof RespondCodeException) {
                hull.responseCode = ((RespondCodeException) e).getRespondCode();
            }
            if (e instanceof UnknownHostException && params != null) {
                HttpLogger.log("UnknownHostException: " + params.url);
                DomainManagerController.getInstance().removeFromDisableList(params.getDomain());
            }
            HttpLogger.logError("connected is fail: url = " + newUrl + ", exception = " + e);
        }
        return hull;
    }

    /**
     * Only 8193 and 8194 are dispatched. Any other method gives status 261, and null params
     * give 260. Both return without logging a response.
     */
    public LetvDataHull executeRequest(HttpRequestParams params, Proxy proxy, int connTimeOut, int soTimeOut, boolean isCache, HashMap<String, String> headerParams, String ip, String requestType, int retry, String lastModified) {
        LetvDataHull hull = null;
        if (params != null) {
            switch (params.requestType) {
                // The code 8193 runs getRequest and 8194 runs postRequest.
                case 8193:
                    hull = getRequest(params, proxy, connTimeOut, soTimeOut, isCache, headerParams, ip, requestType, retry, lastModified);
                    break;
                case 8194:
                    hull = postRequest(params, proxy, connTimeOut, soTimeOut, isCache, headerParams, ip, requestType, retry, lastModified);
                    break;
                default:
                    hull = new LetvDataHull();
                    hull.status = 261;
                    String errorMessage = "RequestMethod is error";
                    HttpLogger.logError(errorMessage);
                    return hull;
            }
            // Reached only after a dispatched helper, which always returns a hull, so hull is
            // never null here.
            HttpLogger.log("http response: lastModified = " + hull.lastModified + ", dataSource = " + hull.dataSource + ", path = " + params.path);
            // requestType is set only on hulls that went through a dispatched request.
            hull.requestType = params.requestType;
            return hull;
        }
        // Only a null params reaches this point.
        hull = new LetvDataHull();
        hull.status = 260;
        String message = "Parameter is null";
        HttpLogger.logError(message);
        return hull;
    }
}
