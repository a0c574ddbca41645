/*
 * Stores SDK state in a named preferences store: remote configuration, schedule node info and
 * authorization results. It can rebuild a ProxyPolicy from them. saveConfig, saveNodeInfo and
 * saveAuthResult write keys that the getters and loadFlowConfig read back, and several getters
 * supply their own default when a key is absent. isEnabled needs both the enable flag written by
 * saveConfig and the auth result and proxy lists written by saveAuthResult. The domain comes from
 * the VMS domain id in the remote config, unless that id is empty or "0"; then the schedule domain
 * id is used.
 */
package com.pridelix.appspeed.core2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.pridelix.appspeed.config.ProxyConfig;
import com.pridelix.appspeed.config.ProxyConfig.ApplicationConfig;
import com.pridelix.appspeed.config.ProxyConfig.RuleEntry;
import com.pridelix.appspeed.config.ProxyConfig.RuleEntry.RuleTarget;
import com.pridelix.appspeed.config.ProxyPolicy;
import com.pridelix.appspeed.config.RemoteConfig;
import com.pridelix.appspeed.config.ScheduleConfig;
import com.pridelix.appspeed.config.SessionInfo;
import com.pridelix.appspeed.core.util.NetworkAddress;
import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.log.LogLevel;
import com.pridelix.appspeed.storage.SharedPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StoredData {

    private SharedPrefs prefs;

    @SuppressLint("CommitPrefEdits")
    public StoredData(Context ctx) {
        this.prefs = new SharedPrefs(ctx, "appspeed_prefs");
        // Each construction overwrites version_name with this constant.
        prefs.putString("version_name", "1.7.2");
    }

    public boolean isAppSpeedEnabled() {
        int enable = prefs.getInt("enable_appSpeed");
        return (enable == 1);
    }

    public boolean hasProxies() {
        // The proxy lists count only while the stored auth result is 1. Any other value, including
        // the 0 written by clearAuth, reports no proxies.
        if (getAuthResult() != 1) {
            return false;
        }

        List<String> httpProxies = prefs.getStringList("http_proxy_list");
        List<?> cdnProxies = prefs.getObjectList("cdn_proxies");
        List<?> tcpProxies = prefs.getObjectList("frigate_proxy_list");
        // One non-empty list among HTTP, CDN and TCP proxies is enough.
        return httpProxies.size() > 0 || cdnProxies.size() > 0 || tcpProxies.size() > 0;
    }

    public void clearAuth() {
        prefs.putInt("auth_result", 0);
        // With auth_time set to "", the next saveAuthResult carrying any non-empty time counts as
        // new, so its rules and CDN proxies are derived again.
        prefs.putString("auth_time", "");
    }

    public LogLevel getLogReportLevel() {
        int level = prefs.getInt("log_report_level", 2);
        return LogLevel.fromIndex(level);
    }

    public int getLogReportCycle() {
        return prefs.getInt("log_report_cycle", 3600);
    }

    public String getActionReportUrl() {
        return prefs.getString("action_report_url");
    }

    public int getActionReportCycle() {
        return prefs.getInt("action_report_cycle", 3600);
    }

    public void saveConfig(RemoteConfig config) {
        // version_code is written here, so getVersionCode returns "0" until saveConfig has run
        // once.
        prefs.putString("version_code", String.valueOf(172));
        prefs.putString("cv", config.getCv());
        prefs.putInt("period", config.getPeriod());
        prefs.putInt("enable_appSpeed", config.isAppSpeedEnabled() ? 1 : 0);
        prefs.putString("ids_url", config.getIdsUrl());
        prefs.putInt("proxy_connect_timeout", config.getProxyConnectTimeout());
        prefs.putInt("proxy_connect_fail_times", config.getProxyConnectFailTimes());
        prefs.putString("log_report_url", config.getLogReportUrl());
        prefs.putInt("log_report_level", config.getLogReportLevel());
        prefs.putInt("log_report_cycle", config.getLogReportCycle());
        prefs.putString("action_report_url", config.getActionReportUrl());
        prefs.putInt("action_report_cycle", config.getActionReportCycle());
        prefs.putString("vms_domain_id", config.getDomainId());

        // Each blacklist entry is rewritten as the network address NetworkAddress reports plus the
        // prefix length taken from the input. A bare address counts as /32. Entries that fail to
        // parse are logged and dropped; a bad prefix throws NumberFormatException, an
        // IllegalArgumentException. Duplicates collapse in the set.
        Set<String> temp = new HashSet<String>();
        for (String s : config.getBlackIpSet()) {
            // Solve the network address without mask here
            if (!s.contains("/")) {
                s = s + "/32";
            }
            try {
                NetworkAddress addr = new NetworkAddress(s);
                String na = addr.getInfo().getNetworkAddress();
                int nn = Integer.parseInt(s.split("/")[1]);
                temp.add(na + "/" + nn);
            } catch (IllegalArgumentException e) {
                LogFacade.debug("StoredData", "Illegal Network Address: " + e.getMessage());
            } catch (Exception e) {
                LogFacade.debug("StoredData", e.getMessage());
            }
        }
        // The new set replaces the stored one in full, so entries missing from the new config
        // disappear.
        prefs.putStringSet("unflow_ip_list", temp);
    }

    public void setDomainId(String domainId) {
        prefs.putString("domain_id", domainId);
    }

    public void setLastDomainId(String domainId) {
        prefs.putString("last_domain_id", domainId);
    }

    public int getProxyConnectTimeout() {
        return prefs.getInt("proxy_connect_timeout", 200);
    }

    public String getEffectiveDomainId() {
        String id = getVmsDomainId();
        // Both an empty id and "0" mean the remote config gave no VMS domain, so the schedule
        // domain id saved by saveNodeInfo is used.
        if (TextUtils.isEmpty(id) || id.equals("0")) {
            id = getDomainId();
        }
        return id;
    }

    public String getVmsDomainId() {
        return prefs.getString("vms_domain_id");
    }

    public String getLastDomainId() {
        String domainId;
        try {
            // If reading the value as a string throws ClassCastException, it is read as an int,
            // turned into a string and written back as a string, so later reads succeed directly.
            domainId = prefs.getString("last_domain_id");
        } catch (ClassCastException e) {
            LogFacade.error("StoredData", "Data type error is caused by last_domain_id is incompatible");
            domainId = String.valueOf(prefs.getInt("last_domain_id"));
            setLastDomainId(domainId);
        }
        return domainId;
    }

    public String getDomainId() {
        String domainId;
        try {
            domainId = prefs.getString("domain_id");
        } catch (ClassCastException e) {
            LogFacade.error("StoredData", "Data type error is caused by domain_id is incompatible");
            domainId = String.valueOf(prefs.getInt("domain_id"));
            setDomainId(domainId);
        }
        return domainId;
    }

    public String getNodeUrl() {
        String vmsDomainId = getVmsDomainId();
        // Without a VMS domain the node URL is the one saved by saveNodeInfo; with one, it is the
        // ids_url from saveConfig.
        if (TextUtils.isEmpty(vmsDomainId) || vmsDomainId.equals("0")) {
            return prefs.getString("node_url");
        } else {
            return getIdsUrl();
        }
    }

    public String getAuthTime() {
        return prefs.getString("auth_time");
    }

    public int getAuthResult() {
        return prefs.getInt("auth_result");
    }

    public int getPeriod() {
        return prefs.getInt("period");
    }

    public boolean isAuthed() {
        // Every saveAuthResult sets authed to 1 whatever the result. It records that an auth
        // response was stored, not that it succeeded.
        return prefs.getInt("authed") == 1;
    }

    public void clearAuthed() {
        prefs.putInt("authed", 0);
    }

    public int getPeriodWithDefault() {
        // Reads the same key as getPeriod but falls back to 10 when the key is absent.
        return prefs.getInt("period", 10);
    }

    public int getCenterTtl() {
        return prefs.getInt("center_ttl", 300);
    }

    public String getIdsUrl() {
        return prefs.getString("ids_url");
    }

    public int getNodeTtl() {
        return prefs.getInt("node_ttl", 300);
    }

    public String getVersionCode() {
        return prefs.getString("version_code", "0");
    }

    public String getCheckVersionCode() {
        return prefs.getString("check_version_code", "-1");
    }

    public String getCv() {
        return prefs.getString("cv", "0");
    }

    public String getLogReportUrl() {
        return prefs.getString("log_report_url");
    }

    public boolean isEnabled() {
        // Both the enable flag from the remote config and usable proxies after a successful auth
        // must hold.
        return this.isAppSpeedEnabled() && this.hasProxies();
    }

    public List<String> getUnflowIpList() {
        return prefs.getStringList("unflow_ip_list");
    }

    public int getProxyConnectFailTimes() {
        return prefs.getInt("proxy_connect_fail_times", 5);
    }

    public void saveNodeInfo(ScheduleConfig config) {
        prefs.putString("node_url", config.getSubSystemUrl());
        prefs.putString("domain_id", config.getScheduleDomainId());
        prefs.putInt("center_ttl", config.getTtl());
    }

    public void setCheckVersionCode(String code) {
        prefs.putString("check_version_code", code);
    }

    public void saveAuthResult(ProxyConfig config) {
        prefs.putInt("authed", 1);
        // The rule keys are rebuilt only on success with a non-null auth time that differs from
        // the stored one. On success with the same time, the earlier rules and CDN proxies are
        // kept. On failure they are cleared.
        if (config.getAuthcResult() == 1) {
            String newAuthTime = config.getAuthcTime();
            // When a new authc time comes
            if (newAuthTime != null && !getAuthTime().equals(newAuthTime)) {
                int allFlow = 0;
                List<String> allowedUrlRegex = new ArrayList<String>();
                List<RuleEntry> rules = config.getRules();
                if (rules != null) {
                    for (RuleEntry rule : rules) {
                        // all_flow is the bitwise OR of every rule type; rule types 1 and 2 give
                        // 3.
                        allFlow |= rule.getRuleType();
                        RuleTarget target = rule.getRule();
                        if (target != null) {
                            String url = target.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // Each URL pattern is wrapped in parentheses as its own group.
                                allowedUrlRegex.add(
                                        "(" + url + ")"
                                );
                            }
                        }
                    }
                }
                // With exactly one pattern the wrapping is removed again, so "(a.com)" is stored
                // as "a.com".
                if (allowedUrlRegex.size() == 1) {
                    String single = allowedUrlRegex.get(0);
                    single = single.substring(1, single.length() - 1);
                    allowedUrlRegex.set(0, single);
                }
                prefs.putInt("all_flow", allFlow);
                prefs.putStringList("allowed_url_regex", allowedUrlRegex);
                ApplicationConfig cdnConfig = config.getApplication();
                // A missing application section stores null for the CDN proxies.
                prefs.putObjectList("cdn_proxies", cdnConfig != null ? cdnConfig.getCdnConfig() : null);
            }
        } else {
            prefs.putInt("all_flow", 0);
            prefs.putStringList("allowed_url_regex", (List<String>) null);
            prefs.putObjectList("cdn_proxies", null);
        }

        // These keys are written on every call. auth_time is written last, after the comparison
        // above, so that comparison sees the previous time.
        prefs.putInt("node_ttl", config.getTtl());
        prefs.putStringList("http_proxy_list", config.getHttpProxyList());
        prefs.putStringList("frigate_proxy_list", config.getTcpProxyList());
        prefs.putInt("auth_result", config.getAuthcResult());
        prefs.putString("auth_time", config.getAuthcTime());

        // The extra payload goes to the process-wide SessionInfo instance, not to the preferences.
        SessionInfo.getInstance().setJsonPayload(config.getOthers());
    }

    public ProxyPolicy loadFlowConfig() {
        // Builds a new policy from the last stored auth data only; nothing is fetched.
        ProxyPolicy policy = new ProxyPolicy();
        policy.setAllFlow(prefs.getInt("all_flow"));
        policy.setAllowedUrlRegex(prefs.getStringList("allowed_url_regex"));
        policy.setHttpProxies(prefs.getStringList("http_proxy_list"));
        policy.setFrigateProxies(prefs.getStringList("frigate_proxy_list"));
        policy.setCdnProxies(prefs.getObjectList("cdn_proxies"));

        return policy;
    }
}
