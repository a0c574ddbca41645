/*
 * Adds domain fallback to BaseHttpRequest. Before a request whose URL has a registered domain
 * manager, the request is pointed at the first available domain. Once the same-domain retries are
 * used up, the failing domain is marked and the next one is tried, and each switch increments
 * domainSwitchCount. A subclass supplies the manager through createDomainManager: the original is
 * kept as domainManager, a clone is modified during the run, and the clone's state is copied back
 * only when a switched domain succeeds.
 */
package com.letv.coresdk.request;

import android.content.Context;

import com.letv.coresdk.http.bean.LetvDataHull;
import com.letv.coresdk.http.impl.HttpRequestParams;
import com.letv.coresdk.utils.DomainManagerController;
import com.letv.coresdk.utils.HttpDomainManager;
import com.letv.coresdk.http.HttpLogger;

import java.util.List;
import java.util.Map;

public abstract class DomainHttpRequest extends BaseHttpRequest {
    /**
     * The working clone: marking failures and setting the available domain happen here first.
     */
    protected HttpDomainManager activeDomainManager;
    protected HttpDomainManager domainManager;

    public DomainHttpRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    /**
     * Builds the manager once per instance; if createDomainManager returns null, the next call
     * tries again.
     */
    private void initDomainManager(HttpRequestParams httpRequestParams) {
        if (this.activeDomainManager == null) {
            this.domainManager = createDomainManager(httpRequestParams);
            if (this.domainManager != null) {
                this.activeDomainManager = this.domainManager.clone();
                this.activeDomainManager.initCurrentIpPos();
            } else {
                this.activeDomainManager = null;
            }
        }
    }

    /**
     * Returns false when there is no manager or no further domain, leaving the request's domain
     * unchanged.
     */
    private boolean switchToNextDomain(HttpRequestParams httpRequestParams) {
        initDomainManager(httpRequestParams);
        String nextDomain = getNextDomain();
        if (nextDomain == null) {
            return false;
        }
        httpRequestParams.domain = nextDomain;
        HttpLogger.log("Change domain to nextDomain = " + nextDomain);
        httpRequestParams.setDomainChanged(true);
        return true;
    }

    @Override
    protected LetvDataHull retryRequest(LetvDataHull dataHull, Map<String, List<String>> map, HttpRequestParams params) {
        HttpLogger.log("LetvTeleHttpAsyncRequest retryRequest()");
        if (this.retryCount < getMaxRetries()) {
            this.retryCount++;
        } else {
            if (params.isDomainChanged()) {
                markDomainFailed(params);
            }
            boolean isNoLoop = dataHull != null && dataHull.responseCode == 555;
            if (isNoLoop) {
                HttpLogger.log("LetvTeleHttpAsyncRequest retryRequest() is no loop respondcode: " + 555);
                return dataHull;
            } else if (isDomainEnabled()) {
                if (!switchToNextDomain(params)) {
                    if (params.isDomainChanged()) {
                        DomainManagerController.getInstance().disableIpLoopForAPeriod(params.getUrl());
                    }
                    return dataHull;
                }
                this.domainSwitchCount++;
            } else {
                return dataHull;
            }
        }
        return executeRequest(params);
    }

    @Override
    protected LetvDataHull executeRequest(HttpRequestParams httpRequestParams) {
        if (isDomainEnabled()) {
            String originalUrl = httpRequestParams.getUrl();
            DomainManagerController dmController = DomainManagerController.getInstance();
            if (dmController.isExistDomainManager(originalUrl) && !httpRequestParams.isDomainChanged()) {
                initDomainManager(httpRequestParams);
                String newDomain = getFirstAvailableDomain();
                if (newDomain != null) {
                    httpRequestParams.domain = newDomain;
                    httpRequestParams.setDomainChanged(true);
                }
            }
        }
        return super.executeRequest(httpRequestParams);
    }

    protected boolean isDomainEnabled() {
        return true;
    }

    protected HttpDomainManager createDomainManager(HttpRequestParams httpRequestParams) {
        return null;
    }

    @Override
    protected void onDomainSuccess(HttpRequestParams httpRequestParams) {
        if (this.activeDomainManager != null) {
            this.activeDomainManager.setAvailableDomain(httpRequestParams.domain);
            this.activeDomainManager.copyValueTo(this.domainManager);
        }
        httpRequestParams.setDomainChanged(false);
    }

    /**
     * Marks the failed domain so the manager moves on from it.
     */
    protected void markDomainFailed(HttpRequestParams httpRequestParams) {
        if (this.activeDomainManager != null) {
            this.activeDomainManager.pointNextDomain(httpRequestParams.domain);
        }
    }

    protected String getFirstAvailableDomain() {
        if (this.activeDomainManager != null) {
            return this.activeDomainManager.getFirstAvailableDomain();
        }
        return null;
    }

    protected String getNextDomain() {
        if (this.activeDomainManager != null) {
            return this.activeDomainManager.getNextDomain();
        }
        return null;
    }
}
