/*
 * Caches social feeds in memory, along with their comments, praises, tags, square training posts
 * and search hot keys, and wraps the server calls that read or change them. getInstance hands out
 * one shared instance that holds all of this state. Most public methods build a request and run it
 * through RequestTask. The result callback updates the matching maps and id lists, then passes the
 * response on to the caller's callback, usually on success and failure alike. Timeline lists such
 * as follow, nearby, latest and elite keep only ids, so readers resolve each id through
 * getFeedById. Many loaders hold back the caller's callback until missing programs and videos for
 * the returned feeds have been queried, and the publishing methods upload photos on a background
 * executor before posting.
 */
package app.feed;

import android.content.Context;
import android.text.TextUtils;

import app.api.response.AddTrainResponse;
import app.api.response.BaseResponse;
import app.api.response.FeedCommentListResponse;
import app.api.response.CountedListResponse;
import app.api.response.FeedListResponse;
import app.api.response.FeedListResponse2;
import app.api.response.FeedPageResponse;
import app.api.response.FeedResponse;
import app.api.response.HotKeysResponse;
import app.api.response.PraiseFeedsResponse;
import app.api.response.PraiseListPageResponse;
import app.api.response.ProgramListResponse;
import app.api.response.TagPageResponse;
import app.api.response.TagsResponse;
import app.api.response.TrainStatusResponse;
import app.api.response.TvQrCodeResponse;
import app.api.response.UntypedListResponse;
import app.api.response.VideosResponse;
import app.cache.ModuleInitializer;
import c.d.a.j.request.LoopRequest;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.TagBanner;
import app.model.CommentThankRecord;
import app.model.Comment;
import app.model.Feed;
import app.model.FeedTagUser;
import app.model.FeedThank;
import app.model.UserSocialInfo;
import app.net.api.SignedRequest;
import app.net.api.UnsignedRequest;
import app.net.request.feed.LoadMoreUserFeedRequest;
import app.net.request.feed.RefreshUserFeedRequest;
import app.net.checkin.DakaRequest;
import app.net.checkin.DakaCustomTrainingRequest;
import app.net.checkin.DakaRunRequest;
import app.net.checkin.DakaShareLifeRequest;
import app.net.checkin.CheckInPostRequest;
import app.net.feeddelete.DeleteFeedRequest;
import app.net.praise.CancelPraiseFeedRequest;
import app.net.praise.GetPraiseFeedByIdsRequest;
import app.net.praise.GetPraiseFeedCommentByIdsRequest;
import app.net.praise.LoadMorePraiseFeedRequest;
import app.net.praise.PraiseFeedRequest;
import app.net.praise.RefreshPraiseFeedRequest;
import app.net.praise.ThankPraiseFeedCommentRequest;
import app.net.praise.ThankPraiseFeedRequest;
import app.rallato.ExitTrainingRequest;
import app.rallato.StartTrainingRequest;
import app.rallato.SubmitRallaToRequest;
import app.rallato.StCommentHintRequest;
import app.rallato.AttendRallaToRequest;
import app.rallato.RallaToTagsRequest;
import app.rallato.TagFeedLoadMoreRequest;
import app.rallato.UserPageRequest;
import app.rallato.WeekRecommendRequest;
import app.rallato.TagFeedRefreshRequest;
import app.rallato.SquareSearchRequest;
import app.rallato.SquareFeedPageSearchRequest;
import app.net.qrcode.notify.NotifyDakaQRCodeRequest;
import app.net.qrcode.notify.UpdateQRCodeStatusRequest;
import app.net.qrcode.query.QueryTvQRCodeRequest;
import app.api.hotkeys.HotFeedKeysRequest;
import app.feed2.GetFeedByIdRequest;
import app.feed2.GetFeedByIdsRequest;
import app.feed2.ListFeedTagsRequest;
import app.feed2.LoadFeedTagUserPageRequest;
import app.feed2.LoadFeedsByUserIdsRequest;
import app.feed2.LoadMoreFollowFeedRequest;
import app.feed2.LoadMoreProgramFeedRequest;
import app.feed2.LoadMoreTagFeedRequest;
import app.feed2.LoadNearbyFeedsRequest;
import app.feed2.RefreshFollowFeedRequest;
import app.feed2.RefreshProgramFeedRequest;
import app.feed2.RefreshTagFeedRequest;
import app.feed2.UpdateFeedPrivRequest;
import feed.comment.CancelPraiseCommentRequest;
import feed.comment.CommentFeedRequest;
import feed.comment.DelCommentRequest;
import feed.comment.GetCommentsByIdsRequest;
import feed.comment.LoadCommentPageRequest;
import feed.comment.LoadMoreCommentsRequest;
import feed.comment.PraiseCommentRequest;
import feed.comment.RefreshCommentsRequest;
import app.program.manager.ProgramManager;
import app.video.cache.VideoManager;
import app.config.UserManager;
import app.user.login.AccountManager;
import app.plan.SyllabusManager;
import app.plan.PlanSummary;
import app.concurrent.BackgroundExecutor;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.data.IndexedSet;
import com.talrizo.core.data.UploadFile;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.MediaFiles;
import com.talrizo.core.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends ModuleInitializer. isInitialized reports whether onInitialize has loaded the persisted
 * caches, and removeDeadListeners wipes most in-memory state so that a later initialisation starts
 * from the files again.
 */
public class FeedManager extends ModuleInitializer {
    /**
     * Created eagerly when the class loads. getInstance always returns this object, and the
     * methods below also reach it through FeedManager.getInstance().
     */
    private static final FeedManager INSTANCE = new FeedManager();
    public static FeedManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set to true at the very start of onInitialize, returned by isInitialized, and reset to false
     * by removeDeadListeners.
     */
    private boolean feedLoaded = false;
    /**
     * The current user's own feeds, with the newest first, because every send method inserts at
     * index 0. getFeedById searches this list before feedsById, and saveFeeds persists its head.
     * It is package-visible rather than private, so other classes in app.feed may change it too.
     */
    List<Feed> feeds = new ArrayList<Feed>();
    /**
     * User-specific custom training entries loaded from storage in onInitialize. getCustomTrains
     * merges them over the built-in defaults, while getUserCustomTrains returns this live map
     * unmerged.
     */
    private LinkedHashMap<String, String> customTrains = new LinkedHashMap<String, String>();
    /**
     * Praise records per feed id, as the list returned by the last refresh. Load-more appends to
     * that same list, so a feed whose praises were never refreshed gets no list here.
     */
    private Map<Long, List<FeedThank>> praiseFeedsByFeedId = new ConcurrentHashMap<>();
    /**
     * Praise records keyed by their own id. Refresh, load-more and queryPraiseFeeds all fill it,
     * and removeDeadListeners clears it.
     */
    private Map<Long, FeedThank> praiseFeedsById = new ConcurrentHashMap<>();
    /**
     * Comment thank records keyed by their own id. Only queryPraiseFeedComments fills it.
     */
    private Map<Long, CommentThankRecord> praiseCommentsById = new ConcurrentHashMap<>();
    /**
     * Feeds of users other than the current one, keyed by user id. refreshFeeds stores the list,
     * and loadMoreFeeds only appends to a list that already exists.
     */
    private Map<Long, List<Feed>> userFeedsById = new ConcurrentHashMap<>();
    /**
     * The main feed cache, keyed by feed id. Nearly every loader writes each returned feed here,
     * and a later write for the same id replaces the earlier object, so the newest server copy
     * wins.
     */
    private Map<Long, Feed> feedsById = new ConcurrentHashMap<>();
    /**
     * Square training feeds keyed by their training id (getStId), not by feed id.
     * queryMyStsInSquare and queryUserPublishedStFeedInSquare fill it.
     */
    private Map<Long, Feed> stFeedsById = new ConcurrentHashMap<>();
    /**
     * Comments keyed by comment id and shared by the normal and hot comment lists, so a comment
     * that appears in both is one object.
     */
    Map<Long, Comment> commentsById = new ConcurrentHashMap<>();
    /**
     * Ordered comment ids per feed id. Readers and the addAll writers lock on the list object
     * itself, and refreshComments swaps in a whole new list instead of editing the old one.
     */
    Map<Long, List<Long>> commentIdsByFeedId = new ConcurrentHashMap<>();
    /**
     * Hot comment ids per feed, kept apart from the normal list. loadHotPage clears it on page 0
     * and appends on later pages.
     */
    private Map<Long, List<Long>> hotCommentIdsByFeedId = new ConcurrentHashMap<>();
    /**
     * Search hot keys in the order they were first seen. The set drops duplicates, and
     * queryHotKeys only ever adds, so keys from earlier calls stay until removeDeadListeners runs.
     */
    private LinkedHashSet<String> hotKeys = new LinkedHashSet<>();
    /**
     * The follow timeline as feed ids. Writers and the cache reader lock on this list, and the
     * feeds themselves live in feedsById.
     */
    private List<Long> followFeedIds = new ArrayList<Long>();
    /**
     * The nearby timeline as feed ids. Only a load with offset 0 rewrites it; later offsets leave
     * it unchanged.
     */
    private List<Long> nearbyFeedIds = new ArrayList<Long>();
    /**
     * The latest-feeds timeline as feed ids. Refresh replaces it and load-more appends to it, both
     * under this list's lock.
     */
    private List<Long> lastestFeedIds = new ArrayList<Long>();
    /**
     * The elite timeline as feed ids, maintained the same way as the latest timeline.
     */
    private List<Long> eliteFeedIds = new ArrayList<Long>();
    /**
     * The tag list. queryFeedTags replaces it, it is persisted under KEY_FILE_FEED_TAG, and
     * getFeedTag looks tags up by name.
     */
    private FeedCache feedTags = new FeedCache();
    /**
     * Non-elite tag timelines as feed ids, keyed by tag id.
     */
    private Map<Long, List<Long>> tagFeedIds = new ConcurrentHashMap<>();
    /**
     * Elite tag timelines as feed ids, keyed by tag id. getTagFeedsByTagId reads this map when its
     * elite flag is true.
     */
    private Map<Long, List<Long>> userTagFeedIds = new ConcurrentHashMap<>();
    /**
     * Users per tag. It can be read by tag id or by user id and is persisted under
     * KEY_FILE_FEED_TAG_USER.
     */
    private FeedTagUserCache feedTagUsers = new FeedTagUserCache();
    /**
     * The feed list per program id. refreshProgramFeeds stores the response list itself, and
     * loadMoreProgramFeeds appends into that same list.
     */
    private Map<Integer, List<Feed>> programFeeds = new ConcurrentHashMap<>();
    /**
     * Feeds for the custom-training screen. Refresh clears and refills this list object, and
     * load-more appends to it.
     */
    private List<Feed> customTrainFeeds = new ArrayList<Feed>();
    /**
     * Feeds for the share-life screen. Refresh and load-more use the same clear-then-fill and
     * append pattern as customTrainFeeds.
     */
    private List<Feed> shareLifeFeeds = new ArrayList<Feed>();
    /**
     * Square trainings the current user has joined. queryMyStsInSquare replaces the reference,
     * while start, quit and delete edit the current list in place.
     */
    private List<Feed> myStsInSquare = new ArrayList<Feed>();
    /**
     * The elite square list from the last weekly recommendation. The reference is replaced on each
     * successful query.
     */
    private List<Feed> eliteStsInSquare = new ArrayList<Feed>();
    /**
     * The hot square list from the last weekly recommendation. It is replaced together with
     * eliteStsInSquare.
     */
    private List<Feed> hotStsInSquare = new ArrayList<Feed>();
    /**
     * Square tags typed as plain objects. querySquareTags replaces the reference with the list
     * from the response.
     */
    private List<Object> squareTags = new ArrayList<>();
    /**
     * Published square feeds per user id. Submitting a new training puts the new feed at the front
     * of the current user's list.
     */
    private Map<Long, List<Feed>> userStsInSquare = new ConcurrentHashMap<>();
    /**
     * Comment hints per feed id, as returned by queryStFeedCommentHint. requestCommentStFeed
     * writes the latest rating back into the stored hint.
     */
    private Map<Long, TrainStatusResponse> commentHints = new ConcurrentHashMap<>();
    /**
     * Paged user-page data per user id. Page 0 clears the set, and later pages add to it.
     */
    private Map<Long, IndexedSet<Object>> stUserCaches = new ConcurrentHashMap<>();
    /**
     * Feeds from the fixed account queried by queryOfficalStFeed, each marked as official before
     * it is stored.
     */
    private List<Feed> officalStFeeds = new ArrayList<>();

    /**
     * Built-in rows of key and default text. getCustomTrains adds a row only when the user's own
     * map lacks that key, and keeps the order of this table after the user's entries.
     */
    private static final String[][] CUSTOM_TRAIN_DATA = {
            {"步行", "20000步"},
            {"跳操", "30分钟"},
            {"腹肌锻炼", "20分钟"},
            {"HIIT", "10分钟"},
            {"俯卧撑", "15个5组"},
            {"足球", "3小时"},
            {"篮球", "2小时"},
            {"单车", "10分钟 / 30分钟 / 10公里"},
            {"羽毛球", "60分钟 / 2小时 / 3小时"},
            {"瑜伽", "10分钟 / 20分钟 / 30分钟"},
            {"游泳", "30分钟 / 60分钟 / 1000米"},
            {"健身房", "有氧30分钟 / 器械30分钟 / 跳操30分钟"},
            {"快走", "10分钟 / 30分钟 / 3公里"},
            {"跑步", "3公里 / 5公里 / 30分钟"}
    };

    /**
     * Returns false as soon as any feed has id 0, and true for a null or empty list. onInitialize
     * uses it to reject a stored feed list as a whole rather than filtering out single entries.
     */
    private boolean checkAvailable(List<Feed> feeds) {
        if(feeds != null) {
            for(Feed feed : feeds) {
                if(feed.getId() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    // Runs the callback once every missing program and video of the feeds has been queried
    private void checkProgramAndVideo(final Collection<Feed> feeds, final Runnable callback) {
        try {
            if (feeds != null && feeds.size() > 0) {
                List<Integer> programIds = new ArrayList<>();
                List<Integer> videoIds = new ArrayList<>();
                for (Feed feed : feeds) {
                    if (feed.getProgramId() != 0) {
                        if (ProgramManager.getInstance().getProgram(feed.getProgramId()) == null) {
                            programIds.add(feed.getProgramId());
                        }
                    }
                    if (feed.getVideoId() != 0) {
                        if (VideoManager.getInstance().getVideo(feed.getVideoId()) == null) {
                            videoIds.add(feed.getVideoId());
                        }
                    }
                }
                // Counts open work. It starts with one unit for this method itself plus one for
                // each query sent, so the callback fires only after the last decrement brings it
                // to zero.
                final AtomicInteger pendding = new AtomicInteger();

                final Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        // Example: with missing programs and videos the counter reaches 3. The
                        // direct run at the end leaves 2, and the two query callbacks bring it to
                        // 1 and then 0, which runs the caller's callback. The callback is reached
                        // whether or not each query succeeded.
                        if (pendding.decrementAndGet() <= 0) {
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    }
                };

                // This guard unit is taken before any query is sent. Without it, a query that
                // finished synchronously would drop the counter to zero and fire the callback
                // before the second query was even issued.
                pendding.incrementAndGet();
                if (programIds.size() > 0) {
                    pendding.incrementAndGet();
                    ProgramManager.getInstance().queryPrograms(AppManager.getInstance().getAppContext(), programIds, new RequestTask.ResultCallback<ProgramListResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 response, ProgramListResponse programListResponse) {
                            action.run();
                        }
                    });
                }
                if (videoIds.size() > 0) {
                    pendding.incrementAndGet();
                    VideoManager.getInstance().queryVideos(AppManager.getInstance().getAppContext(), videoIds, new RequestTask.ResultCallback<VideosResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 response, VideosResponse videosResponse) {
                            action.run();
                        }
                    });
                }
                // Releases the guard unit. If neither list needed a query, the counter goes from 1
                // to 0 here and the callback runs right away.
                action.run();
            } else {
                if (callback != null) {
                    callback.run();
                }
            }
        }catch (Exception e) {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * Takes a comma-separated list of media names and skips empty entries. Each name is stripped
     * of its bucket prefix, checked for existence on the device, and uploaded from its local media
     * path. It returns false at the first missing file or failed upload, and true for null input.
     */
    final boolean verifyPhotos(Context context, String fileNames) {
        if(fileNames != null) {
            String[] fns = fileNames.split(",");
            if(fns != null) {
                for(String fn : fns) {
                    if(fn != null && fn.length()>0) {
                        fn = PhotoUtil.stripBucketPrefix(fn);
                        if(!MediaFiles.mediaExists(context, fn)) {
                            return false;
                        }else if(!PhotoUtil.uploadFile(fn, MediaFiles.getMediaPath(context, fn))) {
                            return false;
                        }
                    }
                }
            }

        }
        return true;
    }

    /**
     * Returns a two-element array. Index 0 holds the comma-joined object keys built from the file
     * names, and index 1 holds the comma-joined upload sizes in the same order. Example: files a
     * and b give "key(a),key(b)" and "size(a),size(b)". A null or empty list gives two empty
     * strings.
     */
    final String[] getPhotosAndDescs(List<UploadFile> files) {
        List<String> photos = new ArrayList<String>();
        List<String> descs = new ArrayList<String>();
        if(files != null) {
            for(UploadFile f : files) {
                photos.add(PhotoUtil.buildUserObjectKey(f.getName()));
                descs.add(f.getSizeUpload());
            }
        }
        return new String[] {TextUtils.join(",", photos), TextUtils.join(",", descs)};
    }

    /**
     * A null or empty list counts as success, so a post without photos goes on to the publish
     * request. Otherwise the whole array is handed to PhotoUtil.uploadMedia, and its result
     * decides whether the post is sent.
     */
    final boolean uploadPhotos(Context context, List<UploadFile> files) {
        if(files != null && files.size()>0) {
            return PhotoUtil.uploadMedia(context, files.toArray(new UploadFile[0]));
        }else{
            return true;
        }
    }

    /**
     * Changes the comment object only after the server confirms. The praise count is clamped at
     * zero, and the update event is posted before the caller's callback runs.
     */
    public void cancelPraiseFeedComment(final Context context, final Comment comment, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new CancelPraiseCommentRequest(context, comment.getId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(BaseResponse.isSuccess(baseResponse)) {
                    comment.setPraised(false);
                    comment.setPraiseCount(Math.max(0, comment.getPraiseCount() - 1));
                    EventBus.getInstance().post("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Returns null until queryStFeedCommentHint has succeeded for this feed id.
     */
    public TrainStatusResponse getCommentHint(long feedId) {
        return commentHints.get(feedId);
    }

    /**
     * On confirmed success this removes the feed from the local collections and marks the passed
     * object as deleted, so screens that still hold the object can see that. Failures skip all
     * local changes, but the caller's callback still runs.
     */
    public void deleteFeed(final Context context, final Feed feed, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new DeleteFeedRequest(context, feed), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(response.isSuccess() && baseResponse!=null && baseResponse.isSuccess()) {
                    try {
                        // These loops walk backwards, so remove(i) does not shift an element that
                        // has not been visited yet, and every copy with a matching id is removed.
                        for(int i=feeds.size()-1; i>=0; i--){
                            if(feed.getId() == feeds.get(i).getId()) {
                                feeds.remove(i);
                            }
                        }
                        // saveFeeds runs after the removal, so the persisted head of the list no
                        // longer contains the deleted feed.
                        feed.setDeleted(1);
                        saveFeeds(context);
                        List<Feed> userFeeds = userFeedsById.get(UserManager.getInstance().getCurrentUser().getId());
                        if(userFeeds != null){
                            for(int i=userFeeds.size()-1; i>=0; i--){
                                if(feed.getId() == userFeeds.get(i).getId()) {
                                    userFeeds.remove(i);
                                }
                            }
                        }
                        // Passing the boxed id selects List.remove(Object), so the first entry
                        // equal to the id is removed rather than the element at that index.
                        followFeedIds.remove(feed.getId());
                        tagFeedIds.remove(feed.getId());
                        userTagFeedIds.remove(feed.getId());
                        nearbyFeedIds.remove(feed.getId());
                        lastestFeedIds.remove(feed.getId());
                        eliteFeedIds.remove(feed.getId());

                        // Each square cleanup has its own try block, so a failure in one does not
                        // stop the feed count update or the event below.
                        try {
                            for(int i=myStsInSquare.size()-1; i>=0; i--){
                                if(myStsInSquare.get(i).getId() == feed.getId()) {
                                    myStsInSquare.remove(i);
                                }
                            }
                        }catch(Exception e) {}
                        try {
                            List<Feed> stFeeds = userStsInSquare.get(UserManager.getInstance().getCurrentUser().getId());
                            if(stFeeds != null){
                                for(int i=stFeeds.size()-1; i>=0; i--){
                                    if(stFeeds.get(i).getId() == feed.getId()) {
                                        stFeeds.remove(i);
                                    }
                                }
                            }
                        }catch(Exception e) {}

                        UserSocialInfo userState = UserManager.getInstance().getUserState();
                        if(userState != null) {
                            // The cached feed count is decreased but never goes below zero.
                            userState.setFeedCount(Math.max(userState.getFeedCount()-1, 0));
                        }

                        // The event carries the deleted feed's id as its payload.
                        EventBus.getInstance().post("NOTIFICATION_FEED_DELETE", feed.getId());
                    }catch (Exception e) {

                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Serves feeds from getFeedById where it can and sends only the uncached ids to
     * queryFeedsByIds.
     */
    public void fetchFeedsByIds(final Context context, Collection<Long> feedIds, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        final List<Long> value = new ArrayList<>();
        final List<Feed> result = new ArrayList<>();
        if (feedIds != null && feedIds.size() > 0) {
            for (Long feedId : feedIds) {
                Feed feed = getFeedById(feedId);
                if (feed == null) {
                    value.add(feedId);
                } else
                    result.add(feed);
            }
        }
        // When everything is cached, the callback gets a locally built response with status "1", a
        // null request, and a new SignedRequest passed as the response object.
        if (value.size() == 0) {
            if (callback != null) {
                FeedListResponse2 response = new FeedListResponse2();
                response.setStatus("1");
                response.setFeeds(result);
                callback.actionFinished(null, new SignedRequest(), response);
            }
        } else {
            queryFeedsByIds(context, value, new RequestTask.ResultCallback<FeedListResponse2>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                    if (BaseResponse.isSuccess(feedListResponse2)) {
                        // Cached feeds come first and fetched ones are appended after them, so the
                        // output order can differ from the input. Example: ids [1,2,3] with only 2
                        // cached give [2] followed by the server's feeds for 1 and 3. On failure
                        // the response is passed on as is, without the cached part.
                        result.addAll(feedListResponse2.getFeeds());
                        feedListResponse2.setFeeds(result);
                    }
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            });
        }
    }

    /**
     * Returns null when this feed's comments were never loaded and an empty list when they were
     * loaded but none resolve. Ids whose comment object is missing are skipped.
     */
    public List<Comment> getCachedComments(long feedId) {
        List<Long> commentIds = commentIdsByFeedId.get(feedId);
        if(commentIds != null){
            List<Comment> cacheComments = new ArrayList<Comment>();
            // Locks the same list object that loadMoreComments locks while appending, so iteration
            // does not run while ids are being added there.
            synchronized (commentIds) {
                for (Long commentId : commentIds) {
                    Comment comment = commentsById.get(commentId);
                    if (comment != null) {
                        cacheComments.add(comment);
                    }
                }
            }
            return cacheComments;
        }
        return null;
    }

    /**
     * Works like getCachedComments but reads the hot id list filled by loadHotPage, resolving ids
     * through the same shared comment map.
     */
    public List<Comment> getCachedHotComments(long feedId) {
        List<Long> hotCommentIds = hotCommentIdsByFeedId.get(feedId);
        if(hotCommentIds != null){
            List<Comment> cacheComments = new ArrayList<Comment>();
            synchronized (hotCommentIds) {
                for (Long commentId : hotCommentIds) {
                    Comment comment = commentsById.get(commentId);
                    if (comment != null) {
                        cacheComments.add(comment);
                    }
                }
            }
            return cacheComments;
        }
        return null;
    }

    /**
     * Returns the live cached list itself, or null when the praise list for this feed was never
     * refreshed.
     */
    public List<FeedThank> getCachedPraiseFeeds(long feedId) {
        return praiseFeedsByFeedId.get(feedId);
    }

    /**
     * Returns the live list stored by refreshProgramFeeds, which loadMoreProgramFeeds also appends
     * to.
     */
    public List<Feed> getCachedProgramFeeds(int programId) {
        return programFeeds.get(programId);
    }

    /**
     * Returns a new list, so callers may change it without touching the cache. With imageFeedOnly
     * set, only feeds with a non-empty image string are kept.
     */
    public List<Feed> getCurrentUserFeeds(boolean imageFeedOnly) {
        List<Feed> results = new ArrayList<Feed>();
        for(Feed feed : feeds) {
            if(imageFeedOnly) {
                if(feed.getImage() != null && feed.getImage().length() > 0) {
                    results.add(feed);
                }
            }else{
                results.add(feed);
            }
        }
        return results;
    }

    public List<Feed> getCustomTrainFeeds() {
        return customTrainFeeds;
    }

    /**
     * Builds a fresh ordered map with the user's entries first and then the default rows. A key
     * present in both keeps the user's value. Example: if the user map holds only the first
     * default key with "10000", the result starts with that key mapped to "10000" and then the
     * other 13 defaults.
     */
    public LinkedHashMap<String, String> getCustomTrains() {
        LinkedHashMap<String, String> returnedMap = new LinkedHashMap<String, String>();
        returnedMap.putAll(customTrains);
        for(String[] pair : CUSTOM_TRAIN_DATA) {
            if(!returnedMap.containsKey(pair[0])) {
                returnedMap.put(pair[0], pair[1]);
            }
        }
        return returnedMap;
    }

    /**
     * Copies the id list while holding its lock and resolves the copied ids outside the lock, so
     * the lock is not held during the map lookups.
     */
    public List<Feed> getEliteFeedsInCache() {
        List<Feed> feeds = new ArrayList<Feed>();
        List<Long> fIds = null;
        synchronized (eliteFeedIds) {
            fIds = new ArrayList<>(eliteFeedIds);
        }
        for(Long id : fIds){
            Feed feed = getFeedById(id);
            if(id != null) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    public List<Feed> getEliteStsInSquare() {
        return eliteStsInSquare;
    }

    /**
     * Reads the tag-user cache by tag id, as filled by queryFeedTagUsers.
     */
    public List<FeedTagUser> getFeedTagUsersInCacheByTagId(long tagId) {
        return feedTagUsers.getFeedTagUsersByTagId(tagId);
    }

    /**
     * Reads the same cache by user id.
     */
    public List<FeedTagUser> getFeedTagUsersInCacheByUserId(long userId) {
        return feedTagUsers.getFeedTagUsersByUserId(userId);
    }

    public List<TagBanner> getFeedTagsInCache() {
        return feedTags.getAll();
    }

    /**
     * Follows the same copy-under-lock pattern as getEliteFeedsInCache, but over the follow
     * timeline.
     */
    public List<Feed> getFollowedFeedInCache() {
        List<Feed> feeds = new ArrayList<>();
        List<Long> fIds = null;
        synchronized (followFeedIds) {
            fIds = new ArrayList<>(followFeedIds);
        }
        for(Long id : fIds){
            Feed feed = getFeedById(id);
            if(id != null) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    /**
     * Returns the live set, so the caller sees later additions.
     */
    public LinkedHashSet<String> getHotKeys() {
        return hotKeys;
    }

    public List<Feed> getHotStsInSquare() {
        return hotStsInSquare;
    }

    /**
     * Uses the same snapshot approach over the latest timeline.
     */
    public List<Feed> getLastestFeedsInCache() {
        List<Feed> feeds = new ArrayList<Feed>();
        List<Long> fIds = null;
        synchronized (lastestFeedIds) {
            fIds = new ArrayList<>(lastestFeedIds);
        }
        for(Long id : fIds){
            Feed feed = getFeedById(id);
            if(id != null) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    public List<Feed> getMyStsInSquare() {
        return myStsInSquare;
    }

    /**
     * Uses the same snapshot approach over the nearby timeline, which holds only the ids from the
     * last load with offset 0.
     */
    public List<Feed> getNearbyFeedsInCache() {
        List<Feed> feeds = new ArrayList<Feed>();
        List<Long> fIds = null;
        synchronized (nearbyFeedIds) {
            fIds = new ArrayList<>(nearbyFeedIds);
        }
        for(Long id : fIds){
            Feed feed = getFeedById(id);
            if(id != null) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    public List<Feed> getOfficalStFeeds() {
        return officalStFeeds;
    }

    public List<Feed> getShareLifeFeeds() {
        return shareLifeFeeds;
    }

    public List<Object> getSquareTags() {
        return squareTags;
    }

    /**
     * Returns null until loadStUserPage has succeeded for this user.
     */
    public IndexedSet<Object> getStUserCache(long userId) {
        return stUserCaches.get(userId);
    }

    /**
     * The elite flag picks the elite map, otherwise the plain map. Ids whose feed is no longer
     * cached are skipped, and a tag with no list gives an empty result.
     */
    public List<Feed> getTagFeedsByTagId(long tagId, boolean elite) {
        List<Feed> feeds = new ArrayList<Feed>();
        List<Long> ids = null;
        if(elite) {
            ids = userTagFeedIds.get(tagId);
        }else{
            ids = tagFeedIds.get(tagId);
        }
        if(ids != null) {
            for(Long id : ids) {
                Feed f = getFeedById(id);
                if(f != null){
                    feeds.add(f);
                }
            }
        }
        return feeds;
    }

    /**
     * Unlike getCustomTrains, this is the live user map without the default rows.
     */
    public LinkedHashMap<String, String> getUserCustomTrains() {
        return customTrains;
    }

    /**
     * The current user is served from the own-feed list. Any other user is served from
     * userFeedsById, and an unknown user gives an empty list. Either way a new list comes back,
     * filtered to image feeds when asked.
     */
    public List<Feed> getUserFeeds(long userId, boolean imageFeedOnly) {
        if(userId == UserManager.getInstance().getCurrentUser().getId()){
            return getCurrentUserFeeds(imageFeedOnly);
        }else {
            List<Feed> results = new ArrayList<Feed>();
            List<Feed> feeds = userFeedsById.get(userId);
            if(feeds != null) {
                for (Feed feed : feeds) {
                    if (imageFeedOnly) {
                        if (feed.getImage() != null && feed.getImage().length() > 0) {
                            results.add(feed);
                        }
                    } else {
                        results.add(feed);
                    }
                }

            }
            return results;
        }
    }

    public List<Feed> getUserStsInSquare(long userId) {
        return userStsInSquare.get(userId);
    }

    /**
     * Appends one page of a tag timeline, starting after fromFeedId. Both id lists for the tag are
     * created if absent, but only the one matching elite receives the new ids.
     */
    public void loadFeedTagFeeds(final Context context, final long tagId, final long fromFeedId, int count, final boolean elite, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        LoadMoreTagFeedRequest request = new LoadMoreTagFeedRequest(context, tagId, fromFeedId, count, elite);
        RequestTask.execute(request, FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(response.isSuccess() && BaseResponse.isSuccess(feedListResponse2)){
                    List<Feed> feeds = feedListResponse2.getFeeds();
                    List<Long> fIds = tagFeedIds.get(tagId);
                    if(fIds == null){
                        fIds = new ArrayList<Long>();
                        tagFeedIds.put(tagId, fIds);
                    }
                    List<Long> nIds = userTagFeedIds.get(tagId);
                    if(nIds == null){
                        nIds = new ArrayList<Long>();
                        userTagFeedIds.put(tagId, nIds);
                    }
                    if(feeds != null && feeds.size() > 0) {
                        for (Feed feed : feeds) {
                            if(elite) {
                                nIds.add(feed.getId());
                            }else{
                                fIds.add(feed.getId());
                            }
                            feedsById.put(feed.getId(), feed);
                        }
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }

    /**
     * Loads one page of hot comments. The feed's type is passed along when the feed is cached and
     * is null otherwise.
     */
    public void loadHotPage(final Context context, final long feedId, final int pageIndex, final int pageSize, final RequestTask.ResultCallback<FeedCommentListResponse> callback) {
        Feed feed = FeedManager.getInstance().getFeedById(feedId);
        Integer t = null;
        if(feed != null) {
            t = feed.getType();
        }
        LoadCommentPageRequest request = new LoadCommentPageRequest(context, feedId, pageIndex, pageSize, t, "1");
        RequestTask.execute(request, FeedCommentListResponse.class, new RequestTask.ResultCallback<FeedCommentListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedCommentListResponse commentListResponse) {
                if(BaseResponse.isSuccess(commentListResponse)) {
                    if(commentListResponse.getComments() != null) {
                        List<Long> commentIds = hotCommentIdsByFeedId.get(feedId);
                        if(commentIds == null) {
                            commentIds = new ArrayList<Long>();
                            hotCommentIdsByFeedId.put(feedId, commentIds);
                        }
                        // Page 0 replaces the hot list and later pages append. Example: pages 0
                        // and 1 of size 10 leave 20 ids, and loading page 0 again leaves 10.
                        if(pageIndex == 0){
                            commentIds.clear();
                        }
                        List<Long> cIds = new ArrayList<Long>();
                        for (Comment comment : commentListResponse.getComments()) {
                            cIds.add(comment.getId());
                            commentsById.put(comment.getId(), comment);
                        }
                        synchronized (commentIds) {
                            commentIds.addAll(cIds);
                        }
                        try {
                            Feed feed = getFeedById(feedId);
                            // The feed's comment count is only ever raised to the number of cached
                            // ids and never lowered. Example: a count of 3 with 5 cached ids
                            // becomes 5, and the own-feed list is saved.
                            if (feed != null && commentIds.size() > feed.getCommentCount()) {
                                feed.setCommentCount(commentIds.size());
                                saveFeeds(context);
                            }
                        }catch (Exception e){}
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, commentListResponse);
                }
            }
        });
    }

    /**
     * Appends comments that come after commentId to the feed's normal comment list, creating the
     * list if needed.
     */
    public void loadMoreComments(final Context context, final long feedId, long commentId, int count, final RequestTask.ResultCallback<FeedCommentListResponse> callback) {
        Feed feed = FeedManager.getInstance().getFeedById(feedId);
        Integer t = null;
        if(feed != null) {
            t = feed.getType();
        }
        LoadMoreCommentsRequest request = new LoadMoreCommentsRequest(context, feedId, commentId, count, t);
        RequestTask.execute(request, FeedCommentListResponse.class, new RequestTask.ResultCallback<FeedCommentListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedCommentListResponse commentListResponse) {
                if(response.isSuccess() && commentListResponse!=null && commentListResponse.isSuccess() && commentListResponse.getComments() != null) {
                    List<Long> cIds = new ArrayList<Long>();
                    for (Comment comment : commentListResponse.getComments()) {
                        cIds.add(comment.getId());
                        commentsById.put(comment.getId(), comment);
                    }
                    // An empty page leaves the id list and comment count untouched, but the
                    // callback below still runs.
                    if(cIds.size() > 0) {
                        List<Long> commentIds = commentIdsByFeedId.get(feedId);
                        if(commentIds == null){
                            commentIds = new ArrayList<Long>();
                            commentIdsByFeedId.put(feedId, commentIds);
                        }
                        synchronized (commentIds) {
                            commentIds.addAll(cIds);
                        }
                        try {
                            Feed feed = getFeedById(feedId);
                            if (feed != null && commentIds.size() > feed.getCommentCount()) {
                                feed.setCommentCount(commentIds.size());
                                saveFeeds(context);
                            }
                        }catch (Exception e){}
                    }
                    if (callback != null) {
                        callback.actionFinished(request, response, commentListResponse);
                    }
                }else{
                    if (callback != null) {
                        callback.actionFinished(request, response, commentListResponse);
                    }
                }
            }
        });
    }

    /**
     * Appends the next page to customTrainFeeds. A failure leaves the list unchanged.
     */
    public void loadMoreCustomTrainFeeds(final Context context, int count, long feedId, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new LoadMoreUserFeedRequest(context, count, feedId, 3), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    customTrainFeeds.addAll(feedListResponse2.getFeeds());
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }

    /**
     * Appends one page of the elite timeline after feedId. On success the caller waits for
     * checkProgramAndVideo; on failure it is called at once.
     */
    public void loadMoreEliteFeed(final Context context, long feedId, int count, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        LoadMoreUserFeedRequest request = new LoadMoreUserFeedRequest(context, null, feedId, count, null, true, null);
        RequestTask.execute(request, FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    if(feedListResponse2.getFeeds() != null) {
                        synchronized (eliteFeedIds) {
                            for (Feed feed : feedListResponse2.getFeeds()) {
                                eliteFeedIds.add(feed.getId());
                                feedsById.put(feed.getId(), feed);
                            }
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Appends one page of a user's feeds. For the current user they go into the own-feed list,
     * which is then saved, and the cached feed count is raised to at least the list size.
     */
    public void loadMoreFeeds(final Context context, final long userId, long feedId, int pageSize, boolean imageFeedOnly, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        LoadMoreUserFeedRequest request = new LoadMoreUserFeedRequest(context, userId, feedId, pageSize, imageFeedOnly, null, null);
        RequestTask.execute(request, FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2) && feedListResponse2.getFeeds() != null) {
                    if(userId == UserManager.getInstance().getCurrentUser().getId()) {
                        feeds.addAll(feedListResponse2.getFeeds());
                        saveFeeds(context);
                        UserSocialInfo userState = UserManager.getInstance().getUserState();
                        if(userState != null && userState.getFeedCount()<feeds.size()) {
                            userState.setFeedCount(feeds.size());
                        }
                    }else{
                        // For other users the page is added only if refreshFeeds has already
                        // created their list; otherwise it is cached by id alone.
                        List<Feed> userFs = userFeedsById.get(userId);
                        if(userFs != null) {
                            userFs.addAll(feedListResponse2.getFeeds());
                        }
                    }
                    if(feedListResponse2.getFeeds() != null) {
                        for(Feed feed : feedListResponse2.getFeeds()) {
                            feedsById.put(feed.getId(), feed);
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Appends a page of the follow timeline under its lock and caches each feed by id.
     */
    public void loadMoreFollowFeed(final Context context, long feedId, int pageSize, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new LoadMoreFollowFeedRequest(context, feedId, pageSize), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    if(feedListResponse2.getFeeds() != null) {
                        synchronized (followFeedIds) {
                            for (Feed feed : feedListResponse2.getFeeds()) {
                                followFeedIds.add(feed.getId());
                                feedsById.put(feed.getId(), feed);
                            }
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Appends a page of the latest timeline under its lock.
     */
    public void loadMoreLastestFeed(final Context context, long feedId, int pageSize, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new LoadMoreUserFeedRequest(context, null, feedId, pageSize, true, null, null), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    if(feedListResponse2.getFeeds() != null) {
                        synchronized (lastestFeedIds) {
                            for (Feed feed : feedListResponse2.getFeeds()) {
                                lastestFeedIds.add(feed.getId());
                                feedsById.put(feed.getId(), feed);
                            }
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Caches the page by id and appends it to the program list only if refreshProgramFeeds has
     * created one.
     */
    public void loadMoreProgramFeeds(final Context context, final int programId, long feedId, int pageSize, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new LoadMoreProgramFeedRequest(context, programId, feedId, pageSize), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    for (Feed feed : feedListResponse2.getFeeds()) {
                        feedsById.put(feed.getId(), feed);
                    }
                    List<Feed> pf = programFeeds.get(programId);
                    if (pf != null) {
                        pf.addAll(feedListResponse2.getFeeds());
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Appends the next page to shareLifeFeeds. A failure leaves the list unchanged.
     */
    public void loadMoreShareLifeFeeds(Context context, int count, long feedId, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new LoadMoreUserFeedRequest(context, count, feedId, 3), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    shareLifeFeeds.addAll(feedListResponse2.getFeeds());
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }

    /**
     * Only caches the returned feeds by id. Keeping the page in order is up to the caller.
     */
    public void loadMoreRallaToTagFeed(Context context, long tagId, boolean userType, long feedId, int count, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new TagFeedLoadMoreRequest(context, tagId, userType, feedId, count), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2) && feedListResponse2.getFeeds() != null) {
                    for (Feed feed : feedListResponse2.getFeeds()) {
                        feedsById.put(feed.getId(), feed);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }

    /**
     * Offset 0 replaces the nearby id list with this page. Other offsets only add the feeds to
     * feedsById, so getNearbyFeedsInCache keeps showing the first page.
     */
    public void loadNearbyFeeds(Context context, final int offset, int count, Float latitude, Float longitude, String cityCode, Integer period, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new LoadNearbyFeedsRequest(context, offset, count, latitude, longitude, cityCode, period), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    if(feedListResponse2.getFeeds() != null) {
                        synchronized (nearbyFeedIds) {
                            if (offset == 0) {
                                nearbyFeedIds.clear();
                                for (Feed feed : feedListResponse2.getFeeds()) {
                                    nearbyFeedIds.add(feed.getId());
                                }
                            }
                            for (Feed feed : feedListResponse2.getFeeds()) {
                                feedsById.put(feed.getId(), feed);
                            }
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Passes the result straight through without caching. userId goes in the fourth argument slot
     * and null in the fifth, the reverse of loadStUserPage.
     */
    public void loadStFeedPage(Context context, int pageIndex, int pageSize, Long userId, RequestTask.ResultCallback<UntypedListResponse> callback) {
        RequestTask.execute(new UserPageRequest(context, pageIndex, pageSize, userId, null), UntypedListResponse.class, new RequestTask.ResultCallback<UntypedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UntypedListResponse userPageResponse) {
                if (callback != null) {
                    callback.actionFinished(request, response, userPageResponse);
                }
            }
        });
    }

    /**
     * Caches the result per user in an IndexedSet that is created on first use.
     */
    public void loadStUserPage(final Context context, final int pageIndex, int pageSize, final long userId, final RequestTask.ResultCallback<UntypedListResponse> callback) {
        UserPageRequest request = new UserPageRequest(context, pageIndex, pageSize, null, userId);
        RequestTask.execute(request, UntypedListResponse.class, new RequestTask.ResultCallback<UntypedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UntypedListResponse userPageResponse) {
                if(BaseResponse.isSuccess(userPageResponse)) {
                    IndexedSet<Object> cs = stUserCaches.get(userId);
                    if(cs == null){
                        cs = new IndexedSet<>();
                        stUserCaches.put(userId, cs);
                    }
                    // Page 0 clears the user's set before the new data is added, so a refresh does
                    // not keep stale entries.
                    if(pageIndex == 0){
                        cs.clear();
                    }
                    if(userPageResponse.getData() != null) {
                        cs.addAll(userPageResponse.getData());
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, userPageResponse);
                }
            }
        });
    }

    /**
     * Passes the result straight through without changing any cached state.
     */
    public void notifyTVDaka(final Context context, final String uuid, final long ruthId, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new NotifyDakaQRCodeRequest(context, uuid, ruthId), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Marks the comment praised and adds one to its count only after the server confirms, then
     * posts the same update event as cancelPraiseFeedComment.
     */
    public void praiseFeedComment(final Context context, final long feedId, final Comment comment, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new PraiseCommentRequest(context, feedId, comment.getId(), comment.getUserId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(BaseResponse.isSuccess(baseResponse)) {
                    comment.setPraised(true);
                    comment.setPraiseCount(comment.getPraiseCount() + 1);
                    EventBus.getInstance().post("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * The ids go to GetCommentsByIdsRequest. Each returned comment is stored by its own id but not
     * linked into any feed's comment id list.
     */
    public void queryCommentsByIds(final Context context, Collection<Long> feedIds, final RequestTask.ResultCallback<FeedCommentListResponse> callback) {
        RequestTask.execute(new GetCommentsByIdsRequest(context, feedIds), FeedCommentListResponse.class, new RequestTask.ResultCallback<FeedCommentListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedCommentListResponse commentListResponse) {
                if(response.isSuccess() && commentListResponse!=null && commentListResponse.isSuccess()) {
                    if(commentListResponse.getComments() != null) {
                        for(Comment comment : commentListResponse.getComments()){
                            commentsById.put(comment.getId(), comment);
                        }
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, commentListResponse);
                }
            }
        });
    }

    /**
     * On success the feed is cached, and the callback waits until its program and video are known.
     */
    public void queryFeedById(final Context context, final long feedId, final RequestTask.ResultCallback<FeedResponse> callback) {
        RequestTask.execute(new GetFeedByIdRequest(context, feedId), FeedResponse.class, new RequestTask.ResultCallback<FeedResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse feedResponse) {
                if (response.isSuccess() && feedResponse.isSuccess() && feedResponse.getFeed() != null) {
                    feedsById.put(feedResponse.getFeed().getId(), feedResponse.getFeed());
                    checkProgramAndVideo(Arrays.asList(feedResponse.getFeed()), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedResponse);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedResponse);
                    }
                }
            }
        });
    }

    /**
     * pageIndex 0 tells setUserTags to replace the tag's users rather than add to them. The cache
     * is written to file after each successful page.
     */
    public void queryFeedTagUsers(final Context context, final long tagId, final int pageIndex, int pageSize, final RequestTask.ResultCallback<CountedListResponse> callback) {
        LoadFeedTagUserPageRequest request = new LoadFeedTagUserPageRequest(context, tagId, pageIndex, pageSize);
        RequestTask.execute(request, CountedListResponse.class, new RequestTask.ResultCallback<CountedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, CountedListResponse feedTagUserListResponse2) {

                if(response.isSuccess() && BaseResponse.isSuccess(feedTagUserListResponse2)) {
                    List<FeedTagUser> tagUsers = feedTagUserListResponse2.getData();
                    feedTagUsers.setUserTags(tagUsers, tagId, pageIndex==0);
                    saveFeedTagUsers(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedTagUserListResponse2);
                }
            }
        });
    }

    /**
     * Replaces the whole tag cache, persists it, and posts NOTIFICATION_FEED_TAG_UPDATE, all
     * before the caller's callback runs.
     */
    public void queryFeedTags(final Context context, final RequestTask.ResultCallback<TagsResponse> callback) {

        RequestTask.execute(new ListFeedTagsRequest(context), TagsResponse.class, new RequestTask.ResultCallback<TagsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, TagsResponse feedTagListResponse) {
                if(BaseResponse.isSuccess(feedTagListResponse)) {
                    feedTags.setAll(feedTagListResponse.getTags());
                    saveFeedTags(context);
                    EventBus.getInstance().post("NOTIFICATION_FEED_TAG_UPDATE", null);
                }
                if(callback!=null) {
                    callback.actionFinished(request, response, feedTagListResponse);
                }
            }
        });
    }

    /**
     * Fetches feeds by id with no cache check and caches each result. fetchFeedsByIds calls this
     * for its uncached ids.
     */
    public void queryFeedsByIds(Context context, Collection<Long> feedIds, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new GetFeedByIdsRequest(context, feedIds), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(response.isSuccess() && feedListResponse2.isSuccess() && feedListResponse2.getFeeds()!=null) {
                    for(Feed feed : feedListResponse2.getFeeds()) {
                        feedsById.put(feed.getId(), feed);
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Adds the returned keys to the existing set and persists it. Keys already present keep their
     * first position.
     */
    public void queryHotKeys(Context context, final RequestTask.ResultCallback<HotKeysResponse> callback) {
        RequestTask.execute(new HotFeedKeysRequest(context), HotKeysResponse.class, new RequestTask.ResultCallback<HotKeysResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, HotKeysResponse hotKeysResponse) {
                if(BaseResponse.isSuccess(hotKeysResponse) && hotKeysResponse.getKeys()!=null) {
                    hotKeys.addAll(hotKeysResponse.getKeys());
                    saveHotKeys(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, hotKeysResponse);
                }
            }
        });
    }

    /**
     * Queries the current user's published square feeds and stores them in userStsInSquare under
     * the current user's id.
     */
    public void queryMyPublishedStFeedInSquare(Context context, RequestTask.ResultCallback<FeedListResponse2> callback) {
        queryUserPublishedStFeedInSquare(context, UserManager.getInstance().getCurrentUser().getId(), callback);
    }

    /**
     * When logged out, the callback gets an empty success response with status "1" at once and no
     * request is sent.
     */
    public void queryMyStsInSquare(final Context context, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        if(!UserManager.getInstance().isLoggedIn()) {
            if (callback != null) {
                FeedListResponse2 response = new FeedListResponse2();
                response.setFeeds(new ArrayList<Feed>());
                response.setStatus("1");
                callback.actionFinished(null, new SignedRequest(), response);
            }
        }else {
            RequestTask.execute(new AttendRallaToRequest(context, UserManager.getInstance().getCurrentUser().getId()), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 rallaToListResponse) {
                    if (BaseResponse.isSuccess(rallaToListResponse)) {
                        if(rallaToListResponse.getFeeds() != null) {
                            for (Feed feed : rallaToListResponse.getFeeds()) {
                                feedsById.put(feed.getId(), feed);
                                stFeedsById.put(feed.getStId(), feed);
                            }
                        }
                        // Replaces the reference, so after an empty or null response the joined
                        // list is whatever the response held.
                        myStsInSquare = rallaToListResponse.getFeeds();
                    }
                    // Chains a second query for the user's published square feeds. The caller's
                    // callback waits for it but receives the first request's objects and response,
                    // whatever the second one returns.
                    queryMyPublishedStFeedInSquare(context, new RequestTask.ResultCallback<FeedListResponse2>() {
                        @Override
                        public void actionFinished(BaseRequest publishedRequest, HttpResponse2 publishedResponse, FeedListResponse2 feedListResponse2) {
                            if (callback != null) {
                                callback.actionFinished(request, response, rallaToListResponse);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads up to 500 feeds for a fixed user id with the same mode argument 7 that
     * queryUserPublishedStFeedInSquare uses, and marks each one as official before storing the
     * list.
     */
    public void queryOfficalStFeed(final Context context, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new RefreshUserFeedRequest(context, 2103875L, 500, 7), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    for (Feed feed : feedListResponse2.getFeeds()) {
                        feed.setOfficalStFeed(true);
                    }
                    officalStFeeds = feedListResponse2.getFeeds();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }

    /**
     * Caches comment thank records by id. The ids are passed through unchanged.
     */
    public void queryPraiseFeedComments(final Context context, Collection<Long> cids, final RequestTask.ResultCallback<PraiseListPageResponse> callback) {
        RequestTask.execute(new GetPraiseFeedCommentByIdsRequest(context, cids), PraiseListPageResponse.class, new RequestTask.ResultCallback<PraiseListPageResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PraiseListPageResponse praiseListPageResponse) {
                    if (BaseResponse.isSuccess(praiseListPageResponse) && praiseListPageResponse.getPraises() != null) {
                    for (CommentThankRecord commentThank : praiseListPageResponse.getPraises()) {
                        praiseCommentsById.put(commentThank.getId(), commentThank);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, praiseListPageResponse);
                }
            }
        });
    }

    /**
     * Caches praise records by id without linking them to a feed list.
     */
    public void queryPraiseFeeds(final Context context, Collection<Long> fids, final RequestTask.ResultCallback<PraiseFeedsResponse> callback) {
        RequestTask.execute(new GetPraiseFeedByIdsRequest(context, fids), PraiseFeedsResponse.class, new RequestTask.ResultCallback<PraiseFeedsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PraiseFeedsResponse praiseFeedsResponse) {
                if (BaseResponse.isSuccess(praiseFeedsResponse) && praiseFeedsResponse.getPraiseFeeds() != null) {
                    for (FeedThank feedThank : praiseFeedsResponse.getPraiseFeeds()) {
                        praiseFeedsById.put(feedThank.getId(), feedThank);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, praiseFeedsResponse);
                }
            }
        });
    }

    /**
     * Caches both recommendation lists by id and then replaces the elite and hot references with
     * the response lists.
     */
    public void queryRecommendStsInSquare(Context context, final RequestTask.ResultCallback<FeedListResponse> callback) {
        RequestTask.execute(new WeekRecommendRequest(context), FeedListResponse.class, new RequestTask.ResultCallback<FeedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse weekRecommendationResponse) {
                if (BaseResponse.isSuccess(weekRecommendationResponse)) {
                    if (weekRecommendationResponse.getEliteFeeds() != null) {
                        for (Feed feed : weekRecommendationResponse.getEliteFeeds()) {
                            feedsById.put(feed.getId(), feed);
                        }
                    }
                    if (weekRecommendationResponse.getHotFeeds() != null) {
                        for (Feed feed : weekRecommendationResponse.getHotFeeds()) {
                            feedsById.put(feed.getId(), feed);
                        }
                    }
                    eliteStsInSquare = weekRecommendationResponse.getEliteFeeds();
                    hotStsInSquare = weekRecommendationResponse.getHotFeeds();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, weekRecommendationResponse);
                }
            }
        });
    }

    /**
     * Replaces the square tag reference on success only, so a failure keeps the previous tags.
     */
    public void querySquareTags(Context context, final RequestTask.ResultCallback<TagPageResponse> callback) {
        RequestTask.execute(new RallaToTagsRequest(context), TagPageResponse.class, new RequestTask.ResultCallback<TagPageResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, TagPageResponse tagPageResponse) {
                if (BaseResponse.isSuccess(tagPageResponse)) {
                    squareTags = tagPageResponse.getTags();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, tagPageResponse);
                }
            }
        });
    }

    /**
     * Stores the hint per feed on success. requestStartStInSquare calls this with a null callback
     * to prefetch it.
     */
    public void queryStFeedCommentHint(Context context, final long feedId, final RequestTask.ResultCallback<TrainStatusResponse> callback) {
        RequestTask.execute(new StCommentHintRequest(context, feedId), TrainStatusResponse.class, new RequestTask.ResultCallback<TrainStatusResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, TrainStatusResponse trainStatusResponse) {
                if (BaseResponse.isSuccess(trainStatusResponse)) {
                    commentHints.put(feedId, trainStatusResponse);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, trainStatusResponse);
                }
            }
        });
    }

    /**
     * Caches feeds for several users by id only; they are not added to userFeedsById.
     */
    public void queryUserFeeds(Context context, Collection<Long> userIds, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new LoadFeedsByUserIdsRequest(context, userIds), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if (BaseResponse.isSuccess(feedListResponse2) && feedListResponse2.getFeeds() != null) {
                    for (Feed feed : feedListResponse2.getFeeds()) {
                        feedsById.put(feed.getId(), feed);
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Uses Integer.MAX_VALUE as the count with mode 7. On success the user's entry in
     * userStsInSquare is replaced with the response list, and each feed is also indexed by its
     * training id.
     */
    public void queryUserPublishedStFeedInSquare(Context context, final long userId, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new RefreshUserFeedRequest(context, userId, Integer.MAX_VALUE, 7), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if (BaseResponse.isSuccess(feedListResponse2) && feedListResponse2.getFeeds() != null) {
                    for (Feed feed : feedListResponse2.getFeeds()) {
                        feedsById.put(feed.getId(), feed);
                        stFeedsById.put(feed.getStId(), feed);
                    }
                    userStsInSquare.put(userId, feedListResponse2.getFeeds());
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }


    /**
     * Replaces the feed's comment id list with a new list built from this response, so earlier
     * pages loaded with loadMoreComments are dropped.
     */
    public void refreshComments(final Context context, final long feedId, int count, final RequestTask.ResultCallback<FeedCommentListResponse> callback) {
        Feed feed = FeedManager.getInstance().getFeedById(feedId);
        Integer t = null;
        if(feed != null) {
            t = feed.getType();
        }
        RefreshCommentsRequest request = new RefreshCommentsRequest(context, feedId, count, t);
        RequestTask.execute(request, FeedCommentListResponse.class, new RequestTask.ResultCallback<FeedCommentListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedCommentListResponse commentListResponse) {
                if(response.isSuccess() && commentListResponse!=null && commentListResponse.isSuccess() && commentListResponse.getComments()!=null) {
                    List<Long> ids = new ArrayList<Long>();
                    for(Comment comment: commentListResponse.getComments()){
                        commentsById.put(comment.getId(), comment);
                        ids.add(comment.getId());
                    }
                    commentIdsByFeedId.put(feedId, ids);
                    try {
                        Feed feed = getFeedById(feedId);
                        // Raises the comment count to the size of this response when that is
                        // larger, using the same only-upward rule as the other comment loaders.
                        if (feed != null && commentListResponse.getComments().size() > feed.getCommentCount()) {
                            feed.setCommentCount(commentListResponse.getComments().size());
                            saveFeeds(context);
                        }
                    }catch (Exception e){}

                    if (callback != null) {
                        callback.actionFinished(request, response, commentListResponse);
                    }
                }else{
                    if (callback != null) {
                        callback.actionFinished(request, response, commentListResponse);
                    }
                }
            }
        });
    }

    /**
     * Clears and refills the same list object, so references already handed out by
     * getCustomTrainFeeds see the new content.
     */
    public void refreshCustomTrainFeeds(final Context context, int count, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new RefreshUserFeedRequest(context, count, 3), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    customTrainFeeds.clear();
                    customTrainFeeds.addAll(feedListResponse2.getFeeds());
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }

    /**
     * Clears and refills the elite id list under its lock. A response with a null feed list leaves
     * the old ids in place.
     */
    public void refreshEliteFeed(final Context context, int count, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RefreshUserFeedRequest request = new RefreshUserFeedRequest(context, null, count, null, true, null);
        RequestTask.execute(request, FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    if(feedListResponse2.getFeeds() != null) {
                        synchronized (eliteFeedIds) {
                            eliteFeedIds.clear();
                            for (Feed feed : feedListResponse2.getFeeds()) {
                                eliteFeedIds.add(feed.getId());
                                feedsById.put(feed.getId(), feed);
                            }
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }

            }
        });
    }

    /**
     * Reloads the first page of a user's feeds. For the current user the own-feed list is emptied
     * on any successful response, refilled and saved, and the cached feed count is raised to at
     * least its size.
     */
    public void refreshFeeds(final Context context, final long userId, int count, boolean imageFeedOnly, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RefreshUserFeedRequest request = new RefreshUserFeedRequest(context, userId, count, imageFeedOnly, null, null);
        RequestTask.execute(request, FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(response.isSuccess() && feedListResponse2!=null && feedListResponse2.isSuccess()) {
                    if(userId == UserManager.getInstance().getCurrentUser().getId()) {
                        feeds.clear();
                        if(feedListResponse2.getFeeds() != null) {
                            feeds.addAll(feedListResponse2.getFeeds());
                            saveFeeds(context);
                            UserSocialInfo userState = UserManager.getInstance().getUserState();
                            if(userState != null && userState.getFeedCount() < feeds.size()) {
                                userState.setFeedCount(feeds.size());
                            }
                        }
                    }else{
                        // For other users the stored list is replaced with the response list, so
                        // later pages from loadMoreFeeds append to this object.
                        userFeedsById.put(userId, feedListResponse2.getFeeds());
                    }
                    if(feedListResponse2.getFeeds() != null) {
                        for(Feed feed : feedListResponse2.getFeeds()) {
                            feedsById.put(feed.getId(), feed);
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Unlike refreshEliteFeed, the follow id list is cleared even when the response carries no
     * feeds.
     */
    public void refreshFollowFeed(final Context context, int pageSize, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new RefreshFollowFeedRequest(context, pageSize), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    synchronized (followFeedIds) {
                        followFeedIds.clear();
                        if (feedListResponse2.getFeeds() != null) {
                            for (Feed feed : feedListResponse2.getFeeds()) {
                                followFeedIds.add(feed.getId());
                                feedsById.put(feed.getId(), feed);
                            }
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Clears and refills the latest id list under its lock, but only when the response has a feed
     * list.
     */
    public void refreshLastestFeed(final Context context, int pageSize, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new RefreshUserFeedRequest(context, null, pageSize, true, null, null), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    if(feedListResponse2.getFeeds() != null) {
                        synchronized (lastestFeedIds) {
                            lastestFeedIds.clear();
                            for (Feed feed : feedListResponse2.getFeeds()) {
                                lastestFeedIds.add(feed.getId());
                                feedsById.put(feed.getId(), feed);
                            }
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Stores the response list itself for the program, so loadMoreProgramFeeds extends this exact
     * object.
     */
    public void refreshProgramFeeds(final Context context, final int programId, int pageSize, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new RefreshProgramFeedRequest(context, programId, pageSize), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    for (Feed feed : feedListResponse2.getFeeds()) {
                        feedsById.put(feed.getId(), feed);
                    }
                    List<Feed> pf = feedListResponse2.getFeeds();
                    programFeeds.put(programId, pf);
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Clears and refills shareLifeFeeds in place.
     */
    public void refreshShareLifeFeeds(Context context, int count, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new RefreshUserFeedRequest(context, count, 3), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    shareLifeFeeds.clear();
                    shareLifeFeeds.addAll(feedListResponse2.getFeeds());
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }

    /**
     * Like loadMoreRallaToTagFeed, this only caches feeds by id and keeps no ordered list here.
     */
    public void refreshRallaToTagFeed(Context context, long tagId, boolean userType, int count, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new TagFeedRefreshRequest(context, tagId, userType, count), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2) && feedListResponse2.getFeeds() != null) {
                    for (Feed feed : feedListResponse2.getFeeds()) {
                        feedsById.put(feed.getId(), feed);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }

    /**
     * Reloads the first page of one tag timeline. Only the list chosen by elite is cleared, or
     * created if absent, and the other list is left as it was.
     */
    public void refreshTagFeeds(final Context context, final long tagId, int pageSize, final boolean elite, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RefreshTagFeedRequest request = new RefreshTagFeedRequest(context, tagId, pageSize, elite);
        RequestTask.execute(request, FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(response.isSuccess() && BaseResponse.isSuccess(feedListResponse2)){
                    List<Feed> feeds = feedListResponse2.getFeeds();
                    if(elite) {
                        List<Long> nIds = userTagFeedIds.get(tagId);
                        if(nIds != null) {
                            nIds.clear();
                        }else{
                            nIds = new ArrayList<Long>();
                            userTagFeedIds.put(tagId, nIds);
                        }
                    }else{
                        List<Long> fIds = tagFeedIds.get(tagId);
                        if(fIds != null) {
                            fIds.clear();
                        }else{
                            fIds = new ArrayList<Long>();
                            tagFeedIds.put(tagId, fIds);
                        }
                    }
                    if(feeds != null && feeds.size() > 0) {
                        for (Feed feed : feeds) {
                            if(elite) {
                                List<Long> nIds = userTagFeedIds.get(tagId);
                                if(nIds != null) {
                                    nIds.add(feed.getId());
                                }
                            }else{
                                List<Long> fIds = tagFeedIds.get(tagId);
                                if(fIds != null) {
                                    fIds.add(feed.getId());
                                }
                            }
                            feedsById.put(feed.getId(), feed);
                        }
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedListResponse2);
                }
            }
        });
    }

    /**
     * Lowers the praise count, never below zero, and clears the praised flag once the server
     * confirms.
     */
    public void requestCancelPraiseFeed(final Context context, final Feed feed, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new CancelPraiseFeedRequest(context, feed), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(response.isSuccess() && baseResponse!=null && baseResponse.isSuccess()) {
                    feed.setPraiseCount(Math.max(0, (feed.getPraiseCount() - 1)));
                    feed.setPraised(false);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Hands the work to CommentSendTask on the background executor, so this method returns before
     * the comment is sent.
     */
    public void requestCommentFeed(final Context context, final long feedId, final Comment comment, final RequestTask.ResultCallback<BaseResponse> callback) {
        Runnable run = new CommentSendTask(this, context, comment, feedId, callback);
        BackgroundExecutor.runScheduled(run);
    }

    /**
     * Comments on a square feed with a score and an optional video key. The feed's user id is
     * passed in two argument slots of the request.
     */
    public void requestCommentStFeed(final Context context, final Feed feed, final String content, final int score, final String videoKey, final RequestTask.ResultCallback<AddTrainResponse> callback) {
        CommentFeedRequest request = new CommentFeedRequest(context, feed.getId(), feed.getUserId(), content, null, feed.getUserId(), null, score, videoKey);
        RequestTask.execute(request, AddTrainResponse.class, new RequestTask.ResultCallback<AddTrainResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse addTrainResponse) {
                if(BaseResponse.isSuccess(addTrainResponse)) {
                    // On success the rating is written into the cached hint for this feed, if
                    // there is one.
                    TrainStatusResponse c = getCommentHint(feed.getId());
                    if(c != null) {
                        c.setLastRating(score);
                    }
                    try {
                        for(Comment item : commentsById.values()) {
                            // Every cached comment the current user made on this feed gets the new
                            // score, so lists built from commentsById show it without reloading.
                            if (item.getFeedId() == feed.getId() && item.getUserId() == UserManager.getInstance().getCurrentUser().getId()) {
                                item.setStRating(score);
                            }
                        }
                    }catch(Exception e){}
                    EventBus.getInstance().post("NOTIFICATION_COMMENT_ST_FEED_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, addTrainResponse);
                }
            }
        });
    }

    /**
     * On success the feed's comment count drops by one, never below zero, and the id is removed
     * from the normal comment list. The hot list is not changed.
     */
    public void requestDeleteComment(Context context, final long feedId, long commentId, final RequestTask.ResultCallback<BaseResponse> callback) {
        DelCommentRequest request = new DelCommentRequest(context, feedId, commentId);
        RequestTask.execute(request, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(BaseResponse.isSuccess(baseResponse)) {
                    try {
                        Feed feed = getFeedById(feedId);
                        if(feed != null) {
                            feed.setCommentCount(Math.max(feed.getCommentCount() - 1, 0));
                        }
                        List<Long> cids = commentIdsByFeedId.get(feedId);
                        if(cids != null) {
                            // The boxed id selects List.remove(Object), so the comment is removed
                            // by value, not by index.
                            cids.remove(commentId);
                        }
                        EventBus.getInstance().post("NOTIFICATION_COMMENT_UPDATE", null);
                    }catch (Exception e){}
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Looks up the given id through getFeedById. If it is not cached, the feed is fetched first
     * and then deleted; if that fetch fails, the caller gets the fetch response.
     */
    public void requestDeleteStFeedInSquare(final Context context, final long stId, final RequestTask.ResultCallback<BaseResponse> callback) {

        final Feed feed = FeedManager.getInstance().getFeedById(stId);
        if(feed != null) {
            deleteFeed(context, feed, callback);
        }else{
            queryFeedById(context, stId, new RequestTask.ResultCallback<FeedResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse baseResponse) {
                    if (BaseResponse.isSuccess(baseResponse)) {
                        deleteFeed(context, baseResponse.getFeed(), callback);
                    } else {
                        if (callback != null) {
                            callback.actionFinished(request, response, baseResponse);
                        }
                    }
                }
            });
        }
    }

    /**
     * Joining behaves exactly like starting: same request and same local updates.
     */
    public void requestJoinStInSquare(Context context, final Feed feed, final RequestTask.ResultCallback<BaseResponse> callback) {
        requestStartStInSquare(context, feed, callback);
    }

    /**
     * Appends a page of praises after thankFeedId, but only to a list created by
     * requestRefreshPariseFeedList. Without that list, neither the praise count nor
     * praiseFeedsById is updated.
     */
    public void requestLoadMorePariseFeedList(final Context context, final long feedId, long thankFeedId, int count, final RequestTask.ResultCallback<PraiseFeedsResponse> callback) {
        RequestTask.execute(new LoadMorePraiseFeedRequest(context, feedId, thankFeedId, count), PraiseFeedsResponse.class, new RequestTask.ResultCallback<PraiseFeedsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PraiseFeedsResponse praiseFeedsResponse) {
                if(response.isSuccess() && praiseFeedsResponse!=null && praiseFeedsResponse.isSuccess()) {
                    List<FeedThank> feedThanks = praiseFeedsByFeedId.get(feedId);
                    if(feedThanks != null) {
                        feedThanks.addAll(praiseFeedsResponse.getPraiseFeeds());
                        try {
                            Feed feed = getFeedById(feedId);
                            // Raises the feed's praise count to the number of cached praises when
                            // that is larger, and never lowers it.
                            if (feed != null && feedThanks.size() > feed.getPraiseCount()) {
                                feed.setPraiseCount(feedThanks.size());
                                saveFeeds(context);
                            }
                        }catch (Exception e){}
                        if(praiseFeedsResponse.getPraiseFeeds() != null) {
                            for (FeedThank feedThank : praiseFeedsResponse.getPraiseFeeds()) {
                                praiseFeedsById.put(feedThank.getId(), feedThank);
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, praiseFeedsResponse);
                }
            }
        });
    }

    /**
     * Adds one to the praise count and sets the praised flag after the server confirms.
     */
    public void requestPraiseFeed(final Context context, final Feed feed, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new PraiseFeedRequest(context, feed), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(response.isSuccess() && baseResponse!=null && baseResponse.isSuccess()) {
                    feed.setPraiseCount(feed.getPraiseCount() + 1);
                    feed.setPraised(true);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * On success every entry with this feed id is removed from the joined list, scanning backwards
     * so no match is skipped.
     */
    public void requestQuitStInSquare(Context context, final long feedId, long stId, final RequestTask.ResultCallback<BaseResponse> callback) {
        ExitTrainingRequest request = new ExitTrainingRequest(context, feedId, stId);
        RequestTask.execute(request, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(BaseResponse.isSuccess(baseResponse)) {
                    try {
                        for(int i=myStsInSquare.size()-1;i>=0; i--) {
                            if(myStsInSquare.get(i).getId() == feedId) {
                                myStsInSquare.remove(i);
                            }
                        }
                    }catch(Exception e){}
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Replaces the feed's praise list with this response and raises the praise count to the
     * response size if that is larger.
     */
    public void requestRefreshPariseFeedList(final Context context, final long feedId, int count, final RequestTask.ResultCallback<PraiseFeedsResponse> callback) {
        RefreshPraiseFeedRequest request = new RefreshPraiseFeedRequest(context, feedId, count);
        RequestTask.execute(request, PraiseFeedsResponse.class, new RequestTask.ResultCallback<PraiseFeedsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PraiseFeedsResponse praiseFeedsResponse) {
                if(response.isSuccess() && praiseFeedsResponse!=null && praiseFeedsResponse.isSuccess()) {
                    praiseFeedsByFeedId.put(feedId, praiseFeedsResponse.getPraiseFeeds());
                    try {
                        Feed feed = getFeedById(feedId);
                        if (feed != null && praiseFeedsResponse.getPraiseFeeds().size() > feed.getPraiseCount()) {
                            feed.setPraiseCount(praiseFeedsResponse.getPraiseFeeds().size());
                            saveFeeds(context);
                        }
                    }catch (Exception e){}
                    if(praiseFeedsResponse.getPraiseFeeds() != null) {
                        for (FeedThank feedThank : praiseFeedsResponse.getPraiseFeeds()) {
                            praiseFeedsById.put(feedThank.getId(), feedThank);
                        }
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, praiseFeedsResponse);
                }
            }
        });
    }

    /**
     * On success every copy of the feed is removed from the joined list and the feed is put at
     * index 0, so it appears once, at the front. The comment hint is then fetched with no
     * callback.
     */
    public void requestStartStInSquare(Context context, final Feed feed, final RequestTask.ResultCallback<BaseResponse> callback) {
        StartTrainingRequest request = new StartTrainingRequest(context, feed.getId(), feed.getStId());
        RequestTask.execute(request, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(BaseResponse.isSuccess(baseResponse)) {
                    try {
                        for(int i=myStsInSquare.size()-1;i>=0; i--) {
                            if(myStsInSquare.get(i).getId() == feed.getId()) {
                                myStsInSquare.remove(i);
                            }
                        }
                    }catch(Exception e){}
                    myStsInSquare.add(0, feed);
                    queryStFeedCommentHint(context, feed.getId(), null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Sends the training fields of the given feed. The feed the server returns is cached and moved
     * to the front of the current user's published list, with any older copy of the same id
     * removed.
     */
    public void requestSubmitRallaToRequest(Context context, final Feed feed, final RequestTask.ResultCallback<FeedResponse> callback) {
        SubmitRallaToRequest request = new SubmitRallaToRequest(context, feed.getStId(), feed.getStTime(), feed.getStPart(), feed.getStTitle(), feed.getStSummary(), feed.getStDesc(), feed.getStMatters());
        RequestTask.execute(request, FeedResponse.class, new RequestTask.ResultCallback<FeedResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse subscribeFeedResponse) {
                if (BaseResponse.isSuccess(subscribeFeedResponse) && subscribeFeedResponse.getFeed() != null) {
                    Feed feedNew = subscribeFeedResponse.getFeed();
                    feedsById.put(feedNew.getId(), feedNew);
                    List<Feed> stFeeds = userStsInSquare.get(UserManager.getInstance().getCurrentUser().getId());
                    if (stFeeds == null) {
                        stFeeds = new ArrayList<Feed>();
                        userStsInSquare.put(UserManager.getInstance().getCurrentUser().getId(), stFeeds);
                    }

                    try {
                        for(int i=stFeeds.size()-1; i>=0; i--){
                            if(stFeeds.get(i).getId() == feedNew.getId()) {
                                stFeeds.remove(i);
                            }
                        }
                        stFeeds.add(0, feedNew);
                    }catch (Exception e) {}

                    // The caller's feed object gets the returned training id as its id after
                    // publishing.
                    feed.setId(subscribeFeedResponse.getFeed().getStId());
                    EventBus.getInstance().post("NOTIFICATION_ST_FEED_PUBLISH", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, subscribeFeedResponse);
                }
            }
        });
    }

    /**
     * Sets the thank flag to 1 on the passed record once the server confirms.
     */
    public void requestThankPraiseFeed(final Context context, final FeedThank thank, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new ThankPraiseFeedRequest(context, thank.getId(), thank.getFeedId(), thank.getUserId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(response.isSuccess() && baseResponse!=null && baseResponse.isSuccess()) {
                    thank.setThank(1);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Does the same for a comment thank record.
     */
    public void requestThankPraiseFeedComment(final Context context, final CommentThankRecord thank, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new ThankPraiseFeedCommentRequest(context, thank.getId(), thank.getCommentId(), thank.getUserId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(response.isSuccess() && baseResponse!=null && baseResponse.isSuccess()) {
                    thank.setThank(1);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Loads more keyword search results after feedId. Results are cached by id only, and the
     * callback waits for checkProgramAndVideo on success.
     */
    public void searchFeedLoadMore(Context context, String keyword, long feedId, int pageSize, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new LoadMoreUserFeedRequest(context, null, feedId, pageSize, null, null, keyword), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    if(feedListResponse2.getFeeds() != null) {
                        for (Feed feed : feedListResponse2.getFeeds()) {
                            feedsById.put(feed.getId(), feed);
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Gets the first page of keyword search results and caches them by id only.
     */
    public void searchFeedRefresh(Context context, String keyword, int pageSize, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new RefreshUserFeedRequest(context, null, pageSize, null, null, keyword), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 feedListResponse2) {
                if(BaseResponse.isSuccess(feedListResponse2)) {
                    if(feedListResponse2.getFeeds() != null) {
                        for (Feed feed : feedListResponse2.getFeeds()) {
                            feedsById.put(feed.getId(), feed);
                        }
                    }
                    checkProgramAndVideo(feedListResponse2.getFeeds(), new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, feedListResponse2);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, feedListResponse2);
                    }
                }
            }
        });
    }

    /**
     * Paged square search filtered by keyword, part, year and month. Results are cached by id
     * only.
     */
    public void searchStFeed(Context context, int pageIndex, int pageSize, String keyword, Integer part, Integer year, Integer month, final RequestTask.ResultCallback<FeedPageResponse> callback) {
        RequestTask.execute(new SquareFeedPageSearchRequest(context, pageIndex, pageSize, keyword, part, year, month), FeedPageResponse.class, new RequestTask.ResultCallback<FeedPageResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedPageResponse feedPageResponse) {
                if (BaseResponse.isSuccess(feedPageResponse) && feedPageResponse.getData() != null){
                    for(Feed feed : feedPageResponse.getData()) {
                        feedsById.put(feed.getId(), feed);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, feedPageResponse);
                }
            }
        });
    }

    /**
     * This overload passes the result straight through with no caching.
     */
    public void searchStFeed(Context context, String keyword, int pageIndex, int pageSize, final RequestTask.ResultCallback<FeedListResponse2> callback) {
        RequestTask.execute(new SquareSearchRequest(context, keyword, pageIndex, pageSize), FeedListResponse2.class, new RequestTask.ResultCallback<FeedListResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, FeedListResponse2 rallaToSearchResponse) {
                if (callback != null) {
                    callback.actionFinished(request, response, rallaToSearchResponse);
                }
            }
        });
    }

    /**
     * Runs on the background executor. It uploads the photos, fills the feed's image fields, sets
     * the plan fields, posts the check-in request, then refetches the saved feed before adding it
     * to the own-feed list.
     */
    public void sendCommonFeed(final Context context, final Feed feed, final List<UploadFile> photoFiles, final String extra, final RequestTask.ResultCallback<BaseResponse> callback) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (uploadPhotos(context, photoFiles)) {
                    String[] pds = getPhotosAndDescs(photoFiles);
                    feed.setImage(pds[0]);
                    feed.setImageDesc(pds[1]);
                    PlanSummary planSummary = SyllabusManager.getInstance().getCurrentSyllabus();
                    // The plan link is kept only when the current syllabus's week count equals the
                    // feed's plan id and its progress is null or 0. In that case the day count and
                    // title are copied. Otherwise all three plan fields are cleared.
                    if(planSummary != null && planSummary.getWeekCount() == feed.getPlanId() &&
                            (planSummary.getProgress() == null || planSummary.getProgress() == 0)) {
                        feed.setPlanTempId(planSummary.getDayCount());
                        feed.setPlanTitle(planSummary.getTitle());
                    }else{
                        feed.setPlanId(0);
                        feed.setPlanTempId(0);
                        feed.setPlanTitle(null);
                    }
                    RequestTask.execute(new DakaRequest(context, feed, extra), AddTrainResponse.class, new RequestTask.ResultCallback<AddTrainResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse addTrainResponse) {
                            if (response.isSuccess() && addTrainResponse!=null && addTrainResponse.isSuccess()) {
                                UserSocialInfo userState = UserManager.getInstance().getUserState();
                                if(userState != null) {
                                    // The cached feed count goes up as soon as the server accepts
                                    // the post, before the refetch finishes.
                                    userState.setFeedCount(userState.getFeedCount()+1);
                                }
                                feed.setId(addTrainResponse.getId());
                                queryFeedById(AppManager.getInstance().getAppContext(), addTrainResponse.getId(), new RequestTask.ResultCallback<FeedResponse>() {
                                    @Override
                                    public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse feedResponse) {
                                        // Inserts the server's copy when the refetch succeeds and
                                        // the local object otherwise, so the list gains an entry
                                        // either way. The event still carries the local object.
                                        feeds.add(0, BaseResponse.isSuccess(feedResponse)?feedResponse.getFeed():feed);
                                        saveFeeds(AppManager.getInstance().getAppContext());
                                        EventBus.getInstance().post("NOTIFICATION_FEED_SEND", feed);
                                        if (callback != null) {
                                            callback.actionFinished(request, response, addTrainResponse);
                                        }
                                    }
                                });
                            }else{
                                if (callback != null) {
                                    callback.actionFinished(request, response, addTrainResponse);
                                }
                            }
                        }
                    });
                }else{
                    if (callback != null) {
                        // Upload failure skips the request entirely. The callback gets a null
                        // request, a new UnsignedRequest as the response and a null body.
                        callback.actionFinished(null, new UnsignedRequest(), null);
                    }
                }
            }
        };
        BackgroundExecutor.runScheduled(run);
    }

    /**
     * Follows the same upload, plan, post, refetch and insert sequence as sendCommonFeed, but
     * posts a custom-training request and sends no extra string.
     */
    public void sendCustomTrainFeed(final Context context, final Feed feed, final List<UploadFile> photoFiles, final RequestTask.ResultCallback<BaseResponse> callback) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (uploadPhotos(context, photoFiles)) {
                    String[] pds = getPhotosAndDescs(photoFiles);
                    feed.setImage(pds[0]);
                    feed.setImageDesc(pds[1]);
                    PlanSummary planSummary = SyllabusManager.getInstance().getCurrentSyllabus();
                    if(planSummary != null && planSummary.getWeekCount() == feed.getPlanId() &&
                            (planSummary.getProgress() == null || planSummary.getProgress() == 0)) {
                        feed.setPlanTempId(planSummary.getDayCount());
                        feed.setPlanTitle(planSummary.getTitle());
                    }else{
                        feed.setPlanId(0);
                        feed.setPlanTempId(0);
                        feed.setPlanTitle(null);
                    }
                    RequestTask.execute(new DakaCustomTrainingRequest(context, feed), AddTrainResponse.class, new RequestTask.ResultCallback<AddTrainResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse addTrainResponse) {
                            if (response.isSuccess() && addTrainResponse!=null && addTrainResponse.isSuccess()) {
                                UserSocialInfo userState = UserManager.getInstance().getUserState();
                                if(userState != null) {
                                    userState.setFeedCount(userState.getFeedCount()+1);
                                }
                                feed.setId(addTrainResponse.getId());
                                queryFeedById(AppManager.getInstance().getAppContext(), addTrainResponse.getId(), new RequestTask.ResultCallback<FeedResponse>() {
                                    @Override
                                    public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse feedResponse) {
                                        feeds.add(0, BaseResponse.isSuccess(feedResponse)?feedResponse.getFeed():feed);
                                        saveFeeds(AppManager.getInstance().getAppContext());
                                        EventBus.getInstance().post("NOTIFICATION_FEED_SEND", feed);
                                        if (callback != null) {
                                            callback.actionFinished(request, response, addTrainResponse);
                                        }
                                    }
                                });
                            }else{
                                if (callback != null) {
                                    callback.actionFinished(request, response, addTrainResponse);
                                }
                            }
                        }
                    });
                }else{
                    if (callback != null) {
                        callback.actionFinished(null, new UnsignedRequest(), null);
                    }
                }
            }
        };
        BackgroundExecutor.runScheduled(run);
    }

    /**
     * Writes the level, module and module index onto the feed before FeedSendTask runs on the
     * background executor.
     */
    public void sendProgramFeed(Context context, Feed feed, List<UploadFile> photoFiles, int programLevelId, int moduleId, int moduleIndex, boolean recordVideo, boolean countVideo, boolean passed, RequestTask.ResultCallback<BaseResponse> callback) {
        feed.setProgramRound(programLevelId);
        feed.setProgramMode(moduleId);
        feed.setProgramDailyPlayCount(moduleIndex);
        FeedSendTask run = new FeedSendTask(this, context, photoFiles, feed, programLevelId, moduleId, moduleIndex, recordVideo, countVideo, passed, callback);
        BackgroundExecutor.runScheduled(run);
    }

    /**
     * Follows the same sequence as sendCommonFeed, but first sets the feed's user id to the
     * current user and posts a run request.
     */
    public void sendRunFeed(final Context context, final Feed feed, final List<UploadFile> photoFiles, final RequestTask.ResultCallback<BaseResponse> callback) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (uploadPhotos(context, photoFiles)) {
                    String[] pds = getPhotosAndDescs(photoFiles);
                    feed.setImage(pds[0]);
                    feed.setImageDesc(pds[1]);
                    feed.setUserId(UserManager.getInstance().getCurrentUser().getId());
                    PlanSummary planSummary = SyllabusManager.getInstance().getCurrentSyllabus();
                    if(planSummary != null && planSummary.getWeekCount() == feed.getPlanId() &&
                            (planSummary.getProgress() == null || planSummary.getProgress() == 0)) {
                        feed.setPlanTempId(planSummary.getDayCount());
                        feed.setPlanTitle(planSummary.getTitle());
                    }else{
                        feed.setPlanId(0);
                        feed.setPlanTempId(0);
                        feed.setPlanTitle(null);
                    }
                    RequestTask.execute(new DakaRunRequest(context, feed), AddTrainResponse.class, new RequestTask.ResultCallback<AddTrainResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse addTrainResponse) {
                            if (response.isSuccess() && addTrainResponse!=null && addTrainResponse.isSuccess()) {
                                UserSocialInfo userState = UserManager.getInstance().getUserState();
                                if(userState != null) {
                                    userState.setFeedCount(userState.getFeedCount()+1);
                                }
                                feed.setId(addTrainResponse.getId());
                                queryFeedById(AppManager.getInstance().getAppContext(), addTrainResponse.getId(), new RequestTask.ResultCallback<FeedResponse>() {
                                    @Override
                                    public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse feedResponse) {
                                        feeds.add(0, BaseResponse.isSuccess(feedResponse)?feedResponse.getFeed():feed);
                                        saveFeeds(AppManager.getInstance().getAppContext());
                                        EventBus.getInstance().post("NOTIFICATION_FEED_SEND", feed);
                                        if (callback != null) {
                                            callback.actionFinished(request, response, addTrainResponse);
                                        }
                                    }
                                });
                            }else{
                                if (callback != null) {
                                    callback.actionFinished(request, response, addTrainResponse);
                                }
                            }
                        }
                    });
                }else{
                    if (callback != null) {
                        callback.actionFinished(null, new UnsignedRequest(), null);
                    }
                }
            }
        };
        BackgroundExecutor.runScheduled(run);
    }

    /**
     * Follows the same sequence as sendCommonFeed with a share-life request and no user id change.
     */
    public void sendShareLifeFeed(final Context context, final Feed feed, final List<UploadFile> photoFiles, final RequestTask.ResultCallback<BaseResponse> callback) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (uploadPhotos(context, photoFiles)) {
                    String[] pds = getPhotosAndDescs(photoFiles);
                    feed.setImage(pds[0]);
                    feed.setImageDesc(pds[1]);
                    PlanSummary planSummary = SyllabusManager.getInstance().getCurrentSyllabus();
                    if(planSummary != null && planSummary.getWeekCount() == feed.getPlanId() &&
                            (planSummary.getProgress() == null || planSummary.getProgress() == 0)) {
                        feed.setPlanTempId(planSummary.getDayCount());
                        feed.setPlanTitle(planSummary.getTitle());
                    }else{
                        feed.setPlanId(0);
                        feed.setPlanTempId(0);
                        feed.setPlanTitle(null);
                    }
                        RequestTask.execute(new DakaShareLifeRequest(context, feed), AddTrainResponse.class, new RequestTask.ResultCallback<AddTrainResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse addTrainResponse) {
                            if (response.isSuccess() && addTrainResponse!=null && addTrainResponse.isSuccess()) {
                                UserSocialInfo userState = UserManager.getInstance().getUserState();
                                if(userState != null) {
                                    userState.setFeedCount(userState.getFeedCount()+1);
                                }
                                feed.setId(addTrainResponse.getId());
                                queryFeedById(AppManager.getInstance().getAppContext(), addTrainResponse.getId(), new RequestTask.ResultCallback<FeedResponse>() {
                                    @Override
                                    public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse feedResponse) {
                                        feeds.add(0, BaseResponse.isSuccess(feedResponse)?feedResponse.getFeed():feed);
                                        saveFeeds(AppManager.getInstance().getAppContext());
                                        EventBus.getInstance().post("NOTIFICATION_FEED_SEND", feed);
                                        if (callback != null) {
                                            callback.actionFinished(request, response, addTrainResponse);
                                        }
                                    }
                                });
                            }else{
                                if (callback != null) {
                                    callback.actionFinished(request, response, addTrainResponse);
                                }
                            }
                        }
                    });
                }else{
                    if (callback != null) {
                        callback.actionFinished(null, new UnsignedRequest(), null);
                    }
                }
            }
        };
        BackgroundExecutor.runScheduled(run);
    }

    /**
     * Also sets the current user's id on the feed, then follows the shared sequence with a
     * check-in post request.
     */
    public void sendStructFeed(final Context context, final Feed feed, final List<UploadFile> photoFiles, final RequestTask.ResultCallback<BaseResponse> callback) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (uploadPhotos(context, photoFiles)) {
                    String[] pds = getPhotosAndDescs(photoFiles);
                    feed.setImage(pds[0]);
                    feed.setImageDesc(pds[1]);
                    feed.setUserId(UserManager.getInstance().getCurrentUser().getId());
                    PlanSummary planSummary = SyllabusManager.getInstance().getCurrentSyllabus();
                    if(planSummary != null && planSummary.getWeekCount() == feed.getPlanId() &&
                            (planSummary.getProgress() == null || planSummary.getProgress() == 0)) {
                        feed.setPlanTempId(planSummary.getDayCount());
                        feed.setPlanTitle(planSummary.getTitle());
                    }else{
                        feed.setPlanId(0);
                        feed.setPlanTempId(0);
                        feed.setPlanTitle(null);
                    }
                    RequestTask.execute(new CheckInPostRequest(context, feed), AddTrainResponse.class, new RequestTask.ResultCallback<AddTrainResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse addTrainResponse) {
                            if (response.isSuccess() && addTrainResponse!=null && addTrainResponse.isSuccess()) {
                                UserSocialInfo userState = UserManager.getInstance().getUserState();
                                if(userState != null) {
                                    userState.setFeedCount(userState.getFeedCount()+1);
                                }
                                feed.setId(addTrainResponse.getId());
                                queryFeedById(AppManager.getInstance().getAppContext(), addTrainResponse.getId(), new RequestTask.ResultCallback<FeedResponse>() {
                                    @Override
                                    public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse feedResponse) {
                                        feeds.add(0, BaseResponse.isSuccess(feedResponse)?feedResponse.getFeed():feed);
                                        saveFeeds(AppManager.getInstance().getAppContext());
                                        EventBus.getInstance().post("NOTIFICATION_FEED_SEND", feed);
                                        if (callback != null) {
                                            callback.actionFinished(request, response, addTrainResponse);
                                        }
                                    }
                                });
                            }else{
                                if (callback != null) {
                                    callback.actionFinished(request, response, addTrainResponse);
                                }
                            }
                        }
                    });
                }else{
                    if (callback != null) {
                        callback.actionFinished(null, new UnsignedRequest(), null);
                    }
                }
            }
        };
        BackgroundExecutor.runScheduled(run);
    }

    /**
     * Records the play count on the feed before FeedPublishTask runs on the background executor.
     */
    public void sendVideoFeed(Context context, Feed feed, List<UploadFile> photoFiles, int videoPlayCount, RequestTask.ResultCallback<BaseResponse> callback) {
        feed.setVideoPlayCount(videoPlayCount);
        FeedPublishTask run = new FeedPublishTask(this, context, photoFiles, feed, videoPlayCount, callback);
        BackgroundExecutor.runScheduled(run);
    }

    /**
     * Starts polling a TV QR code and returns the LoopRequest handle. The query is marked by
     * whether the user is not logged in yet.
     */
    public LoopRequest tvQrLoopDaka(final Context context, String uuid, final RequestTask.ResultCallback<TvQrCodeResponse> callback) {
        return LoopRequest.start(new QueryTvQRCodeRequest(context, uuid, !UserManager.getInstance().isLoggedIn()), TvQrCodeResponse.class, new LoopRequest.LoopCallback<TvQrCodeResponse>() {
            @Override
            public boolean onLoopRequestFinish(BaseRequest request, HttpResponse2 response, TvQrCodeResponse tvQrCodeResponse) {
                boolean success = BaseResponse.isSuccess(tvQrCodeResponse);
                boolean finished = false;
                // Failed polls neither call the callback nor stop the loop, since finished stays
                // false.
                if (success) {
                    if (tvQrCodeResponse.getUser() != null) {
                        // When the poll carries a user, that user is logged in with its token
                        // before the caller's callback runs.
                        AccountManager.getInstance().onLoginSuccess(context, tvQrCodeResponse.getUser(), tvQrCodeResponse.getUser().getToken());
                    }
                    if (callback != null) {
                        callback.actionFinished(request, response, tvQrCodeResponse);
                    }
                    // Polling stops once the QR code reports daka status 2
                    if (tvQrCodeResponse.getTvQRCode() != null && tvQrCodeResponse.getTvQRCode().getDakaStatus() != null
                            && tvQrCodeResponse.getTvQRCode().getDakaStatus() == 2) {
                        finished = true;
                    }
                }
                return finished;
            }
        });
    }

    /**
     * Passes the result straight through without changing local state.
     */
    public void tvUpdateDakaStatus(Context context, String uuid, int status, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new UpdateQRCodeStatusRequest(context, uuid, status), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Sets the feed's privacy flag to 1 or 0 after the server confirms the change.
     */
    public void updateFeedPriv(Context context, final Feed feed, final boolean priv, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new UpdateFeedPrivRequest(context, feed.getId(), priv), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if (BaseResponse.isSuccess(baseResponse)) {
                    feed.setPriv(priv ? 1 : 0);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Persists the tag-user cache under the key that onInitialize reads back.
     */
    private void saveFeedTagUsers(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_FEED_TAG_USER", feedTagUsers);
    }

    /**
     * Persists the tag cache under KEY_FILE_FEED_TAG.
     */
    private void saveFeedTags(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_FEED_TAG", feedTags);
    }

    // Only the first 20 feeds are persisted
    void saveFeeds(Context context)
    {
        // Copies the first twenty references into a new list, so the write does not depend on
        // later changes to the own-feed list.
        List<Feed> saving = new ArrayList<Feed>();
        for(int i=0; i<feeds.size() && i<20; i++){
            saving.add(feeds.get(i));
        }
        FileStorage.writeObject(context, "KEY_FILE_FEED", saving);
    }

    /**
     * Persists the whole hot-key set under the key read in onInitialize.
     */
    private void saveHotKeys(Context context)
    {
        FileStorage.writeObject(context, "KEY_FILE_FEED_HOT_KEYS", hotKeys);
    }

    @Override
    protected boolean isInitialized() {
        return feedLoaded;
    }

    @Override
    protected void onInitialize(Context context) {
        // The flag is set before loading, so isInitialized reports true even if a load below finds
        // nothing.
        feedLoaded = true;
        List<Feed> feeds = FileStorage.loadList(context, "KEY_FILE_FEED", Feed.class);
        // A stored list containing any feed with id 0 is skipped entirely, and the own-feed list
        // stays as it was.
        if(feeds != null && checkAvailable(feeds)) {
            this.feeds.addAll(feeds);
        }
        LinkedHashSet<String> keys = FileStorage.loadLinkedSet(context, "KEY_FILE_FEED_HOT_KEYS", String.class);
        if(keys != null) {
            hotKeys.addAll(keys);
        }
        FeedCache feedCache = FileStorage.loadObject(context, "KEY_FILE_FEED_TAG", FeedCache.class);
        if(feedCache != null) {
            // Cached tags and tag users are copied into the existing cache objects rather than
            // replacing the fields.
            feedTags.setAll(feedCache);
        }
        FeedTagUserCache tagUsers = FileStorage.loadObject(context, "KEY_FILE_FEED_TAG_USER", FeedTagUserCache.class);
        if(tagUsers != null) {
            feedTagUsers.setAll(tagUsers);
        }
        Map<String, String> trains = FileStorage.loadLinkedMap(context, "KEY_FILE_FEED_CONTENT_TITLE", String.class, String.class);
        if(trains != null) {
            // Stored custom trainings are merged into the existing map, and any key already
            // present is overwritten.
            customTrains.putAll(trains);
        }
    }

    /**
     * Scans the own-feed list first, so the current user's copy wins over a feedsById entry with
     * the same id. Returns null when neither has it.
     */
    public Feed getFeedById(long feedId) {
        for(Feed feed : feeds) {
            if(feedId == feed.getId()){
                return feed;
            }
        }
        Feed feed = feedsById.get(feedId);
        if(feed != null){
            return feed;
        }
        return null;
    }

    public TagBanner getFeedTag(String tagName) {
        return feedTags.get(tagName);
    }

    /**
     * Returns true if any of the current user's published square feeds has this training id. Any
     * exception, such as when that list was never loaded, gives false.
     */
    public boolean isStJoined(long stId) {
        try {
            List<Feed> stFeeds = getUserStsInSquare(UserManager.getInstance().getCurrentUser().getId());
            for(Feed stFeed : stFeeds) {
                if(stFeed.getStId() == stId) {
                    return true;
                }
            }
        }catch(Exception e) {

        }
        return false;
    }

    /**
     * Clears most caches and resets the loaded flag, so the next initialisation reloads the files.
     * The square lists, program lists, custom and share-life feeds, stFeedsById, comment hints and
     * user page caches are left as they are.
     */
    @Override
    public void removeDeadListeners() {
        feeds.clear();
        customTrains.clear();
        followFeedIds.clear();
        praiseFeedsByFeedId.clear();
        praiseFeedsById.clear();
        praiseCommentsById.clear();
        userFeedsById.clear();
        feedsById.clear();
        commentsById.clear();
        commentIdsByFeedId.clear();
        hotCommentIdsByFeedId.clear();
        hotKeys.clear();
        followFeedIds.clear();
        nearbyFeedIds.clear();
        lastestFeedIds.clear();
        eliteFeedIds.clear();
        feedTags.clear();
        tagFeedIds.clear();
        userTagFeedIds.clear();
        feedTagUsers.clear();
        feedLoaded = false;
    }
}
