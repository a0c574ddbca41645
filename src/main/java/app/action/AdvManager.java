/*
 * Fetches ads from the ad service, trims and validates them, and queues their tracking URLs for
 * delivery. It also loads, caches and filters program pasters. The query methods first check a
 * system-config switch and either answer at once with an empty response whose status is "1" or
 * call queryAdvs. queryAdvs makes sure a user agent is cached, sends the ad request, drops ads for
 * apps already installed, prefetches the feeds, infos and topics the ads point to, and removes ads
 * whose target could not be loaded before calling back. The upload methods turn tracking URLs into
 * ExpiringAction entries in one shared queue; the queue is persisted to file storage and drained
 * one request at a time by a single background thread. onInitialize reloads unexpired entries from
 * disk and restarts draining. Paster loading serves a cached JSON list while its stored version
 * matches the configured one, and otherwise refetches.
 */
package app.action;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.text.TextUtils;
import android.webkit.WebView;

import app.api.response.AdvertListResponse;
import app.api.response.BaseResponse;
import app.api.response.FeedListResponse2;
import app.api.response.InfosResponse;
import app.api.response.PasterListResponse;
import app.cache.Callback2;
import app.cache.ModuleInitializer;
import app.cache.SimpleCache;
import app.cache.store.BaseRequest;
import app.server.ServerManager;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.cache.store.RequestTask.ResultCallback;
import app.config.SystemConfig;
import app.config.UserManager;
import app.concurrent.BackgroundExecutor;
import app.concurrent.MainThread;
import app.feed.FeedManager;
import app.info.cache.InfoManager;
import app.location.LocationHelper;
import app.model.Advertisement;
import app.model.LiveBroadcast;
import app.model.TopicGroup;
import app.net.api.SignedRequest;
import app.net.api.adv.query.AdvListRequest;
import app.api.program.ListProgramPastersRequest;
import c.d.a.j.request.SimpleGetRequest;
import group.topic.GroupTopicManager;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Module singleton that keeps the shared tracking queue, the cached user agent and the
 * installed-package set across every ad query and upload in the process.
 */
public class AdvManager extends ModuleInitializer {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final AdvManager instance = new AdvManager();

    /**
     * Walks the list from the end so that each removal shifts only entries already visited. A null
     * list or a null element throws inside the try, which is swallowed, so the method returns with
     * whatever it had removed up to that point.
     */
    public static void clearInvaidAdvs(final List<Advertisement> pastList) {
        try {
            for (int i = pastList.size() - 1; i >= 0; i--) {
                final Advertisement adv = pastList.get(i);
                if (!adv.isAvailable()) {
                    pastList.remove(i);
                }
            }
        } catch (final Exception e) {
        }
    }

    public static AdvManager getInstance() {
        return instance;
    }

    /**
     * A null collection yields 0. A null element stops the count early and returns the partial
     * total, because the exception is swallowed.
     */
    public static int getAvailableAdvCount(final Collection<Advertisement> pastList) {
        int n = 0;
        try {
            for (final Advertisement adv : pastList) {
                if (adv.isAvailable()) {
                    n++;
                }
            }
        } catch (final Exception e) {
        }
        return n;
    }

    /**
     * Inserts srcList items into dstList in place, leaving interval original items between
     * insertions. For example, with 10 items in dst, src [A,B], firstPosition 2, interval 3 and
     * isLoop true, A goes in at 2, B at 6 and A again at 10. The next position, 14, is past size
     * 13, so the loop stops. Nothing is inserted when firstPosition is greater than
     * dstList.size(). A negative position throws, and the exception is swallowed.
     */
    public static <T> void insertAdvList(final List<T> dstList, final List<T> srcList,
                                         final int firstPosition, int interval, final boolean isLoop) {
        try {
            if (dstList == null || dstList.size() <= 0 || srcList == null || srcList.size() <= 0) {
                return;
            }

            // Set when the next position runs past the end of the list, so the outer loop can stop
            // after the inner loop breaks.
            boolean needBreak = false;
            // The "<=" lets an item be appended exactly at the end of the list. pos advances by
            // interval + 1 because each insert also grows dstList by one.
            for (int pos = firstPosition; pos <= dstList.size(); ) {
                for (int src = 0; src < srcList.size(); src++) {
                    dstList.add(pos, srcList.get(src));
                    pos += (interval + 1);
                    // Checked against the already-grown size, so one pass may end partway through
                    // srcList.
                    if (pos > dstList.size()) {
                        needBreak = true;
                        break;
                    }
                }

                // without looping (or with no gap) the source list is inserted only once
                if (!isLoop || interval == 0) {
                    break;
                }

                if (needBreak) {
                    break;
                }
            }

        } catch (final Exception e) {
        }

    }

    /**
     * A single thread makes tracking requests go out strictly one after another, in queue order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The shared queue of tracking URLs. It is added to and removed from under synchronized(this),
     * and saveActions writes it to "KEY_FILE_ADV_ACTIONS" after each change so that unsent entries
     * survive a restart.
     */
    List<ExpiringAction> pendingActions = new ArrayList<ExpiringAction>();
    /**
     * Filled on a background task by onInitialize when the package check is enabled. It stays
     * empty until that task runs, and while it is empty queryAdvs removes nothing for installed
     * apps.
     */
    HashSet<String> installedPackages = new HashSet<>();

    /**
     * True while a drain task is queued or running, so repeated calls to drainPendingActions
     * schedule at most one task.
     */
    private boolean uploading;

    /**
     * Null until checkUa reads it from a WebView. It is sent with ad queries and with every
     * tracking request.
     */
    String userAgent;

    /**
     * Sets the uploading flag under the lock and then submits one task that empties
     * pendingActions. A call made while a drain is active returns without scheduling anything.
     */
    private void drainPendingActions() {
        synchronized (this) {
            if (uploading) {
                return;
            }
            uploading = true;
        }

        this.executor.execute(new Runnable() {

            @Override
            public void run() {
                // Each pass takes the head item, sends it, removes it and saves the queue, so the
                // file never holds an action that was already removed.
                while (pendingActions.size() > 0) {
                    try {
                        final ExpiringAction item;
                        synchronized (AdvManager.this) {
                            // Only the head is read under the lock. Removal later goes by object
                            // rather than by index, so items appended meanwhile by uploadAction do
                            // not shift what gets removed.
                            item = pendingActions.get(0);
                        }
                        try {
                            String url = item.getAction();
                            // "=$TS" is a placeholder for the current timestamp
                            if (url.contains("=$TS")) {
                                url = url.replace("=$TS", "=" + System.currentTimeMillis());
                            }
                            final BaseRequest request = new SimpleGetRequest(AppManager.getInstance().getAppContext(), url);
                            // Retries are handled inside the request. The item is removed below
                            // whether or not the request succeeded, so it is never re-queued.
                            request.setMaxRetries(3);
                            request.setUserAgent(userAgent);
                            // Blocks the executor thread until the request completes, which keeps
                            // only one tracking request in flight.
                            RequestTask.executeSync(request);
                        } catch (Exception e) {
                        }

                        synchronized (AdvManager.this) {
                            pendingActions.remove(item);
                        }
                        saveActions();

                    } catch (final Throwable t) {
                    }
                }
                // Clears the flag and checks the queue again under the same lock. An uploadAction
                // call that added items after the loop's last size check would have found
                // uploading still true and returned without draining; this restart picks those
                // items up.
                synchronized (AdvManager.this) {
                    uploading = false;
                    if (pendingActions.size() > 0) {
                        drainPendingActions();
                    }
                }
            }
        });

    }

    /**
     * With no cached user agent, it creates a WebView on the main thread, as Android requires for
     * WebView construction, and reads its default agent string. The callback then runs on the main
     * thread. If an agent is already cached, the callback runs at once on the caller's thread. If
     * creating the WebView fails, the callback receives whatever userAgent held, possibly null.
     */
    private void checkUa(final Callback2<String> callback) {
        if (userAgent == null || userAgent.trim().length() == 0) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Uses the current top activity as the WebView context, not the
                        // application context.
                        final WebView webView = new com.talrizo.core.ui.webview.WebView(AppManager.getInstance().getTopActivity());
                        userAgent = webView.getSettings().getUserAgentString();
                    } catch (Exception e) {

                    }

                    if (callback != null) {
                        callback.callback(userAgent);
                    }
                }
            });

        } else {
            if (callback != null) {
                callback.callback(userAgent);
            }
        }
    }

    /**
     * Writes the whole list while holding the lock, so it cannot change partway through
     * serialization.
     */
    private void saveActions() {
        synchronized (this) {
            FileStorage.writeObject(AppManager.getInstance().getAppContext(), "KEY_FILE_ADV_ACTIONS", pendingActions);
        }
    }

    /**
     * Set at the start of onInitialize; ModuleInitializer reads it through isInitialized.
     */
    boolean initialized;

    @Override
    protected boolean isInitialized() {
        return initialized;
    }

    @Override
    protected void onInitialize(final Context context) {
        // Set before any loading work, so the module counts as initialized even if a later step
        // fails.
        initialized = true;

        // Restores tracking actions saved by an earlier session. Entries that are no longer
        // available are skipped.
        List<ExpiringAction> actions = FileStorage.loadList(context, "KEY_FILE_ADV_ACTIONS", ExpiringAction.class);
        if (actions != null) {
            for (ExpiringAction action : actions) {
                if (action.isAvailable()) {
                    pendingActions.add(action);
                }
            }
        }
        // The file is rewritten only when loading dropped some expired entries. For example, 5
        // saved entries with 3 still available leaves 3 in the queue, and the file is rewritten
        // with those 3.
        if (actions != null && pendingActions.size() != actions.size()) {
            saveActions();
        }
        // Resumes sending the restored actions without waiting for a new upload call.
        if (pendingActions.size() > 0) {
            drainPendingActions();
        }

        // Collects the non-blank names of installed packages on a background executor. A failure
        // at any point leaves the set partial or empty, and no error is reported.
        if (SystemConfig.getInstance().isPackageInstallCheckEnabled()) {
            BackgroundExecutor.runScheduled(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                        if (packages != null && packages.size() > 0) {
                            for (PackageInfo pi : packages) {
                                if (pi != null) {
                                    try {
                                        if (pi.packageName != null && pi.packageName.trim().length() > 0) {
                                            installedPackages.add(pi.packageName);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    } catch (final Throwable t) {

                    }
                }
            });
        }
    }

    /**
     * Keeps pasters whose inclusive start–end window contains the current time, returning a new
     * list. A null or empty input is returned as the same reference.
     */
    public List<LiveBroadcast> filterPasterByDatetime(List<LiveBroadcast> pasters) {
        if (pasters == null || pasters.size() == 0) {
            return pasters;
        }

        long now = System.currentTimeMillis();

        List<LiveBroadcast> p2 = new ArrayList<>();
        for (LiveBroadcast p : pasters) {
            if (now >= p.getStartTime() && now <= p.getEndTime()) {
                p2.add(p);
            }
        }

        return p2;
    }

    /**
     * Skipped entirely in debug mode on the test environment. Otherwise pasters with no gender
     * always pass, and the rest are compared with the signed-in user's gender, which stays null
     * when nobody is logged in.
     */
    public List<LiveBroadcast> filterPasterByGender(List<LiveBroadcast> pasters) {
        if (pasters == null || pasters.size() == 0) {
            return pasters;
        }
        if (AppManager.getInstance().isDebugMode() && AppManager.getInstance().isTestEnv()) {
            return pasters;
        }

        Integer gender = null;
        if (UserManager.getInstance().isLoggedIn()) {
            gender = UserManager.getInstance().getCurrentUser().getGender();
        }

        List<LiveBroadcast> kept = new ArrayList<>();
        for (LiveBroadcast p : pasters) {
            if (p.getGender() == null || p.getGender() == gender) {
                kept.add(p);
            }
        }

        return kept;
    }

    /**
     * Pasters that lack either corner point are kept regardless of location. Pasters with both
     * corners are kept only when a last location is known and lies inside their box. The result
     * lists all unbounded pasters first and the matching bounded ones after them, so the input
     * order is not preserved.
     */
    public List<LiveBroadcast> filterPasterByLocation(List<LiveBroadcast> pasters) {
        if (pasters == null || pasters.size() == 0) {
            return pasters;
        }
        if (AppManager.getInstance().getConfig().isLocationIgnored()) {
            return pasters;
        }


        List<LiveBroadcast> bounded = new ArrayList<>();
        List<LiveBroadcast> kept = new ArrayList<>();

        for (LiveBroadcast p : pasters) {
            // A corner string is expected to be a JSON array holding latitude then longitude, for
            // example "[30.0,120.0]".
            if (!TextUtils.isEmpty(p.getGpsPoint1()) && !TextUtils.isEmpty(p.getGpsPoint2())) {
                bounded.add(p);
            } else {
                kept.add(p);
            }
        }

        if (LocationHelper.getInstance().getLastLocation() != null) {
            Location l = LocationHelper.getInstance().getLastLocation().getLocation();
            if (l != null) {
                // keep pasters whose bounding box (two corner points) contains the current location
                for (LiveBroadcast p : bounded) {
                    // These zeros remain when a corner fails to parse, which stretches that
                    // paster's box to include latitude 0 and longitude 0.
                    double la1 = 0.0f;
                    double lo1 = 0.0f;
                    double la2 = 0.0f;
                    double lo2 = 0.0f;
                    try {
                        JSONArray j1 = new JSONArray(p.getGpsPoint1());
                        la1 = j1.getDouble(0);
                        lo1 = j1.getDouble(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONArray j2 = new JSONArray(p.getGpsPoint2());
                        la2 = j2.getDouble(0);
                        lo2 = j2.getDouble(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Min and max make the check independent of which corner is which. For corners
                    // [31,121] and [30,120], a location of 30.5, 120.5 is inside and the paster is
                    // kept; the bounds are inclusive.
                    if (l.getLatitude() <= Math.max(la1, la2) && l.getLatitude() >= Math.min(la1, la2) &&
                            l.getLongitude() <= Math.max(lo1, lo2) && l.getLongitude() >= Math.min(lo1, lo2)) {
                        kept.add(p);
                    }

                }
            }
        }

        return kept;
    }

    /**
     * An empty programId returns the input unchanged. A paster with null programIds matches every
     * program. Otherwise its comma-separated list must contain programId exactly, with no
     * trimming: "12,34" matches "34", but "12, 34" does not.
     */
    public List<LiveBroadcast> filterPasterByTrain(List<LiveBroadcast> pasters, String programId) {
        if (pasters == null || pasters.size() == 0) {
            return pasters;
        }
        if (TextUtils.isEmpty(programId)) {
            return pasters;
        }

        List<LiveBroadcast> matched = new ArrayList<>();

        for (LiveBroadcast p : pasters) {
            boolean foundMatchedProgramId = false;
            if (p.getProgramIds() != null) {
                String[] pids = p.getProgramIds().split(",");
                for (int i = 0; i < pids.length; i++) {
                    if (programId.equals(pids[i])) {
                        foundMatchedProgramId = true;
                        break;
                    }
                }
            } else {
                foundMatchedProgramId = true;
            }

            if (foundMatchedProgramId) {
                matched.add(p);
            }
        }

        return matched;
    }

    /**
     * Skipped in debug mode on the test environment. A logged-in VIP sees only pasters whose
     * vipShow is 1. Anyone else, including logged-out users, sees every paster.
     */
    public List<LiveBroadcast> filterPasterByVip(List<LiveBroadcast> pasters) {
        if (pasters == null || pasters.size() == 0) {
            return pasters;
        }
        if (AppManager.getInstance().isDebugMode() && AppManager.getInstance().isTestEnv()) {
            return pasters;
        }

        boolean isVip = false;
        if (UserManager.getInstance().isLoggedIn()) {
            isVip = UserManager.getInstance().isVip();
        }

        List<LiveBroadcast> p2 = new ArrayList<>();
        for (LiveBroadcast p : pasters) {
            if (isVip) {
                if (p.getVipShow() != null && p.getVipShow() == 1) {
                    p2.add(p);
                }
            } else {
                p2.add(p);
            }
        }

        return p2;
    }

    /**
     * With no configured paster version, the callback receives three nulls and no request is made.
     * A cached list is used only when its stored version equals the configured one and the list is
     * non-empty; every other case goes to queryProgramPasters. The cache path calls back
     * synchronously with a null request and a null HTTP response.
     */
    public void loadProgramPasters(final Context context, final ResultCallback<PasterListResponse> callback) {
        if (TextUtils.isEmpty(SystemConfig.getInstance().getPasterVersion())) {
            if (callback != null) {
                callback.actionFinished(null, null, null);
            }
            return;
        }

        final String version = SimpleCache.getInstance().getString("KEYSC_S_PASTER_VERSION");
        if (!SystemConfig.getInstance().getPasterVersion().equals(version)) {
            queryProgramPasters(context, callback);
        } else {
            final String pasterString = SimpleCache.getInstance().getString("KEYSC_S_PASTER_LIST_DATA");
            if (!TextUtils.isEmpty(pasterString)) {
                PasterListResponse response = JsonUtil.fromJsonString(pasterString, PasterListResponse.class);
                if (response != null && response.getPasters() != null && response.getPasters().size() != 0) {
                    if (callback != null) {
                        callback.actionFinished(null, null, response);
                    }

                } else {
                    queryProgramPasters(context, callback);
                }
            } else {
                queryProgramPasters(context, callback);
            }
        }
    }

    /**
     * maxCount is sent with the request. maxCount2, when positive, only sets the lower limit for
     * the installed-package trimming below. The callback may run on whichever thread delivers the
     * last prefetch result.
     */
    public void queryAdvs(final Context context, final String id, final int maxCount, final Integer maxCount2, final String extraId, final ResultCallback<AdvertListResponse> callback) {
        checkUa(new Callback2<String>() {

            @Override
            public void callback(String ua) {
                BaseRequest request = new AdvListRequest(context, id, maxCount, ua, extraId);
                request.setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceAdv());
                RequestTask.execute(request, AdvertListResponse.class, new ResultCallback<AdvertListResponse>() {

                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, final AdvertListResponse advResponse) {

                        try {
                            // Walks from the end and removes ads for installed packages only while
                            // the list is longer than maxCount2. With 5 ads, maxCount2 of 3, and
                            // installed packages at indexes 4 and 2, index 4 is removed (size 4),
                            // index 3 is kept, index 2 is removed (size 3), and then the loop
                            // breaks. Installed-package ads that are left over stay in the list.
                            if (maxCount2 != null && maxCount2 > 0 && advResponse != null && advResponse.getAdvers() != null && advResponse.getAdvers().size() > 0) {
                                for (int i = advResponse.getAdvers().size() - 1; i >= 0; i--) {
                                    if (advResponse.getAdvers().size() > maxCount2) {
                                        Advertisement ad = advResponse.getAdvers().get(i);
                                        if (installedPackages.contains(ad.getPackageName())) {
                                            advResponse.getAdvers().remove(i);
                                        }
                                    } else {
                                        break;
                                    }

                                }
                            }
                        } catch (Exception e) {

                        }

                        if (BaseResponse.isSuccess(advResponse) && advResponse.getAdvers() != null && advResponse.getAdvers().size() > 0) {

                            // Targets are collected per type so that each manager gets a single
                            // batched fetch.
                            final List<Long> feedIds = new ArrayList<>();
                            final List<Integer> infoIds = new ArrayList<>();
                            final List<Long> topicIds = new ArrayList<>();

                            for (Advertisement adv : advResponse.getAdvers()) {
                                if (adv.getFeedId() != null) {
                                    feedIds.add(adv.getFeedId());
                                }
                                if (adv.getInfoId() != null) {
                                    infoIds.add(adv.getInfoId());
                                }
                                if (adv.getTopicId() != null) {
                                    topicIds.add(adv.getTopicId());
                                }
                            }

                            // Counts the outstanding completions. It is raised once for the final
                            // doneCheck.run call and once per started fetch, so validation runs
                            // only after every one of them has reported in.
                            final AtomicInteger count = new AtomicInteger();

                            // runs once every pending fetch has finished and drops ads whose target could not be loaded
                            final Runnable doneCheck = new Runnable() {
                                @Override
                                public void run() {
                                    // Each completion lowers the count, and only the one that
                                    // reaches zero continues. For example, with feeds and topics
                                    // present the count goes 1, 2, 3; the two fetch callbacks and
                                    // the final run bring it back to 0 in any order.
                                    if (count.decrementAndGet() > 0) {
                                        return;
                                    }

                                    // Runs after all fetches, whether they succeeded or failed.
                                    // Each check looks at the local caches, and an ad whose feed,
                                    // info or topic is still missing is removed. The continue
                                    // keeps a single ad from being removed twice.
                                    for (int i = advResponse.getAdvers().size() - 1; i >= 0; i--) {
                                        Advertisement adv = advResponse.getAdvers().get(i);
                                        if (adv.getFeedId() != null && FeedManager.getInstance().getFeedById(adv.getFeedId()) == null) {
                                            advResponse.getAdvers().remove(i);
                                            continue;
                                        }
                                        if (adv.getInfoId() != null && InfoManager.getInstance().findInfo(adv.getInfoId()) == null) {
                                            advResponse.getAdvers().remove(i);
                                            continue;
                                        }
                                        if (adv.getTopicId() != null && GroupTopicManager.getInstance().getCachedTopic(adv.getTopicId()) == null) {
                                            advResponse.getAdvers().remove(i);
                                            continue;
                                        }
                                    }

                                    if (callback != null) {
                                        callback.actionFinished(request, response, advResponse);
                                    }
                                }
                            };

                            // This extra count belongs to the doneCheck.run call after all fetches
                            // are started. It keeps a fetch that finishes synchronously from
                            // bringing the count to zero before the other fetches have been
                            // started.
                            count.incrementAndGet();

                            if (feedIds.size() > 0) {
                                count.incrementAndGet();
                                FeedManager.getInstance().fetchFeedsByIds(context, feedIds, new ResultCallback<FeedListResponse2>() {

                                    @Override
                                    public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 dataPackage) {
                                        doneCheck.run();
                                    }
                                });
                            }

                            if (infoIds.size() > 0) {
                                count.incrementAndGet();
                                InfoManager.getInstance().fetchInfos(context, infoIds, new ResultCallback<InfosResponse>() {

                                    @Override
                                    public void actionFinished(BaseRequest request, HttpResponse2 response, InfosResponse dataPackage) {
                                        doneCheck.run();
                                    }
                                });
                            }

                            if (topicIds.size() > 0) {
                                count.incrementAndGet();
                                GroupTopicManager.getInstance().fetchTopics(context, topicIds, new ResultCallback<TopicGroup>() {

                                    @Override
                                    public void actionFinished(BaseRequest request, HttpResponse2 response, TopicGroup dataPackage) {
                                        doneCheck.run();
                                    }
                                });
                            }

                            // Releases the extra count. When the ads reference no targets, this
                            // call alone brings the count to zero and delivers the response
                            // immediately.
                            doneCheck.run();

                        } else {

                            // A failed response, or one with no ads, is passed to the callback
                            // unchanged, with no prefetching.
                            if (callback != null) {
                                callback.actionFinished(request, response, advResponse);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * When isAdFeedNearbyDisabled returns false, the callback immediately receives an empty list
     * with status "1"; only a true result reaches queryAdvs. callback must not be null on that
     * path. The other position wrappers below follow the same pattern with their own switch and
     * position key.
     */
    public void queryFeedListAdv(final Context context, final int num, final Integer maxCount2, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdFeedNearbyDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "FEED_NEARBY", num, maxCount2, null, callback);

    }

    /**
     * Same gate-then-query pattern, using the FEED_RECOMMEND position and the caller's counts.
     */
    public void queryFeedRecommendAdv(final Context context, final int num, final Integer maxCount2, final ResultCallback<AdvertListResponse> callback) {

        if (!SystemConfig.getInstance().isAdFeedRecommendDisabled()) {
            final AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "FEED_RECOMMEND", num, maxCount2, null, callback);
    }

    /**
     * Requests up to 2 ads and does no installed-package trimming, because maxCount2 is null.
     */
    public void queryHomeTrainBanner(final Context context, final ResultCallback<AdvertListResponse> callback) {

        if (!SystemConfig.getInstance().isAdTrainBannerDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "TRAINNING_BANNER", 2, null, null, callback);
    }

    /**
     * Shares its switch and position key with queryInfoRecommendBanner but asks for 1 ad instead
     * of 2.
     */
    public void queryInfoBanner(final Context context, final ResultCallback<AdvertListResponse> callback) {

        if (!SystemConfig.getInstance().isAdBannerDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "DISCOVER_RECOMMEND_BANNER", 1, null, null, callback);
    }

    /**
     * type 1 to 4 select diet, QA, motivation and tips positions, each with its own switch. Any
     * other value queries the QA position without checking any switch.
     */
    public void queryInfoList(final Context context, int type, final int num, final Integer maxCount2, final ResultCallback<AdvertListResponse> callback) {
        switch (type) {
            case 1:
                if (!SystemConfig.getInstance().isAdDietDisabled()) {
                    final AdvertListResponse response = new AdvertListResponse();
                    response.setStatus("1");
                    response.setAdvers(new ArrayList<Advertisement>());
                    callback.actionFinished(null, new SignedRequest(), response);
                    return;
                }
                queryAdvs(context, "DISCOVER_DIET", num, maxCount2, null, callback);
                break;
            case 2:
                if (!SystemConfig.getInstance().isAdQaDisabled()) {
                    final AdvertListResponse response = new AdvertListResponse();
                    response.setStatus("1");
                    response.setAdvers(new ArrayList<Advertisement>());
                    callback.actionFinished(null, new SignedRequest(), response);
                    return;
                }
                queryAdvs(context, "DISCOVER_QA", num, maxCount2, null, callback);
                break;
            case 3:
                if (!SystemConfig.getInstance().isAdMotivationDisabled()) {
                    final AdvertListResponse response = new AdvertListResponse();
                    response.setStatus("1");
                    response.setAdvers(new ArrayList<Advertisement>());
                    callback.actionFinished(null, new SignedRequest(), response);
                    return;
                }
                queryAdvs(context, "DISCOVER_MOTIVATE", num, maxCount2, null, callback);
                break;
            case 4:
                if (!SystemConfig.getInstance().isAdTipsDisabled()) {
                    final AdvertListResponse response = new AdvertListResponse();
                    response.setStatus("1");
                    response.setAdvers(new ArrayList<Advertisement>());
                    callback.actionFinished(null, new SignedRequest(), response);
                    return;
                }
                queryAdvs(context, "DISCOVER_TIPS", num, maxCount2, null, callback);
                break;
            default:
                queryAdvs(context, "DISCOVER_QA", num, maxCount2, null, callback);
                break;
        }

    }

    /**
     * Same banner position and switch as queryInfoBanner, with a request count of 2.
     */
    public void queryInfoRecommendBanner(final Context context, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdBannerDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "DISCOVER_RECOMMEND_BANNER", 2, null, null, callback);
    }

    /**
     * Uses its own video-banner switch and requests 2 ads.
     */
    public void queryInfoVideoBanner(final Context context, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdInfoVideoBannerDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "DISCOVER_VIDEO_BANNER", 2, null, null, callback);
    }

    /**
     * maxCount2 of 1 means installed-package ads are removed only while more than one ad remains.
     */
    public void queryNewBilli(final Context context, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdNewBilliDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "NEW_BILLING", 1, 1, null, callback);
    }

    /**
     * Always goes to the network. On success it stores the response JSON together with the
     * currently configured version, so the next loadProgramPasters can serve it from cache. The
     * callback runs for every outcome, including failure.
     */
    public void queryProgramPasters(final Context context, final ResultCallback<PasterListResponse> callback) {
        RequestTask.execute(new ListProgramPastersRequest(context), PasterListResponse.class, new ResultCallback<PasterListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PasterListResponse dataPackage) {
                if (BaseResponse.isSuccess(dataPackage)) {
                    String con = JsonUtil.toJsonString(dataPackage);
                    SimpleCache.getInstance().putString("KEYSC_S_PASTER_LIST_DATA", con);
                    String version = SystemConfig.getInstance().getPasterVersion();
                    SimpleCache.getInstance().putString("KEYSC_S_PASTER_VERSION", version);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, dataPackage);
                }
            }
        });
    }

    /**
     * Filters a copy of the paster list in the order VIP, gender, location and program, then
     * stores the result on the response object. The cache keeps the unfiltered JSON, so every
     * later load starts from the full list.
     */
    public void queryProgramPasters(Context context, final int trainId, final ResultCallback<PasterListResponse> callback) {
        loadProgramPasters(context, new ResultCallback<PasterListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PasterListResponse dataPackage) {
                if (BaseResponse.isSuccess(dataPackage)) {
                    if (dataPackage.getPasters() != null) {
                        List<LiveBroadcast> pasters = new ArrayList<>(dataPackage.getPasters());
                        pasters = filterPasterByVip(pasters);
                        pasters = filterPasterByGender(pasters);
                        pasters = filterPasterByLocation(pasters);
                        pasters = filterPasterByTrain(pasters, "" + trainId);

                        dataPackage.setPasters(pasters);
                    }

                }

                if (callback != null) {
                    callback.actionFinished(request, response, dataPackage);
                }
            }
        });
    }

    /**
     * Boot-screen ads request a single ad.
     */
    public void querySplashAdv(final Context context, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdBootDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "BOOT_SCREEN", 1, null, null, callback);
    }

    /**
     * TV boot screen, gated by its own switch.
     */
    public void querySplashTvAdv(final Context context, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdBootTvDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "TV_BOOT_SCREEN", 1, null, null, callback);
    }

    /**
     * Shares the TV boot switch with querySplashTvAdv but queries a separate position key.
     */
    public void querySplashYogaTvAdv(final Context context, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdBootTvDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "TV_YOGA_BOOT_SCREEN", 1, null, null, callback);
    }

    /**
     * Hot-topic ads use the caller's count and trimming limit.
     */
    public void queryTopicHot(final Context context, final int num, final Integer maxCount2, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdBbsHotDisabled()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "BBS_HOT", num, maxCount2, null, callback);
    }

    /**
     * VIP users always receive the empty response. A missing registration time defaults to the
     * current time, so an unknown registration counts as just registered and ads are allowed. The
     * window is 72 × 3600 × 1000 = 259,200,000 ms, which fits in an int.
     */
    public void queryVideoFinish(final Context context, final String courceId, final ResultCallback<AdvertListResponse> callback) {

        // video ads are only queried within 72 hours after registration
        if (!SystemConfig.getInstance().isAdSufVideoDisabled() || UserManager.getInstance().isVip()
                || SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 72 * 3600 * 1000 < System.currentTimeMillis()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        // courceId is passed as the request's extra id.
        queryAdvs(context, "SUF_VIDEO", 1, null, courceId, callback);
    }

    /**
     * Unlike queryVideoFinish, this has no VIP check, and the position key comes from the caller.
     */
    public void queryVideoFinishTv(final Context context, final String pkey, final String keyId, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdSufVideoDisabled()
                || SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 72 * 3600 * 1000 < System.currentTimeMillis()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, pkey, 1, null, keyId, callback);
    }

    /**
     * Same VIP and 72-hour registration gate as queryVideoFinish, using the pause-video switch.
     */
    public void queryVideoPause(final Context context, final String posKey, final ResultCallback<AdvertListResponse> callback) {

        if (!SystemConfig.getInstance().isAdPauseVideoDisabled() || UserManager.getInstance().isVip()
                || SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 72 * 3600 *1000 < System.currentTimeMillis()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "PAUSE_VIDEO", 1, null, posKey, callback);
    }

    /**
     * Same gate using the pre-video switch; posKey is sent as the extra id.
     */
    public void queryVideoPre(final Context context, final String posKey, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdPreVideoDisabled() || UserManager.getInstance().isVip()
                || SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 72 * 3600 * 1000 < System.currentTimeMillis()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, "PRE_VIDEO", 1, null, posKey, callback);
    }

    /**
     * Uses the pre-video switch and the 72-hour window without a VIP check; the caller supplies
     * both the position key and the extra id.
     */
    public void queryVideoPreTv(final Context context, final String pkey, final String keyId, final ResultCallback<AdvertListResponse> callback) {
        if (!SystemConfig.getInstance().isAdPreVideoDisabled()
                || SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 72 * 3600 *1000 < System.currentTimeMillis()) {
            AdvertListResponse response = new AdvertListResponse();
            response.setStatus("1");
            response.setAdvers(new ArrayList<Advertisement>());
            callback.actionFinished(null, new SignedRequest(), response);
            return;
        }

        queryAdvs(context, pkey, 1, null, keyId, callback);
    }

    /**
     * Skips null ads and those whose hasUploadClick is already true. The action expires after the
     * ad's own click interval, or after 3,600,000 ms (one hour) when the ad gives none. Each ad's
     * actions are queued, saved and drained separately.
     */
    public void uploadClick(final List<Advertisement> advers) {
        if (advers != null && advers.size() > 0) {
            for (final Advertisement adv : advers) {
                if (adv != null && !adv.hasUploadClick()) {
                    uploadAction(ExpiringAction.newAdctions(adv.getTrackClick(), adv.getClickExpireInterval() != null ? adv.getClickExpireInterval() : 3600000L));
                }
            }
        }
    }

    /**
     * Varargs convenience; a null or empty array does nothing.
     */
    public void uploadClickAll(final Advertisement... advers) {
        if (advers != null && advers.length > 0) {
            uploadClick(Arrays.asList(advers));
        }
    }

    /**
     * Marks the ad before queueing, so a later call with the same object is skipped. Download
     * tracking expires after 86,400,000 ms (one day).
     */
    public void uploadDownload(final List<Advertisement> advers) {
        if (advers != null && advers.size() > 0) {
            for (final Advertisement adv : advers) {
                if (adv != null && !adv.hasUploadDownload()) {
                    adv.setHasUploadDownload(true);
                    uploadAction(ExpiringAction.newAdctions(adv.getTrackDownload(), 86400000L));
                }
            }
        }
    }

    public void uploadDownloadAll(final Advertisement... advers) {
        if (advers != null && advers.length > 0) {
            uploadDownload(Arrays.asList(advers));
        }
    }

    /**
     * Same pattern as downloads: the flag is set first, and the action expires after one day.
     */
    public void uploadInstall(final List<Advertisement> advers) {
        if (advers != null && advers.size() > 0) {
            for (final Advertisement adv : advers) {
                if (adv != null && !adv.hasUploadInstall()) {
                    adv.setHasUploadInstall(true);
                    uploadAction(ExpiringAction.newAdctions(adv.getTrackInstall(), 86400000L));
                }
            }
        }
    }

    public void uploadInstallAll(final Advertisement... advers) {
        if (advers != null && advers.length > 0) {
            uploadInstall(Arrays.asList(advers));
        }
    }

    /**
     * Blank or null URLs are dropped before they reach the queue. The queue is saved and a drain
     * is requested even when nothing was added; drainPendingActions returns early while another
     * drain is active.
     */
    private void uploadAction(List<ExpiringAction> actions) {
        if (actions.size() > 0) {
            synchronized (this) {
                for (ExpiringAction a : actions) {
                    if (a.getAction() != null && a.getAction().trim().length() > 0) {
                        pendingActions.add(a);
                    }
                }
            }
        }

        saveActions();
        drainPendingActions();
    }

    /**
     * Prepare tracking is marked once per ad object and expires after one hour.
     */
    public void uploadPrepare(final List<Advertisement> advers) {
        if (advers != null && advers.size() > 0) {
            for (final Advertisement adv : advers) {
                if (adv != null && !adv.hasUploadPrepare()) {
                    adv.setHasUploadPrepare(true);
                    uploadAction(ExpiringAction.newAdctions(adv.getTrackPrepare(), 3600000L));
                }
            }
        }
    }

    public void uploadPrepareAll(final Advertisement... advers) {
        if (advers != null && advers.length > 0) {
            uploadPrepare(Arrays.asList(advers));
        }
    }

    /**
     * Marked once per ad object. It expires after the ad's own show interval, or one hour by
     * default.
     */
    public void uploadShow(final List<Advertisement> advers) {
        if (advers != null && advers.size() > 0) {
            for (final Advertisement adv : advers) {
                if (adv != null && !adv.hasUploadShow()) {
                    adv.setHasUploadShow(true);
                    uploadAction(ExpiringAction.newAdctions(adv.getTrackShow(), adv.getShowExpireInterval() != null ? adv.getShowExpireInterval() : 3600000L));
                }
            }
        }
    }

    public void uploadShowAll(Advertisement... advers) {
        if (advers != null && advers.length > 0) {
            uploadShow(Arrays.asList(advers));
        }
    }

    /**
     * Filters the loaded list in the same order as queryProgramPasters, without copying it first;
     * each filter builds a new list rather than changing its input. An empty trainId skips the
     * program filter. The first remaining paster is posted as JSON on the event bus, and nothing
     * is posted when none remain or loading failed.
     */
    public void notifyProgramPaster(Context context, final String trainId) {
        loadProgramPasters(context, new ResultCallback<PasterListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PasterListResponse dataPackage) {
                if (BaseResponse.isSuccess(dataPackage)) {
                    List<LiveBroadcast> pasters = dataPackage.getPasters();
                    pasters = filterPasterByVip(pasters);
                    pasters = filterPasterByGender(pasters);
                    pasters = filterPasterByLocation(pasters);
                    pasters = filterPasterByTrain(pasters, trainId);

                    if (pasters != null && pasters.size() > 0) {
                        // Because filterPasterByLocation places unbounded pasters first, a paster
                        // without a location box comes ahead of a matching bounded one.
                        LiveBroadcast p = pasters.get(0);
                        String pString = JsonUtil.toJsonString(p);
                        EventBus.getInstance().post("NOTIFICATION_SHOW_PROGRAM_PASTER", pString);
                    }
                }
            }
        });
    }


}
