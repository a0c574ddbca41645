/*
 * Keeps the app's in-memory store of structured trainings and exercise movements in step with the
 * server. Each query sends a request through RequestTask; in the asynchronous reply it updates the
 * shared caches, writes them to file storage and often posts an EventBus notification, then hands
 * the reply to the caller's callback. Several queries answer straight from cache with a locally
 * built response when the stored version matches the configured one. onInitialize fills the caches
 * from disk. myTrains, recommendTrains and trainsById are shared with DeleteTrainCallback and
 * reply callbacks, and list access mostly locks on the list objects.
 */
package app.training.data;

import android.content.Context;
import android.text.TextUtils;

import app.model.Course;
import app.model.Feed;
import app.model.TrainingRecord;
import app.model.plan.CourseItem;
import app.model.plan.CourseItemList;
import app.model.stage.StageContent;
import app.model.stage.StageInfo;
import app.model.stage.response.TrainListResponse;
import app.program.MusicSettings;
import app.api.response.AddTrainResponse;
import app.api.response.BaseResponse;
import app.api.response.FeedListResponse2;
import app.api.response.FeedResponse;
import app.api.response.MusicCategoryResponse;
import app.api.response.UserTrainingResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.cache.store.RequestTask.ResultCallback;
import app.net.api.SignedRequest;
import app.net.api.UnsignedRequest;
import app.request.training.AddStructuredTrainingRequest;
import app.request.training.FinishStTrainingRequest;
import app.request.training.GetDefaultStructuredTrainingsRequest;
import app.request.training.GetMovementByIdsRequest;
import app.request.training.GetMovementsRequest;
import app.request.training.GetStructuredTrainingsRequest;
import app.request.training.LoadStructuredTrainingsRequest;
import app.request.training.StartStTrainingRequest;
import app.request.training.UpdateStructuredTrainingRequest;
import app.cache.Callback2;
import app.cache.ModuleInitializer;
import app.cache.ObjectCache;
import app.cache.SimpleCache;
import app.config.SystemConfig;
import app.config.UserManager;
import app.feed.FeedManager;
import app.stats.TrainingHistoryManager;
import app.plan.DayPlan;
import app.plan.PlanSummary;
import app.plan.PlanTask;
import app.plan.SyllabusManager;

import com.talrizo.core.app.DeepLinkUtil;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.FileStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TrainingManager extends ModuleInitializer {
    /**
     * Single shared instance, created when the class loads and returned by getInstance;
     * getTrainStepTimes and fillRallaToData reach the movement cache and durations through it.
     */
    private static final TrainingManager instance = new TrainingManager();

    /**
     * Replaced wholesale in onInitialize when a saved copy loads; all movement lookups, searches
     * and saves go through this field.
     */
    private MovementCache movementCache = new MovementCache();

    /**
     * Current user's own trainings, with new additions inserted at the front. It is
     * package-private so DeleteTrainCallback can edit it, and code that changes or copies it locks
     * on the list object itself.
     */
    List<StageInfo> myTrains = new ArrayList<>();
    /**
     * Default trainings from the server, replaced as a whole on each successful fetch and locked
     * on itself while copied or replaced.
     */
    private List<StageInfo> recommendTrains = new ArrayList<>();
    /**
     * Index of every training seen from any source, keyed by id; later puts overwrite earlier
     * ones, and this code never removes entries.
     */
    private Map<Long, StageInfo> trainsById = new ConcurrentHashMap<>();
    /**
     * Other users' trainings by user id, filled by queryStructedTrainings(userId, ...) and read by
     * getStTrains.
     */
    private Map<Long, List<StageInfo>> trainsByUser = new ConcurrentHashMap<>();

    public static final long[] getMovementInfos(List<Course> movs) {
        return Course.getMovementInfos(movs);
    }

    public TrainingManager() {
        new MusicSettings();
    }

    /**
     * Fetches the movement set with request argument 2 and stores it, with its part and instrument
     * categories, as the female set; the save tags the file with the configured movement version.
     * The caller's callback runs on success and failure alike.
     */
    private void queryFemaleMovements(final Context context, final ResultCallback<MusicCategoryResponse> callback) {
        RequestTask.execute(new GetMovementsRequest(context, 2), MusicCategoryResponse.class, new ResultCallback<MusicCategoryResponse>(){
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, MusicCategoryResponse response) {
                if (BaseResponse.isSuccess(response)) {
                    TrainingManager.this.movementCache.setMovFemale(response.getMovements(), response.getPartCats(), response.getInstrumentCats());
                    TrainingManager.this.saveMovements(context, SystemConfig.getInstance().getMovementVersion());
                }
                if (callback != null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        });
    }

    /**
     * Same as queryFemaleMovements but with argument 1, filling the male set.
     */
    private void queryMaleMovements(final Context context, final ResultCallback<MusicCategoryResponse> callback) {
        RequestTask.execute(new GetMovementsRequest(context, 1), MusicCategoryResponse.class, new ResultCallback<MusicCategoryResponse>(){
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, MusicCategoryResponse response) {
                if (BaseResponse.isSuccess(response)) {
                    TrainingManager.this.movementCache.setMovMale(response.getMovements(), response.getPartCats(), response.getInstrumentCats());
                    TrainingManager.this.saveMovements(context, SystemConfig.getInstance().getMovementVersion());
                }
                if (callback != null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        });
    }

    /**
     * Persists the trainings a syllabus refers to; onInitialize reloads this file only into
     * trainsById.
     */
    private void storeStSyllabus(Context context, List<StageInfo> trains) {
        FileStorage.writeObject(context, "KEY_FILE_ST_SYLLABUS", trains);
    }

    /**
     * Records a finished training in two steps. First a local history entry with train type 4 is
     * cached, and any exception from that is swallowed so the server request still goes out. Then
     * FinishStTrainingRequest is sent. planId and planItemId may be null for a training outside a
     * plan.
     */
    public void finishTrain(final Context context, final long trainId, final int calorie, final int time, final Integer planId, final Integer planItemId, final ResultCallback<UserTrainingResponse> callback) {

        try {
            TrainingRecord trainingRecord = new TrainingRecord();
            trainingRecord.setPlanId(planId);
            trainingRecord.setPlanItemId(planItemId);
            trainingRecord.setCostTime(time);
            trainingRecord.setKcal(calorie);
            trainingRecord.setTrainType(4);
            TrainingHistoryManager.getInstance().cacheSyllabusHistory(context, trainingRecord);

        }catch (Exception ex){
        }

        final FinishStTrainingRequest request = new FinishStTrainingRequest(context, trainId, calorie, time, planId, planItemId);

        ResultCallback<UserTrainingResponse> resultCallback = new ResultCallback<UserTrainingResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, UserTrainingResponse response) {

                // The plan item is marked finished and saved even when the request failed; the
                // user training id is passed only when a response exists, else null.
                if (planId != null && planItemId != null) {
                    SyllabusManager.getInstance().markItemFinished(planId, planItemId, response != null ? response.getUserTrainingId() : null);

                    SyllabusManager.getInstance().save(context);

                    EventBus.getInstance().post("NOTIFICATION_SYLLABUS_UPDATE", null);
                }

                // Train stats are replaced only on success with non-null stats.
                if (BaseResponse.isSuccess(response) && response.getTrainingStat()!=null) {
                    UserManager.getInstance().setTrainState(response.getTrainingStat());
                }

                if (callback != null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        };

        RequestTask.execute(request, UserTrainingResponse.class, resultCallback);
    }

    /**
     * Returns the file names under the asset folder audio/music. Any exception, a null context
     * included, yields an empty list, and the list from Arrays.asList cannot grow or shrink.
     */
    public List<String> getBgMusics(Context context) {
        try {
            return Arrays.asList(context.getAssets().list("audio/music"));
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Snapshot taken under the list lock, so callers can iterate or change it freely; the
     * StageInfo objects in it are still the shared ones.
     */
    public List<StageInfo> getMyTrainsCopy() {
        List<StageInfo> result = new ArrayList<>();

        synchronized (myTrains) {
            result.addAll(myTrains);
        }

        return result;
    }

    /**
     * Snapshot, in list order, of the user's trainings for which StageInfo.isStart holds.
     */
    public List<StageInfo> getMyTrainsOnMain() {
        List<StageInfo> result = new ArrayList<>();

        synchronized (myTrains) {
            for(StageInfo si : myTrains) {
                if(!StageInfo.isStart(si)) {
                    continue;
                }
                result.add(si);
            }
        }

        return result;
    }

    /**
     * Snapshot of recommendTrains taken under its lock.
     */
    public List<StageInfo> getRecommendTrainsCopy(){
        List<StageInfo> result = new ArrayList<>();

        synchronized (recommendTrains) {
            result.addAll(recommendTrains);
        }

        return result;
    }

    /**
     * For the current user this returns the shared myTrains list itself, not a copy, so iterate it
     * under a lock on that list. For other users it returns the cached list, or null if that user
     * was never fetched successfully.
     */
    public List<StageInfo> getStTrains(long userId) {
        if (UserManager.getInstance().getCurrentUser().getId() == userId) {
            return myTrains;
        }
        return trainsByUser.get(userId);
    }

    /**
     * Converts each step into milliseconds. Type 1 movements use the step's own time, and types 2
     * and 3 use the movement's cost time times the step's count. Steps with an unknown movement or
     * another type are skipped, so the list can be shorter than the step list. Example: a type 2
     * movement with cost time 3 and count 10 gives 3 × 1000 × 10 = 30000. A null training or null
     * step list gives an empty list.
     */
    public final List<Long> getTrainStepTimes(StageInfo syllabus) {
        List<Long> times = new ArrayList();
        if (!(syllabus == null || syllabus.getContentObj() == null)) {
            for (int i = 0; i < syllabus.getContentObj().size(); i++) {
                StageContent sc = syllabus.getContentObj().get(i);
                Course mo = getInstance().getMovement(sc.getmId());
                if (mo != null) {
                    switch (mo.getType()){
                        case 1:
                            times.add(sc.getTime() * 1000L);
                            break;
                        case 2:
                        case 3:
                            times.add(mo.getCostTime() * 1000L * sc.getCount());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return times;
    }

    /**
     * Returns the recommended trainings, from cache when possible. A refresh is needed when either
     * the configured or the stored version is null or blank, or when they differ. E.g. stored 5
     * and configured 6 refetches, while both at 6 with a non-empty cache does not.
     */
    public void queryDefaultStructuredTrainings(final Context context, final ResultCallback<TrainListResponse> callback) {
        final String oldVersion = SimpleCache.getInstance().getString("KEYSC_S_RECOMMEND_ST_VERSION");
        final String version = SystemConfig.getInstance().getStVersion();

        boolean needUpdate = version == null || version.trim().length() <= 0 || oldVersion == null || oldVersion.trim().length() <= 0 || version.compareTo(oldVersion) != 0;

        // Cache hit: a status 1 response wrapping the live recommendTrains list is built locally,
        // with a null request and a fresh SignedRequest as the HTTP response.
        if(!needUpdate && recommendTrains.size() > 0) {
            if (callback != null) {
                TrainListResponse response = new TrainListResponse();
                response.setTrainings(recommendTrains);
                response.setStatus("1");
                callback.actionFinished(null, new SignedRequest(), response);
            }
            return;
        }
        RequestTask.execute(new GetDefaultStructuredTrainingsRequest(context), TrainListResponse.class, new ResultCallback<TrainListResponse>() {
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, TrainListResponse response) {
                // On success the list is replaced and every training indexed by id. Only then is
                // the version read before the request stored, so a failed fetch keeps the old
                // version and forces a refetch next time.
                if(BaseResponse.isSuccess(response)) {
                    synchronized (recommendTrains) {
                        recommendTrains.clear();
                        recommendTrains.addAll(response.getTrainings());
                    }

                    for(StageInfo si : response.getTrainings()){
                        trainsById.put(si.getId(), si);
                    }
                    SimpleCache.getInstance().putString("KEYSC_S_RECOMMEND_ST_VERSION", version);
                    SimpleCache.getInstance().save();
                    saveRecommendTrains(context);
                    EventBus.getInstance().post("NOTIFICATION_RECOMMEND_ST_UPDATE", null);
                }
                if(callback!=null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        });
    }

    /**
     * Answers from cache when both the male and female sets hold movements and the configured
     * version equals the version saved with the movement file. The built response carries all
     * cached movements but only the male categories.
     */
    public void queryMovements(final Context context, final ResultCallback<MusicCategoryResponse> callback) {
        String version = SystemConfig.getInstance().getMovementVersion();
        if (movementCache.getMale().getMovIds().size() > 0 && movementCache.getFemale().getMovIds().size() > 0 && version != null && version.equals(ObjectCache.loadVersion(context, "KEY_FILE_MOVEMENTS"))) {
            if (callback != null) {
                MusicCategoryResponse response = new MusicCategoryResponse();
                response.setStatus("1");
                response.setMovements(movementCache.getValues());
                response.setInstrumentCats(movementCache.getMale().getInstrumentCats());
                response.setPartCats(movementCache.getMale().getPartCats());
                callback.actionFinished(null, new SignedRequest(), response);
            }
            return;
        }

        // Otherwise the male set is fetched first and the female set only after its reply, failed
        // or not. The caller then receives the male request and response, so the female outcome
        // shows only in the cache.
        queryMaleMovements(context, new ResultCallback<MusicCategoryResponse>() {
            @Override
            public void actionFinished(final BaseRequest request, final HttpResponse2 httpResponse, final MusicCategoryResponse maleResponse) {
                queryFemaleMovements(context, new ResultCallback<MusicCategoryResponse>() {
                    @Override
                    public void actionFinished(BaseRequest femaleRequest, HttpResponse2 femaleHttpResponse, MusicCategoryResponse response) {
                        if(callback!=null) {
                            callback.actionFinished(request, httpResponse, maleResponse);
                        }
                    }
                });
            }
        });
    }

    public Course getMovement(long movementId) {
        return movementCache.getMovement(movementId);
    }

    public Course getMovementByName(String name) {
        return movementCache.getMovementByDataName(name);
    }

    /**
     * Adds the returned movements to the cache and saves it under the version already stored, so
     * fetching single movements does not change the version queryMovements compares against.
     */
    public void queryMovementsByIds(final Context context, final Collection<Long> movIds, final ResultCallback<MusicCategoryResponse> callback) {
        RequestTask.execute(new GetMovementByIdsRequest(context, movIds), MusicCategoryResponse.class, new ResultCallback<MusicCategoryResponse>() {
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, MusicCategoryResponse response) {
                if (BaseResponse.isSuccess(response)) {
                    TrainingManager.this.movementCache.putMovs(response.getMovements());
                    TrainingManager.this.saveMovements(context, ObjectCache.loadVersion(context, "KEY_FILE_MOVEMENTS"));
                }
                if (callback != null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        });
    }

    /**
     * Logged-out users get an empty status 1 list built locally, without a request. Otherwise the
     * user's trainings are fetched and replace myTrains, keeping the order the user already had.
     */
    public void queryMyStructuredTraings(final Context context, final ResultCallback<TrainListResponse> callback) {
        if(!UserManager.getInstance().isLoggedIn()){
            if(callback!=null) {
                TrainListResponse trainListResponse = new TrainListResponse();
                trainListResponse.setTrainings(new ArrayList<StageInfo>(0));
                trainListResponse.setStatus("1");
                callback.actionFinished(null, new SignedRequest(), trainListResponse);
            }
            return;
        }

        RequestTask.execute(new GetStructuredTrainingsRequest(context, UserManager.getInstance().getCurrentUser().getId(), false), TrainListResponse.class, new ResultCallback<TrainListResponse>() {
            @Override
            public void actionFinished(final BaseRequest request, final HttpResponse2 httpResponse, final TrainListResponse response) {
                if (BaseResponse.isSuccess(response) && response.getTrainings() != null) {

                    try {
                        final Map<Long, Integer> idToIndex = new HashMap<>();
                        synchronized (myTrains) {
                            for (int i = 0; i < myTrains.size(); i++) {
                                idToIndex.put(myTrains.get(i).getId(), i);
                            }
                        }

                        // Trainings already in myTrains are ordered by their old index and placed
                        // before new ones. Collections.sort is stable, so new trainings keep the
                        // server order among themselves. E.g. old list [7, 3] and server [5, 3, 7]
                        // become [7, 3, 5].
                        Collections.sort(response.getTrainings(), new Comparator<StageInfo>() {
                            @Override
                            public int compare(StageInfo o1, StageInfo o2) {
                                Integer i1 = idToIndex.get(o1.getId());
                                Integer i2 = idToIndex.get(o2.getId());
                                if (i1 == null || i2 == null) {
                                    if (i1 != null && i2 == null) {
                                        return -1;
                                    }
                                    if (i1 == null && i2 != null) {
                                        return 1;
                                    }
                                    return 0;
                                }
                                return i1.compareTo(i2);
                            }
                        });
                    } catch(Exception ex){}

                    // Only trainings owned by the current user enter myTrains, while all returned
                    // trainings go into trainsById below.
                    synchronized (myTrains) {
                        myTrains.clear();
                        for(StageInfo t : response.getTrainings()){
                            if(t.getUserId() == UserManager.getInstance().getCurrentUser().getId()){
                                myTrains.add(t);
                            }
                        }
                    }

                    for(StageInfo t : response.getTrainings()){
                        trainsById.put(t.getId(), t);
                        // A training with user id 0 gets the current user's id; this runs after
                        // myTrains was filled, so it does not change which trainings that list
                        // holds.
                        if(t.getUserId() == 0 && UserManager.getInstance().isLoggedIn()){
                            t.setUserId(UserManager.getInstance().getCurrentUser().getId());
                        }
                    }
                    saveMyTrains(context);
                    // If the user has trainings but the movement cache is empty, movements are
                    // loaded before the update event is posted. In both branches the caller
                    // receives the training response, not the movement one.
                    if (myTrains.size() <= 0 || movementCache.size() != 0) {
                        EventBus.getInstance().post("NOTIFICATION_MY_TRAINS_UPDATE", null);
                        if(callback!=null) {
                            callback.actionFinished(request, httpResponse, response);
                        }
                    } else {
                        queryMovements(context, new ResultCallback<MusicCategoryResponse>() {
                            public void actionFinished(BaseRequest req, HttpResponse2 resp, MusicCategoryResponse arg2) {
                                EventBus.getInstance().post("NOTIFICATION_MY_TRAINS_UPDATE", null);
                                if(callback!=null) {
                                    callback.actionFinished(request, httpResponse, response);
                                }
                            }
                        });
                    }
                } else {
                    if(callback!=null) {
                        callback.actionFinished(request, httpResponse, response);
                    }
                }
            }
        });
    }

    /**
     * Collects training ids from course items whose URL matches the /stTraining path. The set
     * drops duplicates, and id 0 is removed before delegating.
     */
    public void queryStForSyllabus(Context context, CourseItemList syllabus, boolean b, final ResultCallback<TrainListResponse> resultCallback) {
        Set<Long> stIds = new HashSet<>();
        for (CourseItem courseItem : syllabus.getItems()) {
            if(DeepLinkUtil.matchesPath(courseItem.getUrl(), "/stTraining")) {
                stIds.add(DeepLinkUtil.parseLongId(courseItem.getUrl()));
            }
        }
        stIds.remove(0L);
        queryStForSyllabus(context, stIds, b, resultCallback);
    }

    /**
     * Same as the course-list overload, but reads links from every task of every day plan.
     */
    public void queryStForSyllabus(Context context, PlanSummary sugguestPlan, boolean b, final ResultCallback<TrainListResponse> resultCallback) {
        Set<Long> stIds = new HashSet<>();
        for(DayPlan plan : sugguestPlan.getPlans()){
            for(PlanTask task : plan.getTasks()){
                if(DeepLinkUtil.matchesPath(task.getLink(), "/stTraining")) {
                    stIds.add(DeepLinkUtil.parseLongId(task.getLink()));
                }
            }
        }
        stIds.remove(0L);
        queryStForSyllabus(context, stIds, b, resultCallback);
    }

    /**
     * Splits the ids into trainings already in trainsById (result) and missing ids (reqIds). With
     * b false, only missing ids are fetched; when none are missing, a status 1 response holding
     * the cached trainings is built locally with no request.
     */
    public void queryStForSyllabus(final Context context, final Set<Long> reqStIds, final boolean b, final ResultCallback<TrainListResponse> callback) {
        final List<StageInfo> result = new ArrayList<>();
        final List<Long> reqIds = new ArrayList<>();

        for(long stId : reqStIds){
            StageInfo si = getTrainById(stId);
            if(si!=null){
                result.add(si);
            }
            else{
                reqIds.add(stId);
            }
        }

        // With b set, every requested id is fetched regardless of cache, and the syllabus file
        // stores only the server's list.
        if(b) {
            queryStructedTrainings(context, reqStIds, new ResultCallback<TrainListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, TrainListResponse response) {
                    if(BaseResponse.isSuccess(response)){
                        storeStSyllabus(context, response.getTrainings());
                    }
                    if(callback!=null) {
                        callback.actionFinished(request, httpResponse, response);
                    }
                }
            });
        }
        else if (reqIds.size() > 0) {
            // query structed trainings

            queryStructedTrainings(context, reqIds, new ResultCallback<TrainListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, TrainListResponse response) {
                    // Cached trainings come first and fetched ones after; the merged list is both
                    // stored and put into the response the caller sees. On failure the response
                    // reaches the caller unchanged.
                    if(BaseResponse.isSuccess(response)) {
                        if (response.getTrainings() != null) {
                            result.addAll(response.getTrainings());
                        }
                        response.setTrainings(result);
                        storeStSyllabus(context, result);
                    }

                    if(callback!=null) {
                        callback.actionFinished(request, httpResponse, response);
                    }
                }
            });
        }
        else{
            if(callback!=null) {
                TrainListResponse trainListResponse = new TrainListResponse();
                trainListResponse.setTrainings(result);
                trainListResponse.setStatus("1");
                callback.actionFinished(null, new SignedRequest(), trainListResponse);
            }
        }
    }

    /**
     * Fetches trainings by id, indexes them, then loads any of their movements missing from the
     * movement cache before calling back. The caller always gets the training request and
     * response, whatever the movement fetch returns. Each returned training needs a non-null step
     * list.
     */
    public void queryStructedTrainings(final Context context, final Collection<Long> trainIds, final ResultCallback<TrainListResponse> callback) {
        RequestTask.execute(new LoadStructuredTrainingsRequest(context, trainIds), TrainListResponse.class, new ResultCallback<TrainListResponse>() {
            @Override
            public void actionFinished(final BaseRequest request, final HttpResponse2 httpResponse, final TrainListResponse response) {
                if(BaseResponse.isSuccess(response) && response.getTrainings()!=null){
                    for(StageInfo si : response.getTrainings()){
                        trainsById.put(si.getId(), si);
                    }

                    Set<Long> movIds = new HashSet<>();
                    for(StageInfo si : response.getTrainings()){
                        for(StageContent sc : si.getContentObj()){
                            movIds.add(sc.getmId());
                        }
                    }
                    List<Long> reqMovIds = new ArrayList<>();
                    for(Long id : movIds){
                        if(getMovement(id)==null){
                            reqMovIds.add(id);
                        }
                    }

                    // Called even when the id list is empty.
                    queryMovementsByIds(context, reqMovIds, new ResultCallback<MusicCategoryResponse>() {
                        @Override
                        public void actionFinished(BaseRequest movRequest, HttpResponse2 movHttpResponse, MusicCategoryResponse movResponse) {
                            if(callback!=null) {
                                callback.actionFinished(request, httpResponse, response);
                            }
                        }
                    });
                }
                else {
                    if(callback!=null) {
                        callback.actionFinished(request, httpResponse, response);
                    }
                }
            }
        });
    }

    public static TrainingManager getInstance() {
        return instance;
    }

    /**
     * Replaces the list contents under its lock, and null leaves it empty. Nothing is written to
     * disk here.
     */
    public void setMyTrains(List<StageInfo> tmp) {
        synchronized (myTrains) {
            myTrains.clear();
            if(tmp!=null) {
                myTrains.addAll(tmp);
            }
        }
    }

    /**
     * Returns any training seen so far from cache, disk or server, or null when the id was never
     * indexed.
     */
    public StageInfo getTrainById(long id) {
        return trainsById.get(id);
    }

    /**
     * Writes myTrains to file storage; DeleteTrainCallback calls this after removing an entry.
     */
    final void saveMyTrains(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_MOVEMENTS_MY_TRAINS", myTrains);
    }

    private void saveRecommendTrains(Context context){
        FileStorage.writeObject(context, "KEY_FILE_ST_RECOMMEND", recommendTrains);
    }

    /**
     * For the current user this delegates to queryMyStructuredTraings and ignores contentOnly.
     * Other users' lists are fetched and cached in trainsByUser on success.
     */
    public void queryStructedTrainings(final Context context, final long userId, final boolean contentOnly, final ResultCallback<TrainListResponse> callback) {
        if(userId == UserManager.getInstance().getCurrentUser().getId()){
            queryMyStructuredTraings(context, callback);
            return;
        }

        RequestTask.execute(new GetStructuredTrainingsRequest(context, userId, contentOnly), TrainListResponse.class, new ResultCallback<TrainListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, TrainListResponse response) {
                if (BaseResponse.isSuccess(response)) {
                    trainsByUser.put(userId, response.getTrainings());
                }
                if(callback!=null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        });
    }

    /**
     * Creates a training on the server, passing 0 when allAccept is true and 1 otherwise, plus the
     * flag itself. On success the passed train object is updated in place with the new id, parent
     * id, status 1 and owner, then inserted at the front of myTrains, indexed and saved.
     */
    public void requestAddStructuredTraining(final Context context, final StageInfo train, final Long orgId, final boolean allAccept, final ResultCallback<AddTrainResponse> callback) {

        AddStructuredTrainingRequest request = new AddStructuredTrainingRequest(context, train.getTitle(), train.getCountDown(), train.getRepeat(), train.getContentObj(),
            orgId, allAccept ? 0 : 1, train.getDriverId(), allAccept);

        ResultCallback<AddTrainResponse> resultCallback = new ResultCallback<AddTrainResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, AddTrainResponse response) {
                if(BaseResponse.isSuccess(response)) {
                    train.setId(response.getId());
                    train.setParentId(orgId);
                    train.setStatus(1);
                    train.setUserId(UserManager.getInstance().getCurrentUser().getId());

                    synchronized (myTrains) {
                        myTrains.add(0, train);
                    }
                    trainsById.put(response.getId(), train);
                    saveMyTrains(context);
                }
                if(callback!=null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        };
        RequestTask.execute(request, AddTrainResponse.class, resultCallback);
    }

    /**
     * Sends an update with the flag true, the name and the comment, and forwards the reply without
     * changing local state.
     */
    public void requestApplyOldDriver(Context context, int id, String name, String comment, final ResultCallback<BaseResponse> callback) {
        UpdateStructuredTrainingRequest request = new UpdateStructuredTrainingRequest(context, id, true, name, comment);
        ResultCallback<BaseResponse> resultCallback = new ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
                if(callback!=null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        };
        RequestTask.execute(request, BaseResponse.class, resultCallback);
    }

    /**
     * Deletes a training after checking whether it may go. One with a non-null, non-zero parent id
     * is deleted at once. Otherwise, if FeedManager reports it joined, the caller gets a locally
     * built response with status -10000 and nothing is sent. If not, the user's published feeds
     * are queried first and checkRespondFeed repeats the joined check. A failed feed query goes to
     * the caller and nothing is deleted.
     */
    public void requestDeleteSt(final Context context, final long id, final ResultCallback<BaseResponse> callback) {
        final DeleteTrainTask deleteTask = new DeleteTrainTask(this, context, id, callback);

        final Runnable checkRespondFeed = new Runnable() {
            @Override
            public void run() {
                if(FeedManager.getInstance().isStJoined(id)){
                    if(callback!=null) {
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setStatus("-10000");
                        callback.actionFinished(null, new UnsignedRequest(), baseResponse);
                    }
                }
                else{
                    deleteTask.run();
                }
            }
        };

        StageInfo info = getTrainById(id);

        if(info!=null && info.getParentId()!=null && info.getParentId()!=0L){
            deleteTask.run();
        }
        else if(FeedManager.getInstance().isStJoined(id)){
            if(callback!=null) {
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setStatus("-10000");
                callback.actionFinished(null, new UnsignedRequest(), baseResponse);
            }
        }
        else {
            FeedManager.getInstance().queryMyPublishedStFeedInSquare(context, new ResultCallback<FeedListResponse2>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, FeedListResponse2 response) {
                    if(BaseResponse.isSuccess(response)){
                        checkRespondFeed.run();
                    }
                    else{
                        if(callback!=null) {
                            callback.actionFinished(request, httpResponse, response);
                        }
                    }
                }
            });
        }
    }

    /**
     * Saves the edited fields of a training. On success the matching myTrains entry is replaced by
     * this object, which is indexed and saved. With a feed, a feed built from the training is then
     * submitted, and the caller gets that submission's reply instead of the update's. Without a
     * feed, or on failure, the update reply is passed on.
     */
    public void requestUpdateStructuredTraining(final Context context, final StageInfo train, final Feed feed, final ResultCallback<BaseResponse> callback) {
        UpdateStructuredTrainingRequest request = new UpdateStructuredTrainingRequest(context, train.getId(), train.getTitle(), train.getCountDown(), train.getContentObj(), train.getRepeat(), train.getStatus());
        ResultCallback<BaseResponse> resultCallback = new ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
                if(BaseResponse.isSuccess(response)){
                    train.setUserId(UserManager.getInstance().getCurrentUser().getId());

                    synchronized (myTrains) {
                        for(int i=0;i<myTrains.size();i++){
                            if(myTrains.get(i).getId() == train.getId()){
                                myTrains.set(i, train);
                                break;
                            }
                        }
                    }

                    trainsById.put(train.getId(), train);

                    saveMyTrains(context);

                    if(feed!=null){


                        Feed newFeed = fillRallaToData(train, feed, train.getTitle(), feed.getStDesc(), feed.getStSummary());
                        FeedManager.getInstance().requestSubmitRallaToRequest(context, newFeed, new ResultCallback<FeedResponse>() {
                            @Override
                            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, FeedResponse response) {
                                if(callback!=null) {
                                    callback.actionFinished(request, httpResponse, response);
                                }
                            }
                        });
                    }
                    else if(callback!=null) {
                        callback.actionFinished(request, httpResponse, response);
                    }
                }
                else if(callback!=null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        };
        RequestTask.execute(request, BaseResponse.class, resultCallback);
    }

    /**
     * Changes only the status. On success every myTrains entry with the same id, and the passed
     * object itself, get the new status, and the list is saved.
     */
    public void requestUpdateStructuredTrainingStatus(final Context context, final StageInfo train, final int status, final ResultCallback<BaseResponse> callback) {
        UpdateStructuredTrainingRequest request = new UpdateStructuredTrainingRequest(context, train.getId(), status);
        ResultCallback<BaseResponse> resultCallback = new ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
                if(BaseResponse.isSuccess(response)){
                    synchronized (myTrains) {
                        for(StageInfo t : myTrains){
                            if(t.getId() == train.getId()){
                                t.setStatus(status);
                            }
                        }
                    }

                    train.setStatus(status);

                    saveMyTrains(context);
                }
                if(callback!=null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        };
        RequestTask.execute(request, BaseResponse.class, resultCallback);
    }

    /**
     * Fills a feed from a training, creating the feed when null: id, title, duration in whole
     * seconds including repeats and breaks, body parts and a summary. Owner, creation time and
     * update time are always set, and desc and matters always overwrite the feed's text, even when
     * train is null.
     */
    public static final Feed fillRallaToData(StageInfo train, Feed feed, String title, String desc, String matters) {
        if (feed == null) {
            feed = new Feed();
        }

        if (train != null) {
            feed.setStId(train.getId());
            feed.setStructId((int) train.getId());
            feed.setStTitle(title);
            feed.setStTime((int) (TrainingManager.getInstance().getTrainDuration(train, true, true) / 1000));

            Map<String, StageInfo.TrainPartGroup> partGroups = StageInfo.filterMovs(train);
            List<StageInfo.TrainPartGroup> partGs = new ArrayList<>(partGroups.values());
            // Part groups with more movements come first, so groups of 3, 5 and 1 movements order
            // as 5, 3, 1; their part names are then joined with commas.
            Collections.sort(partGs, new Comparator<StageInfo.TrainPartGroup>() {
                @Override
                public int compare(StageInfo.TrainPartGroup o1, StageInfo.TrainPartGroup o2) {
                    int s1 = o2.movs.size();
                    int s2 = o1.movs.size();
                    return s1 < s2 ? -1: (s1 == s2 ? 0: 1);
                }
            });

            List<String> parts = new ArrayList<>();
            for(StageInfo.TrainPartGroup tpg : partGs){
                parts.add(tpg.part);
            }
            feed.setStPart(TextUtils.join(",", parts));
            feed.setStSummary(StageInfo.getDesc(train, "，", true));
        }

        feed.setUserId(UserManager.getInstance().getCurrentUser().getId());

        feed.setCreateTime(System.currentTimeMillis());
        feed.setUpdateTime(new Date());

        feed.setStDesc(desc);
        feed.setStMatters(matters);
        return feed;
    }

    /**
     * Estimates a training's length in milliseconds: the getTrainStepTimes values, plus 9000 per
     * step, plus each step's break in seconds when includeBreak is set. With cycle, the total is
     * multiplied by the repeat count (at least 1) and the last step's break subtracted once.
     * Example: steps of 30000 and 20000 with breaks 10 and 15 and repeat 2 give 50000 + 18000 +
     * 25000 = 93000, then 93000 × 2 − 15000 = 171000. A null or empty training gives 0; a non-null
     * training needs a non-null step list.
     */
    public final long getTrainDuration(StageInfo item,boolean cycle,boolean includeBreak) {
        if (item == null) {
            return 0;
        }
        if (item.getContentObj().size() == 0){
            return 0;
        }
        long duration = 0;

        List<Long> times = getTrainStepTimes(item);
        for (Long l : times) {
            duration += l;
        }
        duration += (item.getContentObj().size() * 9000);
        if (includeBreak) {
            for (StageContent stageContent : item.getContentObj()) {
                duration += (stageContent.getBreakAfter() * 1000);
            }
        }
        if (cycle) {
            duration = ((duration * ((long) Math.max(1, item.getRepeat()))) - (((long) item.getContentObj().get(item.getContentObj().size() - 1).getBreakAfter()) * 1000));
        }
        return duration;
    }

    /**
     * Restores caches from disk: the movement cache if one was saved, then syllabus, recommended
     * and own trainings, each indexed in trainsById. Own trainings load last, so their entries
     * replace earlier ones with the same id. Only saved trainings owned by the current user enter
     * myTrains, and an empty or missing recommended file leaves recommendTrains as it was.
     */
    @Override
    protected void onInitialize(Context context) {
        MovementCache movementCachetmp = ObjectCache.loadObject(context, "KEY_FILE_MOVEMENTS", MovementCache.class);
        if (movementCachetmp != null) {
            movementCache = movementCachetmp;
        }

        List<StageInfo> syllabus = FileStorage.loadList(context, "KEY_FILE_ST_SYLLABUS", StageInfo.class);
        if(syllabus!=null){
            for(StageInfo s : syllabus){
                trainsById.put(s.getId(), s);
            }
        }

        List<StageInfo> recommendTrains = FileStorage.loadList(context, "KEY_FILE_ST_RECOMMEND", StageInfo.class);
        if(recommendTrains!=null && recommendTrains.size()>0){
            this.recommendTrains.clear();
            this.recommendTrains.addAll(recommendTrains);
            for(StageInfo s : recommendTrains){
                trainsById.put(s.getId(), s);
            }
        }

        List<StageInfo> tmp = FileStorage.loadList(context, "KEY_FILE_MOVEMENTS_MY_TRAINS", StageInfo.class);
        if(tmp!=null) {
            myTrains.clear();
            for(StageInfo s : tmp){
                if(s.getUserId() == UserManager.getInstance().getCurrentUser().getId()) {
                    myTrains.add(s);
                }
            }

            for(StageInfo s : tmp){
                trainsById.put(s.getId(), s);
            }
        }

        MusicSettings configtmp = FileStorage.loadObject(context, "KEY_FILE_ST_CONFIG", MusicSettings.class);
    }

    /**
     * Saves the movement cache with the given version, or with the version already on disk when
     * the given one is null or blank.
     */
    private void saveMovements(Context context, String version) {
        ObjectCache.save(context, "KEY_FILE_MOVEMENTS", movementCache,
                version!=null && version.trim().length() > 0 ? version : ObjectCache.loadVersion(context, "KEY_FILE_MOVEMENTS"));
    }

    /**
     * Delegates to the movement cache; results arrive through the callback.
     */
    public void search(String key, boolean isMale, Callback2<List<Course>> callback) {
        movementCache.search(key,false,callback);
    }

    public void search(String key, String bodyPartName, final int count, boolean isMale, final Callback2<List<Course>> callback) {
        movementCache.search(key,bodyPartName,count,false,callback);
    }


    /**
     * Empties myTrains under its lock but saves nothing, so the file keeps the old list until the
     * next save.
     */
    @Override
    public void removeDeadListeners() {
        synchronized (myTrains) {
            myTrains.clear();
        }
    }

    /**
     * Tells the server a training started, optionally for a plan item, and forwards the reply
     * without changing local state.
     */
    public void startTrain(final Context context, long id, Integer planId, Integer planItemId, final ResultCallback<BaseResponse> callback) {
        StartStTrainingRequest request = new StartStTrainingRequest(context, id, planId, planItemId);
        RequestTask.execute(request, BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
                if(callback!=null) {
                    callback.actionFinished(request, httpResponse, response);
                }
            }
        });
    }
}
