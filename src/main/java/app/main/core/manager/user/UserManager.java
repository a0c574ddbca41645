/*
 * Keeps what the app knows about other users in one process-wide singleton: profiles, social
 * state, follow and fan lists, nearby and recommended users, new-fan ids and medals. Lookups first
 * look in these in-memory maps and the shared user cache, and send only the ids that miss to the
 * server. Most reply callbacks write the results back into the maps before passing the reply on to
 * the caller. Any id equal to the logged-in user's is answered by, or handed to, the session
 * UserManager in app.config instead of the local maps. Profiles, follows, recommended users and
 * new-fan ids are written to file storage after updates and read back in onInitialize, while the
 * other maps live only in memory.
 */
package app.main.core.manager.user;

import android.content.Context;

import app.net.api.SignedRequest;
import app.request.account.AddLabelsRequest;
import app.request.account.LoadAllLabelsRequest;
import app.api.profile.LoadUserProfile;
import app.api.user2.UserIdsRequest;
import app.api.user2.UserMobileRequest;
import app.api.recommend2.LoadRecommendUsersIncludingNear;
import app.api.recommend2.SearchUsers;
import app.api.user.medal.MedalAllRequest;
import app.api.user.medal.MedalShowRequest;
import app.user.NearbyUsersRequest;
import app.user.UserSnsProfileRequest;
import app.user.UserStatByIdsRequest;
import app.user.fans.LoadMoreFansRequest;
import app.user.fans.RefreshFansRequest;
import app.user.fans.RefreshNewFansRequest;
import app.net.follow.CancelFollowRequest;
import app.net.follow.FollowRequest;
import app.net.follow.LoadMoreFollowsRequest;
import app.net.follow.LoadRecommendUsersRequest;
import app.net.follow.RefreshFollowsRequest;
import app.cache.ModuleInitializer;
import app.model.MutableValue;
import app.user.cache.UserCache;
import app.model.RewardItem;
import app.model.TrainingLevel;
import app.model.UserFollow;
import app.model.UserProfile;
import app.model.UserSocialInfo;
import app.api.response.BaseResponse;
import app.api.response.FollowsResponse;
import app.main.core.model.response.LoginLabelsResponse;
import app.api.response.MedalListResponse;
import app.api.response.RecommendUser;
import app.api.response.RecommendUserPageResponse;
import app.api.response.RecommendUsersResponse;
import app.api.response.UserLocation;
import app.api.response.UserLocationsResponse;
import app.api.response.UserProfileResponse;
import app.api.response.UserResponse;
import app.api.response.UserStatResponse;
import app.api.response.UserStatsResponse;
import app.api.response.UserStatusResponse;
import app.api.response.UsersResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.cache.store.RequestTask.DualCallback;
import app.cache.store.RequestTask.ResultCallback;

import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.FileStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton module whose state is shared by every caller of getInstance. The per-user maps are
 * ConcurrentHashMaps, while recommendUsers and newFanIds are plain collections, and only newFanIds
 * is guarded by synchronized blocks.
 */
public class UserManager extends ModuleInitializer {

    ///////////////////////////////////////////////////////////////////////////
    // Singleton Design Pattern
    ///////////////////////////////////////////////////////////////////////////

    private static final UserManager INSTANCE = new UserManager();

    /**
     * Returns the one instance created when the class loads; the anonymous callbacks below also
     * reach it through getInstance().
     */
    public static UserManager getInstance() {
        return INSTANCE;
    }


    /**
     * Reports the flag that onInitialize sets, so it turns true at the start of the first
     * initialization, before any file is read.
     */
    @Override
    protected boolean isInitialized() {
        return loaded;
    }

    private boolean loaded;

    /**
     * Restores persisted state from FileStorage under the KEY_FILE_* names. Each loader may return
     * null when nothing was stored; lists, sets and maps are merged only when non-null, so a first
     * run leaves the in-memory collections empty. The loaded user cache is passed to the shared
     * UserCache's set exactly as loaded, null included.
     */
    @Override
    protected void onInitialize(Context context) {
        loaded = true;

        UserCache userCache = FileStorage.loadObject(context, KEY_FILE_USERS, UserCache.class);
        this.userCache.set(userCache);

        // addAll into the existing set keeps any ids already there, and LinkedHashSet drops
        // duplicates while keeping first-seen order.
        LinkedHashSet<Long> setNewFans = FileStorage.loadLinkedSet(context, KEY_FILE_NEW_FANS, Long.class);
        if (setNewFans != null) {
            newFanIds.addAll(setNewFans);
        }

        List<RecommendUser> recommendUsers = FileStorage.loadList(context, KEY_FILE_RECOMMEND_USERS, RecommendUser.class);
        if (recommendUsers != null) {
            this.recommendUsers.addAll(recommendUsers);
        }

        // Follow lists are restored per user id. No fan list is written or read here, so fans
        // starts empty after each launch until refreshFans fills it.
        Map<Long, List<UserFollow>> follows = FileStorage.loadMapWithListValue(context, KEY_FILE_FOLLOWS, Long.class, UserFollow.class);
        if (follows != null) {
            this.follows.putAll(follows);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Follows And Fans
    ///////////////////////////////////////////////////////////////////////////

    public List<UserFollow> getCachedFollows(long userId) {
        // Returns the live cached list, not a copy, or null if no list was stored for this id by
        // refreshFollows or a restored file. loadMoreFollows and requestCancelFollow change this
        // same list object.
        return follows.get(userId);
    }

    /**
     * Same contract for fans: the live list set by refreshFans, or null. requestFollowUser and
     * requestCancelFollow edit it in place, and they skip those edits when no list has been
     * cached.
     */
    public List<UserFollow> getCachedFans(long userId) {
        return fans.get(userId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // User Cache
    ///////////////////////////////////////////////////////////////////////////

    private UserCache userCache = UserCache.getInstance();

    /**
     * Puts each profile into the user cache and writes the cache file once, after the loop. A null
     * list does nothing, and no file is written.
     */
    public void cacheUserList(Context context, List<UserProfile> cacheUserList) {
        if (cacheUserList != null) {

            for (UserProfile user : cacheUserList) {
                userCache.put(user);
            }

            saveUsers(context);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // User States
    ///////////////////////////////////////////////////////////////////////////

    private Map<Long, UserSocialInfo> userStates = new ConcurrentHashMap<Long, UserSocialInfo>();
    /**
     * userStats holds the TrainingLevel values from loadUserProfile. It is separate from
     * userStates, which holds the UserSocialInfo objects that getUserStat and the follow calls
     * read and change.
     */
    private Map<Long, TrainingLevel> userStats = new ConcurrentHashMap<Long, TrainingLevel>();

    /**
     * Both maps are keyed by the user whose list it is. The values are the list objects from the
     * server replies, later appended to or trimmed in place.
     */
    private Map<Long, List<UserFollow>> follows = new ConcurrentHashMap<Long, List<UserFollow>>();
    private Map<Long, List<UserFollow>> fans = new ConcurrentHashMap<Long, List<UserFollow>>();

    /**
     * Filled by loadUserSnsProfile with the whole successful reply, keyed by the requested user
     * id.
     */
    private Map<Long, UserProfileResponse> snsProfiles = new ConcurrentHashMap<Long, UserProfileResponse>();

    /**
     * Keyed by user id, so if one reply repeats an id, the later location wins. Each successful
     * loadUserLocations replaces the whole map.
     */
    private Map<Long, UserLocation> nearbyUsers = new ConcurrentHashMap<Long, UserLocation>();
    /**
     * recommendUsers is replaced by loadRecommendUsers and read by both getRecommendUsersCopy
     * overloads. newFanIds is locked on the set itself in the methods that copy it or rebuild it.
     */
    private List<RecommendUser> recommendUsers = new ArrayList<RecommendUser>();
    private LinkedHashSet<Long> newFanIds = new LinkedHashSet<Long>();

    ///////////////////////////////////////////////////////////////////////////
    // Methods For All
    ///////////////////////////////////////////////////////////////////////////

    private static final String KEY_FILE_USERS = "KEY_FILE_USERS";
    /**
     * File names under which FileStorage keeps each persisted structure; onInitialize must read
     * with the same names the save methods write.
     */
    private static final String KEY_FILE_NEW_FANS = "KEY_FILE_NEW_FANS";
    private static final String KEY_FILE_RECOMMEND_USERS = "KEY_FILE_RECOMMEND_USERS";
    private static final String KEY_FILE_FOLLOWS = "KEY_FILE_FOLLOWS";

    /**
     * Each save writes the whole current structure, so callers invoke it only after the in-memory
     * change is complete.
     */
    private void saveRecommendUsers(Context context) {
        FileStorage.writeObject(context, KEY_FILE_RECOMMEND_USERS, recommendUsers);
    }

    private void saveNewFans(Context context) {
        FileStorage.writeObject(context, KEY_FILE_NEW_FANS, newFanIds);
    }

    /**
     * Writes the shared user cache. It is called after most profile updates, and queryUsers calls
     * it on every reply, failed ones included.
     */
    private void saveUsers(Context context) {
        FileStorage.writeObject(context, KEY_FILE_USERS, userCache);
    }

    /**
     * Only the follow map is persisted; fans has no save method here.
     */
    private void saveFollows(Context context) {
        FileStorage.writeObject(context, KEY_FILE_FOLLOWS, follows);
    }

    /**
     * Adapter for callers that do not need the flag. It wraps the callback in a DualCallback that
     * drops the second value, which tells whether a network query was made.
     */
    public void fetchUsers(Context context, Collection<Long> userIds, final ResultCallback<List<UserProfile>> callback) {
        fetchUsers(context, userIds, new DualCallback<List<UserProfile>, Boolean>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, List<UserProfile> data1, Boolean data2) {
                if (callback != null) {
                    callback.actionFinished(request, response, data1);
                }
            }
        });
    }

    /**
     * Returns null when the profile is not cached. fetchUsers and loadUserLocations use that null
     * to decide which ids to query.
     */
    public UserProfile getUser(long userId) {
        // The current user is always served from the session UserManager (app.config), never from the user cache.
        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
            return app.config.UserManager.getInstance().getCurrentUser();
        }
        return userCache.get(userId);
    }

    /**
     * Null means no state is cached for the id. The follow methods then skip that id, while
     * fetchUserStats and loadUserLocations queue it for a query.
     */
    public UserSocialInfo getUserStat(long userId) {
        // Same redirection for social state: the current user's state comes from the session UserManager.
        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
            return app.config.UserManager.getInstance().getUserState();
        }
        return userStates.get(userId);
    }

    /**
     * Builds a fresh list from the map values on each call. The order follows ConcurrentHashMap
     * iteration, not the order of the server reply.
     */
    public List<UserLocation> getNearbyUsers() {
        List<UserLocation> result = new ArrayList<UserLocation>();
        for (Map.Entry<Long, UserLocation> entry : nearbyUsers.entrySet()) {
            result.add(entry.getValue());
        }
        return result;
    }

    /**
     * Copies under the same lock that refreshNewFans holds while rebuilding the set. Callers get a
     * snapshot, with the ids from the latest refresh first, and may change it freely.
     */
    public List<Long> getNewFansUsers() {
        synchronized (newFanIds) {
            return new ArrayList<Long>(newFanIds);
        }
    }

    /**
     * Filters by exact type value into a new list; the RecommendUser objects themselves are
     * shared, not copied. A type no entry has gives an empty list.
     */
    public List<RecommendUser> getRecommendUsersCopy(int type) {
        List<RecommendUser> result = new ArrayList<RecommendUser>();
        for (RecommendUser recommendUser : recommendUsers) {
            if (recommendUser.getType() == type) {
                result.add(recommendUser);
            }
        }
        return result;
    }

    public List<RecommendUser> getRecommendUsersCopy(boolean unfollowed) {
        // Copies first, so the removals below never touch the shared list.
        List<RecommendUser> result = new ArrayList<RecommendUser>(recommendUsers);

        if (unfollowed) {
            // Walks backwards so that removing index i does not shift elements still to be
            // checked. For [A, B, C] with B followed: i=2 keeps C, i=1 removes B, i=0 keeps A,
            // giving [A, C].
            for (int i = result.size() - 1; i >= 0; i--) {
                RecommendUser user = result.get(i);
                // A user with no cached state passes null to isFollowed, and that method decides
                // how null counts.
                if (UserSocialInfo.isFollowed(getInstance().getUserStat(user.getUserId()))) {
                    result.remove(i);
                }
            }
        }

        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods For Network
    ///////////////////////////////////////////////////////////////////////////

    public void clear() {
        // Drops in-memory social data but leaves untouched the user cache, nearby users, SNS
        // profiles, medals and the stored files. onInitialize reads those files again on the next
        // start.
        fans.clear();
        userStates.clear();
        userStats.clear();
        follows.clear();
        fans.clear();
        newFanIds.clear();
        recommendUsers.clear();
    }

    /**
     * Answers from the cache where it can and asks the server only for misses. The second callback
     * value is false when every id was served locally, and true when a query ran. Example: for ids
     * [0, 5, 9] with 5 cached, 0 is skipped, 5 goes into the result, and only [9] is queried; on
     * success the reply's profiles are appended after 5.
     */
    public void fetchUsers(Context context, Collection<Long> userIds, DualCallback<List<UserProfile>, Boolean> callback) {

        List<UserProfile> resultUsers = new ArrayList<UserProfile>();

        final List<Long> idsQuery = new ArrayList<Long>();
        if (userIds != null) {
            for (Long uid : userIds) {
                if (uid == 0) continue; // 此处要过滤uid==0的情况

                // getUser sends the current user's id to the session manager, so the current user
                // never needs a query.
                UserProfile user = getUser(uid);
                if (user != null) {
                    resultUsers.add(user);
                } else {
                    idsQuery.add(uid);
                }
            }
        }

        // With nothing to query, the callback runs at once on the caller's thread, with a null
        // request and a new SignedRequest in the response slot. A null or empty id collection also
        // ends here.
        if (idsQuery.size() == 0) {
            if (callback != null) {
                callback.actionFinished(null, new SignedRequest(), resultUsers, false);
            }
            return;
        }

        queryUsers(context, idsQuery, new ResultCallback<UsersResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UsersResponse data) {
                // When the reply fails, the callback still fires with the cached users collected
                // so far, so callers get a partial list. queryUsers has already put any fetched
                // profiles into the cache before this runs.
                if (response.isSuccess()) {
                    if (data != null && data.isSuccess() && data.getUsers() != null) {
                        resultUsers.addAll(data.getUsers());
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, resultUsers, true);
                }
            }
        });
    }

    /**
     * Same split for social state: cached states are collected, and only the missing ids are
     * queried through queryUserStates, which also stores the fetched states in userStates.
     */
    public void fetchUserStats(Context context, Collection<Long> userIds, final ResultCallback<UserStatsResponse> callback) {

        final List<UserSocialInfo> resultStats = new ArrayList<UserSocialInfo>();

        List<Long> idsQuery = new ArrayList<Long>();
        if (userIds != null) {
            for (Long uid : userIds) {
                UserSocialInfo stat = null;

                // The current user's state comes from the session manager; getUserStat would
                // redirect this id the same way.
                if (uid == app.config.UserManager.getInstance().getCurrentUser().getId()) {
                    stat = app.config.UserManager.getInstance().getUserState();
                } else {
                    stat = getUserStat(uid);
                }

                if (stat != null) {
                    resultStats.add(stat);
                } else {
                    idsQuery.add(uid);
                }
            }
        }

        // Every id was answered locally, so a UserStatsResponse is built here with the collected
        // states and a status string, and delivered at once. A null or empty id collection also
        // ends here with an empty list.
        if (idsQuery.size() == 0) {
            if (callback != null) {
                UserStatsResponse response = new UserStatsResponse();
                response.setUserStats(resultStats);
                response.setStatus("1");
                callback.actionFinished(null, new SignedRequest(), response);
            }
            return;
        }

        queryUserStates(context, idsQuery, new ResultCallback<UserStatsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserStatsResponse data) {
                // On failure the server data is passed on unchanged, so the cached states gathered
                // above are not part of it.
                if (response.isSuccess()) {
                    if (data != null && data.isSuccess() && data.getUserStats() != null) {
                        resultStats.addAll(data.getUserStats());
                        data.setUserStats(resultStats);
                    }
                }
                // On success the reply carries resultStats, so the cached stats collected above
                // are part of what the caller receives when a query was made.
                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    // 上传用户的登录标签
    public void addUserLoginLabels(Context context, Collection<String> iuuid, final ResultCallback<BaseResponse> callback){
        // Forwards the reply unchanged; nothing is cached locally.
        RequestTask.execute(new AddLabelsRequest(context, iuuid), BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse data) {
                if(callback != null){
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    // 下载用户的登录标签
    public void queryUserLoginLabels(Context context, final ResultCallback<LoginLabelsResponse> callback){
        // Passes the labels reply straight through without caching it.
        RequestTask.execute(new LoadAllLabelsRequest(context), LoginLabelsResponse.class, new ResultCallback<LoginLabelsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, LoginLabelsResponse data) {
                if(callback != null){
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    // 查询附近的人
    public void loadUserLocations(Context context, float latitude, float longitude, final ResultCallback<BaseResponse> callback) {

        // After a successful reply with locations, the nearby map is replaced, and nearby users
        // that lack a cached profile or state are fetched before the caller hears back. Any other
        // outcome, including a null location list, reaches the callback at once. Example: 3
        // locations, 2 profiles missing and all states cached give counter 1 and one user query,
        // and the callback fires from that query's reply.
        RequestTask.execute(new NearbyUsersRequest(context, latitude, longitude), UserLocationsResponse.class, new ResultCallback<UserLocationsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserLocationsResponse data) {
                if (response.isSuccess() && BaseResponse.isSuccess(data) && data.getUserLocations() != null) {

                    // Cleared only after a good reply, so a failed request keeps the previous
                    // nearby set.
                    nearbyUsers.clear();

                    final List<Long> idsQuery = new ArrayList<Long>();
                    final List<Long> idsQueryStat = new ArrayList<Long>();

                    // Queue ids for a profile or stat lookup only when neither cache can answer;
                    // the current user always resolves through the session UserManager.
                    for (int i = 0; i < data.getUserLocations().size(); i++) {
                        UserLocation ul = data.getUserLocations().get(i);
                        nearbyUsers.put(ul.getUserId(), ul);
                        UserProfile user = getInstance().getUser(ul.getUserId());
                        if (user == null) {
                            idsQuery.add(ul.getUserId());
                        }
                        UserSocialInfo state = getInstance().getUserStat(ul.getUserId());
                        if (state == null) {
                            idsQueryStat.add(ul.getUserId());
                        }
                    }

                    // number of pending sub-queries; the callback fires once it drops to zero
                    final MutableValue<Integer> counter = new MutableValue<Integer>();
                    counter.setValue(0);

                    if (idsQuery.size() > 0) {
                        // Each sub-query counts itself in under the lock before it is sent.
                        synchronized (counter) {
                            counter.setValue(counter.getValue() + 1);
                        }

                        getInstance().queryUsers(context, idsQuery, new ResultCallback<UsersResponse>() {
                            @Override
                            public void actionFinished(BaseRequest request, HttpResponse2 response, UsersResponse data) {
                                // Decrement and zero check share one locked block; the callback
                                // goes out, whether this reply succeeded or not, once no other
                                // lookup is still pending.
                                boolean zero = false;
                                synchronized (counter) {
                                    counter.setValue(counter.getValue() - 1);
                                    zero = counter.getValue() == 0;
                                }
                                if (zero && callback != null) {
                                    // The caller receives this sub-query's request, response and
                                    // data, not the locations reply; the outer callback is typed
                                    // on BaseResponse so that any of these replies fits.
                                    callback.actionFinished(request, response, data);
                                }
                            }
                        });
                    }

                    if (idsQueryStat.size() > 0) {
                        synchronized (counter) {
                            counter.setValue(counter.getValue() + 1);
                        }

                        getInstance().queryUserStates(context, idsQueryStat, new ResultCallback<UserStatsResponse>() {
                            @Override
                            public void actionFinished(BaseRequest request, HttpResponse2 response, UserStatsResponse data) {
                                boolean zero = false;
                                synchronized (counter) {
                                    counter.setValue(counter.getValue() - 1);
                                    zero = counter.getValue() == 0;
                                }
                                if (zero && callback != null) {
                                    // Same completion step for the stats query, which may be the
                                    // last one to finish and so the one that reports.
                                    callback.actionFinished(request, response, data);
                                }
                            }
                        });
                    }

                    // If nothing had to be fetched, no query was counted, so the locations reply
                    // itself goes to the caller here.
                    boolean zero = false;
                    synchronized (counter) {
                        zero = counter.getValue() == 0;
                    }

                    if (zero && callback != null) {
                        callback.actionFinished(request, response, data);
                    }
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, data);
                    }
                }

            }
        });
    }

    /**
     * Sends the ids to leave out with the request and hands the reply to the caller. Unlike
     * loadRecommendUsers, it does not change recommendUsers or write any file.
     */
    public void loadRecommandNearbyUsers(Context context, Collection<Long> exceptIds, final ResultCallback<RecommendUsersResponse> callback) {
        RequestTask.execute(new LoadRecommendUsersIncludingNear(context, exceptIds), RecommendUsersResponse.class, new ResultCallback<RecommendUsersResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendUsersResponse data) {
                if (response.isSuccess() && BaseResponse.isSuccess(data)) {
                    data.getRecommendUsers();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * A successful reply with a non-null list replaces recommendUsers entirely and saves it. A
     * failed reply or a null list leaves the previous recommendations in memory and on disk.
     */
    public void loadRecommendUsers(Context context, int except, final ResultCallback<RecommendUserPageResponse> callback) {
        RequestTask.execute(new LoadRecommendUsersRequest(context, except), RecommendUserPageResponse.class, new ResultCallback<RecommendUserPageResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendUserPageResponse data) {
                if (response.isSuccess() && BaseResponse.isSuccess(data)) {
                    if (data.getRecommendUsers() != null) {
                        recommendUsers.clear();
                        recommendUsers.addAll(data.getRecommendUsers());
                        saveRecommendUsers(context);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Stores the full reply per user when BaseResponse.isSuccess accepts it; the HTTP result is
     * not checked separately here.
     */
    public void loadUserSnsProfile(Context context, final long userId, final ResultCallback<UserProfileResponse> callback) {
        UserSnsProfileRequest request = new UserSnsProfileRequest(context, userId);
        RequestTask.execute(request, UserProfileResponse.class, new ResultCallback<UserProfileResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserProfileResponse data) {
                if (BaseResponse.isSuccess(data)) {
                    snsProfiles.put(userId, data);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * On success the profile goes into the user cache, and when present the TrainingLevel goes
     * into userStats. It is keyed by the requested id, not by an id inside the reply, and the
     * cache file is then rewritten.
     */
    public void loadUserProfile(Context context, final long userId, final ResultCallback<UserStatResponse> callback) {
        LoadUserProfile request = new LoadUserProfile(context, userId);
        RequestTask.execute(request, UserStatResponse.class, new ResultCallback<UserStatResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserStatResponse data) {
                if (BaseResponse.isSuccess(data)) {
                    userCache.put(data.getUser());

                    if (data.getStat() != null) {
                        userStats.put(userId, data.getStat());
                    }

                    saveUsers(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Pages search results from offset from. Each returned profile is cached and the file
     * rewritten, while the page itself only goes to the caller, who must keep the pages gathered
     * so far.
     */
    public void queryUserLoadMore(Context context, String phoneNumber, int from, int count, final ResultCallback<UsersResponse> callback) {
        SearchUsers request = new SearchUsers(context, phoneNumber, from, count);
        RequestTask.execute(request, UsersResponse.class, new ResultCallback<UsersResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UsersResponse data) {

                if (data != null && data.isSuccess() && data.getUsers() != null) {
                    for (UserProfile user : data.getUsers()) {
                        userCache.put(user);
                    }

                    saveUsers(context);
                }

                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Caches the user whenever the reply carries one, without checking a success flag, then
     * rewrites the cache file.
     */
    public void queryUserByMobile(Context context, String phoneNumber, final ResultCallback<UserResponse> callback) {
        UserMobileRequest request = new UserMobileRequest(context, phoneNumber);

        RequestTask.execute(request, UserResponse.class, new ResultCallback<UserResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse data) {
                if (data != null && data.getUser() != null) {
                    userCache.put(data.getUser());
                    saveUsers(context);
                }

                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * First page of the same search, with the offset fixed at 0 and the given count; caching works
     * as in queryUserLoadMore.
     */
    public void queryUserRefresh(Context context, String phoneNumber, int count, final ResultCallback<UsersResponse> callback) {
        SearchUsers request = new SearchUsers(context, phoneNumber, 0, count);
        RequestTask.execute(request, UsersResponse.class, new ResultCallback<UsersResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UsersResponse data) {
                if (data != null && data.isSuccess() && data.getUsers() != null) {
                    for (UserProfile user : data.getUsers()) {
                        userCache.put(user);
                    }

                    saveUsers(context);
                }

                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Lower-level stats query used by fetchUserStats, loadUserLocations and requestUserState. Each
     * returned state replaces the cached entry for its own user id, so later getUserStat calls
     * return these objects.
     */
    public void queryUserStates(Context context, Collection<Long> userIds, final ResultCallback<UserStatsResponse> callback) {
        UserStatByIdsRequest request = new UserStatByIdsRequest(context, userIds);

        RequestTask.execute(request, UserStatsResponse.class, new ResultCallback<UserStatsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserStatsResponse data) {
                if (response.isSuccess()) {
                    if (data != null && data.isSuccess() && data.getUserStats() != null) {
                        for (UserSocialInfo st : data.getUserStats()) {
                            userStates.put(st.getUserId(), st);
                        }
                    }
                }

                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Fetches profiles by id and merges each returned one into the user cache. saveUsers runs on
     * every reply before the caller is notified.
     */
    public void queryUsers(Context context, Collection<Long> userIds, final ResultCallback<UsersResponse> callback) {
        UserIdsRequest request = new UserIdsRequest(context, userIds);
        RequestTask.execute(request, UsersResponse.class, new ResultCallback<UsersResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UsersResponse data) {
                if (response.isSuccess()) {
                    if (data != null && data.isSuccess() && data.getUsers() != null) {
                        for (UserProfile st : data.getUsers()) {
                            userCache.put(st);
                        }
                    }
                }

                saveUsers(context);

                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Appends a page to the cached fan list only if refreshFans already created one; otherwise the
     * page reaches the caller but is not cached. For the current user, the session fans count is
     * raised to this page's size when it is smaller and never lowered: count 3 with a page of 10
     * gives 10, while count 50 stays 50.
     */
    public void loadMoreFans(Context context, final long userId, long from, int count, final ResultCallback<FollowsResponse> callback) {

        RequestTask.execute(new LoadMoreFansRequest(context, userId, from, count), FollowsResponse.class, new ResultCallback<FollowsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FollowsResponse data) {

                if (response.isSuccess()) {
                    if (data != null && data.isSuccess() && data.getFollows() != null) {
                        List<UserFollow> fans = getCachedFans(userId);
                        if (fans != null) {
                            fans.addAll(data.getFollows());
                        }
                        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
                            UserSocialInfo state = app.config.UserManager.getInstance().getUserState();
                            if (state != null) {
                                if (state.getFansCount() < data.getFollows().size()) {
                                    state.setFansCount(data.getFollows().size());
                                }
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Works like loadMoreFans but for follows, except that the follow map is written to file after
     * each good page, even when there was no cached list to append to.
     */
    public void loadMoreFollows(final Context context, final long userId, long from, int count, final ResultCallback<FollowsResponse> callback) {

        RequestTask.execute(new LoadMoreFollowsRequest(context, userId, from, count), FollowsResponse.class, new ResultCallback<FollowsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FollowsResponse data) {

                if (response.isSuccess()) {
                    if (data != null && data.isSuccess() && data.getFollows() != null) {
                        List<UserFollow> follows = getCachedFollows(userId);
                        if (follows != null) {
                            follows.addAll(data.getFollows());
                        }
                        saveFollows(context);
                        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
                            UserSocialInfo state = app.config.UserManager.getInstance().getUserState();
                            if (state != null) {
                                if (state.getFollowCount() < data.getFollows().size()) {
                                    state.setFollowCount(data.getFollows().size());
                                }
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Replaces the cached fan list with the first page, and later loadMoreFans calls append to
     * this list object. The list stays in memory only.
     */
    public void refreshFans(Context context, final long userId, int count, final ResultCallback<FollowsResponse> callback) {

        RequestTask.execute(new RefreshFansRequest(context, userId, count), FollowsResponse.class, new ResultCallback<FollowsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FollowsResponse data) {

                if (response.isSuccess()) {
                    if (data != null && data.isSuccess() && data.getFollows() != null) {
                        fans.put(userId, data.getFollows());

                        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
                            UserSocialInfo state = app.config.UserManager.getInstance().getUserState();
                            if (state != null) {
                                if (state.getFansCount() < data.getFollows().size()) {
                                    state.setFansCount(data.getFollows().size());
                                }
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Replaces and saves the follow list. The same raise-only rule applies to the current user's
     * follow count.
     */
    public void refreshFollows(final Context context, final long userId, int count, final ResultCallback<FollowsResponse> callback) {

        RequestTask.execute(new RefreshFollowsRequest(context, userId, count), FollowsResponse.class, new ResultCallback<FollowsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FollowsResponse data) {

                if (response.isSuccess()) {
                    if (data != null && data.isSuccess() && data.getFollows() != null) {
                        follows.put(userId, data.getFollows());
                        saveFollows(context);

                        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
                            UserSocialInfo state = app.config.UserManager.getInstance().getUserState();
                            if (state != null) {
                                if (state.getFollowCount() < data.getFollows().size()) {
                                    state.setFollowCount(data.getFollows().size());
                                }
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Puts the sender ids from the reply ahead of the stored new-fan ids, saves the merged set,
     * and notifies listeners when the reply had any entries.
     */
    public void refreshNewFans(final Context context, final ResultCallback<FollowsResponse> callback) {

        RequestTask.execute(new RefreshNewFansRequest(context), FollowsResponse.class, new ResultCallback<FollowsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FollowsResponse data) {
                if (BaseResponse.isSuccess(data)) {
                    List<Long> fansIds = new ArrayList<Long>();
                    if (data.getFollows() != null) {
                        for (UserFollow uf : data.getFollows()) {
                            fansIds.add(uf.getFromUserId());
                        }
                    }

                    // The rebuild runs under the set's lock, so getNewFansUsers never sees it half
                    // cleared. Example: stored {3, 7} and reply fans from 7 and 9 give fansIds [7,
                    // 9, 3, 7], and the set keeps 7, 9, 3 because LinkedHashSet ignores the second
                    // 7.
                    synchronized (newFanIds) {
                        fansIds.addAll(newFanIds);
                        newFanIds.clear();
                        newFanIds.addAll(fansIds);
                    }

                    saveNewFans(context);

                    // The event is posted only when the reply itself had follows. Any exception
                    // from posting is caught and dropped, so the caller's callback still runs.
                    if (data.getFollows() != null && data.getFollows().size() > 0) {
                        try {
                            EventBus.getInstance().post("NOTIFICATION_MESSAGE_NEW", null);
                        } catch (Exception e) {
                        }
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Both branches report through the same callback type, so callers need not know which manager
     * answered.
     */
    public void requestUserState(Context context, final long userId, final ResultCallback<UserStatusResponse> callback) {
        // The current user's state lives in the session UserManager, so that manager refreshes it instead
        // of the stats query.
        if (app.config.UserManager.getInstance().getCurrentUser().getId() == userId) {
            app.config.UserManager.getInstance().updateUserState(context, callback);
        } else {
            queryUserStates(context, Arrays.asList(userId), new ResultCallback<UserStatsResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, UserStatsResponse data) {
                    // For other users, a one-id stats query is turned into a UserStatusResponse
                    // holding the first returned state. Status and message are copied whenever a
                    // stats reply exists, success or not, and a null reply leaves them unset.
                    UserStatusResponse stateResponse = new UserStatusResponse();
                    if (response.isSuccess()) {
                        if (data != null && data.getUserStats() != null && data.getUserStats().size() > 0) {
                            stateResponse.setUserStat(data.getUserStats().get(0));
                        }
                    }
                    if (data != null) {
                        stateResponse.setStatus(data.getStatus());
                        stateResponse.setMessage(data.getMessage());
                    }

                    if (callback != null) {
                        callback.actionFinished(request, response, stateResponse);
                    }
                }
            });
        }
    }

    /**
     * After a confirmed follow, each cached state is changed in place: relation 0 becomes 1, 2
     * becomes 3, and other values stay. Ids without cached state are skipped, and unlike
     * requestFollowUser, no counts or fan lists change.
     */
    public void requestFollowUsers(Context context, final List<Long> userIds, final ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new FollowRequest(context, userIds), BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
                if (httpResponse.isSuccess() && response != null && response.isSuccess()) {
                    for (Long userId : userIds) {
                        UserSocialInfo userStat = getUserStat(userId);

                        if (userStat != null) {
                            if (userStat.getRelation() == 0) {
                                userStat.setRelation(1);
                            } else if (userStat.getRelation() == 2) {
                                userStat.setRelation(3);
                            }

                        }
                    }

                    // One update event is posted for the whole batch.
                    EventBus.getInstance().post("NOTIFICATION_FOLLOW_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        });
    }

    /**
     * Works on the caller's UserSocialInfo object directly, so anything holding it sees the new
     * relation and fans count. The relation moves as in requestFollowUsers, and the fans count
     * rises by one per success, e.g. 12 becomes 13.
     */
    public void requestFollowUser(Context context, final UserSocialInfo userSocial, final ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new FollowRequest(context, Long.valueOf(userSocial.getUserId())), BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
                if (httpResponse.isSuccess() && response != null && response.isSuccess()) {
                    if (userSocial.getRelation() == 0) {
                        userSocial.setRelation(1);
                    } else if (userSocial.getRelation() == 2) {
                        userSocial.setRelation(3);
                    }

                    userSocial.setFansCount(userSocial.getFansCount() + 1);

                    {
                        // A fan entry with the current time is appended only when the target's fan
                        // list is cached, which keeps that list current without a refresh.
                        List<UserFollow> fans = getCachedFans(userSocial.getUserId());
                        if (fans != null) {
                            UserFollow follow = new UserFollow();
                            follow.setCreateTime(System.currentTimeMillis());
                            follow.setFromUserId(app.config.UserManager.getInstance().getCurrentUser().getId());
                            follow.setToUserId(userSocial.getUserId());
                            fans.add(follow);
                        }
                    }

                    {
                        // The current user's follow count rises by one, and the session state is
                        // saved through its own manager.
                        UserSocialInfo userState = app.config.UserManager.getInstance().getUserState();
                        if (userState != null) {
                            userState.setFollowCount(userState.getFollowCount() + 1);
                            app.config.UserManager.getInstance().saveUserState(context);
                        }
                    }

                    EventBus.getInstance().post("NOTIFICATION_FOLLOW_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        });
    }

    /**
     * Reverses requestFollowUser: relation 3 goes back to 2 and 1 to 0, and the target's fans
     * count drops by one, held at zero so 0 stays 0.
     */
    public void requestCancelFollow(Context context, final UserSocialInfo userSocial, final ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new CancelFollowRequest(context, userSocial.getUserId()), BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
                if (httpResponse.isSuccess() && response != null && response.isSuccess()) {
                    if (userSocial.getRelation() == 3) {
                        userSocial.setRelation(2);
                    } else if (userSocial.getRelation() == 1) {
                        userSocial.setRelation(0);
                    }

                    userSocial.setFansCount(Math.max(userSocial.getFansCount() - 1, 0));

                    {
                        List<UserFollow> fans = getCachedFans(userSocial.getUserId());
                        if (fans != null) {
                            try {
                                // Removes only the first entry from the current user to the
                                // target, then stops. Any exception during the scan is caught and
                                // dropped, so the remaining updates still run.
                                for (int i = 0; i < fans.size(); i++) {
                                    UserFollow follow = fans.get(i);
                                    if (follow.getFromUserId() == app.config.UserManager.getInstance().getCurrentUser().getId() &&
                                            follow.getToUserId() == userSocial.getUserId()
                                            ) {
                                        fans.remove(i);
                                        break;
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    {
                        // Same removal in the current user's own follow list, which is not written
                        // to file here.
                        List<UserFollow> follows = getCachedFollows(app.config.UserManager.getInstance().getCurrentUser().getId());
                        if (follows != null) {
                            try {
                                for (int i = 0; i < follows.size(); i++) {
                                    UserFollow follow = follows.get(i);
                                    if (follow.getFromUserId() == app.config.UserManager.getInstance().getCurrentUser().getId() &&
                                            follow.getToUserId() == userSocial.getUserId()
                                            ) {
                                        follows.remove(i);
                                        break;
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    {
                        UserSocialInfo userState = app.config.UserManager.getInstance().getUserState();
                        if (userState != null) {
                            // The follow count is also held at zero before the session state is
                            // saved.
                            userState.setFollowCount(Math.max(userState.getFollowCount() - 1, 0));
                            app.config.UserManager.getInstance().saveUserState(context);
                        }
                    }

                    EventBus.getInstance().post("NOTIFICATION_FOLLOW_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        });
    }

    /**
     * Collects the ids of users linked to the current user through cached follows and fans,
     * skipping the user's own id on either side of each entry, and passes them with the key to the
     * user cache's search. When logged out, or with no cached lists, the list is empty. An id can
     * appear more than once, e.g. for a user who is both followed and a fan.
     */
    public List<UserProfile> searchAll(String key) {
        List<Long> orders = new LinkedList<Long>();
        if (app.config.UserManager.getInstance().isLoggedIn()) {
            long userId = app.config.UserManager.getInstance().getCurrentUser().getId();
            List<UserFollow>follows = getCachedFollows(userId);
            if (follows != null && follows.size() > 0) {
                for(UserFollow f : follows) {
                    if (f.getFromUserId() != userId) orders.add(f.getFromUserId());
                    if (f.getToUserId() != userId) orders.add(f.getToUserId());
                }
            }

            List<UserFollow>fans = getCachedFans(userId);
            if (fans != null && fans.size() > 0) {
                for(UserFollow f : fans) {
                    if (f.getFromUserId() != userId) orders.add(f.getFromUserId());
                    if (f.getToUserId() != userId) orders.add(f.getToUserId());
                }
            }
        }

        return this.userCache.searchAll(key, orders);
    }

    /**
     * The current user's medals come from the session UserManager; others only from a prior queryMedals,
     * otherwise null.
     */
    public List<RewardItem> getUserMedals(long userId) {
        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
            return app.config.UserManager.getInstance().getAllMedals();
        } else {
            return this.medals.get(userId);
        }
    }

    /**
     * Same split as getUserMedals for the shown medal list: the session manager's list for the
     * current user, otherwise the entry left by queryMedalsShow, or null.
     */
    public List<RewardItem> getUserMedalsShow(long userId) {
        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
            return app.config.UserManager.getInstance().getMyMedals();
        } else {
            return this.medalsShow.get(userId);
        }
    }

    /**
     * Per-user medal caches keyed by user id, filled only by successful queries for users other
     * than the current one. Neither is saved to file or emptied by clear().
     */
    private Map<Long, List<RewardItem>> medals = new ConcurrentHashMap<Long, List<RewardItem>>();
    private Map<Long, List<RewardItem>> medalsShow = new ConcurrentHashMap<Long, List<RewardItem>>();

    /**
     * The current user's query is delegated to the session UserManager; other users' medal lists are cached
     * per id on success.
     */
    public void queryMedals(Context context, final long userId, final ResultCallback<MedalListResponse> callback) {
        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
            app.config.UserManager.getInstance().queryMedals(context, callback);
        } else {
            RequestTask.execute(new MedalAllRequest(context, userId), MedalListResponse.class, new ResultCallback<MedalListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, MedalListResponse response) {
                    // A failed reply leaves any earlier list for this id in place.
                    if (BaseResponse.isSuccess(response)) {
                        medals.put(userId, response.getMedalList());
                    }
                    if (callback != null) callback.actionFinished(request, httpResponse, response);
                }
            });
        }
    }

    /**
     * Mirrors queryMedals for the shown medals, caching into medalsShow. For the current user, the
     * request goes to the session manager, which receives the callback directly.
     */
    public void queryMedalsShow(Context context, final long userId, final ResultCallback<MedalListResponse> callback) {
        if (userId == app.config.UserManager.getInstance().getCurrentUser().getId()) {
            app.config.UserManager.getInstance().queryMedalsShow(context, callback);
        } else {
            RequestTask.execute(new MedalShowRequest(context, userId), MedalListResponse.class, new ResultCallback<MedalListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, MedalListResponse response) {
                    if (BaseResponse.isSuccess(response)) {
                        medalsShow.put(userId, response.getMedalList());
                    }
                    if (callback != null) callback.actionFinished(request, httpResponse, response);
                }
            });
        }
    }
}
