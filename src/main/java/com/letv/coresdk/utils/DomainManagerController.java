/*
 * Keeps one HttpDomainManager per source domain in a static pool, plus a static set of domains
 * that are disabled for a while. getOrCreatManager hands out or builds a manager only for domains
 * outside that set. disableIpLoopForAPeriod adds a domain to the set, drops its pooled manager and
 * schedules removeFromDisableList on the UI-thread handler after 300000 ms, five minutes. After
 * that, the next getOrCreatManager builds a fresh manager. Both collections are static, so every
 * instance shares them, while synchronized methods lock only their own instance.
 */
package com.letv.coresdk.utils;

import com.letv.core.utils.HandlerUtils;
import com.letv.coresdk.http.HttpLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DomainManagerController {
    private static final String TAG = "DomainManagerController";
    private static final HashMap<String, HttpDomainManager> sDomainManagerPool = new HashMap();
    private static final Set<String> sDisabledDomains = new HashSet();
    static final DomainManagerController INSTANCE = new DomainManagerController();
    private final int DISABLE_PERIOD = 300000;

    public DomainManagerController() {
    }

    public static DomainManagerController getInstance() {
        return INSTANCE;
    }

    public synchronized void disableIpLoopForAPeriod(final String domain) {
        if (domain != null) {
            HttpLogger.log("[DomainManagerController]disableIpLoopForAPeriod: domain = " + domain);
            // A repeat call for a domain already in the set schedules no second delayed removal.
            if (sDisabledDomains.contains(domain)) {
                HttpLogger.log("[DomainManagerController]domain is already in disable list: domain = " + domain + ", will return");
            } else {
                sDisabledDomains.add(domain);
                if (sDomainManagerPool != null) {
                    // Dropping the manager discards its cursor and its preferred-address order, so
                    // a later manager starts from the plain list again.
                    sDomainManagerPool.remove(domain);
                }
                // postDelayed on the Android UI-thread handler runs the removal on that thread
                // once the delay has passed.
                HandlerUtils.getUiThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DomainManagerController.this.removeFromDisableList(domain);
                    }
                }, 300000);
            }
        }
    }

    public synchronized HttpDomainManager getManager(String domain) {
        if (sDomainManagerPool != null) {
            return sDomainManagerPool.get(domain);
        }
        return null;
    }

    public synchronized HttpDomainManager getOrCreatManager(String domain, String[] domainList) {
        HttpDomainManager manager = null;
        // Null domain, null list or empty list all give null, as does a disabled domain.
        if (!(domain == null || domainList == null || domainList.length == 0)) {
            if (sDisabledDomains.contains(domain)) {
                HttpLogger.log("[DomainManagerController]sourceDomain is disabled now: " + domain);
            } else {
                if (sDomainManagerPool != null) {
                    manager = getManager(domain);
                    if (manager != null) {
                        return manager;
                    }
                    // Only the domainList from the first call for a domain is used; later calls
                    // get the pooled manager and their list is ignored.
                    manager = new HttpDomainManager(domainList);
                    sDomainManagerPool.put(domain, manager);
                }
            }
        }
        return manager;
    }

    public boolean isExistDomainManager(String bnsHost) {
        return getManager(bnsHost) != null;
    }

    public synchronized void removeFromDisableList(String domain) {
        HttpLogger.log("[DomainManagerController]remove from disable domains: domain = " + domain);
        // A null domain is logged and otherwise ignored.
        if (domain != null) {
            sDisabledDomains.remove(domain);
        }
    }

    public synchronized void shutdownPool() {
        if (sDomainManagerPool != null) {
            sDomainManagerPool.clear();
        }
    }
}
