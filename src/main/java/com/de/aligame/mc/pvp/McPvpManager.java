/*
 * Runs a two-player match as a singleton state machine that goes from READY to player 1 playing,
 * then player 2 playing, then back to READY. Each showPvpPage or resumePvpPage call checks the
 * state and either fetches the stored pvp flag, opens the player-2 start page or opens the result
 * page through WebViewActivity. The pages report back through the onWeb methods, which move the
 * state, clear webBusy and post a follow-up runnable on the main thread. Reads and writes of the
 * keys pvp, players and result go through TopServiceAccessor with callback objects, and topBusy
 * allows one such request at a time. Separate helper classes reach private state through the
 * static accessors.
 */
package com.de.aligame.mc.pvp;

import alitvsdk.DeferredPvpRunnable;
import alitvsdk.LeaderboardManager;
import alitvsdk.Player1StartRunnable;
import alitvsdk.Player1StartWebHandler;
import alitvsdk.Player2StartRunnable;
import alitvsdk.Player2StartWebHandler;
import alitvsdk.PlayersInfoFetchCallback;
import alitvsdk.PvpExitRunnable;
import alitvsdk.PvpFlagClearCallback;
import alitvsdk.PvpFlagFetchCallback;
import alitvsdk.PvpRestartRunnable;
import alitvsdk.PvpResultStoreCallback;
import alitvsdk.PvpResultWebHandler;
import alitvsdk.WinnerActionRunnable;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.mc.web.WebViewActivity;
import com.taobao.api.internal.util.LogUtils;

import java.util.HashMap;

/**
 * [PVP管理器模块]
 * 0、提供web页面跳转
 * 1、提供PVP内部状态管理
 * 2、提供获取PVP标志位的功能
 * 3、提供获取PVP选手PLAYER名称功能
 */
public class McPvpManager {
    private static McPvpManager instance;

    // Handler in main thread
    private Handler handler = new Handler(Looper.getMainLooper());

    // PVP related states
    enum PvpState {
        /**
         * The code is what pages receive as state in buildStateMap and storePvpResult; the label
         * appears only in log and error messages.
         */
        PVP_ST_READY("1", "Ready"),
        PVP_ST_PLAYER_1_PLAYING("2", "P1_Playing"),
        PVP_ST_PLAYER_2_PLAYING("3", "P2_Playing");

        private String code;
        private String label;

        PvpState(String code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Starts at READY; only the onWeb methods change it.
     */
    private PvpState pvpState = PvpState.PVP_ST_READY;

    // Busy flags of top service and web page
    private boolean topBusy = false;
    /**
     * topBusy is set before each TopServiceAccessor request and stays set until setTopBusy clears
     * it; webBusy blocks new pages until an onWeb method, a failed launch or setWebBusy clears it.
     */
    private boolean webBusy = false;

    private Listeners.IPvpListener pvpListener;

    // PlayerScore
    private PlayerScore player1Score;
    private PlayerScore player2Score;

    /**
     * Link passed to onWebWinnerAction, read back through getResultUrl.
     */
    private String resultUrl = "";

    /**
     * One callback object per kind of request, each constructed with this manager.
     */
    private TopServiceAccessor.GetDataCallback fetchFlagCallback = new PvpFlagFetchCallback(this);
    private TopServiceAccessor.GetDataCallback playersInfoCallback = new PlayersInfoFetchCallback(this);
    private TopServiceAccessor.SetDataCallback clearFlagCallback = new PvpFlagClearCallback(this);
    private TopServiceAccessor.SetDataCallback storeResultCallback = new PvpResultStoreCallback(this);

    /**
     * Lazily creates the single manager; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static McPvpManager getInstance() {
        if (instance == null) {
            synchronized (McPvpManager.class) {
                if (instance == null) {
                    instance = new McPvpManager();
                }
            }
        }
        return instance;
    }

    private McPvpManager() {

    }

    // Static accessors for the helper classes
    public static Listeners.IPvpListener getPvpListener(McPvpManager manager) {
        return manager.pvpListener;
    }

    /**
     * The setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static PlayerScore setPlayer1Score(McPvpManager manager, PlayerScore score) {
        manager.player1Score = score;
        return score;
    }

    public static boolean setTopBusy(McPvpManager manager, boolean busy) {
        manager.topBusy = busy;
        return busy;
    }

    public static PlayerScore setPlayer2Score(McPvpManager manager, PlayerScore score) {
        manager.player2Score = score;
        return score;
    }

    public static void clearPvpFlag(McPvpManager manager) {
        manager.clearPvpFlagInternal();
    }

    public static boolean setWebBusy(McPvpManager manager, boolean busy) {
        manager.webBusy = busy;
        return busy;
    }

    public static void launchPlayer1Start(McPvpManager manager) {
        manager.showPlayer1Start();
    }

    public static void requestPlayersInfo(McPvpManager manager) {
        manager.fetchPlayersInfo();
    }

    public static void postDeferred(McPvpManager manager) {
        manager.postDeferredAction();
    }

    public static PlayerScore getPlayer1Score(McPvpManager manager) {
        return manager.player1Score;
    }

    public static PlayerScore getPlayer2Score(McPvpManager manager) {
        return manager.player2Score;
    }

    public static HashMap getStateMap(McPvpManager manager) {
        return manager.buildStateMap();
    }

    public static String getResultUrl(McPvpManager manager) {
        return manager.resultUrl;
    }

    /**
     * P1 playing opens the player-2 start page, P2 playing opens the result page and READY asks
     * the service for the pvp flag; the two player cases need both scores set.
     */
    private void dispatchByState() {
        switch (pvpState) {
            case PVP_ST_PLAYER_1_PLAYING: {
                LogUtils.i("McPvpManager", "Pvp stage: " + pvpState.getLabel());
                showPlayer2Start(player1Score.getScore());
                break;
            }
            case PVP_ST_PLAYER_2_PLAYING: {
                LogUtils.i("McPvpManager", "Pvp stage: " + pvpState.getLabel());
                showPvpResult(player1Score.getScore(), player2Score.getScore());
                break;
            }
            case PVP_ST_READY: {
                LogUtils.i("McPvpManager", "Pvp stage: " + pvpState.getLabel());
                fetchPvpFlag();
                break;
            }
            default: {
                String errMsg = "Unexpected pvp stage: " + pvpState.getLabel();
                LogUtils.e("McPvpManager", errMsg);
                pvpListener.onError(errMsg);
                break;
            }
        }
    }

    /**
     * Parameters for every page. Example: players A and B with scores 120 and 80 in state P2
     * playing give state 3, player A_B and result 120_80, plus the current time in milliseconds.
     * Both scores must be set or the helpers throw NullPointerException.
     */
    private HashMap<String, String> buildStateMap() {
        HashMap<String, String> stateMap = new HashMap<String, String>();
        stateMap.put("timestamp", Long.toString(System.currentTimeMillis()));
        stateMap.put("state", pvpState.getCode());
        stateMap.put("player", playerNames());
        stateMap.put("result", scoreSummary());

        return stateMap;
    }

    private String playerNames() {
        return player1Score.getName() + "_" + player2Score.getName();
    }

    private String scoreSummary() {
        return player1Score.getScore() + "_" + player2Score.getScore();
    }

    /**
     * Like the other service requests, this refuses while another request is pending or outside
     * READY, and sets topBusy before sending.
     */
    private void fetchPvpFlag() {
        if (topBusy) {
            LogUtils.e("McPvpManager", "top is proccessing");
            return;
        }

        if (pvpState != pvpState.PVP_ST_READY) {
            LogUtils.e("McPvpManager", "Pvp stage error, expect=Ready, actually=" + pvpState.getLabel());
            return;
        }

        LogUtils.i("McPvpManager", "fetch pvp flag");
        topBusy = true;
        TopServiceAccessor.getInstance().getData("pvp", fetchFlagCallback);
    }

    private void clearPvpFlagInternal() {
        if (topBusy) {
            LogUtils.e("McPvpManager", "top is proccessing");
            return;
        }

        if (pvpState != pvpState.PVP_ST_READY) {
            LogUtils.e("McPvpManager", "Pvp stage error, expect=Ready, actually=" + pvpState.getLabel());
            return;
        }

        LogUtils.i("McPvpManager", "clear pvp flag");
        topBusy = true;
        // Clears the flag by writing the string false under the key pvp.
        TopServiceAccessor.getInstance().setData("pvp", "false", clearFlagCallback);
    }

    private void fetchPlayersInfo() {
        if (topBusy) {
            LogUtils.e("McPvpManager", "top is proccessing");
            return;
        }

        if (pvpState != pvpState.PVP_ST_READY) {
            LogUtils.e("McPvpManager", "Pvp stage error, expect=Ready, actually=" + pvpState.getLabel());
            return;
        }

        LogUtils.i("McPvpManager", "fetch players' info");
        topBusy = true;
        TopServiceAccessor.getInstance().getData("players", playersInfoCallback);
    }

    private void storePvpResult() {
        if (topBusy) {
            LogUtils.e("McPvpManager", "top is proccessing");
            return;
        }

        if (pvpState != pvpState.PVP_ST_READY) {
            LogUtils.e("McPvpManager", "Pvp stage error, expect=Ready, actually=" + pvpState.getLabel());
            return;
        }

        // Query-string form of the match. It is only called from onWebWinnerAction after READY is
        // set, so state is always 1 here, as in player=A_B&state=1&result=120_80.
        String pvpResult = "player=" + playerNames() + "&state=" + pvpState.getCode() + "&result=" + scoreSummary();
        LogUtils.i("McPvpManager", "store pvp result for winner action, result={" + pvpResult + "}");
        topBusy = true;
        TopServiceAccessor.getInstance().setData("result", pvpResult, storeResultCallback);
    }

    private void showPvpResult(int score1, int score2) {
        if (webBusy) {
            LogUtils.e("McPvpManager", "web is proccessing");
            return;
        }

        if (pvpState != pvpState.PVP_ST_PLAYER_2_PLAYING) {
            LogUtils.e("McPvpManager", "Pvp stage error, expect=P2_Playing, actually=" + pvpState.getLabel());
            return;
        }

        LogUtils.i("McPvpManager", "show pvp result");
        // webBusy is set before launching, and the leaderboard receives both scores before the
        // page opens; if the page cannot be launched, the flag is cleared and the listener is
        // told.
        webBusy = true;
        reportLeaderboard();

        boolean isWebLaunched = WebViewActivity.launchFullScreen(new PvpResultWebHandler(this), "http://www.taobao.com/market/5317wan/pvz_pk.php", buildStateMap());
        if (!isWebLaunched) {
            webBusy = false;
            pvpListener.onError("Launch webview fail");
        }
    }

    private void showPlayer1Start() {
        if (webBusy) {
            LogUtils.e("McPvpManager", "web is proccessing");
            return;
        }

        if (pvpState != pvpState.PVP_ST_READY) {
            LogUtils.e("McPvpManager", "Pvp stage error, expect=Ready, actually=" + pvpState.getLabel());
            return;
        }

        LogUtils.i("McPvpManager", "show player1 start");
        boolean isWebLaunched = WebViewActivity.launchFullScreen(new Player1StartWebHandler(this), "http://www.taobao.com/market/5317wan/pvz_pk.php", buildStateMap());
        if (!isWebLaunched) {
            webBusy = false;
            pvpListener.onError("Launch webview fail");
        }
    }

    private void showPlayer2Start(int score1) {
        if (webBusy) {
            LogUtils.e("McPvpManager", "web is proccessing");
            return;
        }

        if (pvpState != pvpState.PVP_ST_PLAYER_1_PLAYING) {
            LogUtils.e("McPvpManager", "Pvp stage error, expect=P1_Playing, actually=" + pvpState.getLabel());
            return;
        }

        LogUtils.i("McPvpManager", "show player2 start, player1 score=" + score1);
        boolean isWebLaunched = WebViewActivity.launchFullScreen(new Player2StartWebHandler(this), "http://www.taobao.com/market/5317wan/pvz_pk.php", buildStateMap());
        if (!isWebLaunched) {
            webBusy = false;
            pvpListener.onError("Launch webview fail");
        }
    }

    private void postDeferredAction() {
        if (topBusy) {
            LogUtils.e("McPvpManager", "top is proccessing");
            return;
        }

        if (pvpState != pvpState.PVP_ST_READY) {
            LogUtils.e("McPvpManager", "Pvp stage error, expect=Ready, actually=" + pvpState.getLabel());
            return;
        }

        // Posted to the main-thread handler, so the deferred runnable runs on the main thread
        // whichever thread calls this.
        handler.post(new DeferredPvpRunnable(this));
    }

    private void reportLeaderboard() {
        // Both players are submitted with the METHOD_RESULT score type, player 1 first.
        LeaderboardManager leaderboard = LeaderboardManager.getInstance();
        McConstants.LeaderboardScoreType type = McConstants.LeaderboardScoreType.METHOD_RESULT;
        leaderboard.submitScore(type, player1Score.getName(), player1Score.getScore());
        leaderboard.submitScore(type, player2Score.getName(), player2Score.getScore());
    }

    /**
     * Stores the listener that all later error reports use, then acts on the current state;
     * resumePvpPage reuses this stored listener, so showPvpPage must come first.
     */
    public void showPvpPage(Listeners.IPvpListener pvpListener) {
        Log.i("McPvpManager", "show web page");
        this.pvpListener = pvpListener;

        dispatchByState();
    }

    public void resumePvpPage() {
        Log.i("McPvpManager", "show web page");

        dispatchByState();
    }

    public void setPlayerScore(String playerName, int score) {
        Log.i("McPvpManager", "set player score");

        // The state alone picks which player gets the score; in READY the score is dropped and
        // only logged.
        switch (pvpState) {
            case PVP_ST_PLAYER_1_PLAYING:
                Log.i("McPvpManager", "set player 1 score");
                player1Score.setScore(score);

                break;
            case PVP_ST_PLAYER_2_PLAYING:
                Log.i("McPvpManager", "set player 2 score");
                player2Score.setScore(score);

                break;
            default:
                LogUtils.e("McPvpManager", "Unexpected pvp stage: " + pvpState.getLabel());
                break;
        }
    }

    /**
     * Each page callback sets the next state and clears webBusy before posting its runnable to the
     * main thread, so the next dispatch sees the new state.
     */
    public void onWebPlayer1Start() {
        LogUtils.i("McPvpManager", "On web player1 start pvp");
        pvpState = PvpState.PVP_ST_PLAYER_1_PLAYING;
        webBusy = false;

        handler.post(new Player1StartRunnable(this));
    }

    public void onWebPlayer2Start() {
        LogUtils.i("McPvpManager", "On web player2 start pvp");
        pvpState = PvpState.PVP_ST_PLAYER_2_PLAYING;
        webBusy = false;

        handler.post(new Player2StartRunnable(this));
    }

    public void onWebRestart() {
        LogUtils.i("McPvpManager", "On web restart pvp");
        pvpState = PvpState.PVP_ST_READY;
        webBusy = false;

        handler.post(new PvpRestartRunnable(this));

        // The state is already READY here, so this fetch passes the state guard and only depends
        // on topBusy.
        fetchPlayersInfo();
    }

    public void onWebExit() {
        LogUtils.i("McPvpManager", "On web exit pvp");
        pvpState = PvpState.PVP_ST_READY;
        webBusy = false;
        // The scores are dropped, so they must be set again before any state map is built or a
        // player-state dispatch runs.
        player1Score = null;
        player2Score = null;

        handler.post(new PvpExitRunnable(this));
    }

    /**
     * 重置PVP状态，记录结果链接并保存PVP结果
     *
     * @param pkgName The winner's pkg name
     * @param link    The result link
     */
    public void onWebWinnerAction(String pkgName, String link) {
        LogUtils.i("McPvpManager", "On web winner action, pkgName=" + pkgName + ", url=" + link);
        // READY is set before storePvpResult, whose guard requires it, and the link is stored
        // before that request is sent.
        pvpState = PvpState.PVP_ST_READY;
        webBusy = false;

        handler.post(new WinnerActionRunnable(this));

        this.resultUrl = link;
        storePvpResult();
    }

    /**
     * Inner class, so each instance belongs to a McPvpManager; the score stays 0 until setScore is
     * called.
     */
    public class PlayerScore {
        private String name = "";
        private int score = 0;

        public PlayerScore(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getScore() {
            return score;
        }
    }
}
