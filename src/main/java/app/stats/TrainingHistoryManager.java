/*
 * Fetches a user's training history pages, daily, weekly and monthly stats, recommendations and
 * plan-task histories from the server through RequestTask. On each successful response it stores
 * the data in a StatsCache, keyed by page index or record id, and then passes the same result to
 * the caller's callback. Most query methods come in All, Run and Video variants that differ only
 * in the class-type or stat filter sent with the request and in the cache slot they fill.
 * Recommendation ids and syllabus histories live in memory, are written to FileStorage after
 * updates and are reloaded in onInitialize, while removeDeadListeners resets the recommendation
 * state and clears the detail cache.
 */
package app.stats;

import android.content.Context;

import app.api.response.DataListResponse;
import app.api.response.MonthlyDataListResponse;
import app.api.response.WeeklyDataListResponse;
import app.api.response.BaseResponse;
import app.api.response.HistoryResponse;
import app.api.response.PagedListResponse;
import app.api.response.RecommendListResponse;
import app.api.response.TrainLabelResponse;
import app.api.training.UserDailyTrainingStatRequest;
import app.api.training.UserMonthlyTrainingStatByKeysRequest;
import app.api.training.UserMonthlyTrainingStatRequest;
import app.api.training.UserTrainingHistoriesRequest;
import app.api.training.UserTrainingHistoryPageRequest;
import app.api.training.UserTrainingHistoryRequest;
import app.api.training.UserWeeklyTrainingStatRequest;
import app.cache.ModuleInitializer;
import app.cache.SimpleCache;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.cache.store.RequestTask.ResultCallback;
import app.concurrent.BackgroundExecutor;
import app.config.SystemConfig;
import app.config.UserManager;
import app.model.BaseModel;
import app.model.DailyRecord;
import app.model.MonthlyRecord;
import app.model.TrainingRecord;
import app.model.UserProgramSettings;
import app.model.WeekKeyRecord;
import app.net.api.SignedRequest;
import app.plan.DayPlan;
import app.plan.PlanSummary;
import app.plan.PlanTask;
import app.training.recommend.TrainingRecommendByExprRequest;
import app.training.recommend.TrainingRecommendRequest;

import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.DateUtil;
import com.talrizo.core.util.FileStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TrainingHistoryManager extends ModuleInitializer {
    /**
     * Holds two pairs of id sets, one for training-plan ids and one for program ids. The all sets
     * gather every id seen in any recommendation response, and the new sets gather ids that showed
     * up after the all set was already non-empty. It is persisted whole by saveRecommends and
     * restored in onInitialize.
     */
    static class RecommendState extends BaseModel {
        /**
         * Each set starts empty, so on the very first fetch queryRecommends has nothing to compare
         * against and marks no id as new.
         */
        Set<Integer> allSyllabus = new HashSet<>();
        Set<Integer> allPrograms = new HashSet<>();
        Set<Integer> newSyllabus = new HashSet<>();
        Set<Integer> newProgram = new HashSet<>();

        public Set<Integer> getAllPrograms() {
            return allPrograms;
        }

        public Set<Integer> getAllSyllabus() {
            return allSyllabus;
        }

        public Set<Integer> getNewProgram() {
            return newProgram;
        }

        public Set<Integer> getNewSyllabus() {
            return newSyllabus;
        }

        public void setAllPrograms(Set<Integer> allPrograms) {
            this.allPrograms = allPrograms;
        }

        public void setAllSyllabus(Set<Integer> allSyllabus) {
            this.allSyllabus = allSyllabus;
        }

        public void setNewProgram(Set<Integer> newProgram) {
            this.newProgram = newProgram;
        }

        public void setNewSyllabus(Set<Integer> newSyllabus) {
            this.newSyllabus = newSyllabus;
        }
    }

    /**
     * Eagerly created shared instance; callers are expected to reach the caches through
     * getInstance so that they all see the same state.
     */
    private static final TrainingHistoryManager INSTANCE = new TrainingHistoryManager();

    public static TrainingHistoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaced rather than cleared both when a stored copy is loaded and when removeDeadListeners
     * runs, so code holding an old reference keeps seeing stale sets.
     */
    RecommendState recommendState = new RecommendState();

    /**
     * Receives every successful list or detail result from the query methods below; this class
     * only writes to it and clears it.
     */
    StatsCache detailCache = new StatsCache();

    /**
     * Null until onInitialize loads it or queryRecommends gets a successful response, so
     * getAllRecommends can return null.
     */
    List<UserProgramSettings> recommends;

    /**
     * Keyed by plan item type, not by record id, so at most one history is kept per type and a
     * newer one overwrites the older. It is concurrent because response callbacks and
     * cacheSyllabusHistory write to it while other code reads it.
     */
    Map<Integer, TrainingRecord> syllabusHistories = new ConcurrentHashMap<>();

    /**
     * Public, so extra instances can be made, but each would have its own caches separate from
     * INSTANCE.
     */
    public TrainingHistoryManager() {
    }

    public List<UserProgramSettings> getAllRecommends() {
        return recommends;
    }

    /**
     * Returns the live map itself, so changes a caller makes go straight into this cache and into
     * the next save.
     */
    public Map<Integer, TrainingRecord> getSyllabusHistories() {
        return syllabusHistories;
    }

    /**
     * Type 0 with no class filter and no date asks for every history record; successful pages are
     * cached under their page index.
     */
    public void queryAllTrainingHistoryAll(final Context context, final int pageIndex, int pageSize, ResultCallback<PagedListResponse> callback) {
        queryUserTrainingHistory(context, pageIndex, pageSize, 0, null, null, new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result)) {
                    // Page index is passed along so the cache can place or replace this page
                    // within the full list.
                    detailCache.cacheAllDetailAll(result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Uses type 1, the day filter, with the date taken from the record's update time.
     */
    public void queryAllTrainingHistoryDay(final Context context, final int pageIndex, int pageSize, final DailyRecord record,
                                           ResultCallback<PagedListResponse> callback) {
        // With a null record the filter falls back to today's date, but nothing is cached because
        // there is no record id to key the page by.
        queryUserTrainingHistory(context, pageIndex, pageSize, 1, null, DateUtil.formatDate(record == null ? new Date() : record.getUpdateTime()), new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                // The record null check is required, since record.getId() would throw on the
                // fallback path.
                if (BaseResponse.isSuccess(result) && record != null) {
                    detailCache.cacheDailyDetailAll(record.getId(), result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Uses type 3 with a month string from formatMonth; a null record queries the current month
     * and skips caching, as in the day variant.
     */
    public void queryAllTrainingHistoryMonth(final Context context, final int pageIndex, int pageSize, final MonthlyRecord record, ResultCallback<PagedListResponse> callback) {
        queryUserTrainingHistory(context, pageIndex, pageSize, 3, null, DateUtil.formatMonth(record == null ? new Date() : record.getUpdateTime()), new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result) && record != null) {
                    detailCache.cacheMonthlyDetailAll(record.getId(), result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Uses type 2 with the week key from getWeekNumber; a null record queries the current week and
     * skips caching.
     */
    public void queryAllTrainingHistoryWeek(final Context context, final int pageIndex, int pageSize, final WeekKeyRecord record, ResultCallback<PagedListResponse> callback) {
        queryUserTrainingHistory(context, pageIndex, pageSize, 2, null, DateUtil.getWeekNumber(record == null ? new Date() : record.getUpdateTime()), new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result) && record != null) {
                    detailCache.cacheWeeklyDetailAll(record.getId(), result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Passes a null stat filter, meaning no class restriction; the successful page is stored with
     * the same cacheDailyStatsVideo call that the video variant uses.
     */
    public void queryDailyTrainingStatAll(final Context context, final int pageIndex, int pageSize, final ResultCallback<DataListResponse> callback) {
        // The user id is read from UserManager at call time, so a current user must already be set
        // before any stat query is made.
        RequestTask.execute(new UserDailyTrainingStatRequest(context, UserManager.getInstance().getCurrentUser().getId(), pageIndex, pageSize, null),
                DataListResponse.class, new ResultCallback<DataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, DataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheDailyStatsVideo(result.getData(), pageIndex);
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Stat filter 2 selects the run figures, which are cached in their own daily run slot.
     */
    public void queryDailyTrainingStatRun(final Context context, final int pageIndex, int pageSize, final ResultCallback<DataListResponse> callback) {
        RequestTask.execute(new UserDailyTrainingStatRequest(context, UserManager.getInstance().getCurrentUser().getId(), pageIndex, pageSize, 2),
                DataListResponse.class, new ResultCallback<DataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, DataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheDailyStatsRun(result.getData(), pageIndex);
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Stat filter 1 selects the video figures for the daily video slot.
     */
    public void queryDailyTrainingStatVideo(final Context context, final int pageIndex, int pageSize, final ResultCallback<DataListResponse> callback) {
        RequestTask.execute(new UserDailyTrainingStatRequest(context, UserManager.getInstance().getCurrentUser().getId(), pageIndex, pageSize, 1),
                DataListResponse.class, new ResultCallback<DataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, DataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheDailyStatsVideo(result.getData(), pageIndex);
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Fetches monthly stats for an explicit set of month keys instead of a page, so the result is
     * cached without a page index.
     */
    public void queryLoadMonthlyTrainingStatByKeys(final Context context, final Collection<String> keys, final ResultCallback<MonthlyDataListResponse> callback) {
        RequestTask.execute(new UserMonthlyTrainingStatByKeysRequest(context, UserManager.getInstance().getCurrentUser().getId(), keys),
                MonthlyDataListResponse.class, new ResultCallback<MonthlyDataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MonthlyDataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheMonthlyStats(result.getData());
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Null filter for all classes; the result shares the monthly video cache slot, just as the
     * daily All variant shares the daily one.
     */
    public void queryMonthlyTrainingStatAll(final Context context, final int pageIndex, int pageSize, final ResultCallback<MonthlyDataListResponse> callback) {
        RequestTask.execute(new UserMonthlyTrainingStatRequest(context, UserManager.getInstance().getCurrentUser().getId(), pageIndex, pageSize, null),
                MonthlyDataListResponse.class, new ResultCallback<MonthlyDataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MonthlyDataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheMonthlyStatsVideo(result.getData(), pageIndex);
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Filter 2 asks for run stats, which go to the monthly run slot.
     */
    public void queryMonthlyTrainingStatRun(final Context context, final int pageIndex, int pageSize, final ResultCallback<MonthlyDataListResponse> callback) {
        RequestTask.execute(new UserMonthlyTrainingStatRequest(context, UserManager.getInstance().getCurrentUser().getId(), pageIndex, pageSize, 2),
                MonthlyDataListResponse.class, new ResultCallback<MonthlyDataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MonthlyDataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheMonthlyStatsRun(result.getData(), pageIndex);
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Filter 1 asks for video stats, which go to the monthly video slot.
     */
    public void queryMonthlyTrainingStatVideo(final Context context, final int pageIndex, int pageSize, final ResultCallback<MonthlyDataListResponse> callback) {
        RequestTask.execute(new UserMonthlyTrainingStatRequest(context, UserManager.getInstance().getCurrentUser().getId(), pageIndex, pageSize, 1),
                MonthlyDataListResponse.class, new ResultCallback<MonthlyDataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MonthlyDataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheMonthlyStatsVideo(result.getData(), pageIndex);
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Returns recommendations from memory when the stored train version matches the configured one
     * and the list is non-empty. Otherwise it fetches them again, updates the new-id sets,
     * persists everything and records the version. For example, if the config reports a different
     * version from the stored one, the request is sent even though recommends is already filled.
     */
    public void queryRecommends(final Context context, final ResultCallback<RecommendListResponse> callback) {
        // This is the version saved after the last successful fetch; it is null when nothing has
        // been saved yet, and in that case it never equals a non-null config value.
        final String trainVersion = SimpleCache.getInstance().getString("KEYSC_S_TR_VERSION");
        final String trVersion = SystemConfig.getInstance().getTrVersion();
        // 如果缓存的版本号与本地配置的版本号相同，并且recommends不为空，直接返回
        if (trVersion == null || trVersion.trim().length() == 0 || !trVersion.equals(trainVersion) || recommends == null || recommends.size() <= 0) {
            // A blank configured version always forces a fetch, so without a version from
            // SystemConfig the memory copy is never used.
            RequestTask.execute(new TrainingRecommendRequest(context),
                    RecommendListResponse.class, new ResultCallback<RecommendListResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendListResponse result) {
                            if (BaseResponse.isSuccess(result)) {
                                // The whole list is replaced, not merged, so recommendations
                                // missing from this response are dropped.
                                recommends = result.getRecommends();
                                // Ids not seen before are marked as new
                                for (UserProgramSettings setting : result.getRecommends()) {
                                    // The guard keeps the first ever load from marking every id as
                                    // new. The new sets only grow here; nothing in this class
                                    // removes single ids from them.
                                    if (recommendState.allSyllabus.size() > 0) {
                                        recommendState.newSyllabus.addAll(CryptoUtils.getUnExistObjs(recommendState.allSyllabus, setting.getTrainingPlanIds()));
                                    }
                                    if (recommendState.allPrograms.size() > 0) {
                                        recommendState.newProgram.addAll(CryptoUtils.getUnExistObjs(recommendState.allPrograms, setting.getVipProgramIds()));
                                        recommendState.newProgram.addAll(CryptoUtils.getUnExistObjs(recommendState.allPrograms, setting.getFreeProgramIds()));
                                    }
                                }
                                // The all sets are updated in a separate second pass. If this ran
                                // inside the first loop, on a first load the ids of the first
                                // setting would make the set non-empty, and ids of later settings
                                // would then wrongly be flagged as new.
                                for (UserProgramSettings setting : result.getRecommends()) {
                                    recommendState.allSyllabus.addAll(setting.getTrainingPlanIds());

                                    recommendState.allPrograms.addAll(setting.getVipProgramIds());
                                    recommendState.allPrograms.addAll(setting.getFreeProgramIds());
                                }
                                // Saving happens before the version is stored, so the saved
                                // version always matches lists that have already been written.
                                saveRecommends(context);
                                // Stores the configured version, even if it is null, and
                                // SimpleCache.save persists it so the check above survives a
                                // restart.
                                SimpleCache.getInstance().putString("KEYSC_S_TR_VERSION", trVersion);
                                SimpleCache.getInstance().save();
                            }
                            if (callback != null) {
                                callback.actionFinished(request, response, result);
                            }
                        }
                    });
        } else if (callback != null) {
            // Builds a synthetic success response with status "1" around the cached list, so
            // callers handle both paths the same way.
            RecommendListResponse response = new RecommendListResponse();
            response.setStatus("1");
            response.setRecommends(recommends);
            // The request argument is null on this path, so callbacks must not rely on it being
            // set.
            callback.actionFinished(null, new SignedRequest(), response);
        }
    }

    /**
     * Class filter {3} limits results to run records; type 0 with a null date covers all dates.
     */
    public void queryRunTrainingHistoryAll(final Context context, final int pageIndex, int pageSize, final ResultCallback<PagedListResponse> callback) {
        queryUserTrainingHistory(context, pageIndex, pageSize, 0, new int[]{3}, null, new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result)) {
                    detailCache.cacheAllDetailRun(result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Same day query as the all-classes variant, restricted to class 3; a null record uses today
     * and is not cached.
     */
    public void queryRunTrainingHistoryDay(final Context context, final int pageIndex, int pageSize, final DailyRecord record,
                                           ResultCallback<PagedListResponse> callback) {
        String date = DateUtil.formatDate(record == null ? new Date() : record.getUpdateTime());
        queryUserTrainingHistory(context, pageIndex, pageSize, 1, new int[]{3}, date, new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result) && record != null) {
                    detailCache.cacheDailyDetailRun(record.getId(), result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Month query restricted to class 3, cached under the record id only when a record is given.
     */
    public void queryRunTrainingHistoryMonth(final Context context, final int pageIndex, int pageSize, final MonthlyRecord record, ResultCallback<PagedListResponse> callback) {
        String date = DateUtil.formatMonth(record == null ? new Date() : record.getUpdateTime());
        queryUserTrainingHistory(context, pageIndex, pageSize, 3, new int[]{3}, date, new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result) && record != null) {
                    detailCache.cacheMonthlyDetailRun(record.getId(), result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Week query restricted to class 3, using the same null-record fallback.
     */
    public void queryRunTrainingHistoryWeek(final Context context, final int pageIndex, int pageSize, final WeekKeyRecord record, ResultCallback<PagedListResponse> callback) {
        String date = DateUtil.getWeekNumber(record == null ? new Date() : record.getUpdateTime());
        queryUserTrainingHistory(context, pageIndex, pageSize, 2, new int[]{3}, date, new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result) && record != null) {
                    detailCache.cacheWeeklyDetailRun(record.getId(), result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Collects a history for every plan task that has a task id. Histories already cached under
     * the task's type are reused, and only the missing ones are requested by id. Fetched records
     * get their type and the summary's week count stamped on them, are cached by type and
     * persisted, and are then appended to the reused ones. For example, with tasks of type 5
     * (cached) and task id 42 of type 7 (not cached), only [42] is requested and the result is
     * [history of type 5, record 42].
     */
    public void querySyllabusHistories(final Context context, final PlanSummary summary, final ResultCallback<PagedListResponse> callback) {
        final List<TrainingRecord> cachedHistories = new ArrayList<>();
        final Map<Long, Integer> taskTypes = new HashMap<>();
        List<Long> uncachedHistoryIds = new ArrayList<>();
        if (summary != null) {
            for (DayPlan plan : summary.getPlans()) {
                for (PlanTask task : plan.getTasks()) {
                    if (task.getTaskId() != null) {
                        // The lookup key is the task type, so two tasks of the same type both
                        // reuse one cached record and it appears twice in the result.
                        TrainingRecord taskHistory = syllabusHistories.get(task.getType());
                        if (taskHistory != null) {
                            cachedHistories.add(taskHistory);
                        } else {
                            uncachedHistoryIds.add(task.getTaskId());
                        }
                        // The type is recorded for every task with an id, not only missing ones,
                        // so that a fetched record without a plan item id can still be matched
                        // back to its type.
                        taskTypes.put(task.getTaskId(), task.getType());
                    }
                }
            }
        }
        // Also reached when summary is null or has no task ids; the callback then gets an empty
        // success list.
        if (uncachedHistoryIds.size() == 0) {
            if (callback != null) {
                PagedListResponse response = new PagedListResponse();
                response.setStatus("1");
                response.setData(cachedHistories);
                // Marked as the last page because the whole set is returned in one response.
                response.setLast(true);
                callback.actionFinished(null, new SignedRequest(), response);
            }
        } else {
            // This is reached only when at least one id was collected, which means summary was
            // non-null, so summary.getWeekCount() below cannot hit a null summary.
            queryUserTrainingHistoriesById(context, uncachedHistoryIds, new ResultCallback<PagedListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                    if (BaseResponse.isSuccess(result) && result.getData() != null) {
                        for (TrainingRecord history : result.getData()) {
                            // Prefers the plan item id carried by the server record and falls back
                            // to the type of the task whose id equals the record id.
                            Integer type = history.getPlanItemId();
                            if (type == null) {
                                type = taskTypes.get(history.getId());
                            }
                            // Records whose type cannot be resolved are not cached by type, but
                            // they are still included in the list returned to the caller.
                            if (type != null) {
                                // The week count from the summary is written into planId, and the
                                // resolved type into planItemId, so the stored record carries
                                // both.
                                history.setPlanId(summary.getWeekCount());
                                history.setPlanItemId(type);
                                syllabusHistories.put(type, history);
                            }
                        }
                        // The write happens directly on the callback's thread, unlike
                        // cacheSyllabusHistory, which hands its save to BackgroundExecutor.
                        saveSyllabusHistories(context);
                        cachedHistories.addAll(result.getData());
                        // The response object is reused with its data swapped, so cached records
                        // come first and fetched ones follow in server order.
                        result.setData(cachedHistories);
                    }
                    // On failure or null data, the raw result goes out without the cached
                    // histories gathered above.
                    if (callback != null) {
                        callback.actionFinished(request, response, result);
                    }
                }
            });
        }
    }

    /**
     * Plain pass-through with no caching, so every call goes to the server.
     */
    public void queryTrainLabelRecommends(final Context context, final ResultCallback<TrainLabelResponse> callback) {
        RequestTask.execute(new TrainingRecommendByExprRequest(context),
                TrainLabelResponse.class, new ResultCallback<TrainLabelResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, TrainLabelResponse result) {
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Bulk fetch by record ids; every successful batch is also stored in the detail cache,
     * including batches requested by querySyllabusHistories.
     */
    public void queryUserTrainingHistoriesById(final Context context, Collection<Long> ids, final ResultCallback<PagedListResponse> callback) {
        RequestTask.execute(new UserTrainingHistoriesRequest(context, ids),
                PagedListResponse.class, new ResultCallback<PagedListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheHistoryDetail(result.getData());
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Shared request for all paged history queries. Type 0 is used with no date, 1 with a
     * formatDate day, 2 with a getWeekNumber key and 3 with a formatMonth month. classType null
     * means no class filter, {3} is used for run lists and {1, 2} for video lists. It caches
     * nothing itself; the public wrappers do that.
     */
    public void queryUserTrainingHistory(final Context context, final int pageIndex, int pageSize, final int type, int[] classType, String date, final ResultCallback<PagedListResponse> callback) {
        RequestTask.execute(new UserTrainingHistoryPageRequest(context, pageIndex, pageSize, type, classType, date),
                PagedListResponse.class, new ResultCallback<PagedListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Single-record fetch; the record is cached only when the response succeeds and actually
     * contains a history.
     */
    public void queryUserTrainingHistoryById(Context context, long id, final ResultCallback<HistoryResponse> callback) {
        RequestTask.execute(new UserTrainingHistoryRequest(context, id),
                HistoryResponse.class, new ResultCallback<HistoryResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, HistoryResponse result) {
                        if (BaseResponse.isSuccess(result) && result.getHistory() != null) {
                            // The record is wrapped in a one-element list so it can reuse the same
                            // batch cache method as the multi-id fetch.
                            detailCache.cacheHistoryDetail(Arrays.asList(result.getHistory()));
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Class filter {1, 2} covers the video records; type 0 with no date returns every date.
     */
    public void queryVideoTrainingHistoryAll(final Context context, final int pageIndex, int pageSize, final ResultCallback<PagedListResponse> callback) {
        queryUserTrainingHistory(context, pageIndex, pageSize, 0, new int[]{1, 2}, null, new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result)) {
                    detailCache.cacheAllDetailVideo(result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Day query limited to classes 1 and 2; a null record falls back to today and skips caching.
     */
    public void queryVideoTrainingHistoryDay(final Context context, final int pageIndex, int pageSize, final DailyRecord record,
                                             ResultCallback<PagedListResponse> callback) {
        String date = DateUtil.formatDate(record == null ? new Date() : record.getUpdateTime());
        queryUserTrainingHistory(context, pageIndex, pageSize, 1, new int[]{1, 2}, date, new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result) && record != null) {
                    detailCache.cacheDailyDetailVideo(record.getId(), result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Month query limited to classes 1 and 2, cached per record id only when a record is given.
     */
    public void queryVideoTrainingHistoryMonth(final Context context, final int pageIndex, int pageSize, final MonthlyRecord record, ResultCallback<PagedListResponse> callback) {
        String date = DateUtil.formatMonth(record == null ? new Date() : record.getUpdateTime());
        queryUserTrainingHistory(context, pageIndex, pageSize, 3, new int[]{1, 2}, date, new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result) && record != null) {
                    detailCache.cacheMonthlyDetailVideo(record.getId(), result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Week query limited to classes 1 and 2, using the same null-record fallback as the other week
     * variants.
     */
    public void queryVideoTrainingHistoryWeek(final Context context, final int pageIndex, int pageSize, final WeekKeyRecord record, ResultCallback<PagedListResponse> callback) {
        String date = DateUtil.getWeekNumber(record == null ? new Date() : record.getUpdateTime());
        queryUserTrainingHistory(context, pageIndex, pageSize, 2, new int[]{1, 2}, date, new ResultCallback<PagedListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PagedListResponse result) {
                if (BaseResponse.isSuccess(result) && record != null) {
                    detailCache.cacheWeeklyDetailVideo(record.getId(), result.getData(), pageIndex);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Null filter for all classes; the page is stored with the same weekly video call used by the
     * video variant.
     */
    public void queryWeeklyTrainingStatAll(final Context context, final int pageIndex, int pageSize, final ResultCallback<WeeklyDataListResponse> callback) {
        RequestTask.execute(new UserWeeklyTrainingStatRequest(context, UserManager.getInstance().getCurrentUser().getId(), pageIndex, pageSize, null),
                WeeklyDataListResponse.class, new ResultCallback<WeeklyDataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, WeeklyDataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheWeeklyStatsVideo(result.getData(), pageIndex);
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Filter 2 asks for weekly run stats, kept in their own run slot.
     */
    public void queryWeeklyTrainingStatRun(final Context context, final int pageIndex, int pageSize, final ResultCallback<WeeklyDataListResponse> callback) {
        RequestTask.execute(new UserWeeklyTrainingStatRequest(context, UserManager.getInstance().getCurrentUser().getId(), pageIndex, pageSize, 2),
                WeeklyDataListResponse.class, new ResultCallback<WeeklyDataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, WeeklyDataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheWeeklyStatsRun(result.getData(), pageIndex);
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Filter 1 asks for weekly video stats for the video slot.
     */
    public void queryWeeklyTrainingStatVideo(final Context context, final int pageIndex, int pageSize, final ResultCallback<WeeklyDataListResponse> callback) {
        RequestTask.execute(new UserWeeklyTrainingStatRequest(context, UserManager.getInstance().getCurrentUser().getId(), pageIndex, pageSize, 1),
                WeeklyDataListResponse.class, new ResultCallback<WeeklyDataListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, WeeklyDataListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            detailCache.cacheWeeklyStatsVideo(result.getData(), pageIndex);
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Writes the list and the id-state object under separate keys; onInitialize reads both back
     * with the same keys, so the keys must stay in step.
     */
    private void saveRecommends(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_TRAIN_RECOMMEND", recommends);

        FileStorage.writeObject(context, "KEY_FILE_TRAIN_RECOMMEND_NEW_IDS", recommendState);
    }

    /**
     * Serializes the whole map each time, so every single change rewrites the full file.
     */
    private void saveSyllabusHistories(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_SYLLABUS_HISTORY", syllabusHistories);
    }

    /**
     * Adds a locally produced history under its plan item id and queues the file write on
     * BackgroundExecutor so the caller does not wait for disk I/O.
     */
    public void cacheSyllabusHistory(final Context context, TrainingRecord history) {
        // planItemId must be non-null, because ConcurrentHashMap rejects null keys by throwing
        // NullPointerException.
        syllabusHistories.put(history.getPlanItemId(), history);
        // The save runs later and writes whatever the map holds at that moment, including any
        // entries added in the meantime.
        BackgroundExecutor.runSerial(new Runnable() {
            @Override
            public void run() {
                saveSyllabusHistories(context);
            }
        });
    }

    /**
     * Restores the three persisted pieces written by saveRecommends and saveSyllabusHistories;
     * missing files leave the defaults in place.
     */
    @Override
    protected void onInitialize(Context context) {
        // recommends takes whatever loadList returns, so until a fetch succeeds queryRecommends
        // sees this stored list.
        recommends = FileStorage.loadList(context, "KEY_FILE_TRAIN_RECOMMEND", UserProgramSettings.class);
        RecommendState state = FileStorage.loadObject(context, "KEY_FILE_TRAIN_RECOMMEND_NEW_IDS", RecommendState.class);
        // A stored state replaces the fresh default; without one, the empty sets stay and the next
        // fetch marks nothing as new.
        if (state != null) {
            recommendState = state;
        }
        Map<Integer, TrainingRecord> map = FileStorage.loadMap(context, "KEY_FILE_SYLLABUS_HISTORY", Integer.class, TrainingRecord.class);
        if (map != null) {
            // putAll merges into the existing map, so entries added before initialization survive
            // unless the file has the same type key, in which case the stored record wins.
            syllabusHistories.putAll(map);
        }
    }

    /**
     * Clears in-memory recommendation tracking and the detail cache, but leaves recommends,
     * syllabusHistories and the saved files as they are.
     */
    @Override
    public void removeDeadListeners() {
        // With fresh empty sets, the next successful queryRecommends rebuilds the all sets without
        // flagging any id as new. A later save then overwrites the stored state.
        recommendState = new RecommendState();
        detailCache.clear();
    }
}
