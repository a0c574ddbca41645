/*
 * Drives the native proxy through an HttpHandler thread and a UdpHandler thread. start checks the
 * HTTP library, pushes settings and the flow policy, starts the HTTP thread, polls for its bound
 * port, then starts the UDP thread. Settings are built from the StoredData, DeviceInfo and AppInfo
 * that AgentLocator returns, so a real agent must be installed first. After shutdown both handler
 * fields are null, so this instance cannot be started again.
 */
package com.pridelix.appspeed.agent;

import com.pridelix.appspeed.config.AppInfo;
import com.pridelix.appspeed.config.DeviceInfo;
import com.pridelix.appspeed.config.ProxyPolicy;
import com.pridelix.appspeed.config.ProxySettings;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.log.LogFacade;
import com.albetor.android.matoid.service.mtunnel.HttpHandler;
import com.albetor.android.matoid.service.mtunnel.UdpHandler;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CoreService {

    private HttpHandler httpHandler = new HttpHandler();
    private UdpHandler udpHandler = new UdpHandler();

    /**
     * checkEnable acts as a gate: flow is enabled only when it is true and the stored settings say
     * enabled, so resetSettings(false) always sends enableFlow false. The settings reach the HTTP
     * handler in their toString form.
     */
    private void applySettings(boolean isChangeSetting, boolean checkEnable) {
        LogFacade.debug("CoreService", "set settings to service" +
                ", reset: " + isChangeSetting);

        boolean isEnable = checkEnable && AgentLocator.getSettings().isEnabled();
        ProxySettings settings = new ProxySettings();
        fillSettings(settings, isEnable);
        fillSettingsExtras(settings);
        httpHandler.setSettingsAction(settings.toString(), isChangeSetting);
    }

    /**
     * Loads the flow policy from stored settings and hands its string form to the HTTP handler.
     * start calls this before the thread runs, and onStrategyExpired calls it again later.
     */
    private void pushStrategy() {
        LogFacade.debug("CoreService", "set strategy to service");
        ProxyPolicy policy = AgentLocator.getSettings().loadFlowConfig();
        fillStrategyExtras(policy);
        httpHandler.setStrategyAction(policy.toString());
    }

    /**
     * Returns 0 once HttpHandler reports a port above 0. It returns -10 if the thread is no longer
     * alive or the first wait is interrupted, and -11 if neither happens. MaaAgent maps these
     * codes to exceptions.
     */
    private int  waitForPortBind() {
        try {
            httpHandler.join(10);
        } catch (InterruptedException e) {
            LogFacade.logException(e, "CoreService");
            return -10;
        }

        // Each round waits up to 50 ms, and 2000 / 50 gives 40 rounds, so after the first 10 ms
        // the port is polled for about two seconds. An interrupt inside the loop is only printed,
        // and the loop continues.
        int timeout = 50;
        int count = (int)(2000/timeout);
        for (int i = 0 ; i < count; i++) {
            if (!httpHandler.isAlive()) {
                // 提前死亡
                return -10;
            }

            if (HttpHandler.getBindPortAction() > 0){
                LogFacade.debug("CoreService", "bind local port success");
                return 0;
            }

            try {
                httpHandler.join(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return -11;
    }

    public static int getFlowVersion(){
        return HttpHandler.getWspxFlowVersion();
    }

    /**
     * 配置信息发生变化时启用
     */
    public void resetSettings(boolean isInternal){
        LogFacade.debug("CoreService", "onSetting");
        applySettings(true, isInternal);
        httpHandler.resetTunnelAction();
    }

    //开启加速
    public int enableFlow() {
        LogFacade.debug("CoreService", "enable flow - version " + getFlowVersion());
        return httpHandler.setFlowMode();
    }
    //关闭加速
    public int disableFlow() {
        LogFacade.debug("CoreService", "disable flow");
        return httpHandler.setUnflowMode();
    }

    public void onSettingsChanged() {
        LogFacade.debug("CoreService", "onSettingsChanged");
        resetSettings(true);
    }

    public void onStrategyExpired() {
        LogFacade.debug("CoreService", "onStrategyExpired");
        pushStrategy();
    }

    public void notifySystemProxyStatus(boolean status) {
        LogFacade.debug("CoreService", "onNotifySystemProxyStatus: " + status);
        httpHandler.setHasSystemProxyAction(status);
    }

    public void setFlowEnabled(boolean enabled){
        LogFacade.debug("CoreService", "enable flow: "+enabled);
        httpHandler.setEnableFlowAction(enabled);
    }

    public void shutdown() {
        if (httpHandler == null) {
            return;
        }

        httpHandler.terminate();
        try {
            // terminate only makes a request. The join waits up to 5 s, a thread still alive after
            // that is interrupted, and the field is then cleared either way, which turns a
            // repeated shutdown call into a no-op.
            httpHandler.join(5000);
        } catch (InterruptedException e) {
            LogFacade.warn("CoreService", "httpHandler interrupted when join: " + e.getMessage());
            e.printStackTrace();
        }
        if (httpHandler.isAlive()) {
            LogFacade.warn("CoreService", "httpHandler terminate time used > 5000");
            httpHandler.interrupt();
        }
        httpHandler = null;

        if (udpHandler == null) {
            return;
        }
        udpHandler.terminate();
        try {
            udpHandler.join(5000);
        } catch (InterruptedException e) {
            LogFacade.warn("CoreService", "udpHandler interrupted when join: " + e.getMessage());
            e.printStackTrace();
        }
        if (udpHandler.isAlive()) {
            LogFacade.warn("CoreService", "udpHandler terminate time used > 5000");
            udpHandler.interrupt();
        }
        udpHandler = null;
    }

    public int start() {
        if (!HttpHandler.isLoadLibSucceed()) {
            return -9;
        }
        applySettings(false, true);
        pushStrategy();

        httpHandler.start();
        long startAt = System.currentTimeMillis();
        int errorCode = waitForPortBind();
        LogFacade.debug("CoreService", "service startup time used: " + (System.currentTimeMillis() - startAt));

        // This check runs only after the HTTP thread has started and been waited on. When it
        // passes, the UDP thread starts even if the port wait returned an error, and that wait's
        // code becomes the result.
        if (!UdpHandler.isLoadLibSucceed()) {
            return -9;
        }
        udpHandler.start();

        return errorCode;
    }

    private void fillSettings(ProxySettings settings, boolean enableFlow) {
        StoredData data = AgentLocator.getSettings();
        DeviceInfo deviceInfo = AgentLocator.getDeviceInfo();
        AppInfo appInfo = AgentLocator.getAppInfo();

        String appName = appInfo.getPackageName();
        String devId = deviceInfo.getDeviceId();

        // The enable flag comes from the caller, and the timeout and failure count come from
        // StoredData. Every other value here is fixed.
        settings.setWorkMode(0);
        settings.setEnableFlow(enableFlow);
        settings.setAppName("AppSpeed/" + appName);
        settings.setLocalHost("127.0.0.1");
        settings.setLocalPort(9123);
        settings.setUdpDestHost("");
        settings.setUdpDestPort(8101);
        settings.setBypassRemoteProxy(false);
        settings.setFilteredUrlRegex("");
        settings.setAllowedUrlRegex("");
        settings.setHttpReadTimeout(30);
        settings.setRecvTimeout(0);
        settings.setProxyConnectTimeout(data.getProxyConnectTimeout());
        settings.setProxyConnectFailTimes(data.getProxyConnectFailTimes());

        ArrayList<String> headers = new ArrayList<String>();
        headers.add("X-APP-NAME: " + appName);
        headers.add("X-DEV-MAC: " + devId);
        headers.add("X-AGENT-TYPE: AppSpeed");
        settings.setCustomHttpHeaders(headers);

        List<ProxySettings.UnflowIpEntry> unflowIps = new ArrayList<ProxySettings.UnflowIpEntry>();
        for (String cidr : data.getUnflowIpList()) {
            try {
                String host = cidr.split("/")[0];
                InetAddress addr = InetAddress.getByName(host);
                int ip = ByteBuffer.wrap(addr.getAddress()).getInt();
                int mask = Integer.parseInt(cidr.split("/")[1]);

                ProxySettings.UnflowIpEntry entry = new ProxySettings.UnflowIpEntry();
                entry.setIp(ip);
                entry.setMask(mask);
                unflowIps.add(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        settings.setUnflowIpList(unflowIps);
    }

    // No extra settings are applied.
    private void fillSettingsExtras(ProxySettings settings) {
    }

    // No extra strategy is applied.
    private void fillStrategyExtras(ProxyPolicy policy) {

    }

}
