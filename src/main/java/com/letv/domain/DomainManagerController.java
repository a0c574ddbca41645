/*
 * Keeps a cache of HostList per domain and a set of temporarily disabled domains, both static and
 * shared by every instance. disableDomain adds a domain to the disabled set and drops its cached
 * HostList. It then schedules enableDomain on the UI thread handler after disableTimeoutMs, and
 * enableDomain only removes the domain from the set. The synchronized methods lock the controller
 * instance, and getInstance hands out the single static controller.
 */
package com.letv.domain;

import com.letv.core.utils.HandlerUtils;
import com.letv.http.HttpLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DomainManagerController {
    private final int disableTimeoutMs;
    private static final HashMap<String, HostList> domainCache;
    private static final Set<String> disabledDomains;

    static {
        domainCache = new HashMap<>();
        disabledDomains = new HashSet<>();
    }

    public DomainManagerController() {
        // 300000 ms is five minutes before a disabled domain is re-enabled.
        this.disableTimeoutMs = 300000;
    }

    public final synchronized HostList getHostList(final String domain) {
        if (DomainManagerController.domainCache != null) {
            return DomainManagerController.domainCache.get(domain);
        }
        return null;
    }

    public final synchronized void disableDomain(final String domain) {
        if (domain == null) {
            return;
        }
        HttpLog.debug("[DomainManagerController]disableIpLoopForAPeriod: domain = " + domain);
        // A domain already disabled keeps its first timer, so repeat calls do not extend the
        // disable period.
        if (DomainManagerController.disabledDomains.contains(domain)) {
            HttpLog.debug("[DomainManagerController]domain is already in disable list: domain = " + domain + ", will return");
            return;
        }
        DomainManagerController.disabledDomains.add(domain);
        if (DomainManagerController.domainCache != null) {
            DomainManagerController.domainCache.remove(domain);
        }
        // re-enable the domain once the disable period has passed
        HandlerUtils.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // enableDomain is synchronized on the same controller, so it waits for any running
                // call on it before removing the domain.
                enableDomain(domain);
            }
        }, disableTimeoutMs);
    }

    public final synchronized void enableDomain(final String domain) {
        HttpLog.debug("[DomainManagerController]remove from disable domains: domain = " + domain);
        if (domain != null) {
            DomainManagerController.disabledDomains.remove(domain);
        }
    }

    public static DomainManagerController getInstance() {
        return controller;
    }

    /**
     * Created during class initialization after the static block, so both shared collections exist
     * before any instance is used.
     */
    static final DomainManagerController controller = new DomainManagerController();
}
