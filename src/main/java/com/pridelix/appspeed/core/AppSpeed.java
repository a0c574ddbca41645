/*
 * Drives the SDK lifecycle through the shared SdkState stage. A first init loads the core module
 * once and moves UNKNOWN to INIT, start moves INIT or STOP to START, and stop moves INIT or START
 * to STOP. Each public method is synchronized on the class and first checks AppFlow's started
 * flag, skipping its work once that flag is set. In flow mode, start and stop switch the core
 * service's flow before changing tasks. Outside flow mode, getProxyUrl can route plain http URLs
 * through a local port. Background work is started and stopped through TaskManager task classes.
 */
package com.pridelix.appspeed.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.toolbox.Volley;
import com.pridelix.appspeed.agent.AgentLocator;
import com.pridelix.appspeed.agent.CoreService;
import com.pridelix.appspeed.agent.MaaAgent;
import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.log.LogHelper;
import com.pridelix.appspeed.log.LogLevel;
import com.pridelix.appspeed.config.SdkState;
import com.pridelix.appspeed.config.SessionInfo;
import com.pridelix.appspeed.core.util.AppEnvUtil;
import com.pridelix.appspeed.core.util.NetworkUtil;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.core2.TaskManager;
import com.pridelix.appspeed.core2.TrustAllHurlStack;
import com.pridelix.appspeed.event.ForegroundTracker;
import com.pridelix.appspeed.request.RequestQueueHolder;
import com.pridelix.appspeed.task.CheckVersionTask;
import com.pridelix.appspeed.task.IdsCenterTask;
import com.pridelix.appspeed.task.IdsNodeTask;
import com.pridelix.appspeed.task.VmsConfigurationTask;
import com.pridelix.appspeed.storage.DbHelper;
import com.google.gson.Gson;
import com.albetor.android.matoid.service.mtunnel.HttpHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.LinkedList;
import java.util.Map;

public class AppSpeed {

    private static String getUserId() {
        return SessionInfo.getInstance().getPayloadJson();
    }

    /**
     * The session is cleared before the new ID is stored, so earlier session values do not carry
     * over.
     */
    public static synchronized void setUserId(String userId) throws WsException {
        if (AppFlow.isStarted()) {
            return;
        }

        SessionInfo sessionInfo = SessionInfo.getInstance();
        sessionInfo.clear();
        sessionInfo.setUserId(userId);

        SdkState state = SdkState.getInstance();
        // Any stage past UNKNOWN has its stored auth cleared, but only START also changes which
        // tasks run.
        if (state.getStage() != SdkState.Stage.UNKNOWN) {
            StoredData config = AgentLocator.getSettings();
            config.clearAuth();
            if (state.getStage() == SdkState.Stage.START) {
                String domainId = config.getVmsDomainId();
                // An empty domain ID or "0" takes the center-task path. The node task is stopped
                // on both paths, and the enabled setting decides whether a task is started again.
                if (TextUtils.isEmpty(domainId) || domainId.equals("0")) {
                    TaskManager.stop(IdsNodeTask.class);
                    if (config.isAppSpeedEnabled()) {
                        TaskManager.restart(IdsCenterTask.class);
                    }
                } else {
                    // Both tasks are stopped first, so on this path only the node task is started
                    // again, if at all.
                    TaskManager.stop(IdsCenterTask.class);
                    TaskManager.stop(IdsNodeTask.class);
                    if (config.isAppSpeedEnabled()) {
                        TaskManager.start(IdsNodeTask.class);
                    }
                }
            }
        }

        Log.d("AppSpeed.Debug", "[  OK  ]  setting userId...");
    }

    /**
     * Runs four checks in order and returns -6 at the first failure, or 0 if all pass. The last
     * check also stores the app key and channel ID in SessionInfo, so a passing run changes shared
     * state.
     */
    private static int checkEnvironment(Context context, InitParams params) {
        try {
            // Constructing Gson and Volley forces their classes to load. If either library is
            // absent, NoClassDefFoundError is raised here rather than later during setup; the
            // objects themselves are discarded.
            Gson gson = new Gson();
            Volley volley = new Volley();
        } catch (NoClassDefFoundError ex) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  checking libraries... missing library: " + ex.getMessage());
            return -6;
        }
        Log.d("AppSpeed.Debug", "[  OK  ]  checking libraries...");

        try {
            AppEnvUtil.checkPermissions(context);
        } catch (Exception ex) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  checking permissions... missing permission: " + ex.getMessage());
            return -6;
        }
        Log.d("AppSpeed.Debug", "[  OK  ]  checking permissions...");

        try {
            AppEnvUtil.verifyHandlerNames();
        } catch (Exception ex) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  checking anti-proguard code... class not found: " + ex.getMessage());
            return -6;
        }
        Log.d("AppSpeed.Debug", "[  OK  ]  checking anti-proguard code...");

        try {
            SessionInfo sessionInfo = SessionInfo.getInstance();
            // The app key is set before the channel ID, so a WsException from the channel setter
            // leaves the key already stored.
            sessionInfo.setAppKey(params.getAppKey());
            sessionInfo.setChannelId(params.getChannelId());
        } catch (WsException ex) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  checking parameters... invalid parameter: " + ex.getMessage());
            return -6;
        }
        Log.d("AppSpeed.Debug", "[  OK  ]  checking parameters... " + params.toString());

        return 0;
    }

    /**
     * Logs and returns 0 without work when AppFlow has started, and returns 0 with a warning when
     * the stage is already START. A null context throws WsException -13, a failed check returns
     * -6, and a failed core load returns its own code. From INIT or STOP the checks run again, but
     * the core module is not reloaded.
     */
    public static synchronized int init(Context context, InitParams params) throws WsException {
        int code = 0;
        if (!AppFlow.isStarted()) {
            Log.d("AppSpeed.Debug", "------------ AppSpeed Initialization ------------");

            SdkState state = SdkState.getInstance();
            if (state.getStage() == SdkState.Stage.START) {
                Log.w("AppSpeed.Debug", "[ WARN ]  appSpeed is already running");
                return code;
            }

            if (context == null) {
                throw new WsException("context == null", -13);
            }

            // Converting here means every later setup call receives the application context.
            Context appContext = toAppContext(context);
            code = checkEnvironment(appContext, params);
            if (code != 0) {
                return code;
            }
            Log.d("AppSpeed.Debug", "[  OK  ]  checking required...");

            // Only the first successful init loads the core module. A failed load leaves the stage
            // at UNKNOWN, so the next init runs the whole load again.
            if (state.getStage() == SdkState.Stage.UNKNOWN) {
                code = loadCoreModule(appContext);
                if (code != 0) {
                    Log.e("AppSpeed.Debug", "[ FAIL ]  loading core module... error: " + code);
                    return code;
                }
                Log.d("AppSpeed.Debug", "[  OK  ]  loading core module...");

                state.setStage(SdkState.Stage.INIT);
            }
        }

        Log.d("AppSpeed.Debug", "[  OK  ]  initializing appSpeed...");
        Log.d("AppSpeed.Debug", "------------ Initialize End ------------");

        return code;
    }

    /**
     * Requires a prior init: UNKNOWN throws WsException -15, and START only warns without changing
     * anything.
     */
    public static synchronized void start() throws WsException {
        if (AppFlow.isStarted()) {
            return;
        }

        SdkState state = SdkState.getInstance();
        if (state.getStage() == SdkState.Stage.UNKNOWN) {
            throw new WsException("AppSpeed is not initialized", -15);
        }

        if (state.getStage() == SdkState.Stage.START) {
            Log.w("AppSpeed.Debug", "[ WARN ]  appSpeed is already running");
            return;
        }

        // 开启流量模式时先启动流量服务
        if (state.isFlow()) {
            // Flow is enabled only when the recorded mode is not already FLOW. On failure, start
            // throws the core service's code and leaves the stage unchanged, so it can be called
            // again.
            if (state.getFlowMode() != SdkState.FlowState.FLOW) {
                CoreService coreService = AgentLocator.getCoreService();
                int code = coreService.enableFlow();
                if (code != 0) {
                    Log.e("AppSpeed.Debug", "[ FAIL ]  starting appSpeed... error: " + code);
                    throw new WsException("failed to enable flow", code);
                }

                state.setFlowMode(SdkState.FlowState.FLOW);
            }
        }

        // From INIT, tasks are registered and the version check starts. From STOP, the core
        // service's flow is switched back on and onStrategyExpired is called instead. A stop made
        // straight from INIT also reaches STOP, so the next start takes the second branch without
        // registerTasks.
        if (state.getStage() == SdkState.Stage.INIT) {
            TaskManager.registerTasks();
            TaskManager.start(CheckVersionTask.class);
        } else {
            CoreService coreService = AgentLocator.getCoreService();
            coreService.setFlowEnabled(true);
            coreService.onStrategyExpired();
        }

        // The configuration task starts on both paths and is the first task that stop shuts down.
        TaskManager.start(VmsConfigurationTask.class);

        state.setStage(SdkState.Stage.START);
        Log.d("AppSpeed.Debug", "[  OK  ]  starting appSpeed");
    }

    /**
     * UNKNOWN throws WsException -15 and STOP only warns; INIT and START both go on to STOP.
     */
    public static synchronized void stop() throws WsException {
        if (AppFlow.isStarted()) {
            return;
        }

        SdkState state = SdkState.getInstance();

        if (state.getStage() == SdkState.Stage.UNKNOWN) {
            throw new WsException("AppSpeed is not initialized", -15);
        }

        if (state.getStage() == SdkState.Stage.STOP) {
            Log.w("AppSpeed.Debug", "[ WARN ]  appSpeed is already stopped");
            return;
        }

        if (state.isFlow()) {
            if (state.getFlowMode() != SdkState.FlowState.UNFLOW) {
                CoreService coreService = AgentLocator.getCoreService();
                int code = coreService.disableFlow();
                // Unlike start, a failed disableFlow returns without throwing, leaving the stage,
                // session, tasks and stored auth as they were.
                if (code != 0) {
                    Log.e("AppSpeed.Debug", "[ FAIL ]  stopping appSpeed... error: " + code);
                    return;
                }

                state.setFlowMode(SdkState.FlowState.UNFLOW);
            }
        }

        // Teardown clears the session, stops the configuration task and whatever stopSelected
        // covers, and wipes both auth records. It then turns off core service flow before the
        // stage becomes STOP.
        SessionInfo.getInstance().clear();

        TaskManager.stop(VmsConfigurationTask.class);
        TaskManager.stopSelected();

        StoredData storedData = AgentLocator.getSettings();
        storedData.clearAuth();
        storedData.clearAuthed();
        AgentLocator.getCoreService().setFlowEnabled(false);

        state.setStage(SdkState.Stage.STOP);
        state.markFlow();

        Log.d("AppSpeed.Debug", "[  OK  ]  stopping appSpeed");
    }

    /**********************
     ***** AppSpeed Internal Implementation *****
     **********************/

    private static Context toAppContext(Context context) {
        // An Application is already the application context. Any other context is swapped for its
        // application context, so setup never receives an Activity or other component context.
        if (context instanceof Application) {
            return context;
        } else {
            return context.getApplicationContext();
        }
    }

    /**
     * True only when the stage is START, appSpeed is enabled, no system proxy is set, and at least
     * one status-map entry has its second value at or below the stored connect-fail limit.
     * Example: a limit of 3 with entries holding 5 and 2 gives true. A null or empty map gives
     * false. Each entry list needs at least two values, or get(1) throws.
     */
    private static boolean isProxyAvailable() {
        if (SdkState.getInstance().getStage() != SdkState.Stage.START) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  cannot use proxy node: appSpeed is not start");
            return false;
        }

        StoredData settings = AgentLocator.getSettings();
        if (!settings.isAppSpeedEnabled()) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  cannot use proxy node: appSpeed is disable");
            return false;
        }

        // check system proxy
        if (NetworkUtil.hasSystemProxy()) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  cannot use proxy node: system proxy is enable");
            return false;
        }

        boolean available = false;
        int failTimes = settings.getProxyConnectFailTimes();
        Map<String, LinkedList<Integer>> proxyMap = HttpHandler.getProxyStatusMap(true);
        if (proxyMap != null && proxyMap.size() > 0) {
            for (LinkedList<Integer> proxyInfo : proxyMap.values()) {
                available |= (proxyInfo.get(1) <= failTimes);
            }
        }
        return available;
    }

    /**
     * Returns the input unchanged unless the stage is START, flow mode is off, appSpeed is enabled
     * and no system proxy is set. A null url throws NullPointerException at startsWith.
     */
    private static String getProxyUrl(String url) {
        SdkState state = SdkState.getInstance();
        if (state.getStage() != SdkState.Stage.START) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  cannot get proxy url: appSpeed is not start");
            return url;
        }

        if (state.isFlow()) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  cannot get proxy url: appSpeed is working on flow mode");
            return url;
        }

        StoredData settings = AgentLocator.getSettings();
        if (!settings.isAppSpeedEnabled()) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  cannot get proxy url: appSpeed is disable");
            return url;
        }

        // check system proxy
        if (NetworkUtil.hasSystemProxy()) {
            Log.e("AppSpeed.Debug", "[ FAIL ]  cannot get proxy url: system proxy is enable");
            return url;
        }

        if (url.startsWith("http://") && !url.contains("127.0.0.1")) {
            int proxyPort = HttpHandler.getBindPortAction();
            if (proxyPort > 0) {
                return new StringBuffer(url).insert(7, "127.0.0.1:" + proxyPort + "/").toString();
            }
        }

        return url;
    }

    /**
     * Throws WsException -15 while the stage is START; otherwise calls markUnflow on the shared
     * state.
     */
    private static void ensureNotRunning() throws WsException {
        SdkState state = SdkState.getInstance();
        if (state.getStage() == SdkState.Stage.START) {
            throw new WsException("AppSpeed is running, cannot set work mode", -15);
        }

        state.markUnflow();
    }

    /**
     * Returns 0 when every component starts, a WsException's own code when a component throws one,
     * and -1 for any other Throwable. It returns -12 when the lock file cannot be opened or
     * locked.
     */
    private static int loadCoreModule(Context context) {
        FileOutputStream fileOutputStream = null;
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        // ensure only one process in this app can run the code
        int code = -12;
        try {
            String filename = context.getFilesDir().getAbsolutePath() + File.separator + "lock.tmp";
            File lockFile = new File(filename);
            fileOutputStream = new FileOutputStream(lockFile);
            fileChannel = fileOutputStream.getChannel();
            // FileChannel.lock blocks until this process holds an exclusive lock on lock.tmp. The
            // class-level synchronized on init only orders threads within one process.
            fileLock = fileChannel.lock();
            try {
                // If a component fails, those set up before it stay in place while the stage stays
                // UNKNOWN, so a later init runs this whole sequence again.
                RequestQueueHolder.newQueue(new TrustAllHurlStack());
                ForegroundTracker.init(context);
                LogHelper.getOrCreate(context);
                DbHelper.getOrCreate(context);
                MaaAgent.startAgent(context);
                code = 0;
            } catch (WsException e) {
                LogFacade.error("AppSpeed.Debug", "Failed to Initialize: " + e.getMessage());
                LogFacade.log(LogLevel.FATAL, "Failed to Initialize", e.getMessage());
                e.printStackTrace();
                code = e.getErrorCode();
            } catch (Throwable e) {
                LogFacade.error("AppSpeed.Debug", "Unknown Error on Initialization: " + e.getMessage());
                LogFacade.log(LogLevel.FATAL, "Unknown Error on Initialization", e.getMessage());
                e.printStackTrace();
                code = -1;
            }
            // This return sits inside the outer try, so the finally block still releases the lock
            // and closes the channel and stream.
            return code;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogFacade.error("AppSpeed.Debug", "Lock File Not Found: " + e.getMessage());
            LogFacade.log(LogLevel.FATAL, "Lock File Not Found", e.getMessage());
            return code;
        } catch (IOException e) {
            e.printStackTrace();
            LogFacade.error("AppSpeed.Debug", "Unknown Error on Lock File " + e.getMessage());
            LogFacade.log(LogLevel.FATAL, "Unknown Error on Lock File", e.getMessage());
            return code;
        } finally {
            // Each release or close failure is only printed, so the remaining closes still run and
            // the computed code is still returned.
            if (null != fileLock) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fileChannel) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
