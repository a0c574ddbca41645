/*
 * AgentHost for Android. startAgent builds one instance, installs it in AgentLocator and starts it
 * through the locator. start loads stored settings and network state, registers a connectivity
 * receiver, checks the API level and CPU ABI, then creates and starts a CoreService. If the
 * service returns an error code, start stops everything and throws a WsException. Later
 * connectivity broadcasts refresh the cached network type and, once the agent is started, launch a
 * delayed thread that switches between the center and node ID tasks.
 */
package com.pridelix.appspeed.agent;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pridelix.appspeed.config.AppInfo;
import com.pridelix.appspeed.config.CrashHandler;
import com.pridelix.appspeed.config.DeviceInfo;
import com.pridelix.appspeed.config.NetworkType;
import com.pridelix.appspeed.core.WsException;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.core2.TaskManager;
import com.pridelix.appspeed.core.util.AppEnvUtil;
import com.pridelix.appspeed.core.util.AppPackageUtil;
import com.pridelix.appspeed.core.util.NetworkUtil;
import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.task.IdsCenterTask;
import com.pridelix.appspeed.task.IdsNodeTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MaaAgent implements AgentHost {

    private final Context context;
    /**
     * Set while a NetworkChangeTask is pending and cleared in its finally block. A burst of
     * broadcasts starts a new task only when no earlier one is still running.
     */
    private final AtomicBoolean networkChecking = new AtomicBoolean();

    private NetworkType networkInfo;
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private StoredData settings;
    private CoreService coreService;
    private ConnectivityReceiver receiver = null;
    private boolean started = false;
    private boolean stopped= true;
    /**
     * True until the first connectivity broadcast has been handled; that first broadcast only
     * records the network type.
     */
    private boolean initialNetwork = true;

    private int errorCode = 0;

    private MaaAgent(Context context) {
        this.context = context;
        CrashHandler.init(context);
        stopped = false;
    }

    private void startService() throws WsException {
        LogFacade.info("MaaAgentImpl", "service starting");
        int errorCode = coreService.start();
        // Any non-zero code tears down the receiver and service through stop before it is turned
        // into an exception, so started stays false.
        if (errorCode != 0) {
            stop();
            throw createException(errorCode);
        }
        started = true;
        LogFacade.warn("MaaAgentImpl", "service start succeed");
    }

    private void onNetworkChanged() {
        networkInfo = loadNetworkInfo();

        // initialNetwork is cleared below whether or not the agent is started, so only the very
        // first broadcast skips the task.
        if (isStarted() && !initialNetwork) {
            LogFacade.debug("MaaAgentImpl", "Network change to " + networkInfo.getSimpleName());
            try {
                if (!networkChecking.get()) {
                    networkChecking.set(true);
                    new NetworkChangeTask().start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initialNetwork = false;
    }

    private void initialize() {
        settings = new StoredData(context);
        networkInfo = loadNetworkInfo();

        receiver = new ConnectivityReceiver(this);
        receiver.register();
    }


    /**
     * Each call builds a new agent and replaces the current delegate. A WsException from start
     * reaches the caller with the new agent still installed.
     */
    public static void startAgent(Context context) throws WsException {
        long startAt = System.currentTimeMillis();

        AgentHost delegate = new MaaAgent(context);
        AgentLocator.setDelegate(delegate);
        AgentLocator.start();

        Log.i("MaaAgentImpl", "maa proxy start used: " + (System.currentTimeMillis() - startAt));
    }

    /**
     * Maps CoreService codes: -11 means the port wait timed out, -10 the handler thread died or
     * was interrupted, and -9 a native library did not load. Any other code becomes "Unknown".
     */
    private static WsException createException(int errorCode) {
        switch (errorCode) {
            case -11:
                return new WsException("Service start timeout", errorCode);
            case -10:
                return new WsException("Service start failed", errorCode);
            case -9:
                return new WsException("Load library failed", errorCode);
        }
        return new WsException("Unknown", errorCode);
    }

    @Override
    public NetworkType getNetworkInfo() {
        return networkInfo;
    }

    @Override
    public StoredData getSettings() {
        return settings;
    }

    @Override
    public AppInfo getAppInfo() {
        // Built on first request and cached without locking. storageDir is the files path with a
        // trailing separator.
        if (appInfo != null) {
            return appInfo;
        }

        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(AppPackageUtil.getPackageName(context));
        appInfo.setVersionName(AppEnvUtil.getAppVersionName(context));
        appInfo.setAppName(AppEnvUtil.getAppName(context));
        appInfo.setSystemInfo(AppEnvUtil.getFilesPath(context));

        appInfo.setVersionCode(AppEnvUtil.getAppVersionCode(context));
        appInfo.setStorageDir(appInfo.getSystemInfo() + File.separator);
        this.appInfo = appInfo;

        return appInfo;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        if (deviceInfo != null) {
            return deviceInfo;
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOsName("Android");
        deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
        deviceInfo.setModel(android.os.Build.MODEL);
        // The manufacturer field holds the CPU ABI, not a maker name, and start checks it against
        // the supported ABI list.
        deviceInfo.setManufacturer(AppEnvUtil.getCpuAbi());
        deviceInfo.setDeviceId(NetworkUtil.getMacAddress(context));

        this.deviceInfo = deviceInfo;

        return deviceInfo;
    }

    @Override
    public CoreService getCoreService() {
        return coreService;
    }

    public NetworkType loadNetworkInfo(){
        return NetworkType.detect(context);
    }


    @Override
    public Context getContext() {
        return context;
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("NewApi")
    @Override
    public synchronized void start() throws WsException {
        // Failures in initialize are printed and swallowed, so start continues and settings or the
        // receiver may be left null.
        try {
            initialize();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // API levels below FROYO fail with code -7, and an ABI missing from the supported list
        // fails with -8. Both checks run after the receiver has been registered.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
            throw new WsException("Android api support more than 8", -7);
        }

        List<String> abis = AppEnvUtil.getSupportedAbis();
        String cpuAbi = getDeviceInfo().getManufacturer();

        if (!abis.contains(cpuAbi)) {
            throw new WsException(cpuAbi + " cpu arch does not support", -8);
        }

        coreService = new CoreService();
        startService();
    }

    /**
     * Each resource is null-checked before release and then cleared, so a repeated call only logs
     * and resets the flags.
     */
    public synchronized void stop() {
        LogFacade.info("MaaAgentImpl", "stopping");
        stopped = true;

        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }

        if (coreService != null){
            coreService.shutdown();
            coreService = null;
        }

        started = false;
        LogFacade.info("MaaAgentImpl", "stopped");
    }

    private static class ConnectivityReceiver extends BroadcastReceiver {

        private final MaaAgent agent;

        public ConnectivityReceiver(MaaAgent agent){
            this.agent = agent;
        }

        public void register(){
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.setPriority(1000);

            agent.context.registerReceiver(this, filter);
        }


        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                agent.onNetworkChanged();
            }

        }

        public void unregister(){
            agent.context.unregisterReceiver(this);
        }

    }

    /**
     * Runs off the receiver's thread. It waits 3 s, then chooses the ID task from the stored VMS
     * domain ID.
     */
    private class NetworkChangeTask extends Thread {

        @Override
        public void run() {
            try {
                Thread.sleep(3000);
                String vmsId = settings.getVmsDomainId();
                // VMS 域 ID 有效：切换到节点任务
                if (!TextUtils.isEmpty(vmsId) && !vmsId.equals("0")) {
                    TaskManager.stop(IdsCenterTask.class);
                    TaskManager.stop(IdsNodeTask.class);

                    if (settings.isAppSpeedEnabled()) {
                        TaskManager.start(IdsNodeTask.class);
                    }
                }
                // 无 VMS 域 ID：切换到中心任务
                else {
                    // The node task is stopped. The center task is left untouched unless app speed
                    // is enabled, in which case it is restarted.
                    TaskManager.stop(IdsNodeTask.class);

                    if (settings.isAppSpeedEnabled()){
                        TaskManager.restart(IdsCenterTask.class);
                    }
                }

            } catch (InterruptedException e) {
                // An interrupt during the sleep skips the switch entirely. The finally block still
                // clears the flag, so the next broadcast can start a task.
                e.printStackTrace();
            } finally {
                networkChecking.set(false);
            }
        }

    }

}
