/*
 * Adds host failover to BaseHttpRequest. When domainList holds entries, doRequest points a first
 * attempt at its first host. On failure, retryRequest moves the index past the failed host,
 * switches the request to the next host and calls doRequest again, with retryTimes counting
 * switches. A 555 response code, or having no next host, ends the chain. After a success,
 * onRequestComplete marks the used host and copies the list to fallbackDomains.
 */
package com.letv.http.request;

import android.content.Context;
import android.util.Log;

import com.letv.http.HttpLog;
import com.letv.http.request2.BaseRequest;
import com.letv.http.result.HttpResult;
import com.letv.domain.DomainManagerController;
import com.letv.domain.HostList;

/**
 * 用于有备用域名机制的http请求
 */
public abstract class DomainRetryRequest extends BaseHttpRequest {

    /**
     * index marks the current host and persists across retries of this instance; it is raised
     * under a lock on the list.
     */
    protected HostList domainList;
    protected HostList fallbackDomains;

    public DomainRetryRequest(Context context, ResponseCallback callback) {
        super(context, callback);
    }

    /**
     * Acts only when domainList is null, clearing fallbackDomains; an existing list is left alone
     * so index progress survives retries.
     */
    private void resetDomainState() {
        if (domainList == null) {
            fallbackDomains = null;
            HostList source = null;
            if (source != null) {
                domainList = source.copy();
                domainList.index = 0;
                return;
            }
            domainList = null;
        }
    }

    /**
     * retry规则
     * 请求失败时切换到下一个备用域名重试；
     * 服务返回错误码555时不再重试，直接返回本次结果。
     */
    @Override
    protected final HttpResult retryRequest(HttpResult lastResult, BaseRequest currentRequest) {
        Log.i("LeTV", "LetvTeleHttpAsyncRequest retryRequest()");

        // A non-negative retryCount means domain failover; a negative one only counts up toward
        // zero and repeats the request unchanged.
        if (retryCount >= 0) {
            boolean domainChanged = false;
            // The index moves only when the failed host is the one at index; for example, with
            // items [a, b], index 0 and host a failing, index becomes 1 and b is next.
            if (currentRequest.domainSwitched) {
                if (domainList != null && domainList.items != null
                        && domainList.items.size() > domainList.index
                        && domainList.items.get(domainList.index).equals(currentRequest.host)) {
                    synchronized (domainList) {
                        domainList.index++;
                    }
                    HttpLog.debug("Http retry pointNextDomain pos = " + domainList.index
                            + " domain = " + (domainList.items.size() > domainList.index ?
                                    domainList.items.get(domainList.index) : "Over array size"));
                }
            }

            boolean isNoLoopResponseCode = lastResult != null
                    && lastResult.responseCode == 555;

            if (isNoLoopResponseCode) {
                // 服务器返回555时不再重试
                Log.i("LeTV", "LetvTeleHttpAsyncRequest retryRequest() is no loop respondcode: 555");
                return lastResult;
            }

            resetDomainState();

            String nextDomain = null;
            if (domainList != null) {
                nextDomain = domainList.current();
            }

            if (nextDomain != null) {
                currentRequest.host = nextDomain;
                domainChanged = true;
                Log.i("LeTV", "Change domain to nextDomain = " + nextDomain);
                currentRequest.domainSwitched = true;
            }

            // With no host to switch to, a domain that was switched to is disabled in the domain
            // manager and the last result is returned, ending the retries.
            if (!domainChanged) {
                if (currentRequest.domainSwitched) {
                    DomainManagerController.getInstance().disableDomain(currentRequest.url);
                }
                return lastResult;
            }

            // Raised per host switch and passed to the next fetch as its attempt count.
            retryTimes++;

        } else {
            ++retryCount;
        }

        // doRequest and retryRequest call each other until a success, a 555 code, or no next host.
        return doRequest(currentRequest);
    }

    @Override
    protected final HttpResult doRequest(BaseRequest currentRequest) {
        // Checks the domain manager for a host list for this URL.
        boolean hasDomain = DomainManagerController.getInstance().getHostList(currentRequest.url) != null;
        // Picks the first listed domain only on the first attempt; retries keep the host set by
        // retryRequest.
        if (hasDomain && !currentRequest.domainSwitched) {
            resetDomainState();
            if (domainList != null && domainList.items != null
                    && domainList.items.size() > 0) {
                String currentDomain = domainList.items.get(0);
                if (currentDomain != null) {
                    currentRequest.host = currentDomain;
                    currentRequest.domainSwitched = true;
                }
            }
        }
        return super.doRequest(currentRequest);
    }

    /**
     * Called by the base doRequest after a successful parse of a request whose domain was
     * switched; clearing the flag lets a later doRequest on the same request pick a host from the
     * list again.
     */
    @Override
    protected final void onRequestComplete(BaseRequest currentRequest) {
        if (domainList != null) {
            // 本次成功请求选中的域名。
            domainList.select(currentRequest.host);
            domainList.copyTo(fallbackDomains);
        }
        currentRequest.domainSwitched = false;
    }

}
