/*
 * Keeps one process-wide cache of infos, comments, praise and favourite state, stats and recommend
 * lists, and wraps each server call made through RequestTask. Most methods follow one pattern:
 * send a request, update the in-memory maps in its result callback on success, write some of them
 * through FileStorage, post an EventBus notification where views must refresh, then hand the
 * request, response and result to the caller's callback. Comments live once in commentById and are
 * referenced by ordered id lists per info or per root comment. CommentSendCallback writes those
 * maps through package access, and onInitialize reloads persisted state.
 */
package app.info.cache;

import android.content.Context;

import app.api.hotkeys.HotInfoKeysRequest;
import app.api.hotkeys.HotTrainKeysRequest;
import app.api.base.NewVideoInfosRequest;
import app.api.feed.LoadMoreInfoFeedsRequest;
import app.api.feed.RefreshInfoFeedsRequest;
import app.api.info.InfoByIdsRequest;
import app.api.info.LoadInfosRequest;
import app.api.info.LoadMoreInfosRequest;
import app.api.info.RefreshInfosRequest;
import app.api.recommend.Recommends4TvExitRequest;
import app.api.response.BaseResponse;
import app.api.response.CommentPageResponse;
import app.api.response.EncourageResponse;
import app.api.response.HotKeysResponse;
import app.api.response.InfoFeedListResponse;
import app.api.response.InfoListResponse;
import app.api.response.InfoResponse;
import app.api.response.InfoStatListResponse;
import app.api.response.InfoStatResponse;
import app.api.response.InfosResponse;
import app.api.response.IsPraisedResponse;
import app.api.response.PartakeInfoListResponse;
import app.api.response.PraiseUserPageResponse;
import app.api.response.RecommendResponse;
import app.api.response.UserFavsResponse;
import app.api.video.NowVideoInfoRequest;
import app.api.video.RecommendsRequest;
import app.api.video.RecommendsTvRequest;
import app.cache.ModuleInitializer;
import app.cache.ObjectCache;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.comment.info.CancelInfoCommentPraise;
import app.comment.info.DeleteInfoComment;
import app.comment.info.GetInfoCommentsByIds;
import app.comment.info.GetInfoStat;
import app.comment.info.GetInfoStats;
import app.comment.info.LoadInfoCommentPage;
import app.comment.info.LoadMoreInfoComments;
import app.comment.info.PraiseInfoComment;
import app.comment.info.RefreshInfoComments;
import app.config.SystemConfig;
import app.config.UserManager;
import app.concurrent.BackgroundExecutor;
import app.model.Comment;
import app.model.CommentThankRecordLite;
import app.model.InfoItem;
import app.model.InfoRecord;
import app.model.PartakeInfoRecord;
import app.model.InfoStats;
import app.model.TvRecommend;
import app.model.UserInfoRecord;
import app.net.api.SignedRequest;
import app.net.praise.CancelPraiseInfoRequest;
import app.net.praise.GetPraiseInfoCommentByIdsRequest;
import app.net.praise.IsInfoPraisedRequest;
import app.net.praise.PraiseInfoRequest;
import app.net.praise.ThankPraiseInfoCommentRequest;
import app.net.request.partake.LoadPartakeInfosRequest;
import app.program.PageResult;
import app.request.favorite.AddFavInfoRequest;
import app.request.favorite.ListFavInfoRequest;
import app.request.favorite.RemoveFavInfoRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InfoManager extends ModuleInitializer {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final InfoManager instance = new InfoManager();
    /**
     * Last recommend list from queryRecommends. It is persisted under KEY_FILE_RECOMMENDS2 and
     * reloaded at start-up.
     */
    private List<TvRecommend> cachedRecommends;
    /**
     * Whole response of the last successful queryNewInfos call.
     */
    private InfoListResponse newInfos;
    /**
     * Replaced by queryLoseFatGroup on full success.
     */
    private List<TvRecommend> loseFats;
    private List<TvRecommend> infoTrainAds;
    private List<TvRecommend> activities;
    private List<TvRecommend> infoMainAds;
    private List<TvRecommend> infoVideos;
    /**
     * First recommend from queryDailyTrainRecommends, kept only when the list is not empty.
     */
    private TvRecommend dailyTrainRecommend;
    private TvRecommend freeTpRecommend;
    /**
     * Info returned by the last successful queryTodayVideo.
     */
    private InfoItem todayVideo;
    /**
     * Shared by queryMainAds4Tv, queryMainAds4WDTv and queryMainAds4YogaTv. Whichever successful,
     * non-empty response arrives last sets it.
     */
    private TvRecommend mainAds4Tv;
    /**
     * Written by both queryEntry4YogaTv and queryTpEntry4Tv.
     */
    private TvRecommend entry4YogaTv;
    /**
     * Set by onInitialize, reset by removeDeadListeners and reported by isInitialized.
     */
    private boolean loaded;
    /**
     * Info lists per category key. refreshInfos replaces a list, loadMoreInfos appends to it, and
     * the whole map is persisted under KEY_FILE_INFOS.
     */
    private Map<Integer, List<InfoItem>> infoListCache = new ConcurrentHashMap<>();
    /**
     * Per category, whether the last page was full. A short page means the end was reached.
     */
    private Map<Integer, Boolean> infoHasMore = new ConcurrentHashMap<>();
    /**
     * Index from info id to item. It is filled by each fetch that returns infos, and lazily by
     * findInfo.
     */
    private Map<Integer, InfoItem> infoById = new ConcurrentHashMap<>();
    /**
     * Current user's favourites, persisted under KEY_FILE_INFO_FAVS_2 after each change.
     */
    private InfoCache myFavs = new InfoCache();
    /**
     * Favourites of other users, held in memory only and filled by queryUserFavs.
     */
    private Map<Long, List<UserInfoRecord>> userFavsById = new ConcurrentHashMap<>();
    /**
     * Loaded from KEY_FILE_My_HEAD_HINT_CLOSED_IDS at start-up. The LinkedHashSet keeps insertion
     * order.
     */
    private LinkedHashSet<Integer> closedHeadHintIds = new LinkedHashSet<>();

    /**
     * Per user, one PageResult per loaded page of partake records, in load order. A load starting
     * at 0 clears the earlier pages.
     */
    private Map<Long, List<PageResult<PartakeInfoRecord>>> partakeInfosCache = new ConcurrentHashMap<>();
    /// 赞过的视频id
    private Set<Integer> praisedInfoIds = new HashSet<>();
    /**
     * Feed records, replaced by refreshInfoFeeds and extended by loadMoreInfoFeeds.
     */
    private List<InfoRecord> cachedInfoFeeds = new ArrayList<>();
    /**
     * Stats per info id. The increment and decrement helpers change only entries already present
     * here.
     */
    private Map<Integer, InfoStats> infoStats = new ConcurrentHashMap<>();

    /**
     * Ordered comment ids per info id. It is package-visible so CommentSendCallback can prepend
     * new ids, and readers synchronize on the inner list.
     */
    Map<Integer, List<Long>> infoCommentIds = new ConcurrentHashMap<>();
    /**
     * Ordered hot comment ids per root comment id, filled page by page by loadHotPage.
     */
    private Map<Integer, List<Long>> hotCommentIds = new ConcurrentHashMap<>();
    /**
     * Single store of Comment objects by id. The id lists resolve through it, and ids missing here
     * are skipped when a list is read.
     */
    Map<Long, Comment> commentById = new ConcurrentHashMap<>();
    /**
     * Search hot keys in server order with duplicates dropped, replaced as a whole by
     * queryHotKeys.
     */
    private LinkedHashSet<String> hotKeys = new LinkedHashSet<>();
    private LinkedHashSet<String> hotKeysForTrains = new LinkedHashSet<>();
    /**
     * Praise records on comments, keyed by record id, from queryPraiseInfoComments.
     */
    private Map<Long, CommentThankRecordLite> praisesById = new ConcurrentHashMap<>();
    /**
     * Loaded from disk at start-up and cleared by removeDeadListeners, as is
     * hiddenRecommendsTrain.
     */
    private Set<Integer> hiddenRecommendsMain = new HashSet<>();
    private Set<Integer> hiddenRecommendsTrain = new HashSet<>();
    /**
     * Ids marked by addTvBonusRecommends and checked by isTvBonusRecommend, persisted under
     * KEY_FILE_TV_BONUS_RECOMMENDS.
     */
    private Set<Integer> tvBonusRecommends = new HashSet<>();


    /**
     * Replaced by queryTvRecommends on full success.
     */
    private List<TvRecommend> tvRecommends;
    /**
     * Replaced by either queryTvLogoutRecommends overload on full success.
     */
    private List<TvRecommend> tvLogoutRecommends;

    /**
     * Drops most cached state and sets loaded to false, so isInitialized reports false until
     * onInitialize runs again. infoListCache, userFavsById, hotKeysForTrains, closedHeadHintIds,
     * queriedPraiseIds, vipGuide and the recommend fields other than cachedRecommends keep their
     * values. Persisted files are not touched here.
     */
    @Override
    public void removeDeadListeners(){
        infoHasMore.clear();
        infoById.clear();
        partakeInfosCache.clear();
        cachedRecommends = null;
        myFavs.clear();
        praisedInfoIds.clear();
        cachedInfoFeeds.clear();
        infoStats.clear();
        infoCommentIds.clear();
        hotCommentIds.clear();
        commentById.clear();
        hotKeys.clear();
        praisesById.clear();
        hiddenRecommendsMain.clear();
        hiddenRecommendsTrain.clear();
        tvBonusRecommends.clear();
        loaded=false;
    }

    /**
     * Called after refreshInfoFeeds and loadMoreInfoFeeds change cachedInfoFeeds. Its body is
     * empty, so those calls do not persist the feed list.
     */
    private void onInfoFeedsChanged(final Context context) {
    }

    /**
     * Returns the eagerly built instance. All callers share one cache.
     */
    public static InfoManager getInstance(){
        return instance;
    }

    /**
     * Loads one page of hot replies under rootCommentId and caches it in hotCommentIds and
     * commentById before the caller's callback runs. pageIndex 0 starts the list over and other
     * pages append, so pages must be requested in order to keep the list ordered.
     */
    public void loadHotPage(Context context, final Integer rootCommentId, final int pageIndex, int pageSize, final RequestTask.ResultCallback<CommentPageResponse> callback) {
        LoadInfoCommentPage request = new LoadInfoCommentPage(context, rootCommentId, pageIndex, pageSize, "1");
        RequestTask.ResultCallback<CommentPageResponse> innerCallback = new RequestTask.ResultCallback<CommentPageResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, CommentPageResponse result) {

                // A null rootCommentId still sends the request but caches nothing, since it is the
                // map key.
                if(BaseResponse.isSuccess(result) && rootCommentId != null && result.getComments() != null){
                    List<Long> commentHotIds = hotCommentIds.get(rootCommentId);
                    if(commentHotIds == null){
                        commentHotIds = new ArrayList<Long>();
                        hotCommentIds.put(rootCommentId, commentHotIds);
                    }
                    // Page 0 replaces and later pages append: page 0 with ids [5, 6] then page 1
                    // with [7] leaves [5, 6, 7], while loading page 1 twice would repeat 7.
                    if(pageIndex == 0){
                        commentHotIds.clear();
                    }
                    // Ids are gathered outside the lock and added in one synchronized step,
                    // matching the lock getCachedHotComments takes while reading.
                    List<Long> val = new ArrayList<>();
                    for(Comment comment : result.getComments()){
                        val.add(comment.getId());
                        commentById.put(comment.getId(), comment);
                    }
                    synchronized (commentHotIds){
                        commentHotIds.addAll(val);
                    }
                    try {
                        // Looks up stats with rootCommentId as the key and raises commentCount to
                        // the cached id count when that is larger, never lowering it. Failures
                        // here are ignored so the callback still runs.
                        InfoStats infoStat = getInfoStat(rootCommentId);
                        if(infoStat != null && commentHotIds.size() > infoStat.getCommentCount()){
                            infoStat.setCommentCount(commentHotIds.size());
                        }
                    }
                    catch(Exception ex){}

                }

                // Runs whether or not anything was cached.
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(request, CommentPageResponse.class, innerCallback);
    }

    /**
     * Writes the whole favourites cache. onInitialize reads it back from the same key.
     */
    private void saveMyFavs(Context context){
        FileStorage.writeObject(context, "KEY_FILE_INFO_FAVS_2", myFavs);
    }

    /**
     * Returns infos for the given ids, using items findInfo already has and fetching only the
     * rest. When every id is cached, the callback runs at once on the calling thread with a built
     * InfosResponse, a null request and a new SignedRequest as the response.
     */
    public  void fetchInfos(final Context context, Collection<Integer> ids, final RequestTask.ResultCallback<InfosResponse> callback){
        final List<InfoItem> infos = new ArrayList<>();
        final List<Integer> queryIds = new ArrayList<>();
        for(Integer id : ids){
            InfoItem info = findInfo(id);
            if(null == info){
                queryIds.add(id);
            }else{
                infos.add(info);
            }
        }

        if(queryIds.size() == 0){
            if(callback != null){
                InfosResponse response = new InfosResponse();
                response.setStatus("1");
                response.setInfos(infos);
                callback.actionFinished(null, new SignedRequest(), response);
            }
            return;
        }

        // On success the result's list is replaced by the cached items followed by the fetched
        // ones: ids [1, 2, 3] with 2 cached query [1, 3] and return 2, then 1 and 3 in server
        // order. On failure the result passes on unchanged, without the cached items.
        queryInfos(context, queryIds, new RequestTask.ResultCallback<InfosResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, InfosResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess() && result.getInfos() != null){
                    for(InfoItem info : result.getInfos()){
                        infoById.put(info.getId(), info);
                    }
                    infos.addAll(result.getInfos());
                    result.setInfos(infos);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Null until queryActivities succeeds. The list returned is the one taken from the response.
     */
    public List<TvRecommend> getActivities(){
        return activities;
    }

    /**
     * Stores the recommend list only on full success (transport, body and status). On failure the
     * previous list stays.
     */
    public void queryActivities(final Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RecommendsRequest request = new RecommendsRequest(context, 1);
        RequestTask.ResultCallback<RecommendResponse> innerCallback = new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    activities = result.getRecommends();
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(request, RecommendResponse.class, innerCallback);
    }

    /**
     * Resolves the cached hot ids to Comment objects in list order. It returns null when no page
     * was ever loaded for this root, otherwise a new list, possibly empty, that skips ids with no
     * entry in commentById. The lock matches the one loadHotPage holds while appending.
     */
    public List<Comment> getCachedHotComments(int rootCommentId) {
        List<Comment> result = null;
        List<Long> ids = hotCommentIds.get(rootCommentId);
        if(ids != null){
            result = new ArrayList<>();
            synchronized (ids) {
                for(Long id : ids){
                    Comment comment = commentById.get(id);
                    if(comment != null){
                        result.add(comment);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same resolution for an info's comment list. Null means nothing is cached for the info, and
     * queryInfoState checks for that before adjusting a comment count. A non-null result is a
     * fresh list, so changing it leaves the cache alone.
     */
    public List<Comment> getCachedInfoComments(int infoId){
        List<Comment> result = null;
        List<Long> ids = infoCommentIds.get(infoId);
        if(ids != null){
            result = new ArrayList<>();
            synchronized (ids) {
                for(Long id : ids){
                    Comment comment = commentById.get(id);
                    if(comment != null){
                        result.add(comment);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the live list, so changes made by the caller alter the cache.
     */
    public List<InfoRecord> getCachedInfoFeeds() {
        return cachedInfoFeeds;
    }

    /**
     * Null until refreshInfos or loadMoreInfos has stored a list for this category.
     */
    public List<InfoItem> getCachedInfos(int key){
        return infoListCache.get(key);
    }

    /**
     * Pages come in load order. The result is null until loadPartakeInfos succeeds for the user.
     */
    public List<PageResult<PartakeInfoRecord>> getCachedPartakeInfos(long userId){
        return partakeInfosCache.get(userId);
    }

    public List<TvRecommend> getCachedRecommends() {
        return cachedRecommends;
    }

    public LinkedHashSet<String> getHotKeys() {
        return hotKeys;
    }

    public LinkedHashSet<String> getHotKeysForTrains() {
        return hotKeysForTrains;
    }

    /**
     * The signed-in user's favourites come from myFavs. Anyone else's come from userFavsById,
     * which is null until queryUserFavs has run for that user. getCurrentUser() is dereferenced on
     * every call.
     */
    public List<UserInfoRecord> getInfoFavs(long userId){
        if(userId == UserManager.getInstance().getCurrentUser().getId()){
            return myFavs.getValues();
        }
        return userFavsById.get(userId);
    }

    public List<TvRecommend> getInfoMainAds() {
        return infoMainAds;
    }

    public List<TvRecommend> getInfoTrainAds() {
        return infoTrainAds;
    }

    public List<TvRecommend> getInfoVideos() {
        return infoVideos;
    }

    public List<TvRecommend> getLoseFats() { return loseFats; }

    /**
     * Backed by favourites loaded from disk at start-up and refreshed by queryMyFavs and the add
     * and remove requests.
     */
    public List<UserInfoRecord> getMyFavs() {
        return myFavs.getValues();
    }

    public List<TvRecommend> getTvLogoutRecommends() {
        return tvLogoutRecommends;
    }

    public List<TvRecommend> getTvRecommends() {
        return tvRecommends;
    }

    /**
     * Same lookup as getInfoFavs, reaching myFavs through getMyFavs.
     */
    public List<UserInfoRecord> getUserFavs(long userId){
        if(userId == UserManager.getInstance().getCurrentUser().getId()){
            return getMyFavs();
        }
        return userFavsById.get(userId);
    }

    /**
     * Looks in the id index first, then scans every cached category list and stores the first
     * match in infoById so the next lookup is direct. It returns null when no list holds the id.
     * An exception while scanning one list skips that list, and one from the outer loop ends the
     * search with null.
     */
    public InfoItem findInfo(int infoId){
        InfoItem info = infoById.get(infoId);
        if(info != null){
            return info;
        }
        try {
            for(List<InfoItem> l : infoListCache.values()){
                try {
                    for(InfoItem _info : l){
                        if(_info.getId() == infoId){
                            infoById.put(infoId, _info);
                            return _info;
                        }
                    }
                }
                catch(Exception ex){}
            }
        }
        catch(Exception ex){}
        return null;
    }

    /**
     * Does nothing when no stats are cached for the info. The same holds for every counter helper
     * below.
     */
    private void incrementPraiseCount(int infoId){
        InfoStats stats = getInfoStat(infoId);
        if(stats != null){
            stats.setPraiseCount(stats.getPraiseCount() + 1);
        }
    }

    /**
     * Raises the cached fav count by one after a successful add.
     */
    private void incrementFavCount(int infoId){
        InfoStats stats = getInfoStat(infoId);
        if(stats != null){
            stats.setFavCount(stats.getFavCount() + 1);
        }
    }

    /**
     * Skips at zero, so the count never goes negative.
     */
    private void decrementFavCount(int infoId){
        InfoStats stats = getInfoStat(infoId);
        if(stats != null && stats.getFavCount() > 0){
            stats.setFavCount(stats.getFavCount() - 1);
        }
    }

    /**
     * Guarded twice: both the > 0 check and Math.max keep a count of 0 at 0.
     */
    private void decrementPraiseCount(int infoId){
        InfoStats stats = getInfoStat(infoId);
        if(stats != null && stats.getPraiseCount() > 0){
            stats.setPraiseCount(Math.max(0, stats.getPraiseCount() - 1));
        }
    }

    /**
     * Clamps with Math.max, so a count of 0 stays 0 after a delete.
     */
    private void decrementCommentCount(int infoId){
        InfoStats stats = getInfoStat(infoId);
        if(stats != null ){
            stats.setCommentCount(Math.max(0, stats.getCommentCount() - 1));
        }
    }

    /**
     * Package-visible for CommentSendCallback. It has no cap or clamp, so each successful post
     * adds exactly one.
     */
    void incrementCommentCount(int infoId){
        InfoStats stats = getInfoStat(infoId);
        if(stats != null ){
            stats.setCommentCount(stats.getCommentCount() + 1);
        }
    }

    /**
     * Writes every category list at once, under the same key on each save.
     */
    private void saveInfos(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_INFOS", infoListCache);
    }

    /**
     * Appends the next feed page after lastId to cachedInfoFeeds. Only the result's status is
     * checked, not response.isSuccess(), and records already cached are not filtered, so loading
     * the same page twice repeats them.
     */
    public void loadMoreInfoFeeds(final Context context, long lastId, int pageSize, final RequestTask.ResultCallback<InfoFeedListResponse> callback){
        LoadMoreInfoFeedsRequest request = new LoadMoreInfoFeedsRequest(context, lastId, pageSize);
        RequestTask.execute(request, InfoFeedListResponse.class, new RequestTask.ResultCallback<InfoFeedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, InfoFeedListResponse result) {
                if(null != result && result.isSuccess() && null != result.getInfoFeeds()){
                    cachedInfoFeeds.addAll(result.getInfoFeeds());
                    onInfoFeedsChanged(context);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Appends the next page of a category after lastInfoId. The page size is read from
     * SystemConfig once per call and used both for the request and for the hasMore check, so the
     * two agree.
     */
    public void loadMoreInfos(final Context context, final int category, int lastInfoId, final RequestTask.ResultCallback<InfosResponse> callback){
        final int pageSize = SystemConfig.getInstance().getPageSize();
        LoadMoreInfosRequest request = new LoadMoreInfosRequest(context, category, lastInfoId, pageSize);
        RequestTask.ResultCallback<InfosResponse> innerCallback = new RequestTask.ResultCallback<InfosResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, InfosResponse result) {
                if(response.isSuccess() && result != null && result.getInfos() != null){

                    List<InfoItem> list = infoListCache.get(category);
                    if(list == null){
                        list = new ArrayList<>();
                        infoListCache.put(category, list);
                    }
                    List<InfoItem> infos = result.getInfos();
                    if(infos != null){
                        list.addAll(infos);
                    }
                    // hasMore is true only for a full page: with pageSize 20, 20 items give true
                    // and 7 give false. An exactly full last page leaves it true until the
                    // following request returns an empty page.
                    infoHasMore.put(category, result.getInfos() != null && result.getInfos().size() == pageSize);

                    for(InfoItem info : result.getInfos()){
                        infoById.put(info.getId(), info);
                    }

                    // Persists after each appended page, rewriting all categories.
                    saveInfos(context);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(request, InfosResponse.class, innerCallback);
    }

    /**
     * Loads one page of a user's partake records. Before calling back, it fetches any referenced
     * info that findInfo cannot find, so callers can resolve every record afterwards. Each branch
     * calls the caller's callback once, and the result passed is the partake response, never the
     * info response.
     */
    public void loadPartakeInfos(final Context context, final long userId, final int start, final int limit, final RequestTask.ResultCallback<PartakeInfoListResponse> callback){
        LoadPartakeInfosRequest request = new LoadPartakeInfosRequest(context, userId, start, limit);

        RequestTask.ResultCallback<PartakeInfoListResponse> callback2 = new RequestTask.ResultCallback<PartakeInfoListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PartakeInfoListResponse result) {
                if(BaseResponse.isSuccess(result) ){
                    List<PageResult<PartakeInfoRecord>> partake = partakeInfosCache.get(userId);
                    if(partake == null){
                        partake = new ArrayList<>();
                        partakeInfosCache.put(userId, partake);
                    }
                    // start 0 means a fresh load: earlier pages are dropped, so the list holds
                    // pages in order from the first.
                    if(start == 0){
                        partake.clear();
                    }
                    if(result.getPartakeInfos() != null) {
                        // Whether the page has more is decided by BaseResponse.hasMore from
                        // isLast, the page items and limit.
                        partake.add(PageResult.build(start, result.getPartakeInfos(), BaseResponse.hasMore(result.isLast(), result.getPartakeInfos(), limit)));
                        List<Integer> queryIds = new ArrayList<>();
                        for(PartakeInfoRecord partakeInfo : result.getPartakeInfos()){
                            InfoItem info = findInfo(partakeInfo.getInfoId());
                            if(info == null){
                                queryIds.add(partakeInfo.getInfoId());
                            }
                        }
                        if(queryIds.size() > 0){
                            // The caller is called back only after this info fetch finishes,
                            // whatever that fetch returned, and it still receives the partake
                            // result.
                            queryInfos(context, queryIds, new RequestTask.ResultCallback<InfosResponse>() {
                                @Override
                                public void actionFinished(BaseRequest request2, HttpResponse2 response2, InfosResponse result2) {
                                    if(null != callback ){
                                        callback.actionFinished(request2, response, result);
                                    }
                                }
                            });
                        }
                        else{
                            if(null != callback ){
                                callback.actionFinished(request, response, result);
                            }
                        }
                    }
                    else {
                        if(null != callback ){
                            callback.actionFinished(request, response, result);
                        }
                    }
                }
                else {
                    if(null != callback ){
                        callback.actionFinished(request, response, result);
                    }
                }
            }

        };

        RequestTask.execute(request, PartakeInfoListResponse.class, callback2);
    }

    /**
     * Marks the comment as praised and bumps its count only after the server confirms. The
     * Comment object passed in is changed in place.
     */
    public void praiseInfoComment(Context context, int infoId, final Comment comment, final RequestTask.ResultCallback<BaseResponse> callback) {
        // Sends the info id, the comment id and the comment author's user id.
        PraiseInfoComment innerRequest = new PraiseInfoComment(context, infoId, comment.getId(), comment.getUserId());
        RequestTask.ResultCallback<BaseResponse> innerCallback = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if(BaseResponse.isSuccess(result)){
                    comment.setPraised(true);
                    comment.setPraiseCount(comment.getPraiseCount()+1);
                    // Posted only after the passed object has been changed, so listeners see the
                    // new state.
                    EventBus.getInstance().post("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        };

        RequestTask.execute(innerRequest, BaseResponse.class, innerCallback);
    }

    /**
     * Mirrors praiseInfoComment. On success the passed Comment is unmarked and its count lowered
     * in place, clamped at 0, and then the same praise event is posted.
     */
    public void cancelPraiseInfoComment(Context context, final Comment comment, final RequestTask.ResultCallback<BaseResponse> callback) {
        CancelInfoCommentPraise innerRequest = new CancelInfoCommentPraise(context, comment.getId());
        RequestTask.ResultCallback<BaseResponse> innerCallback = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if(BaseResponse.isSuccess(result) ){
                    comment.setPraised(false);
                    comment.setPraiseCount(Math.max(0, comment.getPraiseCount()-1));
                    EventBus.getInstance().post("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(innerRequest, BaseResponse.class, innerCallback);
    }

    /**
     * Keeps only the first recommend. An empty list leaves the previous value in place.
     */
    public void queryEntry4YogaTv(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RecommendsRequest request = new RecommendsRequest(context, 10995);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(BaseResponse.isSuccess(result) && result.getRecommends().size() > 0){
                    entry4YogaTv = result.getRecommends().get(0);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Same first-item rule as queryEntry4YogaTv, stored in freeTpRecommend.
     */
    public void queryFreeTp(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RecommendsRequest request = new RecommendsRequest(context, 6);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(BaseResponse.isSuccess(result) && result.getRecommends().size() > 0){
                    freeTpRecommend = result.getRecommends().get(0);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }



    /**
     * Replaces the hot keys as a whole and persists them. A failure or a null key list leaves the
     * cached set unchanged.
     */
    public void queryHotKeys(Context context, final RequestTask.ResultCallback<HotKeysResponse> callback){
        HotInfoKeysRequest request = new HotInfoKeysRequest(context);
        RequestTask.execute(request, HotKeysResponse.class,  new RequestTask.ResultCallback<HotKeysResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, HotKeysResponse result) {
                if(BaseResponse.isSuccess(result) && result.getKeys() != null){
                    // Clearing before adding lets the new server order win. Otherwise a
                    // LinkedHashSet keeps an old key at its first position.
                    hotKeys.clear();
                    hotKeys.addAll(result.getKeys());
                    saveHotKeys(context);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Same as queryHotKeys for the training key set, saved under its own file.
     */
    public void queryHotKeysForTrains(Context context, final RequestTask.ResultCallback<HotKeysResponse> callback){
        HotTrainKeysRequest request = new HotTrainKeysRequest(context);
        RequestTask.execute(request, HotKeysResponse.class,  new RequestTask.ResultCallback<HotKeysResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, HotKeysResponse result) {
                if(BaseResponse.isSuccess(result) && result.getKeys() != null){
                    hotKeysForTrains.clear();
                    hotKeysForTrains.addAll(result.getKeys());
                    saveTrainHotKeys(context);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    private void saveTrainHotKeys(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_TRAIN_HOT_KEYS", hotKeysForTrains);
    }

    /**
     * Replaces infoMainAds on full success. A failure keeps the old list.
     */
    public void queryInfoMainAds(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RecommendsRequest request = new RecommendsRequest(context, 7);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    infoMainAds = result.getRecommends();
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Replaces infoTrainAds on full success. A failure keeps the old list.
     */
    public void queryInfoTrainAds(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RecommendsRequest request = new RecommendsRequest(context, 3);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    infoTrainAds = result.getRecommends();
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Checks only BaseResponse.isSuccess(result), not the transport flag, before replacing
     * infoVideos.
     */
    public void queryInfoVideos(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RecommendsRequest request = new RecommendsRequest(context, 5);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(BaseResponse.isSuccess(result)){
                    infoVideos = result.getRecommends();
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Fetches infos by id and indexes each returned item in infoById before the caller sees the
     * result. fetchInfos and loadPartakeInfos build on it.
     */
    public void queryInfos(Context context, Collection<Integer> infoIds, final RequestTask.ResultCallback<InfosResponse> callback){
        RequestTask.execute(new InfoByIdsRequest(context, infoIds), InfosResponse.class, new RequestTask.ResultCallback<InfosResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, InfosResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess() && result.getInfos() != null){
                    for(InfoItem info : result.getInfos()){
                        infoById.put(info.getId(), info);
                    }
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Stores the first recommend only when the call succeeded and the list has at least one item.
     */
    public void queryDailyTrainRecommends(Context context, RequestTask.ResultCallback<RecommendResponse> callback){
        RecommendsRequest request = new RecommendsRequest(context, 8);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess() && result.getRecommends().size() > 0){
                    dailyTrainRecommend = result.getRecommends().get(0);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Serves cached stats without a request, calling back at once with a null request and a new
     * SignedRequest as the response. Otherwise it fetches and stores the stats, then calls back
     * with the InfoStats itself rather than the response, or with null when no body came back.
     */
    public void queryInfoState(Context context, int infoId, final RequestTask.ResultCallback<InfoStats> callback){
        InfoStats stats = getInfoStat(infoId);
        if(stats != null){
            callback.actionFinished(null, new SignedRequest(), stats);
        }
        else {
            GetInfoStat request = new GetInfoStat(context, infoId);
            RequestTask.ResultCallback<InfoStatResponse> callback2 = new RequestTask.ResultCallback<InfoStatResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, InfoStatResponse result) {

                    if(response.isSuccess() && result != null && result.isSuccess()){
                        try {
                            // A locally posted comment can be missing from the server count, so
                            // the larger value wins: a server count of 3 with 4 cached comments
                            // stores 4.
                            List<Comment> cachedInfoComments = getCachedInfoComments(infoId);
                            if(cachedInfoComments != null && cachedInfoComments.size()>result.getInfoStat().getCommentCount()){
                                result.getInfoStat().setCommentCount(cachedInfoComments.size());
                            }
                        }
                        catch(Exception ex){}

                        try {
                            // Stored under the infoId inside the returned stats, not under the
                            // infoId argument.
                            infoStats.put(result.getInfoStat().getInfoId(), result.getInfoStat());
                        }
                        catch(Exception ex){}
                    }
                    if(callback != null){
                        callback.actionFinished(request, response, result!=null ? result.getInfoStat(): null);
                    }
                }
            };
            RequestTask.execute(request, InfoStatResponse.class, callback2);
        }
    }




    /**
     * Fetches stats for many infos and stores each returned entry, overwriting cached ones. Unlike
     * the single-id form, it always sends a request and does not compare with cached comment
     * counts.
     */
    public void queryInfoState(Context context, Collection<Integer> infoIds, final RequestTask.ResultCallback<InfoStatListResponse> callback){
            RequestTask.execute(new GetInfoStats(context, infoIds), InfoStatListResponse.class, new RequestTask.ResultCallback<InfoStatListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, InfoStatListResponse result) {
                    if(result != null  && result.isSuccess() && result.getInfoStats() != null){
                        for(InfoStats stats : result.getInfoStats() ){
                            infoStats.put(stats.getInfoId(), stats);
                        }
                    }
                    if(callback != null)   {
                        callback.actionFinished(request, response, result);
                    }
                }
            });
    }

    /**
     * Replaces loseFats on full success. A failure keeps the old list.
     */
    public void queryLoseFatGroup(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RecommendsRequest request = new RecommendsRequest(context, 2);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    loseFats = result.getRecommends();
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * After the server accepts, raises the cached fav count and builds a record stamped with the
     * current user and the current time. It passes the record to myFavs.put with position 0 and
     * the info id as key, persists, and posts NOTIFICATION_INFO_FAV_CHANGE. Nothing local changes
     * when the request fails.
     */
    public void requestAddFav(Context context, final int infoId, final RequestTask.ResultCallback<BaseResponse> callback) {
        AddFavInfoRequest request = new AddFavInfoRequest(context, infoId);
        RequestTask.ResultCallback<BaseResponse> innerCallback = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if(BaseResponse.isSuccess(result)){
                    incrementFavCount(infoId);
                    UserInfoRecord infoRecord = new UserInfoRecord();
                    infoRecord.setUserId(UserManager.getInstance().getCurrentUser().getId());
                    infoRecord.setInfoId(infoId);
                    infoRecord.setUpdateTime(new Date());
                    myFavs.put(0, infoRecord.getInfoId(), infoRecord);
                    saveMyFavs(context);
                    EventBus.getInstance().post("NOTIFICATION_INFO_FAV_CHANGE", null);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(request, BaseResponse.class, innerCallback);
    }

    /**
     * Undoes requestPraiseInfo locally on success: removes the id from praisedInfoIds, lowers the
     * cached count, persists the set and posts the praise event. Removing an absent id leaves the
     * set unchanged.
     */
    public void requestCancelPraiseInfo(Context context, final int infoId, final RequestTask.ResultCallback<BaseResponse> callback) {
        CancelPraiseInfoRequest request = new CancelPraiseInfoRequest(context, infoId);
        RequestTask.ResultCallback<BaseResponse> callback1 = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    praisedInfoIds.remove(infoId);
                    decrementPraiseCount(infoId);
                    savePraisedIds(context);
                    EventBus.getInstance().post("NOTIFICATION_PRIASE_UPDATE", null);
                }
                if(callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(request, BaseResponse.class, callback1);
    }

    /**
     * On success, lowers the cached comment count, drops the id from the info's id list and posts
     * NOTIFICATION_COMMENT_UPDATE. The Comment stays in commentById but no longer appears in
     * getCachedInfoComments.
     */
    public void requestDeleteComment(Context context, final int infoId, final long commentId, final RequestTask.ResultCallback<BaseResponse> callback) {
        DeleteInfoComment request = new DeleteInfoComment(context, infoId, commentId);
        RequestTask.ResultCallback<BaseResponse> callback1 = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if(BaseResponse.isSuccess(result)){
                    try {
                        decrementCommentCount(infoId);
                        List<Long> commentIds = infoCommentIds.get(infoId);
                        if(commentIds != null){
                            // commentId is a primitive long, so Java picks remove(Object) with
                            // autoboxing and removes the matching Long rather than an index.
                            commentIds.remove(commentId);
                        }
                    }
                    catch(Exception ex){}
                    EventBus.getInstance().post("NOTIFICATION_COMMENT_UPDATE", null);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(request, BaseResponse.class, callback1);
    }

    /**
     * Loads the next page of an info's comments after lastCommentId, with n as the info id keying
     * infoCommentIds. The page is appended. Any parents named by toCommentId that are not yet in
     * commentById are then fetched before the caller is called back, so reply views can resolve
     * their parent.
     */
    public void requestLoadMoreComments(final Context context, final int n, long lastCommentId, final int pageSize, final RequestTask.ResultCallback<CommentPageResponse> callback) {
        LoadMoreInfoComments request = new LoadMoreInfoComments(context, n, lastCommentId, pageSize);
        RequestTask.ResultCallback<CommentPageResponse> callback1 = new RequestTask.ResultCallback<CommentPageResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, CommentPageResponse result) {

                if(response.isSuccess() && result != null && result.isSuccess() && result.getComments() != null){
                    List<Long> commentIds = new ArrayList<>();
                    for(Comment comment : result.getComments()){
                        commentIds.add(comment.getId());
                        commentById.put(comment.getId(), comment);
                    }
                    List<Long> shows = infoCommentIds.get(n);
                    if(shows == null){
                        shows =  new ArrayList<Long>();
                        infoCommentIds.put(n, shows);
                    }
                    // Appended under the list lock, matching the lock getCachedInfoComments takes.
                    synchronized (shows){
                        shows.addAll(commentIds);
                    }
                    // An id is queued once per reply that names it, so two replies to the same
                    // missing parent queue it twice.
                    final List<Long> queryCommentIds = new ArrayList<Long>();
                    for(Comment comment : result.getComments()){
                        if(comment.getToCommentId() != null){
                            Comment parent = commentById.get(comment.getToCommentId());
                            if(parent == null){
                                queryCommentIds.add(comment.getToCommentId());
                            }
                        }
                    }

                    if(queryCommentIds.size() > 0){
                        queryCommentsByIds(context, queryCommentIds, new RequestTask.ResultCallback<CommentPageResponse>() {
                            @Override
                            public void actionFinished(BaseRequest request, HttpResponse2 response, CommentPageResponse result2) {
                                if(callback != null){
                                    // The page result's status is replaced by the parent fetch's
                                    // status, or "0" when that fetch gave no body. The request and
                                    // response passed on are those of the parent fetch.
                                    result.setStatus((result2 != null ? result2.getStatus() : "0"));
                                    callback.actionFinished(request, response, result);
                                }
                            }
                        });
                    }
                    else{
                        if(callback != null){
                            callback.actionFinished(request, response, result);
                        }
                    }
                }
                else {
                    if(callback != null){
                        callback.actionFinished(request, response, result);
                    }
                }
            }
        };
        RequestTask.execute(request, CommentPageResponse.class, callback1);
    }

    /**
     * Fetches comments by id into commentById, where the id lists and reply parents resolve them.
     */
    public void queryCommentsByIds(Context context, Collection<Long> commentIds, final RequestTask.ResultCallback<CommentPageResponse> callback) {
        RequestTask.execute(new GetInfoCommentsByIds(context, commentIds), CommentPageResponse.class, new RequestTask.ResultCallback<CommentPageResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, CommentPageResponse result) {
                if(response.isSuccess() && result != null && result .isSuccess() && result.getComments() != null){
                    for(Comment comment : result.getComments()){
                        commentById.put(comment.getId(), comment);
                    }
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Asks the server once per info id, and later calls are answered from praisedInfoIds with a
     * built response and no request. An id counts as queried only after a successful answer, so a
     * failed call is retried next time.
     */
    public void queryIsPraised(Context context, final int infoId, final RequestTask.ResultCallback<IsPraisedResponse> callback){
        if(queriedPraiseIds.contains(infoId)){
            if(callback != null){
                IsPraisedResponse isPraisedResponse = new IsPraisedResponse();
                isPraisedResponse.setResult(isPraised(infoId));
                isPraisedResponse.setStatus("1");
                callback.actionFinished(null, new SignedRequest(), isPraisedResponse);
            }
            return;
        }

        RequestTask.execute(new IsInfoPraisedRequest(context, infoId), IsPraisedResponse.class, new RequestTask.ResultCallback<IsPraisedResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, IsPraisedResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess() ){
                    if(result.isResult()){
                        praisedInfoIds.add(infoId);
                    }
                    else {
                        praisedInfoIds.remove(infoId);
                    }
                    // Persisted before the id is marked as queried. queriedPraiseIds itself is
                    // held in memory only, so a new process asks again.
                    savePraisedIds(context);
                    queriedPraiseIds.add(infoId);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Replaces the current user's favourites with the server list and persists them.
     */
    public void queryMyFavs(Context context, final RequestTask.ResultCallback<UserFavsResponse> callback){
        RequestTask.execute(new ListFavInfoRequest(context, UserManager.getInstance().getCurrentUser().getId()), UserFavsResponse.class, new RequestTask.ResultCallback<UserFavsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserFavsResponse result) {
                if(BaseResponse.isSuccess(result)){
                    myFavs.set(result.getUserFavs());
                    saveMyFavs(context);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Keeps the whole response, not just its list.
     */
    public void queryNewInfos(Context context, final RequestTask.ResultCallback<InfoListResponse> callback){
        RequestTask.execute(new NewVideoInfosRequest(context), InfoListResponse.class, new RequestTask.ResultCallback<InfoListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, InfoListResponse result) {
                if(BaseResponse.isSuccess(result)){
                    newInfos = result;
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }
    /**
     * Pass-through: the result is not cached.
     */
    public void queryPayCenterTips(Context context, final RequestTask.ResultCallback<RecommendResponse> callback) {
        RecommendsRequest request = new RecommendsRequest(context, 9);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Indexes each returned praise record by its id. A null list caches nothing.
     */
    public void queryPraiseInfoComments(Context context, Collection<Long> commentIds, final RequestTask.ResultCallback<PraiseUserPageResponse> callback) {
        GetPraiseInfoCommentByIdsRequest request = new GetPraiseInfoCommentByIdsRequest(context, commentIds);
        RequestTask.execute(request, PraiseUserPageResponse.class, new RequestTask.ResultCallback<PraiseUserPageResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PraiseUserPageResponse result) {
                if(BaseResponse.isSuccess(result) && result.getPraises() != null){
                    for(CommentThankRecordLite praiseUser : result.getPraises()){
                        praisesById.put(praiseUser.getId(), praiseUser);
                    }
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Pass-through with no caching.
     */
    public void queryRecommendPlan4Tv(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RecommendsRequest request = new RecommendsRequest(context, 996);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * The request argument depends on AppManager.isTestEnv(). The list is cached and written under
     * the key onInitialize reads, so it is available before the first response on the next start.
     */
    public void queryRecommends(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RequestTask.execute(new RecommendsRequest(context, AppManager.getInstance().isTestEnv() ? 10000 : 0), RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    cachedRecommends = result.getRecommends();
                    saveRecommends(context);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Keeps the returned info in todayVideo on success.
     */
    public void queryTodayVideo(Context context, RequestTask.ResultCallback<InfoResponse> callback){
        RequestTask.execute(new NowVideoInfoRequest(context), InfoResponse.class, new RequestTask.ResultCallback<InfoResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, InfoResponse result) {
                if(BaseResponse.isSuccess(result)){
                    todayVideo = result.getInfo();
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Writes entry4YogaTv, the same field queryEntry4YogaTv writes, so the later successful
     * response decides its value.
     */
    public void queryTpEntry4Tv(Context context, final RequestTask.ResultCallback<RecommendResponse> callback) {
        RecommendsRequest request = new RecommendsRequest(context, 995);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(BaseResponse.isSuccess(result) && result.getRecommends().size() > 0){
                    entry4YogaTv = result.getRecommends().get(0);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Pass-through with no caching.
     */
    public void queryTrainingHomeTextHint(Context context, final RequestTask.ResultCallback<RecommendResponse> callback) {
        RecommendsRequest request = new RecommendsRequest(context, 10);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }


    /**
     * Sets mainAds4Tv from the first recommend. queryMainAds4WDTv and queryMainAds4YogaTv write
     * the same field.
     */
    public void queryMainAds4Tv(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RequestTask.execute(new RecommendsRequest(context, 994), RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(BaseResponse.isSuccess(result) && result.getRecommends().size() > 0){
                    mainAds4Tv = result.getRecommends().get(0);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }
    /**
     * Same first-item rule, also stored in mainAds4Tv.
     */
    public void queryMainAds4WDTv( Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RequestTask.execute(new RecommendsRequest(context, 20994), RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(BaseResponse.isSuccess(result) && result.getRecommends().size() > 0){
                    mainAds4Tv = result.getRecommends().get(0);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Same first-item rule, also stored in mainAds4Tv.
     */
    public void queryMainAds4YogaTv(Context context, final RequestTask.ResultCallback<RecommendResponse> callback){
        RequestTask.execute(new RecommendsRequest(context, 10994), RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(BaseResponse.isSuccess(result) && result.getRecommends().size() > 0){
                    mainAds4Tv = result.getRecommends().get(0);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Sends UserManager's VIP flag and caches the returned list. It then calls
     * PhotoUtil.cachePhoto for each recommend photo, with the application context rather than the
     * caller's.
     */
    public void queryTvLogoutRecommends(Context context, final RequestTask.ResultCallback<BaseResponse> callback) {
        Recommends4TvExitRequest request = new Recommends4TvExitRequest(context, UserManager.getInstance().isVip());
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    tvLogoutRecommends = result.getRecommends();
                    // preload the photos of the recommends
                    for(TvRecommend recommend : result.getRecommends()){
                        // Null, empty or whitespace-only photo values are skipped.
                        if(recommend.getPhoto() != null && recommend.getPhoto().trim().length() > 0){
                            PhotoUtil.cachePhoto(AppManager.getInstance().getAppContext(), recommend.getPhoto());
                        }
                    }
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Same as the other overload, but the VIP flag and shuffle value come from the caller.
     */
    public void queryTvLogoutRecommends(Context context, boolean isVipUser, Integer shuffle, final RequestTask.ResultCallback<BaseResponse> callback) {
        Recommends4TvExitRequest request = new Recommends4TvExitRequest(context, isVipUser, shuffle);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    tvLogoutRecommends = result.getRecommends();
                    // preload the photos of the recommends
                    for(TvRecommend recommend : result.getRecommends()){
                        if(recommend.getPhoto() != null && recommend.getPhoto().trim().length() > 0){
                            PhotoUtil.cachePhoto(AppManager.getInstance().getAppContext(), recommend.getPhoto());
                        }
                    }
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Replaces tvRecommends on full success. A failure keeps the old list.
     */
    public void queryTvRecommends(Context context, boolean isVipUser,Integer shuffle, final RequestTask.ResultCallback<BaseResponse> callback) {
        RecommendsTvRequest request = new RecommendsTvRequest(context, isVipUser,shuffle);
        RequestTask.execute(request, RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    tvRecommends = result.getRecommends();
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });

    }
    /**
     * Keeps the first recommend, or null for a missing or empty list, and saves that value through
     * ObjectCache even when it is null. onInitialize reloads it.
     */
    public void queryVipGuide(Context context, RequestTask.ResultCallback<RecommendResponse> callback) {
        RequestTask.execute(new RecommendsRequest(context, 11), RecommendResponse.class, new RequestTask.ResultCallback<RecommendResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendResponse result) {
                if(BaseResponse.isSuccess(result) ){
                    vipGuide = (result.getRecommends() != null && result.getRecommends().size()>0 ? result.getRecommends().get(0) : null);
                    ObjectCache.save(context, "KEY_FILE_VIP_GUIDE", vipGuide);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }
    /**
     * The current user goes through queryMyFavs, which persists. Other users' lists are kept in
     * memory only.
     */
    public void queryUserFavs(final Context context, final long userId, final RequestTask.ResultCallback<UserFavsResponse> callback) {
        if(userId == UserManager.getInstance().getCurrentUser().getId()){
            queryMyFavs(context, callback);
        }
        else {
            RequestTask.execute(new ListFavInfoRequest(context, userId), UserFavsResponse.class, new RequestTask.ResultCallback<UserFavsResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, UserFavsResponse result) {
                    if(BaseResponse.isSuccess(result)){
                        userFavsById.put(userId, result.getUserFavs());
                    }
                    if(callback != null){
                        callback.actionFinished(request, response, result);
                    }
                }
            });

        }
    }

    /**
     * Replaces the feed cache on success. A successful response with no list leaves the cache
     * empty.
     */
    public void refreshInfoFeeds(final Context context, int lastInfoId, final RequestTask.ResultCallback<InfoFeedListResponse> callback) {
        RefreshInfoFeedsRequest request = new RefreshInfoFeedsRequest(context, lastInfoId);
        RequestTask.execute(request, InfoFeedListResponse.class, new RequestTask.ResultCallback<InfoFeedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, InfoFeedListResponse result) {
                if(null != result && result.isSuccess()){
                    cachedInfoFeeds.clear();
                    if(result.getInfoFeeds() != null) {
                        cachedInfoFeeds.addAll(result.getInfoFeeds());
                    }
                    onInfoFeedsChanged(context);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Reloads the first page of a category and replaces its cached list with the list object from
     * the response. It then sets hasMore, indexes the items and persists all categories. The
     * caller's callback runs in both branches.
     */
    public void refreshInfos(final Context context, final int category, final RequestTask.ResultCallback<InfosResponse> callback){
        final int pageSize = SystemConfig.getInstance().getPageSize();
        RefreshInfosRequest request = new RefreshInfosRequest(context, category, pageSize);

        RequestTask.ResultCallback<InfosResponse> innerCallback = new RequestTask.ResultCallback<InfosResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, InfosResponse result) {
                if (BaseResponse.isSuccess(result) && result.getInfos() != null) {
                    infoListCache.put(category, result.getInfos());
                    // Same full-page rule as loadMoreInfos: a page shorter than pageSize means no
                    // more.
                    infoHasMore.put(category, result.getInfos() != null && result.getInfos().size()==pageSize);
                    for(InfoItem info : result.getInfos()){
                        infoById.put(info.getId(), info);
                    }
                    saveInfos(context);
                    if(callback != null){
                        callback.actionFinished(request, response, result);
                    }
                }
                else{
                    if(callback != null){
                        callback.actionFinished(request, response, result);
                    }
                }
            }
        };
        RequestTask.execute(request, InfosResponse.class, innerCallback);
    }

    /**
     * On success, adds the id to praisedInfoIds, raises the cached count, persists the set and
     * posts NOTIFICATION_PRIASE_UPDATE.
     */
    public void requestPraiseInfo(Context context, final int infoId, final RequestTask.ResultCallback<BaseResponse> callback) {
        PraiseInfoRequest request = new PraiseInfoRequest(context, infoId);
        RequestTask.ResultCallback<BaseResponse> callback1 = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    praisedInfoIds.add(infoId);
                    incrementPraiseCount(infoId);
                    savePraisedIds(context);
                    EventBus.getInstance().post("NOTIFICATION_PRIASE_UPDATE", null);
                }
                if(callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(request, BaseResponse.class, callback1);
    }

    /**
     * Reloads the first page of an info's comments. Unlike requestLoadMoreComments, it puts a new
     * id list into infoCommentIds instead of appending, then fetches missing parents the same way.
     */
    public void requestRefreshComments(final Context context, final int n, final int pageSize, final RequestTask.ResultCallback<CommentPageResponse> callback) {
        RefreshInfoComments request = new RefreshInfoComments(context, n, pageSize);
        RequestTask.ResultCallback<CommentPageResponse> callback1 = new RequestTask.ResultCallback<CommentPageResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, CommentPageResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess() && result.getComments() != null){
                    List<Long> commentIds = new ArrayList<>();
                    for(Comment comment : result.getComments()){
                        commentIds.add(comment.getId());
                        commentById.put(comment.getId(), comment);
                    }
                    // A new list replaces the old one rather than clearing it, so a reader
                    // iterating the old list under its lock is not affected.
                    infoCommentIds.put(n, commentIds);
                    List<Long> queryPraisedIds = new ArrayList<Long>();
                    for(Comment comment : result.getComments()){
                        if(comment.getToCommentId() != null){
                            Comment parent = commentById.get(comment.getToCommentId());
                            if(parent == null){
                                queryPraisedIds.add(comment.getToCommentId());
                            }
                        }
                    }

                    if(queryPraisedIds.size() > 0){
                        queryCommentsByIds(context, queryPraisedIds, new RequestTask.ResultCallback<CommentPageResponse>() {
                            @Override
                            public void actionFinished(BaseRequest request, HttpResponse2 response, CommentPageResponse result2) {
                                if(callback != null){
                                    result.setStatus((result2 != null ? result2.getStatus() : "0"));
                                    callback.actionFinished(request, response, result);
                                }
                            }
                        });
                    }
                    else{
                        if(callback != null){
                            callback.actionFinished(request, response, result);
                        }
                    }
                }
                else {
                    if(callback != null){
                        callback.actionFinished(request, response, result);
                    }
                }
            }
        };
        RequestTask.execute(request, CommentPageResponse.class, callback1);
    }

    /**
     * On success, lowers the cached fav count, removes the info from myFavs, persists and posts
     * the fav event.
     */
    public void requestRemoveFav(Context context, final int infoId, final RequestTask.ResultCallback<BaseResponse> callback) {
        RemoveFavInfoRequest request = new RemoveFavInfoRequest(context, infoId);
        RequestTask.ResultCallback<BaseResponse> innerCallback = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if(BaseResponse.isSuccess(result)){
                    decrementFavCount(infoId);
                    myFavs.remove(infoId);
                    saveMyFavs(context);
                    EventBus.getInstance().post("NOTIFICATION_INFO_FAV_CHANGE", null);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(request, BaseResponse.class, innerCallback);
    }

    /**
     * Writes cachedRecommends under the key onInitialize reads.
     */
    private void saveRecommends(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_RECOMMENDS2", cachedRecommends);
    }

    /**
     * On full success, marks the passed record as thanked in place.
     */
    public void requestThankPraiseInfoComment(Context context, final CommentThankRecordLite praise, final RequestTask.ResultCallback<BaseResponse> callback) {
        ThankPraiseInfoCommentRequest request = new ThankPraiseInfoCommentRequest(context, praise.getId(), praise.getCommentId(), praise.getUserId());
        RequestTask.ResultCallback<BaseResponse> innerCallback = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    praise.setThank(1);
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        };
        RequestTask.execute(request, BaseResponse.class, innerCallback);
    }

    /**
     * Public so other code can persist the set. It writes the whole set each time.
     */
    public void savePraisedIds(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_PRAISE_INFO", praisedInfoIds);
    }

    /**
     * Searches infos and indexes the results in infoById so findInfo resolves them. The category
     * lists in infoListCache are not changed.
     */
    public void searchInfos(Context context, String key, List<Integer> categoryIds, int start, int limit, Long userId, RequestTask.ResultCallback<InfosResponse> callback) {
        LoadInfosRequest request = new LoadInfosRequest(context, key, categoryIds, start, limit, userId);

        RequestTask.execute(request, InfosResponse.class, new RequestTask.ResultCallback<InfosResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, InfosResponse result) {
                if(BaseResponse.isSuccess(result) && result.getInfos() != null){
                    for(InfoItem info : result.getInfos()){
                        infoById.put(info.getId(), info);
                    }
                }
                if(callback != null){
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }


    /**
     * Reads only the local set, filled from disk at start-up and by queryIsPraised and the praise
     * requests.
     */
    public boolean isPraised(int infoId){
        return praisedInfoIds.contains(infoId);
    }

    private void saveHotKeys(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_INFO_HOT_KEYS", hotKeys);
    }

    /**
     * Null until stats for the info have been fetched.
     */
    public InfoStats getInfoStat(int infoId) {
        return infoStats.get(infoId);
    }
    /**
     * Ids whose praise state the server has answered in this process. queryIsPraised checks it and
     * adds to it.
     */
    Set<Integer> queriedPraiseIds = new HashSet<>();

    /**
     * Wraps the post in a CommentSender and passes it to BackgroundExecutor.runScheduled. The
     * sender uploads photos first, and CommentSendCallback updates the caches afterwards.
     */
    public void sendCommentInfo(Context context, int infoId, Comment comment, RequestTask.ResultCallback<BaseResponse> callback) {
        BackgroundExecutor.runScheduled(new CommentSender(this, context, comment, infoId, callback));
    }

    /**
     * Sets loaded first, then reads each persisted value. A value that FileStorage returns as null
     * leaves the in-memory default. Loaded sets are added to the existing ones rather than
     * replacing them, while the favourites go through myFavs.set.
     */
    @Override
    protected void onInitialize(Context context){
        loaded = true;
        cachedRecommends = FileStorage.loadList(context, "KEY_FILE_RECOMMENDS2", TvRecommend.class);
        EncourageResponse encourage = FileStorage.loadObject(context, "KEY_FILE_ENCOURAGE", EncourageResponse.class);
        InfoCache favs = FileStorage.loadObject(context, "KEY_FILE_INFO_FAVS_2", InfoCache.class);
        if(favs != null){
            myFavs.set(favs);
        }

        // Praised ids from earlier sessions, so isPraised can answer before any query.
        Set<Integer> pIds = FileStorage.loadSet(context, "KEY_FILE_PRAISE_INFO", Integer.class);
        if(pIds != null){
            praisedInfoIds.addAll(pIds);
        }

        List<InfoRecord> infoFeeds = FileStorage.loadList(context, "KEY_FILE_INFO_FEED", InfoRecord.class);
        if(infoFeeds != null){
            cachedInfoFeeds.addAll(infoFeeds);
        }

        LinkedHashSet<String> keys = FileStorage.loadLinkedSet(context, "KEY_FILE_INFO_HOT_KEYS", String.class);
        if(keys != null){
            hotKeys.addAll(keys);
        }

        LinkedHashSet<String> trainHotKeys = FileStorage.loadLinkedSet(context, "KEY_FILE_TRAIN_HOT_KEYS", String.class);
        if(trainHotKeys != null){
            hotKeysForTrains.addAll(trainHotKeys);
        }
        Set<Integer> hiddenRecommendsMain = FileStorage.loadSet(context, "KEY_FILE_HIDDEN_RECOMMENDS_MAIN", Integer.class);
        if(hiddenRecommendsMain != null){
            this.hiddenRecommendsMain.addAll(hiddenRecommendsMain);
        }
        Set<Integer> hiddenRecommendsTrain = FileStorage.loadSet(context, "KEY_FILE_HIDDEN_RECOMMENDS_TRAIN", Integer.class);
        if(hiddenRecommendsTrain != null){
            this.hiddenRecommendsTrain.addAll(hiddenRecommendsTrain);
        }

        Set<Integer> tvBonusRecommends = FileStorage.loadSet(context, "KEY_FILE_TV_BONUS_RECOMMENDS", Integer.class);
        if(tvBonusRecommends != null){
            this.tvBonusRecommends.addAll(tvBonusRecommends);
        }

        // Only read here. The closed ids are restored into closedHeadHintIds in their saved order.
        Set<Integer> headHintIds = FileStorage.loadSet(context, "KEY_FILE_My_HEAD_HINT_CLOSED_IDS", Integer.class);
        if(headHintIds != null){
            closedHeadHintIds.addAll(headHintIds);
        }

        // vipGuide comes from ObjectCache, matching where queryVipGuide saves it.
        vipGuide= ObjectCache.loadObject(context, "KEY_FILE_VIP_GUIDE", TvRecommend.class);
    }

    /**
     * Checks the local set only, including ids restored from disk at start-up.
     */
    public boolean isTvBonusRecommend(int id){
        return tvBonusRecommends.contains(id);
    }

    /**
     * Adds the ids and rewrites the whole set under KEY_FILE_TV_BONUS_RECOMMENDS. An empty
     * argument list still rewrites it, while an explicit null array does nothing.
     */
    public void addTvBonusRecommends(Context context, int ... ids){
        if(ids != null){
            for(int i : ids){
                tvBonusRecommends.add(i);
            }
            FileStorage.writeObject(context, "KEY_FILE_TV_BONUS_RECOMMENDS", tvBonusRecommends);
        }
    }

    /**
     * True from onInitialize until removeDeadListeners.
     */
    @Override
    protected boolean isInitialized() {
        return loaded;
    }

    /**
     * Single VIP guide recommend, loaded by onInitialize and replaced by queryVipGuide.
     */
    private TvRecommend vipGuide;

}
