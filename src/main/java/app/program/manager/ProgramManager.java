/*
 * Keeps one process-wide cache of training programs and the user's data about them: train plans,
 * joined-program history, play and program stats, comments, praise state, follow and union
 * rankings, favourite videos and meditations. Public query and request methods send a RequestTask
 * to the server. On success, their callbacks update the in-memory maps, write the affected data
 * through FileStorage and post an EventBus notification. They then pass the original response on
 * to the caller's callback. onInitialize reloads the saved state from disk, and
 * removeDeadListeners clears most of it again. createTrainPlan, repairTrainPlan, syncTrainPlan and
 * applyProgress keep every stored ProgramPlan in step with its program's daily list, finish times
 * and server-recovered progress.
 */
package app.program.manager;

import android.content.Context;
import android.text.format.DateUtils;

import app.net.api.SignedRequest;
import app.net.api.UnsignedRequest;
import app.api.meditation.GetMeditations;
import app.api.meditation.ListMeditationPlans;
import app.api.program3.BatchProgramPlanJoin;
import app.api.program3.GetProgramCat;
import app.api.program3.GetProgramCatByType;
import app.api.program3.GetPrograms;
import app.api.program3.GetProgramByIds;
import app.api.program3.ListTrainingRecommends;
import app.api.program3.ProgramPlanExit;
import app.api.program3.ProgramPlanJoin;
import app.checkin.GetCheckinTokenRequest;
import app.comment.program.CancelProgramCommentPraise;
import app.comment.program.DeleteProgramComment;
import app.comment.program.GetProgramCommentsByIds;
import app.comment.program.GetProgramStat;
import app.comment.program.GetProgramStats;
import app.comment.program.LoadMoreProgramComments;
import app.comment.program.LoadProgramCommentPage;
import app.comment.program.PostProgramComment;
import app.comment.program.PraiseProgramComment;
import app.comment.program.RefreshProgramComments;
import app.net.praise.CancelPraiseProgramRequest;
import app.net.praise.GetPraiseProgramCommentByIdsRequest;
import app.net.praise.IsProgramPraisedRequest;
import app.net.praise.PraiseProgramRequest;
import app.net.praise.ThankPraiseProgramCommentRequest;
import app.network.training.FollowsMonthTrainingTotal;
import app.network.training.FollowsWeekTrainingTotal;
import app.api.favorite.AddFavVideoRequest;
import app.api.favorite.ListFavVideoRequest;
import app.api.favorite.RemoveFavVideoRequest;
import app.api.program2.ListRecentProgramHistory;
import app.api.program2.LoadMoreProgramHistory;
import app.api.program2.RecoverProgram;
import app.api.program2.RefreshProgramHistory;
import app.api.log.LogProgramCategory;
import app.api.rank.SetRankSnapshot;
import app.api.rank.UnionMonthTrainingTotal;
import app.api.rank.UnionWeekTrainingTotal;
import app.api.training2.FinishProgramDaily;
import app.api.training2.FinishSingleVideoTraining;
import app.api.training2.GetUserProgramStats;
import app.api.training2.GetUserVideoStats;
import app.api.training2.StartProgramDaily;
import app.concurrent.BackgroundExecutor;
import app.cache.Matcher;
import app.cache.ModuleInitializer;
import app.cache.SimpleCache;
import app.stats.TrainingHistoryManager;
import app.plan.SyllabusManager;
import app.config.SystemConfig;
import app.config.UserManager;
import app.video.cache.VideoManager;
import app.model.BaseModel;
import app.model.BodyGoalProfile;
import app.model.Coach;
import app.model.Comment;
import app.model.CommentThankRecordExt;
import app.model.Meditation;
import app.api.program3.ListProgramPlan;
import app.model.Pair;
import app.model.Program;
import app.model.ProgramGoal;
import app.model.ProgramProgressRecord;
import app.model.ProgramStats;
import app.client.core.model.RecommendCategory;
import app.model.StatItem;
import app.model.TrainingRecord;
import app.model.TrainingSummary;
import app.model.Union;
import app.model.UserProfile;
import app.model.UserTrainingTime;
import app.model.Video;
import app.model.VideoRecord;
import app.model.VideoSegment;
import app.program2.ProgramVideoRef;
import app.program.favorite.FavoriteVideoList;
import app.program.ProgramPlan;
import app.program.ProgramPlan.FreeItem;
import app.program.ProgramPlan.PlanItem;
import app.program.ProgramProgress;
import app.api.response.AddTrainResponse;
import app.api.response.BaseResponse;
import app.api.response.CatResponse;
import app.api.response.CategoryListResponse;
import app.client.core.model.response.CheckinTokenResponse;
import app.api.response.CommentsResponse;
import app.api.response.FollowTrainsResponse;
import app.api.response.IsPraisedResponse;
import app.api.response.ItemRecommendListResponse;
import app.api.response.MeditationListResponse;
import app.client.core.model.response.MeditationPlansResponse;
import app.api.response.PraiseItemPageResponse;
import app.client.core.model.response.ProgramHistoryResponse;
import app.api.response.ProgramListResponse;
import app.api.response.ProgramStatResponse;
import app.client.core.model.response.RankShareResponse;
import app.client.core.model.response.RecoverProgramResponse;
import app.api.response.StatListResponse;
import app.api.response.StatsResponse;
import app.api.response.UserProgramStatListResponse;
import app.api.response.UserProgramsResponse;
import app.api.response.UserTrainingResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.data.IndexedSet;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.ExternalFileStorage;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Eager singleton reached through INSTANCE or getInstance. isInitialized reports the loaded flag,
 * which onInitialize sets and removeDeadListeners clears. As an EventBus listener it handles only
 * the two events that onInitialize registers.
 */
public class ProgramManager extends ModuleInitializer implements EventBus.EventListener {
    /**
     * Record of one started program or disposable train, stamped with its creation time. Each
     * factory sets exactly one of the two ids and leaves the other null. Entries live in
     * trainHistories and are saved under KEY_FILE_TRAIN_HISTORIES.
     */
    public static class TrainHistory extends BaseModel {

        private Integer disposableTrainId;

        private Integer programId;

        /**
         * Creation time in epoch milliseconds, taken from System.currentTimeMillis by the
         * factories.
         */
        private long time;

        /**
         * Builds an entry for a disposable train; programId stays null.
         */
        public static TrainHistory historyForDisposableTrain(int disposableTrainId) {
            TrainHistory traininghistory = new TrainHistory();
            traininghistory.disposableTrainId = disposableTrainId;
            traininghistory.time = System.currentTimeMillis();
            return traininghistory;
        }

        /**
         * Builds an entry for a program; addProgramHistory uses it after checking that the program
         * is not already listed.
         */
        public static TrainHistory historyForProgram(int programId) {
            TrainHistory traininghistory = new TrainHistory();
            traininghistory.programId = programId;
            traininghistory.time = System.currentTimeMillis();
            return traininghistory;
        }

        public Integer getDisposableTrainId() {
            return disposableTrainId;
        }

        public Integer getProgramId() {
            return programId;
        }

        public long getTime() {
            return time;
        }

        public void setDisposableTrainId(Integer integer) {
            disposableTrainId = integer;
        }

        public void setProgramId(Integer integer) {
            programId = integer;
        }

        public void setTime(long l) {
            time = l;
        }

        public TrainHistory() {
        }
    }

    /**
     * One row of the plan timeline built by getTrainPlanFixedSteps. It pairs a plan item with the
     * day it is shown on. That method rewrites date after creating the entry.
     */
    public static class TrainPlanEntry {
        public ProgramPlan.PlanItem item;
        public Date date;

        TrainPlanEntry(ProgramPlan.PlanItem planitem, Date date) {
            item = planitem;
            this.date = date;
        }
    }


    /**
     * Created when the class loads, so every caller shares the same caches.
     */
    public final static ProgramManager INSTANCE = new ProgramManager();

    /**
     * Program cache. onInitialize loads it from file, queryPrograms replaces it as a whole, and
     * the id-based queryPrograms overload merges into it.
     */
    private ProgramList programList = new ProgramList();
	/**
	 * Last successful category response, also restored from file. getElitedNew and
	 * getSortedCachedEssenceProgramIds read its essence program ids.
	 */
	private CatResponse programCategory;
	/**
	 * Set true when queryPrograms finds programs that were not in the previously stored list.
	 */
	private boolean newProgramsChanged;

	/**
	 * Train plans keyed by program id. The map is concurrent because saveTrainPlans reads its
	 * values on a background executor while callbacks may add or replace plans.
	 */
	private Map<Integer, ProgramPlan> trainPlans = new ConcurrentHashMap<Integer, ProgramPlan>();
	/**
	 * Progress records of joined programs, keyed by program id. Saved together with
	 * dateChangeUserIds by saveHistoryAndDateIds.
	 */
	ProgramPlanList programHistory = new ProgramPlanList();
	/**
	 * Ids marked as new. On load, entries older than fourteen days are trimmed away.
	 */
	private RecentProgramStore newestProgramIds = new RecentProgramStore();

	private final List<TrainHistory> trainHistories = new ArrayList<TrainHistory>();

	/**
	 * A plain HashSet, filled from the server by queryIsPraised and the praise requests, and saved
	 * under KEY_FILE_PRAISE_PROGRAM.
	 */
	private Set<Integer> praisedProgramIds = new HashSet<Integer>();
	private Map<Integer, ProgramStats> programStats = new ConcurrentHashMap<>();

	/**
	 * Ordered comment ids per program, for the normal list. Readers and appenders lock on the list
	 * object itself.
	 */
	private Map<Integer, List<Long>> programCommentIds = new ConcurrentHashMap<>();
	/**
	 * Ordered hot comment ids per program, filled page by page by loadHotPage.
	 */
	private Map<Integer, List<Long>> hotCommentIds = new ConcurrentHashMap<>();
	/**
	 * Shared store of comment objects for both id lists and for replied-to comments fetched by
	 * queryCommentsByIds.
	 */
	private Map<Long, Comment> commentsById = new ConcurrentHashMap<>();

	/**
	 * Paged user histories per program: loadMoreProgramUserHistories appends to them and
	 * refreshProgramUserHistories replaces them.
	 */
	public Map<Integer, List<Object>> programUserHistories = new ConcurrentHashMap<>();
	public Map<Integer, List<Object>> programUserHistoriesDistinct = new ConcurrentHashMap<>();

	/**
	 * Play records keyed by video id, saved under KEY_FILE_VIDEO_PLAY_STAT_HISTORY.
	 */
	private Map<Integer, VideoRecord> videoStats = new ConcurrentHashMap<>();
	/**
	 * Play stats keyed by program daily id. syncTrainPlan reads them to raise free item counts.
	 */
	private Map<Integer, StatItem> dailyPlayStats = new ConcurrentHashMap<>();

	private List<Integer> programRecommendIds = new ArrayList<>();

	private Map<Long, CommentThankRecordExt> praisedComments = new ConcurrentHashMap<>();

	private List<RecommendCategory> yogaCategories = new ArrayList<RecommendCategory>();

	/**
	 * Follow ranking lists for the week and the month. The query callbacks and the getters guard
	 * them with this manager's monitor.
	 */
	private List<UserTrainingTime> weekFollowTrains = new ArrayList<>();
	private List<UserTrainingTime> monthFollowTrains = new ArrayList<>();

	/**
	 * Union ranking lists keyed by union id. Each successful query replaces the whole list for
	 * that union.
	 */
	private Map<Integer, List<UserTrainingTime>> weekUnionTrains = new HashMap<>();
	private Map<Integer, List<UserTrainingTime>> monthUnionTrains = new HashMap<>();

	Set<Long> dateChangeUserIds = new HashSet<>();

	/**
	 * Reverse index from a video id to the ids of the programs whose daily list uses that video,
	 * built by rebuildVideoPrograms.
	 */
	private Map<Integer, IndexedSet<Integer>> videoPrograms = new ConcurrentHashMap<>();

	private List<ProgramVideoRef> userFavVideos = new ArrayList<>();

	private Map<Integer, Meditation> meditations = new ConcurrentHashMap<>();

	private List<Object> meditationPlans = new ArrayList<>();

	/**
	 * Time each program's stats were last fetched. queryProgramState uses it to decide whether the
	 * cached stats can be reused.
	 */
	private Map<Integer, Long> programStateTimes = new ConcurrentHashMap<>();

	/**
	 * Program ids whose praise state was fetched successfully. Later queryIsPraised calls for them
	 * answer from praisedProgramIds without a request.
	 */
	Set<Integer> praiseQueried = new HashSet<>();

	/**
	 * Set at the start of onInitialize and cleared by removeDeadListeners; this is what
	 * isInitialized returns.
	 */
	private boolean loaded;

	public ProgramManager() {
		new HashSet<Integer>();
	}

	/**
	 * Scales the weights so that their squares sum to one, dividing each by the Euclidean norm of
	 * all values. Because each value is squared before the root, the results are never negative.
	 * Example: {a:3, b:4} has a sum of squares of 25, giving a = sqrt(9/25) = 0.6 and b = 0.8. An
	 * empty or all-zero map yields an empty map.
	 */
	private Map<String, Float> getFixedFactor(Map<String, Float> map) {
		Map<String, Float> scaled = new HashMap<String, Float>();
		float sumOfSquares = 0.0F;
		float value;
		// The update clause runs after the body has read the next value, so each value is squared
		// and added exactly once.
		for (Iterator<Float> iterator = map.values().iterator(); iterator.hasNext(); sumOfSquares += value * value)
			value = iterator.next().floatValue();

		// Guards the division. With no positive sum, no key is put and the result stays empty.
		if (sumOfSquares > 0.0F) {
			Map.Entry<String, Float> entry;
			for (Iterator<Map.Entry<String, Float>> iterator1 = map.entrySet().iterator(); iterator1.hasNext(); scaled.put(entry.getKey(), (float) Math.sqrt(entry.getValue().floatValue() * entry.getValue().floatValue() / sumOfSquares)))
				entry = iterator1.next();

		}
		return scaled;
	}

	/**
	 * Returns the ids in newPrograms that are not in oldPrograms. An empty or null oldPrograms gives no new ids,
	 * so a first load marks nothing as new.
	 */
	private static Set<Integer> getNewProgramIds(List<Program> oldPrograms, List<Program> newPrograms) {
		if (oldPrograms != null && oldPrograms.size() != 0) {
			Set newIds = new HashSet();
			HashSet oldIds = new HashSet();
			Iterator iterator = oldPrograms.iterator();
			for (; iterator.hasNext(); oldIds.add(((Program) iterator.next()).getId()))
				;
			// Ids are compared by value through HashSets, so a program repeated in newPrograms is
			// reported only once.
			Iterator iterator1 = newPrograms.iterator();
			while (iterator1.hasNext()) {
				Program program = (Program) iterator1.next();
				if (!oldIds.contains(program.getId()))
					newIds.add(program.getId());
			}

			return newIds;
		} else {
			return new HashSet();
		}
	}

	/**
	 * Carries a positive lastDailyId from the matching local programHistory record into each
	 * incoming record. This keeps a freshly fetched list from losing the local position. Only the
	 * passed records are changed; nothing is stored here. A null list is ignored.
	 */
	final void mergeHistoies(List<ProgramProgressRecord> list) {
		if (list != null) {
			ProgramProgressRecord programprogressrecord = null;
			for (Iterator<ProgramProgressRecord> iterator = list.iterator(); iterator.hasNext(); ) {
				ProgramProgressRecord programprogressrecord1 = iterator.next();
				programprogressrecord = programHistory.get(programprogressrecord1.getProgramId());
				if (programprogressrecord != null && programprogressrecord.getLastDailyId() > 0)
					programprogressrecord1.setLastDailyId(programprogressrecord.getLastDailyId());
			}

		}
	}

	/**
	 * Sorts the given list in place with the newest begin time first, syncs each joined plan and
	 * collects one (program id, daily id) pair per plan. All pairs then go out in a single
	 * BatchProgramPlanJoin. If no pair is found, the callback still runs, with a built response
	 * whose status is "1", a null request and a new SignedRequest.
	 */
	final void requestBatchJoinProgramsMergeTrainPlan(final Context context, List<ProgramPlan> plans, final RequestTask.ResultCallback<BaseResponse> callback) {

		List<Integer> programIds = new ArrayList<>();
		List<Integer> dailyIds = new ArrayList<>();
		if (plans != null) {
			// The comparator returns 1 when the first plan began earlier, so later begin times
			// come first. A null on either side compares as equal.
			Collections.sort(plans, new Comparator<ProgramPlan>() {
				public int compare(ProgramPlan programplan,
								   ProgramPlan programplan1) {
					if (programplan != null && programplan1 != null) {
						if (programplan.getBeginTime() < programplan1.getBeginTime())
							return 1;
						if (programplan.getBeginTime() > programplan1.getBeginTime())
							return -1;
					}
					return 0;
				}
			});
			for (ProgramPlan plan : plans) {
				if (plan.isJoin()) {
					// The plan is synced before getTodayPlanItem runs, so the schedule times that
					// method reads are current.
					syncTrainPlan(plan, false);
					// Plans in mode 2 report their free daily id instead of looking for a
					// scheduled item.
					if (plan.getMode() == 2) {
						programIds.add(plan.getProgramId());
						dailyIds.add(plan.getFreeDailyId());
						continue;
					}
					ProgramPlan.ProgramItem todayItem = getTodayPlanItem(plan);
					// Plans with nothing scheduled or finished today are left out of the batch.
					if (todayItem != null) {
						programIds.add(plan.getProgramId());
						dailyIds.add(todayItem.getDailyId());
					}
				}
			}
		}

		// Both lists grow together, one entry per plan, so their sizes always match.
		if (programIds.size() > 0 && dailyIds.size()>0) {
			BatchProgramPlanJoin request = new BatchProgramPlanJoin(context, programIds, dailyIds);
			RequestTask.execute(request, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
				@Override
				public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, BaseResponse baseResponse) {
					if (callback != null) {
						callback.actionFinished(baseRequest, httpResponse2, baseResponse);
					}
				}
			});
		} else if (callback != null) {
			BaseResponse r = new BaseResponse();
			r.setStatus("1");
			callback.actionFinished(null, new SignedRequest(), r);
		}
	}

	/**
	 * Groups visible programs by their first coach id. Name, description and photo come from the
	 * first program seen for each coach. The list is sorted by the number of programs, largest
	 * first. Example: a coach with three programs comes before one with a single program.
	 */
	public List<Coach> buildAllCoachDesc() {
		Map<Long, Coach> coachDescMap = new HashMap<>();
		List<Program> programs = this.getAllProgramsVisible();
		for (Program program : programs) {
			long firstCoach = Program.getFirstCoach(program);
			Coach coachDesc = coachDescMap.get(firstCoach);
			if (coachDesc == null) {
				coachDesc = new Coach();
				coachDesc.setUserId(firstCoach);
				coachDesc.setCoachDesc(program.getCoachDesc());
				coachDesc.setCoachName(program.getCoachName());
				coachDesc.setCoachPhoto(program.getCoachPhoto());
				coachDescMap.put(firstCoach, coachDesc);
			}
			coachDesc.getPrograms().add(program.getId());
		}
		List<Coach> coachList = new ArrayList<Coach>(coachDescMap.values());
		Collections.sort(coachList, new Comparator<Coach>() {
			@Override
			public int compare(Coach coach, Coach other) {
				// The inner expression orders by program count ascending, and the leading minus
				// reverses it.
				return -(coach.getPrograms().size() < other.getPrograms().size() ? -1 : (coach.getPrograms().size() == other.getPrograms().size() ? 0 : 1));
			}
		});

		return coachList;
	}

	/**
	 * On success, the passed Comment object itself is marked as not praised. Its praise count
	 * drops by one but never below zero. The caller's callback runs whether or not the request
	 * succeeded.
	 */
	public void cancelPraiseProgramComment(Context context, final Comment comment, final RequestTask.ResultCallback<BaseResponse> callback) {
		RequestTask.execute(new CancelProgramCommentPraise(context, comment.getId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, BaseResponse baseResponse) {
				if(BaseResponse.isSuccess(baseResponse)){
					comment.setPraised(false);
					comment.setPraiseCount(Math.max(0L, comment.getPraiseCount()-1L));

					EventBus.getInstance().post("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, baseResponse);
				}
			}
		});
	}

	/**
	 * First moves the local program history to the daily after dailyId and caches a local training
	 * record. Then it sends FinishProgramDaily. The callback marks the syllabus item whenever plan
	 * ids are given. On success it also refreshes the user's program stats and train state, and
	 * refreshes the follow rankings when the user's position may have changed.
	 */
	public void finishProgramDaily(final Context context, int programId, int dailyId, final Integer planId, final Integer planItemId, final RequestTask.ResultCallback<UserTrainingResponse> callback) {
		// Runs before the request, so the local history advances even if the server call later
		// fails.
		getInstance().updateProgramHistory(programId, Program.getNextDailyId(getProgram(programId), dailyId));
		// Any exception while building the local record is swallowed, so the request below is
		// still sent.
		try {
			Program program = getInstance().getProgram(programId);
			VideoSegment seg = null;
            if (program != null) {
                seg = Program.getDailyBean(program, dailyId);
            }
            Video video = null;
			if (seg != null) {
				video = VideoManager.getInstance().getVideo(seg.getVideoId());
			}

			// A record is cached only when the program, its daily segment and the segment's video
			// are all known locally.
			if (video != null) {
				TrainingRecord traininghistory = new TrainingRecord();
				traininghistory.setPlanId(planId);
				traininghistory.setPlanItemId(planItemId);
				traininghistory.setCostTime(video.getTime());
				traininghistory.setKcal(video.getKcal());
				traininghistory.setTrainType(1);
				traininghistory.setProgramId(programId);
				traininghistory.setProgramDailyId(dailyId);
				TrainingHistoryManager.getInstance().cacheSyllabusHistory(context, traininghistory);
			}
		} catch (Exception e) {
		}

		FinishProgramDaily request = new FinishProgramDaily(context, programId, dailyId, planId, planItemId);
		RequestTask.ResultCallback<UserTrainingResponse> callback1 = new RequestTask.ResultCallback<UserTrainingResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, UserTrainingResponse usertrainingresponse) {
				// The syllabus item is marked finished even on failure; the training id passed is
				// null when there is no response.
				if (planId != null && planItemId != null) {
					SyllabusManager.getInstance().markItemFinished(planId, planItemId, usertrainingresponse!=null?Long.valueOf(usertrainingresponse.getUserTrainingId()):null);
					SyllabusManager.getInstance().save(context);
					EventBus.getInstance().post("NOTIFICATION_SYLLABUS_UPDATE", null);
				}
				if (BaseResponse.isSuccess(usertrainingresponse)) {
					recoverUserProgramStats(context, null);
					if (usertrainingresponse.getTrainingStat() != null)
						UserManager.getInstance().setTrainState(usertrainingresponse.getTrainingStat());
					if (UserManager.getInstance().isLoggedIn()) {
						try {
							// A rank list is refreshed when it is empty or the user now passes the entry ranked above
							boolean weekDirty = weekFollowTrains.size() == 0;
							if (!weekDirty) {
								// weekFollows holds the entry listed just before the current user.
								// If that entry's total is below the user's total plus this
								// session's length, the ranking may change. Example: entry above
								// at 100, user at 90, session length 15: 105 > 100, so the week
								// list is fetched again. A user listed first, or not listed at
								// all, triggers no refresh.
								UserTrainingTime weekFollows = null;
								for (UserTrainingTime weekFollow : weekFollowTrains) {
									if (weekFollow.getUserId() == UserManager.getInstance().getCurrentUser().getId()) {
										if (weekFollows != null && weekFollows.getTotalTime() < weekFollow.getTotalTime() + usertrainingresponse.getLength()) {
											weekDirty = true;
										}
										break;
									}
									weekFollows = weekFollow;
								}
							}

							// Same check for the month list; the loop variable names are shared
							// with the week block.
							boolean monthDirty = monthFollowTrains.size() == 0;
							if (!monthDirty) {
								UserTrainingTime weekFollows = null;
								for (UserTrainingTime weekFollow : monthFollowTrains) {
									if (weekFollow.getUserId() == UserManager.getInstance().getCurrentUser().getId()) {
										if (weekFollows != null && weekFollows.getTotalTime() < weekFollow.getTotalTime() + usertrainingresponse.getLength()) {
											monthDirty = true;
										}
										break;
									}
									weekFollows = weekFollow;
								}
							}
							if (weekDirty) {
								queryFollowsWeekTrain(context, null);
							}
							if (monthDirty) {
								queryFollowsMonthTrain(context, null);
							}
						} catch (Exception exception1) {

						}
					}
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, usertrainingresponse);
			}
		};
		RequestTask.execute(request, UserTrainingResponse.class, callback1);
	}

	/**
	 * Finishes a single video outside a program. The syllabus handling is the same as in
	 * finishProgramDaily, but there is no local history or ranking check.
	 */
	public void finishSingleVideo(final Context context, int videoId, final Integer planId, final Integer planItemId, final RequestTask.ResultCallback<UserTrainingResponse> callback) {
		FinishSingleVideoTraining request = new FinishSingleVideoTraining(context, videoId, planId, planItemId);
		RequestTask.ResultCallback<UserTrainingResponse> callback1 = new RequestTask.ResultCallback<UserTrainingResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, UserTrainingResponse usertrainingresponse) {
				if (planId != null && planItemId != null) {
					SyllabusManager.getInstance().markItemFinished(planId, planItemId, usertrainingresponse!=null?Long.valueOf(usertrainingresponse.getUserTrainingId()):null);
					SyllabusManager.getInstance().save(context);
					EventBus.getInstance().post("NOTIFICATION_SYLLABUS_UPDATE", null);
				}
				// Success here is judged on the HTTP result alone before reading the training stat
				// from the response; a successful call refreshes the user's video stats.
				if (httpresponse != null && httpresponse.isSuccess()) {
					recoverUserVideoStats(context, null);
					if (usertrainingresponse.getTrainingStat() != null)
						UserManager.getInstance().setTrainState(usertrainingresponse.getTrainingStat());
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, usertrainingresponse);
			}
		};
		RequestTask.execute(request, UserTrainingResponse.class, callback1);
	}

	/**
	 * Runs repairTrainPlan for every program. The |= keeps the loop going after the first change,
	 * so every plan gets realigned. It returns true if any plan was replaced, and callers then
	 * save the plans. A null or empty list returns false.
	 */
	public boolean fixTrainPlans(List<Program> list) {
		boolean changed = false;
		if (list != null && list.size() > 0) {
			Program program;
			for (Iterator<Program> iterator = list.iterator(); iterator.hasNext(); changed |= repairTrainPlan(program))
				program = iterator.next();

		}
		return changed;
	}

	public List<Program> getAllPrograms(Matcher<Program> matcher) {
		return programList.getAllPrograms(matcher);
	}

	/**
	 * Exact, case-sensitive title match over all cached programs.
	 */
	public List<Program> getAllProgramsByTitle(final String title) {
		return getAllPrograms(new Matcher<Program>() {
			public boolean isMatch(Program program) {
				if (program.getTitle().equals(title))
					return true;
				else
					return false;
			}
		});
	}

	/**
	 * VIP users also see programs in the pre-online state; everyone else sees online programs
	 * only.
	 */
	public List<Program> getAllProgramsVisible() {
		return UserManager.getInstance().isVip() ? programList.getAllPrograms(Program.STATUS_ONLINE, Program.STATUS_PRE_ONLINE) :
				programList.getAllPrograms(Program.STATUS_ONLINE);
	}

	/**
	 * Returns the field itself, not a copy. queryUserFavVideos may later replace the field with a
	 * new list, leaving an earlier returned list behind.
	 */
	public List<ProgramVideoRef> getAllUserFavVideos() {
		return userFavVideos;
	}

	/**
	 * Returns a new list of all play records, the most recently updated first.
	 */
	public List<VideoRecord> getAllVideoStat() {
		List<VideoRecord> list = new ArrayList<VideoRecord>();
		Collection<VideoRecord> values = videoStats.values();
		if (values != null) {
			list.addAll(values);
			Collections.sort(list, new Comparator<VideoRecord>() {
				public int compare(VideoRecord videostat, VideoRecord videostat1) {
					return videostat.getUpdateTime() > videostat1.getUpdateTime() ? -1 : (videostat.getUpdateTime() == videostat1.getUpdateTime() ? 0 : 1);
				}
			});
		}
		return list;
	}

	/**
	 * Keeps programs that are not offline, not free and marked by isVFree.
	 */
	public List<Program> getAllVipPrograms() {
		return getAllPrograms(new Matcher<Program>() {
			public boolean isMatch(Program program) {
				if (program.getStatus() == Program.STATUS_OFFLINE)
					return false;
				if (Program.isFree(program))
					return false;
				if (Program.isVFree(program))
					return true;
				else
					return false;
			}
		});
	}

	/**
	 * Sorts visible programs in three steps: the base recommend factor, highest first; then the
	 * program's play count; then the play count from cached stats. Each step decides only when
	 * both programs have a value and the values differ. Any exception makes the method return null
	 * rather than a partial list.
	 */
	public List<Program> getAllVisibleProgramsSorted() {
		try {

			List<Program> list = getAllProgramsVisible();
			Collections.sort(list, new Comparator<Program>() {
				public int compare(Program program, Program program1) {
					Integer integer = null;
					Integer integer1 = null;
					if (program.getBaseRecommendFactor() != null) {
						integer = program.getBaseRecommendFactor().getBase();
					}
					if (program1.getBaseRecommendFactor() != null) {
						integer1 = program1.getBaseRecommendFactor().getBase();
					}
					if (integer != null && integer1 != null) {
						if (integer.intValue() > integer1.intValue()) {
							return -1;
						} else if (integer.intValue() < integer1.intValue()) {
							return 1;
						}
					}
					Long long1 = program.getPlayCount();
					Long long2 = program1.getPlayCount();
					if (long1 != null && long2 != null) {
						if (long1 > long2) {
							return -1;
						}
						if (long1 < long2) {
							return 1;
						}
					}
					ProgramStats programStats1 = getProgramStat(program.getId());
					ProgramStats programStats2 = getProgramStat(program1.getId());
					if (programStats1 != null && programStats2 != null) {
						if (programStats1.getPlayCount() > programStats2.getPlayCount()) {
							return -1;
						}
						if (programStats1.getPlayCount() < programStats2.getPlayCount()) {
							return 1;
						}
					}
					return 0;
				}
			});
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Resolves the hot comment ids to cached Comment objects in order, skipping ids with no cached
	 * comment. Returns null when no hot page was loaded for the program, unlike an empty list,
	 * which means pages were loaded but held nothing.
	 */
	public List<Comment> getCachedHotComments(int programId) {
		List<Long> list = hotCommentIds.get(programId);
		if (list != null) {
			List<Comment> comments = new ArrayList<Comment>();
			// Takes the same lock that loadHotPage uses when appending a page.
			synchronized (list) {
				for (Iterator<Long> iterator = list.iterator(); iterator.hasNext(); ) {
					Long id = iterator.next();
					Comment comment = commentsById.get(id);
					if (comment != null)
						comments.add(comment);
				}

			}
			return comments;
		} else {
			return null;
		}
	}

	/**
	 * Same resolution for the normal comment list, which the refresh, load-more and send paths
	 * fill.
	 */
	public List<Comment> getCachedProgramComments(int programId) {
		List<Long> list = programCommentIds.get(Integer.valueOf(programId));
		if (list != null) {
			ArrayList<Comment> arraylist = new ArrayList<Comment>();
			synchronized (list) {
				for (Iterator<Long> iterator = list.iterator(); iterator.hasNext(); ) {
					Long id = iterator.next();
					Comment comment = commentsById.get(id);
					if (comment != null)
						arraylist.add(comment);
				}

			}
			return arraylist;
		} else {
			return null;
		}
	}

	/**
	 * Keeps the order of the given ids and drops ids with no cached program. A null collection
	 * gives an empty list.
	 */
	public List<Program> getCachedPrograms(Collection<Integer> collection) {
		ArrayList<Program> arraylist = new ArrayList<Program>();
		if (collection != null) {
			for (Iterator<Integer> iterator = collection.iterator(); iterator.hasNext(); ) {
				Program program = getProgram(iterator.next().intValue());
				if (program != null)
					arraylist.add(program);
			}

		}
		return arraylist;
	}

	public List<RecommendCategory> getCachedYogaProgramCategories() {
		return yogaCategories;
	}

	/**
	 * Essence-category ids that are both marked new and online. Exceptions are swallowed, and
	 * whatever was collected so far is returned.
	 */
	public List<Program> getElitedNew() {
		ArrayList<Program> arraylist = new ArrayList<Program>();
		try {

			if (programCategory != null && programCategory.getCatEssence() != null) {
				for (Iterator<Integer> iterator = programCategory.getCatEssence().getProgramIds().iterator(); iterator.hasNext(); ) {
					Integer integer = iterator.next();
					if (isNewProgram(integer.intValue())) {
						Program program = getProgram(integer.intValue());
						if (program != null && Program.isOnline(program))
							arraylist.add(program);
					}
				}

			}
		} catch (Exception exception) {

		}
		return arraylist;
	}

    /**
     * Newest ids sorted from the highest id value to the lowest, keeping only programs that are
     * cached, online and free.
     */
    public List<Program> getFreeNew() {
        ArrayList<Program> arraylist = new ArrayList<Program>();
        try {
            List<Integer> list = newestProgramIds.getAllIds();
            Collections.sort(list, new Comparator<Integer>() {
                public int compare(Integer integer, Integer integer1) {
                    return integer1.compareTo(integer);
                }
            });
            for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); ) {
                int i = iterator.next().intValue();
                Program program = getProgram(i);
                if (program != null && Program.isOnline(program) && Program.isFree(program))
                    arraylist.add(program);
            }
        } catch (Exception exception) {

        }
        return arraylist;
    }

	public List<Object> getMeditationPlans() {
		return meditationPlans;
	}

	public synchronized List<UserTrainingTime> getMonthFollowsTrains() {

		return new ArrayList<>(monthFollowTrains);
	}

	public synchronized List<UserTrainingTime> getMonthUnionTrains(int unionId) {
		return monthUnionTrains.get(unionId);
	}

	/**
	 * The matcher keeps programs for which Program.isOneSong is false; getOneSongSong below keeps
	 * those for which it is true.
	 */
	public List<Program> getOneSongPrograms() {
		return getAllPrograms(new Matcher<Program>() {
			public boolean isMatch(Program program) {
				return !Program.isOneSong(program);
			}
		});
	}

	public List<Program> getOneSongSong() {
		return getAllPrograms(new Matcher<Program>() {
			public boolean isMatch(Program program) {
				return Program.isOneSong(program);
			}
		});
	}

	public List<ProgramProgressRecord> getProgramHistory() {
		return programHistory.getAll();
	}

	/**
	 * Keeps ids whose program is cached and either not pre-online or viewed by a VIP user. The
	 * input order is kept.
	 */
	public List<Integer> getProgramIdsVisible(List<Integer> list) {
		List<Integer> list1 = new ArrayList<Integer>();
		if (list != null && list.size() > 0) {
			Iterator<Integer> iterator = list.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Integer integer = iterator.next();
				Program program = getProgram(integer.intValue());
				if (program != null && (!Program.isPreOnline(program) || UserManager.getInstance().isVip()))
					list1.add(integer);
			} while (true);
		}
		return list1;
	}

	/**
	 * Copies the list under its own lock, so callers never iterate the live list.
	 */
	public List<Integer> getProgramRecommend() {
		synchronized (programRecommendIds) {
			return new ArrayList<Integer>(programRecommendIds);
		}
	}

	public List<Object> getProgramUserHistories(int programId) {
		return programUserHistories.get(programId);
	}

	public List<Object> getProgramUserHistoriesDistinct(int programId) {
		return programUserHistoriesDistinct.get(programId);
	}

	/**
	 * Recommends visible programs other than the given ones. Each candidate is scored by
	 * calculateRecommendScore, negative scores are dropped, and the rest are sorted from best
	 * score down. Free programs, or every program in debug mode, stay in score order, and so do
	 * the first two non-free ones; further non-free ones move to the end. Example, sorted [P1
	 * paid, P2 free, P3 paid, P4 paid, P5 free]: the result is P1, P2, P3, P5, P4.
	 */
	public List<Program> getProgramsRelevant(Program... programs) {
		List<Program> candidates = getAllProgramsVisible();
		if (programs != null && programs.length > 0) {
			// Walks backwards, so removing an index does not shift the candidates not yet checked.
			for (int i = candidates.size() - 1; i >= 0; i--) {
				Program candidate = candidates.get(i);
				for (Program program1 : programs) {
					if (program1 != null && candidate.getId() == program1.getId()) {
						candidates.remove(i);
						break;
					}
				}
			}

		}
		ArrayList<Pair<Integer, Long>> arraylist = new ArrayList<Pair<Integer, Long>>();
		Iterator<Program> iterator = candidates.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Program program = iterator.next();
			long l = calculateRecommendScore(program, programs);
			// A score of -1 means one of the user's profile factors had no valid value, which
			// excludes the program.
			if (l >= 0L)
				arraylist.add(Pair.newEntry(program.getId(), l));
		} while (true);

		// Orders by score descending. A null score on either side compares as equal.
		Collections.sort(arraylist, new Comparator<Pair<Integer, Long>>() {
			public int compare(Pair<Integer, Long> pair, Pair<Integer, Long> pair1) {
				long l = 0;
				if (pair.getValue() != null && pair1.getValue() != null) {
					if (pair.getValue() > pair1.getValue()) {
						l = -1;
					} else if (pair.getValue().longValue() != pair1.getValue().longValue()) {
						l = 1;
					}
				}
				return (int) l;
			}
		});
		ArrayList<Program> arraylist1 = new ArrayList<Program>();
		ArrayList<Program> arraylist2 = new ArrayList<Program>();
		int k = 0;
		Iterator<Pair<Integer, Long>> iterator1 = arraylist.iterator();
		do {
			if (!iterator1.hasNext())
				break;
			Pair<Integer, Long> pair = iterator1.next();
			Program program2 = getProgram(pair.getKey());
			if (program2 != null)
				if (AppManager.getInstance().isDebugMode()
						|| Program.isFree(program2))
					arraylist1.add(program2);
				else if (k < 2) {
					k++;
					arraylist1.add(program2);
				} else {
					arraylist2.add(program2);
				}
		} while (true);
		arraylist1.addAll(arraylist2);
		return arraylist1;
	}

	/**
	 * Same filter as getProgramIdsVisible, but returns the Program objects.
	 */
	public List<Program> getProgramsVisible(List<Integer> list) {
		ArrayList<Program> arraylist = new ArrayList<Program>();
		if (list != null && list.size() > 0) {
			Iterator<Integer> iterator = list.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Integer integer = iterator.next();
				Program program = getProgram(integer.intValue());
				// Ids with no cached program are skipped.
				if (program != null && (!Program.isPreOnline(program) || UserManager.getInstance().isVip()))
					arraylist.add(program);
			} while (true);
		}
		return arraylist;
	}

	/**
	 * Copies the essence ids with JsonUtil.copyList before sorting, so the cached category keeps
	 * its order. The copy is sorted from highest id to lowest. Returns null when no category is
	 * loaded.
	 */
	public List<Integer> getSortedCachedEssenceProgramIds() {
		if (programCategory != null) {
			List<Integer> list = JsonUtil.copyList(programCategory.getCatEssence().getProgramIds(), Integer.class);
			Collections.sort(list, new Comparator<Integer>() {
				public int compare(Integer integer, Integer integer1) {
					return integer1.compareTo(integer);
				}
			});
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Builds a timeline for showing a plan. Each finished item is pinned to its finish day and
	 * unfinished items follow on consecutive days. Rest days before the last finished workout are
	 * dropped. Unfinished items are then moved so that none falls before today. Example, today T,
	 * items [A finished T-3, B rest, C, D]: B is dropped, A stays at T-3, C gets T and D gets T+1.
	 * A null plan returns null.
	 */
	public List<TrainPlanEntry> getTrainPlanFixedSteps(ProgramPlan programPlan) {
		if (programPlan == null)
			return null;
		List<TrainPlanEntry> list = new ArrayList<TrainPlanEntry>();
		Date date = new Date();
		// Walks the plan items starting one day before today, so an unfinished first item lands on
		// today's midnight.
		long day = date.getTime() - DateUtils.DAY_IN_MILLIS;
		for (ProgramPlan.PlanItem planitem : programPlan.getPlanItems()) {
			// An unfinished item is placed one day after the previous entry's day; a finished item
			// uses its own finish time.
			long itemTime = day + DateUtils.DAY_IN_MILLIS;
			if (planitem.getFinishTime() != null) {
				itemTime = planitem.getFinishTime().longValue();
			}
			day = startOfDayMillis(itemTime);
			list.add(new TrainPlanEntry(planitem, new Date(day)));
		}

		long today = startOfDayMillis(date.getTime());
		int i = 0;
		// Finds the last non-rest item that has a finish time; with none, i stays 0.
		for (int j = 0; j < list.size(); j++) {
			TrainPlanEntry trainplanentry = list.get(j);
			if (!trainplanentry.item.isRest() && trainplanentry.item.getFinishTime() != null) {
				i = j;
			}
		}

		// Drop the rest days directly after the last finished item that lie before today
		for (int k = i + 1; k < list.size(); ) {
			TrainPlanEntry entry = list.get(k);
			if (!entry.item.isRest()
					|| startOfDayMillis(entry.date.getTime()) >= today)
				break;
			list.remove(k);
		}

		// Removes every rest entry up to and including the last finished workout. The loop walks
		// backwards, so removals do not shift indices it has yet to visit.
		for (int k = i; k >= 0; k--) {
			TrainPlanEntry entry = list.get(k);
			if (entry.item.isRest())
				list.remove(k);
		}

		// Re-dates the unfinished entries. The first entry gets today. Each later one gets one day
		// after the previous entry, but never earlier than today. Finished entries keep their date
		// and become the base for the next one.
		long entryTime = 0L;
		for (int j = 0; j < list.size(); j++) {
			TrainPlanEntry entry = list.get(j);
			if (entry.item.getFinishTime() == null) {
				if (j != 0) {
					entryTime += DateUtils.DAY_IN_MILLIS;
					if (entryTime < today)
						entryTime = today;
				} else {
					entryTime = today;
				}
				entry.date = new Date(entryTime);
			} else {
				entryTime = entry.date.getTime();
			}
		}

		return list;
	}

	/**
	 * Returns a copy of all plans, the latest begin time first, the same order used in
	 * requestBatchJoinProgramsMergeTrainPlan.
	 */
	public List<ProgramPlan> getTrainPlans() {
		ArrayList<ProgramPlan> arraylist = new ArrayList<ProgramPlan>(trainPlans.values());
		Collections.sort(arraylist, new Comparator<ProgramPlan>() {
			public int compare(ProgramPlan programplan,
							   ProgramPlan programplan1) {
				if (programplan != null && programplan1 != null) {
					if (programplan.getBeginTime() < programplan1.getBeginTime())
						return 1;
					if (programplan.getBeginTime() > programplan1.getBeginTime())
						return -1;
				}
				return 0;
			}
		});
		return arraylist;
	}

	/**
	 * Returns a copy of the programs that use the video; empty when the video is not indexed.
	 */
	public List<Integer> getVideoPrograms(int videoId) {
		List<Integer> list = new ArrayList<Integer>();
		IndexedSet<Integer> set = videoPrograms.get(videoId);
		if (set != null) {
			list.addAll(set);
		}
		return list;
	}

	/**
	 * Visible newest ids sorted by program id, highest first. Only ids with a cached program pass
	 * the visibility filter, so the comparator finds both programs.
	 */
	public List<Integer> getVisibleNewestProgramIds() {
		List<Integer> list = new ArrayList<Integer>();
		List<Integer> list1 = newestProgramIds.getAllIds();
		Iterator<Integer> iterator = list1.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Integer integer = iterator.next();
			if (isVisibleProgram(getProgram(integer.intValue())))
				list.add(integer);
		} while (true);
		Collections.sort(list, new Comparator<Integer>() {
			public int compare(Integer integer, Integer integer1) {
				Program program = getProgram(integer.intValue());
				Program program1 = getProgram(integer1.intValue());
				if (program != null && program1 != null)
					return Integer.valueOf(program1.getId()).compareTo(Integer.valueOf(program.getId()));
				else
					return 0;
			}
		});
		return list;
	}

	public synchronized List<UserTrainingTime> getWeekFollowsTrains() {

		return new ArrayList<>(weekFollowTrains);
	}

	public synchronized List<UserTrainingTime> getWeekUnionTrains(int unionId) {
		return weekUnionTrains.get(unionId);
	}


	/**
	 * Returns true when no item is scheduled today or when the first item scheduled today has a
	 * finish time. It returns false when that item is unfinished or when the plan or its items are
	 * null.
	 */
	@Deprecated
	public boolean isTrainPlanTodayHasFinish(ProgramPlan programPlan) {
		boolean result = false;
		if (programPlan == null || programPlan.getPlanItems() == null)
			return result;
		ProgramPlan.PlanItem planItem = null;
		for (ProgramPlan.PlanItem item : programPlan.getPlanItems()) {
			if (DateUtils.isToday(item.getScheduleTime())) {
				planItem = item;
				break;
			}
		}

		return planItem == null || planItem.getFinishTime() != null;
	}

	/**
	 * Loads one page of hot comments; the trailing "1" is passed to LoadProgramCommentPage. Page 0
	 * empties the program's hot id list first, so a reload starts clean, and later pages are
	 * appended. The cached stats' comment count is raised to at least the number of hot ids now
	 * held.
	 */
	public void loadHotPage(final Context context, final Integer programId, final int pageIndex, int pageSize, final RequestTask.ResultCallback<CommentsResponse> callback) {

		RequestTask.execute(new LoadProgramCommentPage(context, programId, pageIndex, pageSize, "1"), CommentsResponse.class, new RequestTask.ResultCallback<CommentsResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, CommentsResponse commentsResponse) {
				if(BaseResponse.isSuccess(commentsResponse) && programId!=null) {

					if (commentsResponse.getComments() != null) {
						List<Long> list = hotCommentIds.get(Integer.valueOf(programId));
						if (list == null) {
							list = new ArrayList<Long>();
							hotCommentIds.put(programId, list);
						}
						if (pageIndex == 0) {
							list.clear();
						}

						List<Long> pageIds = new ArrayList<Long>();
						Iterator<Comment> iterator = commentsResponse.getComments().iterator();
						while (iterator.hasNext()) {
							Comment comment = iterator.next();
							pageIds.add(Long.valueOf(comment.getId()));
							commentsById.put(Long.valueOf(comment.getId()), comment);
						}

						synchronized (list) {
							list.addAll(pageIds);
						}

						try {
							ProgramStats programStats = getProgramStat(programId);
							if (programStats != null) {
								if (list.size() > programStats.getCommentCount()) {
									programStats.setCommentCount(list.size());
								}
							}
						} catch (Exception e) {

						}

					}
				}

				if (callback!=null) {
					callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
				}
			}
		});
	}

	/**
	 * Appends the next page of user histories to the program's list, creating the list on the
	 * first page.
	 */
	public void loadMoreProgramUserHistories(Context context, final int programId, long lastId, int pageSize, final RequestTask.ResultCallback<ProgramHistoryResponse> callback) {

		RequestTask.execute(new LoadMoreProgramHistory(context, programId, null, pageSize, lastId), ProgramHistoryResponse.class, new RequestTask.ResultCallback<ProgramHistoryResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, ProgramHistoryResponse programHistoryResponse) {
				if (programHistoryResponse != null && programHistoryResponse.isSuccess()) {
					if (programHistoryResponse != null && programHistoryResponse.getHistories() != null) {
						List<Object> records = programUserHistories.get(programId);
						if (records == null) {
							records =  new ArrayList<Object>();
							programUserHistories.put(programId, records);
						}
						records.addAll(programHistoryResponse.getHistories());
					}
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, programHistoryResponse);
				}
			}
		});
	}

	/**
	 * Only sends the category log request and forwards the result; nothing is cached.
	 */
	public void logProgramCategoryRequest(Context context, int categoryId, final RequestTask.ResultCallback<BaseResponse> callback) {

		RequestTask.execute(new LogProgramCategory(context, categoryId), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, BaseResponse baseResponse) {
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, baseResponse);
				}
			}
		});
	}

	/**
	 * On success, the passed Comment itself is marked as praised and its count goes up by one, and
	 * the praise update event is posted.
	 */
	public void praiseProgramComment(Context context, long programId, final Comment comment, final RequestTask.ResultCallback<BaseResponse> callback) {

		RequestTask.execute(new PraiseProgramComment(context, programId, comment.getId(), comment.getUserId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, BaseResponse baseResponse) {
				if (BaseResponse.isSuccess(baseResponse)) {
					comment.setPraised(true);
					comment.setPraiseCount(comment.getPraiseCount() + 1L);

					EventBus.getInstance().post("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, baseResponse);
				}
			}
		});
	}

	/**
	 * Requests stats for every program id currently held in the program list.
	 */
	public void queryAllProgramStates(Context context, final RequestTask.ResultCallback<StatListResponse> callback) {

		queryProgramStates(context, programList.getIds(), callback);
	}

	/**
	 * Stores the returned comments in commentsById only. No id list is changed, which is why the
	 * refresh and load-more paths use it to fetch the comments that others reply to.
	 */
	public void queryCommentsByIds(Context context, Collection<Long> commentIds, final RequestTask.ResultCallback<CommentsResponse> callback) {

		RequestTask.execute(new GetProgramCommentsByIds(context, commentIds), CommentsResponse.class, new RequestTask.ResultCallback<CommentsResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, CommentsResponse commentsResponse) {
				if(httpResponse2.isSuccess() && BaseResponse.isSuccess(commentsResponse)){
					if (commentsResponse.getComments() != null) {
						Comment comment;
						for (Iterator<Comment> iterator1 = commentsResponse.getComments().iterator(); iterator1.hasNext(); commentsById.put(Long.valueOf(comment.getId()), comment))
							comment = iterator1.next();

					}
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
				}
			}
		});
	}

	/**
	 * On success, replaces the month follow list in place under this manager's lock, so
	 * getMonthFollowsTrains always copies a whole list. The event is posted only on success.
	 */
	public void queryFollowsMonthTrain(Context context, final RequestTask.ResultCallback<FollowTrainsResponse> callback) {


		RequestTask.execute(new FollowsMonthTrainingTotal(context), FollowTrainsResponse.class, new RequestTask.ResultCallback<FollowTrainsResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, FollowTrainsResponse followTrainsResponse) {
				if(BaseResponse.isSuccess(followTrainsResponse)){
					synchronized (ProgramManager.this) {
						monthFollowTrains.clear();
						if (followTrainsResponse.getFollowTrains() != null) {
							monthFollowTrains.addAll(followTrainsResponse.getFollowTrains());
						}
					}
					EventBus.getInstance().post("NOTIFICATION_RANK_MONTH_UPDATE", null);
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, followTrainsResponse);
				}
			}
		});
	}

	/**
	 * Same as the month query, but for the week list and its week update event.
	 */
	public void queryFollowsWeekTrain(Context context, final RequestTask.ResultCallback<FollowTrainsResponse> callback) {

		RequestTask.execute(new FollowsWeekTrainingTotal(context), FollowTrainsResponse.class, new RequestTask.ResultCallback<FollowTrainsResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, FollowTrainsResponse followTrainsResponse) {
				if(BaseResponse.isSuccess(followTrainsResponse)){
					synchronized (ProgramManager.this) {
						weekFollowTrains.clear();
						if (followTrainsResponse.getFollowTrains() != null) {
							weekFollowTrains.addAll(followTrainsResponse.getFollowTrains());
						}
					}
					EventBus.getInstance().post("NOTIFICATION_RANK_WEAK_UPDATE", null);
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, followTrainsResponse);
				}
			}
		});
	}

	/**
	 * Fetches categories of type 0 with request mode 2 and only forwards the result; nothing is
	 * cached.
	 */
	public void queryFreeProgramCategory(Context context, final RequestTask.ResultCallback<CategoryListResponse> callback) {

		BaseRequest programsubjectrequest = new GetProgramCatByType(context, 0);
		programsubjectrequest.setRequestMode(2);
		RequestTask.execute(programsubjectrequest, CategoryListResponse.class, new RequestTask.ResultCallback<CategoryListResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, CategoryListResponse categorylistresponse) {
				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, categorylistresponse);
			}
		});
	}

	/**
	 * Asks the server at most once per session for each program. After a successful answer, later
	 * calls reply from praisedProgramIds through a built response with status "1". A failed
	 * request does not mark the program, so the next call asks again.
	 */
	public void queryIsPraised(Context context, final int programId, final RequestTask.ResultCallback<IsPraisedResponse> callback) {
		if(praiseQueried.contains(programId)){
			if(callback!=null){
				IsPraisedResponse response = new IsPraisedResponse();
				response.setResult(isPraised(programId));
				response.setStatus("1");
				callback.actionFinished(null, new SignedRequest(), response);
			}
			return;
		}

		IsProgramPraisedRequest request = new IsProgramPraisedRequest(context, programId);
		RequestTask.ResultCallback<IsPraisedResponse> callback1 = new RequestTask.ResultCallback<IsPraisedResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, IsPraisedResponse ispraisedresponse) {
				if (httpresponse.isSuccess() && ispraisedresponse != null && ispraisedresponse.isSuccess()) {
					if (ispraisedresponse.isResult()) {
						praisedProgramIds.add(Integer.valueOf(programId));
					} else {
						praisedProgramIds.remove(Integer.valueOf(programId));
					}
					savePraisedPrograms(context);

					praiseQueried.add(programId);
				}

				if (callback != null) {
					callback.actionFinished(baserequest, httpresponse, ispraisedresponse);
				}
			}
		};
		RequestTask.execute(request, IsPraisedResponse.class, callback1);
	}

	/**
	 * On success, the meditation plan list is replaced by the response's list.
	 */
	public void queryListMeditationPlans(Context context, final RequestTask.ResultCallback<MeditationPlansResponse> callback) {

		ListMeditationPlans request = new ListMeditationPlans(context);
		RequestTask.ResultCallback<MeditationPlansResponse> callback1 = new RequestTask.ResultCallback<MeditationPlansResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, MeditationPlansResponse meditationplansresponse) {
				if (BaseResponse.isSuccess(meditationplansresponse)) {
					meditationPlans = meditationplansresponse.getPlans();
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, meditationplansresponse);
			}
		};
		RequestTask.execute(request, MeditationPlansResponse.class, callback1);
	}

	/**
	 * Merges the returned meditations into the meditation map by id; existing entries for other
	 * ids stay.
	 */
	public void queryMeditationsByIds(Context context, Collection<Integer> meditationIds, final RequestTask.ResultCallback<MeditationListResponse> callback) {
		GetMeditations request = new GetMeditations(context, meditationIds);
		RequestTask.ResultCallback<MeditationListResponse> callback1 = new RequestTask.ResultCallback<MeditationListResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, MeditationListResponse meditationlistresponse) {
				if (BaseResponse.isSuccess(meditationlistresponse)) {
					Meditation meditation;
					for (Iterator<Meditation> iterator1 = meditationlistresponse.getMeditations().iterator(); iterator1.hasNext(); meditations.put(Integer.valueOf(meditation.getId()), meditation)) {
						meditation = iterator1.next();
					}
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, meditationlistresponse);
			}
		};
		RequestTask.execute(request, MeditationListResponse.class, callback1);
	}

	/**
	 * Merges the returned thank records into praisedComments, keyed by record id.
	 */
	public void queryPraiseProgramComment(Context context, Collection<Long> listId, final RequestTask.ResultCallback<PraiseItemPageResponse> callback) {

		GetPraiseProgramCommentByIdsRequest request = new GetPraiseProgramCommentByIdsRequest(context, listId);
		RequestTask.ResultCallback<PraiseItemPageResponse> callback1 = new RequestTask.ResultCallback<PraiseItemPageResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, PraiseItemPageResponse praiseitempageresponse) {
				if (BaseResponse.isSuccess(praiseitempageresponse) && praiseitempageresponse.getPraises() != null) {

					for (Iterator<CommentThankRecordExt> iterator1 = praiseitempageresponse.getPraises().iterator(); iterator1.hasNext(); ) {
						CommentThankRecordExt commentthankrecord = iterator1.next();
						praisedComments.put(Long.valueOf(commentthankrecord.getId()), commentthankrecord);
					}

				}
				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, praiseitempageresponse);
			}
		};
		RequestTask.execute(request, PraiseItemPageResponse.class, callback1);
	}

	/**
	 * On success, stores and saves the categories and then runs queryPrograms. That call may
	 * answer from cache when the program version has not changed. Only after it returns does the
	 * category event go out, and the caller gets the original category response. On failure the
	 * caller gets the response at once.
	 */
	public void queryProgramCategory(final Context context, final RequestTask.ResultCallback<CatResponse> callback) {

		GetProgramCat request = new GetProgramCat(context);
		RequestTask.execute(request, CatResponse.class, new RequestTask.ResultCallback<CatResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, CatResponse catResponse) {
				if (BaseResponse.isSuccess(catResponse)) {
					programCategory = catResponse;
					saveProgramCategories(context);
					queryPrograms(context, new RequestTask.ResultCallback<ProgramListResponse>() {

						@Override
						public void actionFinished(BaseRequest baseRequest1, HttpResponse2 httpResponse21, ProgramListResponse programListResponse) {
							EventBus.getInstance().post("NOTIFICATION_PROGRAM_CAT_UPDATE", null);
							if (callback != null) {
								callback.actionFinished(baseRequest, httpResponse2, catResponse);
							}
						}

					});
				} else {
					if (callback != null) {
						callback.actionFinished(baseRequest, httpResponse2, catResponse);
					}
				}
			}
		});
	}

	public void queryProgramHistory(Context context, final RequestTask.ResultCallback<UserProgramsResponse> callback) {

		RequestTask.execute(new ListProgramPlan(context), UserProgramsResponse.class, new RecoverCallback(this, context, callback));
	}

	/**
	 * Reuses cached stats with a built response of status "1". On this path the callback is
	 * invoked without a null check, so callers must pass one. Otherwise it fetches the stats and,
	 * on success, records the fetch time, raises the comment count to at least the number of
	 * cached comments, and stores and saves the stats.
	 */
	public void queryProgramState(Context context, final int programId, final RequestTask.ResultCallback<ProgramStatResponse> callback) {

		ProgramStats stats = programStats.get(programId);
		Long time = programStateTimes.get(programId);
		// Cached stats are reused for five minutes
		if (stats != null && time != null && System.currentTimeMillis() - time < 300000L) {
			ProgramStatResponse response = new ProgramStatResponse();
			response.setStatus("1");
			response.setProgramStat(stats);

			callback.actionFinished(null, new SignedRequest(), response);
			return;
		}

		GetProgramStat request = new GetProgramStat(context, programId);
		RequestTask.execute(request, ProgramStatResponse.class, new RequestTask.ResultCallback<ProgramStatResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, ProgramStatResponse programstatresponse) {

				if (httpresponse.isSuccess() && programstatresponse != null && programstatresponse.isSuccess()) {
					programStateTimes.put(programId, System.currentTimeMillis());

					try {
						List<Comment> list = getCachedProgramComments(programId);
						if (list != null) {
							if (list.size() > programstatresponse.getProgramStat().getCommentCount()) {
								programstatresponse.getProgramStat().setCommentCount(list.size());
							}
						}
					} catch (Exception e) {

					}

					programStats.put(programId, programstatresponse.getProgramStat());
					saveProgramStats(context);
				}

				if (callback != null) {
					callback.actionFinished(baserequest, httpresponse, programstatresponse);
				}
			}
		});
	}

	/**
	 * Merges the returned stats by program id and saves the whole stats map.
	 */
	public void queryProgramStates(Context context, Collection<Integer> plist, final RequestTask.ResultCallback<StatListResponse> callback) {

		GetProgramStats request = new GetProgramStats(context, plist);
		RequestTask.execute(request, StatListResponse.class, new RequestTask.ResultCallback<StatListResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, StatListResponse statlistresponse) {
				if (BaseResponse.isSuccess(statlistresponse) && statlistresponse.getStats() != null) {
					for (Iterator<ProgramStats> iterator1 = statlistresponse.getStats().iterator(); iterator1.hasNext(); ) {
						ProgramStats programstats = iterator1.next();
						programStats.put(Integer.valueOf(programstats.getProgramId()), programstats);
					}

					saveProgramStats(context);
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, statlistresponse);
			}
		});
	}

	/**
	 * Skips the network when the stored program version equals the configured one, the configured
	 * one is not blank and programs are cached. In that case the callback gets the visible
	 * programs with status "1". Otherwise it fetches all programs, works out which ids are new,
	 * and replaces and saves the list and the version. It also rebuilds the video index, repairs
	 * the train plans and posts the update event.
	 */
	public void queryPrograms(final Context context, final RequestTask.ResultCallback<ProgramListResponse> callback) {


		String verStr = SimpleCache.getInstance().getString("KEYSC_S_PROGRAM_VERSION");
		String curVer = SystemConfig.getInstance().getProgramVersion();

		if(curVer!=null && curVer.trim().length()>0 && curVer.equals(verStr) && programList.size()>0) {
			if (callback != null) {
				ProgramListResponse response = new ProgramListResponse();

				response.setStatus("1");
				response.setPrograms(ProgramManager.this.getAllProgramsVisible());
				callback.actionFinished(null, new SignedRequest(), response);
			}
			return;
		}


		GetPrograms request = new GetPrograms(context, true);
		RequestTask.execute(request, ProgramListResponse.class, new RequestTask.ResultCallback<ProgramListResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, ProgramListResponse programlistresponse) {
				if (httpresponse.isSuccess() && programlistresponse != null && programlistresponse.isSuccess()) {

					List<Program> oldProgramList = programList.getLastSetPrograms();

					// New ids are detected only when the previous list held at least six programs;
					// with fewer, the new set is cleared instead.
					if (oldProgramList.size() >= 6) {
						Set<Integer> set = getNewProgramIds(oldProgramList, programlistresponse.getPrograms());
						if (set != null && set.size() > 0) {
							newestProgramIds.update(set);
							newProgramsChanged = true;
						}
					} else {
						newestProgramIds.clear();
					}

					saveNewestPrograms(context);
					programList.set(programlistresponse.getPrograms());
					programList.setLastSetPrograms(programlistresponse.getPrograms());
					saveProgramList(context);

					// The version is stored only after a successful fetch, so a failed fetch is
					// retried on the next call.
					SimpleCache.getInstance().putString("KEYSC_S_PROGRAM_VERSION", curVer);
					SimpleCache.getInstance().save();

					rebuildVideoPrograms();
					try {

						// The plans are realigned to the fresh daily lists, and saved only if some
						// plan was actually rebuilt.
						if (fixTrainPlans(programlistresponse.getPrograms())) {
							saveTrainPlans(context);
						}
					} catch (Exception exception) {
					}
					EventBus.getInstance().post("NOTIFICATION_PROGRAM_UPDATE", null);
				}
				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, programlistresponse);
			}
		});
	}

	/**
	 * On success, the program's distinct recent history list is replaced by the response's list.
	 */
	public void queryRecentDistinctUserProgramHistory(Context context, final int programId, final RequestTask.ResultCallback<ProgramHistoryResponse> callback) {

		RequestTask.execute(new ListRecentProgramHistory(context, programId), ProgramHistoryResponse.class, new RequestTask.ResultCallback<ProgramHistoryResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, ProgramHistoryResponse programHistoryResponse) {
				if (programHistoryResponse != null && programHistoryResponse.isSuccess()) {
					programUserHistoriesDistinct.put(programId, programHistoryResponse.getHistories());
				}

				if (callback!=null) {
					callback.actionFinished(baseRequest, httpResponse2, programHistoryResponse);
				}
			}
		});
	}

	/**
	 * On success, the union's month list is replaced with a fresh copy under this manager's lock.
	 */
	public void queryUnionFollowMonthTrain(Context context, final int unionId, final RequestTask.ResultCallback<FollowTrainsResponse> callback) {

		RequestTask.execute(new UnionMonthTrainingTotal(context, unionId), FollowTrainsResponse.class, new RequestTask.ResultCallback<FollowTrainsResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, FollowTrainsResponse followTrainsResponse) {
				if(BaseResponse.isSuccess(followTrainsResponse)){
					synchronized (ProgramManager.this) {
						List<UserTrainingTime> list = new ArrayList<>();
						if (followTrainsResponse.getFollowTrains() != null) {
							list.addAll(followTrainsResponse.getFollowTrains());
						}
						monthUnionTrains.put(unionId, list);
					}
					EventBus.getInstance().post("NOTIFICATION_RANK_MONTH_UPDATE", null);
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, followTrainsResponse);
				}
			}
		});
	}

	/**
	 * Same as the month union query, for the week list.
	 */
	public void queryUnionFollowWeekTrain(Context context, final int unionId, final RequestTask.ResultCallback<FollowTrainsResponse> callback) {

		RequestTask.execute(new UnionWeekTrainingTotal(context,unionId), FollowTrainsResponse.class, new RequestTask.ResultCallback<FollowTrainsResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, FollowTrainsResponse followTrainsResponse) {
				if(BaseResponse.isSuccess(followTrainsResponse)){
					synchronized (ProgramManager.this) {
						List<UserTrainingTime> list = new ArrayList<>();
						if (followTrainsResponse.getFollowTrains() != null) {
							list.addAll(followTrainsResponse.getFollowTrains());
						}
						weekUnionTrains.put(unionId, list);
					}
					EventBus.getInstance().post("NOTIFICATION_RANK_WEAK_UPDATE", null);
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, followTrainsResponse);
				}
			}
		});
	}

	/**
	 * On success the list is cleared, then replaced by the response's favourites and saved. When
	 * the response carries no list, the in-memory list stays empty and the saved file is left
	 * unchanged.
	 */
	public void queryUserFavVideos(Context context, final RequestTask.ResultCallback<FavoriteVideoList> callback) {

		RequestTask.execute(new ListFavVideoRequest(context), FavoriteVideoList.class, new RequestTask.ResultCallback<FavoriteVideoList>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, FavoriteVideoList favoriteVideoList) {
				if(BaseResponse.isSuccess(favoriteVideoList)){
					userFavVideos.clear();
					if(favoriteVideoList.getFavs()!=null){
						userFavVideos = favoriteVideoList.getFavs();
						saveUserFavVideos(context);
					}
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, favoriteVideoList);
				}
			}
		});
	}

	public void queryYogaRecommendProgram(final Context context, final RequestTask.ResultCallback<ItemRecommendListResponse> callback) {

		ListTrainingRecommends request = new ListTrainingRecommends(context);
		RequestTask.execute(request, ItemRecommendListResponse.class, new RequestTask.ResultCallback<ItemRecommendListResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, ItemRecommendListResponse response) {
				if (BaseResponse.isSuccess(response)) {
					// The first recommend entry supplies the categories, so a successful response
					// must hold at least one. Its program subjects are parsed from JSON into
					// RecommendCategory objects.
					ProgramGoal guideProgramCache = response.getRecommends().get(0);
					yogaCategories = JsonUtil.fromJsonStringToList(guideProgramCache.getProgramSubjects(), RecommendCategory.class);
					saveRecommendCategories(context);

					// Chains into queryPrograms just as queryProgramCategory does; the caller's
					// callback fires only after that finishes.
					queryPrograms(context, new RequestTask.ResultCallback<ProgramListResponse>() {

						@Override
						public void actionFinished(BaseRequest baseRequest1, HttpResponse2 httpResponse21, ProgramListResponse programListResponse) {
							EventBus.getInstance().post("NOTIFICATION_PROGRAM_CAT_UPDATE", null);
							if (callback != null) {
								callback.actionFinished(baseRequest, httpResponse2, response);
							}
						}

					});
				} else {
					if (callback != null) {
						callback.actionFinished(baseRequest, httpResponse2, response);
					}
				}
			}
		});
	}

	/**
	 * Needs a logged-in current user for the request. Merges the returned stats into
	 * dailyPlayStats by program daily id, saves them and posts the plan update event, because
	 * syncTrainPlan reads these counts.
	 */
	public void recoverUserProgramStats(Context context, final RequestTask.ResultCallback<UserProgramStatListResponse> callback) {
		GetUserProgramStats request = new GetUserProgramStats(context, UserManager.getInstance().getCurrentUser().getId());
		RequestTask.ResultCallback<UserProgramStatListResponse> callback1 = new RequestTask.ResultCallback<UserProgramStatListResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, UserProgramStatListResponse userprogramsresponse) {
				if (userprogramsresponse != null && userprogramsresponse.isSuccess() && userprogramsresponse.getStats() != null) {
					StatItem statitem;
					for (Iterator<StatItem> iterator1 = userprogramsresponse.getStats().iterator(); iterator1.hasNext(); dailyPlayStats.put(Integer.valueOf(statitem.getProgramDailyId()), statitem))
						statitem = iterator1.next();

					saveDailyPlayStats(context);

					EventBus.getInstance().post("NOTIFICATION_TRAIN_PLAN_UPDATE", null);
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, userprogramsresponse);
			}
		};
		RequestTask.execute(request, UserProgramStatListResponse.class, callback1);
	}

	/**
	 * Merges the returned video records by video id, saves them and posts the video state event.
	 */
	public void recoverUserVideoStats(Context context, final RequestTask.ResultCallback<StatsResponse> callback) {
		GetUserVideoStats request = new GetUserVideoStats(context, UserManager.getInstance().getCurrentUser().getId());
		RequestTask.ResultCallback<StatsResponse> callback1 = new RequestTask.ResultCallback<StatsResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, StatsResponse statsresponse) {
				if (statsresponse != null && statsresponse.isSuccess() && statsresponse.getStats() != null) {
					VideoRecord videostat;
					for (Iterator<VideoRecord> iterator1 = statsresponse.getStats().iterator(); iterator1.hasNext(); videoStats.put(Integer.valueOf(videostat.getVideoId()), videostat))
						videostat = iterator1.next();

					saveVideoStats(context);

					EventBus.getInstance().post("NOTIFICATION_USER_VIDEO_STATE_UPDATE", null);
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, statsresponse);
			}
		};
		RequestTask.execute(request, StatsResponse.class, callback1);
	}

	/**
	 * Replaces the program's user history list with the first page from the server; nothing is
	 * stored when programId is null.
	 */
	public void refreshProgramUserHistories(Context context, final Integer programId, int pageSize, Long minId, final RequestTask.ResultCallback<ProgramHistoryResponse> callback) {
		RefreshProgramHistory request = new RefreshProgramHistory(context, programId, null, minId,
				pageSize);
		RequestTask.ResultCallback<ProgramHistoryResponse> callback1 = new RequestTask.ResultCallback<ProgramHistoryResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, ProgramHistoryResponse programhistoryresponse) {
				if (programhistoryresponse != null && programhistoryresponse.isSuccess() && programId != null) {
					programUserHistories.put(programId, programhistoryresponse.getHistories());
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, programhistoryresponse);
			}
		};
		RequestTask.execute(request, ProgramHistoryResponse.class, callback1);
	}

	/**
	 * A success with a non-negative id puts a new favourite at the front of the list, saves it and
	 * posts the favourites event.
	 */
	public void requestAddUserFavVideo(final Context context, final int videoId, final int programId, final int dailyId, final RequestTask.ResultCallback<AddTrainResponse> callback) {
		AddFavVideoRequest request = new AddFavVideoRequest(context, programId, dailyId, videoId);
		RequestTask.ResultCallback<AddTrainResponse> callback1 = new RequestTask.ResultCallback<AddTrainResponse>() {
			public void actionFinished(BaseRequest baserequest, HttpResponse2 httpresponse, AddTrainResponse addtrainresponse) {
				if (BaseResponse.isSuccess(addtrainresponse) && addtrainresponse.getId() >= 0) {
					ProgramVideoRef programvideoref = new ProgramVideoRef((int)addtrainresponse.getId(), programId, dailyId, videoId);
					userFavVideos.add(0, programvideoref);
					saveUserFavVideos(context);
					EventBus.getInstance().post("NOTIFICATION_USER_FAV_VIDEOS_UPDATE", null);
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, addtrainresponse);
			}
		};
		RequestTask.execute(request, AddTrainResponse.class, callback1);
	}

	/**
	 * On success, adds every program to the local history without saving it, then reloads the
	 * program history from the server. The caller gets the batch join's own response once that
	 * reload finishes.
	 */
	public void requestBatchJoinPrograms(final Context context, final List<Integer> programIds, final RequestTask.ResultCallback<BaseResponse> callback) {
		BatchProgramPlanJoin request = new BatchProgramPlanJoin(context, programIds);
		RequestTask.execute(request, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, BaseResponse baseResponse) {
				if (BaseResponse.isSuccess(baseResponse)) {
					for (Integer programId : programIds) {
						addProgramToHistory(programId);
					}

					queryProgramHistory(context, new RequestTask.ResultCallback<UserProgramsResponse>() {
						@Override
						public void actionFinished(BaseRequest baseRequest1, HttpResponse2 httpResponse21, UserProgramsResponse userProgramsResponse) {
							if (callback!=null) {
								callback.actionFinished(baseRequest, httpResponse2, baseResponse);
							}
						}
					});
				} else {
					if (callback!=null) {
						callback.actionFinished(baseRequest, httpResponse2, baseResponse);
					}
				}
			}
		});
	}

	/**
	 * On success, unmarks the program and lowers the cached praise count by one, never below zero.
	 * It then saves the praised set and posts the praise event.
	 */
	public void requestCancelPraiseProgram(final Context context, final int programId, final RequestTask.ResultCallback<BaseResponse> callback) {
		RequestTask.execute(new CancelPraiseProgramRequest(context, programId), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, BaseResponse baseresponse) {
				if (httpresponse.isSuccess() && baseresponse != null && baseresponse.isSuccess()) {
					praisedProgramIds.remove(Integer.valueOf(programId));
					ProgramStats stats = programStats.get(Integer.valueOf(programId));
					if (stats != null)
						stats.setPraiseCount(Math.max(stats.getPraiseCount() - 1L, 0L));
					savePraisedPrograms(context);
					EventBus.getInstance().post("NOTIFICATION_PRIASE_UPDATE", null);
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, baseresponse);
			}
		});
	}

	/**
	 * Only requests a check-in token and forwards the result; nothing is cached.
	 */
	public void requestDakaToken(final Context context, final int programId, final int dailyId, final RequestTask.ResultCallback<CheckinTokenResponse> callback) {

		GetCheckinTokenRequest request = new GetCheckinTokenRequest(context, programId, dailyId);
		RequestTask.execute(request, CheckinTokenResponse.class, new RequestTask.ResultCallback<CheckinTokenResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, CheckinTokenResponse checkinTokenResponse) {
				if (callback!=null) {
					callback.actionFinished(baseRequest, httpResponse2, checkinTokenResponse);
				}
			}
		});
	}

	/**
	 * On success, lowers the cached comment count by one, floored at zero, and drops the id from
	 * the program's comment list. The Comment object stays in commentsById.
	 */
	public void requestDeleteComment(final Context context, final int programId, final long commentId, final RequestTask.ResultCallback<BaseResponse> callback) {

		DeleteProgramComment request = new DeleteProgramComment(context, programId, commentId);
		RequestTask.ResultCallback<BaseResponse> callback1 = new RequestTask.ResultCallback<BaseResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, BaseResponse baseresponse) {
				if (BaseResponse.isSuccess(baseresponse)) {
					try {
						ProgramStats stats = programStats.get(Integer.valueOf(programId));
						if (stats != null) {
							stats.setCommentCount(Math.max(0L, stats.getCommentCount() - 1L));
						}
						List<Long> list = programCommentIds.get(Integer.valueOf(programId));
						if (list != null) {
							list.remove(Long.valueOf(commentId));
						}
					} catch (Exception e) {

					}
					EventBus.getInstance().post("NOTIFICATION_COMMENT_UPDATE", null);
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, baseresponse);
			}
		};
		RequestTask.execute(request, BaseResponse.class, callback1);
	}

	/**
	 * On success, adds the program to the local history, saves it and reloads the history from the
	 * server. The caller gets the join's own response only after that reload.
	 */
	public void requestJoinProgram(final Context context, final int programId, final RequestTask.ResultCallback<BaseResponse> callback) {
		ProgramPlanJoin request = new ProgramPlanJoin(context, programId);
		RequestTask.ResultCallback<BaseResponse> callback1 = new RequestTask.ResultCallback<BaseResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, BaseResponse baseresponse) {
				if (BaseResponse.isSuccess(baseresponse)) {
					addProgramToHistory(programId);
					saveHistoryAndDateIds(context);

					queryProgramHistory(context, new RequestTask.ResultCallback<UserProgramsResponse>() {
						@Override
						public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, UserProgramsResponse userProgramsResponse) {
							if (callback!=null) {
								callback.actionFinished(baserequest, httpresponse, baseresponse);
							}
						}
					});
				} else {
					if (callback != null)
						callback.actionFinished(baserequest, httpresponse, baseresponse);
				}
			}
		};
		RequestTask.execute(request, BaseResponse.class, callback1);
	}

	/**
	 * Appends a page of comments after lastId to the program's list. Replied-to comments not yet
	 * cached are then fetched with queryCommentsByIds. In that case the page response's status is
	 * overwritten with the lookup's status, or "0" when the lookup returns nothing, before the
	 * callback runs.
	 */
	public void requestLoadMoreComments(Context context, final int programId, final long lastId, final int pageSize, final RequestTask.ResultCallback<CommentsResponse> callback) {
		RequestTask.execute(new LoadMoreProgramComments(context, programId, lastId, pageSize), CommentsResponse.class, new RequestTask.ResultCallback<CommentsResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, CommentsResponse commentsResponse) {
				if(httpResponse2.isSuccess() && BaseResponse.isSuccess(commentsResponse)){
					if (commentsResponse.getComments() != null) {
						List<Long> list = new ArrayList<Long>();
						Comment comment2;
						for (Iterator<Comment> iterator1 = commentsResponse.getComments().iterator(); iterator1.hasNext(); commentsById.put(Long.valueOf(comment2.getId()), comment2)) {
							comment2 = iterator1.next();
							list.add(Long.valueOf(comment2.getId()));
						}

						List<Long> commentIds = programCommentIds.get(Integer.valueOf(programId));
						if (commentIds == null) {
							commentIds = new ArrayList<Long>();
							programCommentIds.put(Integer.valueOf(programId), commentIds);
						}

						synchronized (commentIds) {
							commentIds.addAll(list);
						}

						// Replied-to comments that are not cached yet are fetched before the callback
						List<Long> missingIds = new ArrayList<Long>();
						for (Iterator<Comment> iterator2 = commentsResponse.getComments().iterator(); iterator2.hasNext(); ) {
							Comment comment = iterator2.next();
							if (comment.getToCommentId() != null && commentsById.get(comment.getToCommentId()) == null) {
								missingIds.add(comment.getToCommentId());
							}
						}

						if (missingIds.size() > 0) {
							queryCommentsByIds(context, missingIds, new RequestTask.ResultCallback<CommentsResponse>() {
								@Override
								public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, CommentsResponse idsResponse) {
									if (callback != null) {
										commentsResponse.setStatus(idsResponse != null ? idsResponse.getStatus() : "0");
										callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
									}
								}
							});

						} else {
							if (callback != null) {
								callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
							}
						}
					}else {
						if (callback != null) {
							callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
						}
					}
				} else {
					if (callback!=null) {
						callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
					}
				}
			}
		});
	}

	/**
	 * On success, marks the program as praised, raises the cached praise count by one, saves the
	 * praised set and posts the praise event.
	 */
	public void requestPraiseProgram(final Context context, final int programId, final RequestTask.ResultCallback<BaseResponse> callback) {
		RequestTask.execute(new PraiseProgramRequest(context, programId), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, BaseResponse baseresponse) {
				if (httpresponse.isSuccess() && baseresponse != null && baseresponse.isSuccess()) {
					praisedProgramIds.add(Integer.valueOf(programId));
					ProgramStats stats = programStats.get(Integer.valueOf(programId));
					if (stats != null)
						stats.setPraiseCount(stats.getPraiseCount() + 1L);
					savePraisedPrograms(context);
					EventBus.getInstance().post("NOTIFICATION_PRIASE_UPDATE", null);
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, baseresponse);
			}
		});
	}

	/**
	 * On success, removes the program from the local history and saves it. The train plan for the
	 * program is left in trainPlans.
	 */
	public void requestQuitProgram(final Context context, final int programId, final RequestTask.ResultCallback<BaseResponse> callback) {

		ProgramPlanExit request = new ProgramPlanExit(context, programId);

		RequestTask.execute(request, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, BaseResponse baseresponse) {
				if (BaseResponse.isSuccess(baseresponse)) {
					removeProgramFromHistory(programId);
					saveHistoryAndDateIds(context);
					EventBus.getInstance().post("NOTIFICATION_QUITE_PROTRAM", null);
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, baseresponse);
			}
		});
	}

	/**
	 * Builds a snapshot of the given rankings for the current user, dated now, and sends it. A
	 * logged-in user is required.
	 */
	public void requestRankShareData(final Context context, Union union, List<UserTrainingTime> weekTime, List<UserTrainingTime> monthTime, final RequestTask.ResultCallback<RankShareResponse> callback) {
		TrainingSummary summary = new TrainingSummary();
		summary.setUserId(UserManager.getInstance().getCurrentUser().getId());
		summary.setSnapshotDate(new Date());
		summary.setWeekFollowTrains(weekTime);
		summary.setMonthFollowTrains(monthTime);
		summary.setSelectUnion(union);

		RequestTask.execute(new SetRankSnapshot(context, summary), RankShareResponse.class, new RequestTask.ResultCallback<RankShareResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, RankShareResponse rankShareResponse) {
				if (callback!=null) {
					callback.actionFinished(baseRequest, httpResponse2, rankShareResponse);
				}
			}
		});
	}

	/**
	 * Treats status "2" like success. In either case it sets the recovery flag in SimpleCache and
	 * applies each recovered progress entry to the local plans. In debug mode the existing plans
	 * are cleared first. If any plan changed, all plans are synced and saved. Both events are
	 * posted even when the progress list cannot be parsed.
	 */
	public void requestRecoverProgramPlans(final Context context, final RequestTask.ResultCallback<BaseResponse> callback) {

		RecoverProgram request = new RecoverProgram(context);
		RequestTask.ResultCallback<RecoverProgramResponse> callback1 = new RequestTask.ResultCallback<RecoverProgramResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, RecoverProgramResponse recoverprogramresponse) {
				if (httpresponse.isSuccess() && recoverprogramresponse != null) {
					if (recoverprogramresponse.isSuccess() || "2".equals(recoverprogramresponse.getStatus())) {
						SimpleCache.getInstance().putBoolean("KEYSC_B_HAS_RECOVER_PROGRAM_PLANS", true);
						SimpleCache.getInstance().save();
						List<ProgramProgress> list = JsonUtil.fromJsonStringToList(recoverprogramresponse.getProgram(), ProgramProgress.class);
						if (list != null) {
							if (AppManager.getInstance().isDebugMode()) {
								trainPlans.clear();
							}
							boolean changed = false;
							for (Iterator<ProgramProgress> iterator1 = list.iterator(); iterator1.hasNext(); ) {
								ProgramProgress programprogress = iterator1.next();
								try {
									// A failure on one entry is swallowed, so the remaining
									// entries are still applied.
									changed |= applyProgress(programprogress);
								} catch (Exception exception) {
								}
							}

							if (changed) {
								syncAllTrainPlans(true);
								saveTrainPlans(context);
							}

						}

						EventBus.getInstance().post("NOTIFICATION_TRAIN_PLAN_UPDATE", null);
						EventBus.getInstance().post("NOTIFICATION_TRAIN_RECOVERY", null);
					}
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, recoverprogramresponse);
			}
		};
		RequestTask.execute(request, RecoverProgramResponse.class, callback1);
	}

	/**
	 * Loads the first page of comments and replaces the program's whole id list with a new one.
	 * Replied-to comments not yet cached are then fetched in the same way as in
	 * requestLoadMoreComments.
	 */
	public void requestRefreshComments(Context context, final int programId, int pageSize, final RequestTask.ResultCallback<CommentsResponse> callback) {
		RequestTask.execute(new RefreshProgramComments(context, programId, pageSize), CommentsResponse.class, new RequestTask.ResultCallback<CommentsResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, CommentsResponse commentsResponse) {
				if(httpResponse2.isSuccess() && BaseResponse.isSuccess(commentsResponse)){

					if (commentsResponse.getComments() != null) {
						List<Long> list = new ArrayList<Long>();
						Iterator<Comment> iterator = commentsResponse.getComments().iterator();
						while (iterator.hasNext()) {
							Comment comment = iterator.next();
							list.add(Long.valueOf(comment.getId()));
							commentsById.put(Long.valueOf(comment.getId()), comment);
						}

						programCommentIds.put(Integer.valueOf(programId), list);

						List<Long> missingIds = new ArrayList<Long>();
						Iterator<Comment> iterator2 = commentsResponse.getComments().iterator();

						while (iterator2.hasNext()) {
							Comment comment = iterator2.next();
							if (comment.getToCommentId() != null && commentsById.get(comment.getToCommentId()) == null) {
								missingIds.add(comment.getToCommentId());
							}
						}

						if (missingIds.size() > 0) {
							queryCommentsByIds(context, missingIds, new RequestTask.ResultCallback<CommentsResponse>() {
								@Override
								public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, CommentsResponse idsResponse) {
									if (callback != null) {
										commentsResponse.setStatus(idsResponse != null ? idsResponse.getStatus() : "0");
										callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
									}
								}
							});

						} else {
							if (callback != null) {
								callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
							}
						}
					}else {// 没有评论
						if (callback != null) {
							callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
						}
					}
				} else {
					if (callback!=null) {
						callback.actionFinished(baseRequest, httpResponse2, commentsResponse);
					}
				}

			}
		});
	}

	/**
	 * Removes the local favourite found by video id, not by favId. The update event is posted even
	 * when no local entry matched.
	 */
	public void requestRemoveUserFavVideo(Context context, int favId, final int videoId, final RequestTask.ResultCallback<BaseResponse> callback) {

		final Context context1 = context;
		RequestTask.execute(new RemoveFavVideoRequest(context1, favId), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, BaseResponse baseResponse) {
				if (BaseResponse.isSuccess(baseResponse)) {
					ProgramVideoRef ref = getFavByVideoId(videoId);
					if (ref != null) {
						userFavVideos.remove(ref);
						saveUserFavVideos(context1);
					}
					EventBus.getInstance().post("NOTIFICATION_USER_FAV_VIDEOS_UPDATE", null);
				}
				if (callback != null) {
					callback.actionFinished(baseRequest, httpResponse2, baseResponse);
				}
			}
		});
	}

	/**
	 * On success, the passed thank record itself gets its thank flag set to 1.
	 */
	public void requestThankPraiseProgramComment(Context context, final CommentThankRecordExt commentthankrecord, final RequestTask.ResultCallback<BaseResponse> callback) {

		ThankPraiseProgramCommentRequest req = new ThankPraiseProgramCommentRequest(context, commentthankrecord.getId(), commentthankrecord.getCommentId(), commentthankrecord.getUserId());
		RequestTask.ResultCallback<BaseResponse> callback1 = new RequestTask.ResultCallback<BaseResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, BaseResponse baseresponse) {
				if (httpresponse.isSuccess() && baseresponse != null && baseresponse.isSuccess()) {

					commentthankrecord.setThank(1);
				}

				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, baseresponse);
			}
		};
		RequestTask.execute(req, BaseResponse.class, callback1);
	}

	public List<Program> searchPrograms(String s, boolean flag) {
		return programList.search(s, flag);
	}


	/**
	 * Runs on the background executor because the comment's photos are uploaded first. If the
	 * upload fails, the callback gets a null request, a new UnsignedRequest and a null response.
	 * On success it raises the cached comment count and, when the server returns a non-zero id,
	 * caches a copy of the comment at the front of the program's list.
	 */
	public void sendCommentProgram(final Context context, final int programId, final Comment newComment, final RequestTask.ResultCallback<BaseResponse> callback) {

		BackgroundExecutor.runScheduled(new Runnable() {
			@Override
			public void run() {

				if(PhotoUtil.uploadPhotoPaths(context, newComment.getImage())) {

					RequestTask.execute(new PostProgramComment(context, programId, newComment.getToUserId(), newComment.getToCommentId(), newComment.getComment(), newComment.getImage(), newComment.getImageDesc(), newComment.getExtra()), AddTrainResponse.class, new RequestTask.ResultCallback<AddTrainResponse>() {
						@Override
						public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, AddTrainResponse addTrainResponse) {
							if (httpResponse2.isSuccess() && BaseResponse.isSuccess(addTrainResponse)) {

								ProgramStats stats = programStats.get(Integer.valueOf(programId));
								if (stats != null) {
									stats.setCommentCount(stats.getCommentCount() + 1L);
								}

								try {
									if (addTrainResponse.getId() != 0) {
										// The cached comment is a copy made by JsonUtil.copyBean,
										// filled with the current user, now, the program and the
										// server id; the passed object is left as it is.
										Comment comment = JsonUtil.copyBean(newComment, Comment.class);
										comment.setUserId(UserManager.getInstance().getCurrentUser().getId());
										comment.setCreateTime(System.currentTimeMillis());
										comment.setProgramId(programId);
										comment.setId(addTrainResponse.getId());

										commentsById.put(Long.valueOf(addTrainResponse.getId()), comment);

										List<Long> commentIds = programCommentIds.get(Integer.valueOf(programId));
										if (commentIds == null) {
											commentIds = new ArrayList<Long>();
											programCommentIds.put(Integer.valueOf(programId), commentIds);
										}
										commentIds.add(0, addTrainResponse.getId());
									}
								} catch (Exception e) {

								}

								EventBus.getInstance().post("NOTIFICATION_COMMENT_UPDATE", null);
							}
							if (callback != null) {
								callback.actionFinished(baseRequest, httpResponse2, addTrainResponse);
							}
						}
					});
				}else{
					if (callback != null) {
						callback.actionFinished(null, new UnsignedRequest(), null);
					}
				}
			}
		});
	}

	/**
	 * Adds a record only when the program has none, so existing progress such as lastDailyId is
	 * kept. A logged-in current user is required.
	 */
	private void addProgramToHistory(int programId) {
		if (programHistory.get(programId) == null) {

			ProgramProgressRecord programprogressrecord = new ProgramProgressRecord();
			programprogressrecord.setProgramId(programId);
			programprogressrecord.setUserId(UserManager.getInstance().getCurrentUser().getId());
			programprogressrecord.setUpdateTime(new Date());
			programHistory.put(programprogressrecord);
		}
	}

	private void removeProgramFromHistory(int programId) {

		programHistory.remove(programId);
	}

	/**
	 * Each save method writes one whole collection under a fixed key, and onInitialize reads the
	 * same keys back.
	 */
	private void saveProgramStats(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_PROGRAM_STATS", programStats);
	}

	private void saveDailyPlayStats(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_DAILY_PLAY_STAT_HISTORY", dailyPlayStats);
	}

	private void saveVideoStats(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_VIDEO_PLAY_STAT_HISTORY", videoStats);
	}

	private void saveRecommendCategories(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_RECOMMEND_PROGRAM_CATS", yogaCategories);
	}

	/**
	 * Uses the KEY_FILE_PROGRAM_LIST2 key, which onInitialize reads after the older
	 * KEY_FILE_PROGRAM_LIST, so this copy takes precedence.
	 */
	public void saveProgramList(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_PROGRAM_LIST2", programList);
	}

	/**
	 * Online and pre-online programs regardless of VIP status, unlike getAllProgramsVisible.
	 */
	public List<Program> getAllPrograms() {
		return programList.getAllPrograms(Program.STATUS_ONLINE, Program.STATUS_PRE_ONLINE);
	}

	public boolean isPraised(int programId) {
		return praisedProgramIds.contains(Integer.valueOf(programId));
	}

	/**
	 * Adds each program's id under every video in its daily list. Any exception stops the rebuild
	 * and leaves the index as far as it got.
	 */
	private void rebuildVideoPrograms() {
		try {
			for (Program p : programList.getPrograms().values()) {
				for (VideoSegment seg : p.getProgramDailyList()) {
					int videoId = seg.getVideoId();
					IndexedSet<Integer> list = videoPrograms.get(videoId);
					if (list == null) {
						list = new IndexedSet<Integer>();
						videoPrograms.put(videoId, list);
					}
					list.add(p.getId());
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the date-change ids and the program history together, so the two files are always
	 * saved at the same time.
	 */
	private void saveHistoryAndDateIds(Context context) {
		FileStorage.writeObject(context, "KEYST_SET_DATE_CHANGE_USER_IDS", dateChangeUserIds);
		FileStorage.writeObject(context, "KEY_FILE_PROGRAM_HISTORY", programHistory);
	}

	public ProgramPlan getTrainPlan(int programId) {
		return trainPlans.get(programId);
	}

	public boolean isNewProgram(int programId) {
		return newestProgramIds.isNew(programId);
	}

	public void saveUserFavVideos(Context context) {
		FileStorage.writeObject(context, "KEY_USER_FAV_VIDEOS", userFavVideos);
	}

	public static ProgramManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The key includes the user id, so each account's plans are stored apart; with no user logged
	 * in the default key is used.
	 */
	private String getTrainPlanKey() {
		UserProfile curUser = UserManager.getInstance().getCurrentUser();
		String key;
		if (curUser != null)
			key = "KEY_FILE_TRAINING_PLAN_" + curUser.getId();
		else
			key = getDefaultTrainPlanKey();
		return key;
	}

	/**
	 * Writes the live values of trainPlans to both external and internal storage under the same
	 * per-user key. This runs on the background executor. onInitialize reads internal storage
	 * first and falls back to external storage.
	 */
	public void saveTrainPlans(final Context context) {

		BackgroundExecutor.runScheduled(new Runnable() {
			@Override
			public void run() {
                final Collection<ProgramPlan> values = trainPlans.values();
                ExternalFileStorage.saveObject(context, getTrainPlanKey(), values);

                FileStorage.writeObject(context, getTrainPlanKey(), values);
			}
		});
	}

	private void putTrainPlan(ProgramPlan programPlan) {
		trainPlans.put(programPlan.getProgramId(), programPlan);
	}

	@Override
	protected boolean isInitialized() {
		return loaded;
	}

	/**
	 * Does nothing when the program is null or already listed. Otherwise it appends an entry,
	 * saves the list with the application context and posts the history event.
	 */
	private void addProgramHistory(Program program) {
		if(program==null){
			return;
		}

		for (int index = trainHistories.size() - 1; index >= 0; index--) {
			TrainHistory history = trainHistories.get(index);
			if (history.programId != null && history.programId == program.getId()) {
				return;
			}
		}

		trainHistories.add(TrainHistory.historyForProgram(program.getId()));
		saveTrainHistories(AppManager.getInstance().getAppContext());
		EventBus.getInstance().post("NOTIFICATION_TRAIN_HISTORY_UPDATE", null);
	}

	/**
	 * Sets loaded first and then restores the state in a fixed order. Plans and programs are
	 * loaded before fixTrainPlans, which needs both. Daily play stats are loaded before
	 * syncAllTrainPlans, which reads them. The logout and plan-error events are registered in
	 * between.
	 */
	@Override
	protected void onInitialize(Context context) {
		loaded = true;

		// FileStorage is tried first. ExternalFileStorage is read only when that yields nothing.
		List<ProgramPlan> list = FileStorage.loadList(context, getTrainPlanKey(), ProgramPlan.class);
		if (list == null || list.size() == 0) {
			list = ExternalFileStorage.loadList(context, getTrainPlanKey(), ProgramPlan.class);
		}
		if (list != null)
			for (ProgramPlan programPlan : list) {
				trainPlans.put(programPlan.getProgramId(), programPlan);
			}
		// Raw types let the same variable hold lists of different element types as the loading
		// proceeds.
		List list1 = (List) FileStorage.loadList(context, "KEY_FILE_TRAIN_HISTORIES", TrainHistory.class);
		if (list1 != null) {
			trainHistories.addAll(list1);
		}

		// The older program list key is read first; a list found under KEY_FILE_PROGRAM_LIST2
		// replaces it.
		list1 = FileStorage.loadList(context, "KEY_FILE_PROGRAM_LIST", Program.class);
		if (list1 != null) {
			programList.set(list1);
		}
        ProgramList pp = FileStorage.loadObject(context, "KEY_FILE_PROGRAM_LIST2", ProgramList.class);
        if (pp != null) {
            programList.set(pp);
            rebuildVideoPrograms();
        }

        ProgramPlanList programPlanList = FileStorage.loadObject(context, "KEY_FILE_PROGRAM_HISTORY", ProgramPlanList.class);
        if (programPlanList != null) {
            programHistory.set(programPlanList);
        }



		try {

			// Plans loaded from disk are realigned with the cached programs before the first train
			// update event.
			if (fixTrainPlans(programList.getAllPrograms())) {
				saveTrainPlans(context);
			}

		} catch (Exception exception) {

		}
		EventBus.getInstance().post("NOTIFICATION_TRAIN_UPDATE", null);

		EventBus.getInstance().register(this, "NOTIFICATION_LOGOUT_PRECHECK");
		EventBus.getInstance().register(this, "NOTIFICTION_ERROR_TRAIN_PLAN");

		// The newest set is replaced only when a saved copy exists; otherwise the empty default
		// stays.
		RecentProgramStore recentProgramStore = FileStorage.loadObject(context, "KEY_FILE_NEWEST_PROGRAMS", RecentProgramStore.class);
		if (recentProgramStore != null) {
			// New programs are kept for 14 days
			newestProgramIds = recentProgramStore;
			// The trimmed set is written back only when trim returns true.
			if (recentProgramStore.trim(System.currentTimeMillis() - 1209600000L)) {
				saveNewestPrograms(context);
			}
		}

		Set<Integer> set = FileStorage.loadSet(context, "KEY_FILE_PRAISE_PROGRAM", Integer.class);
		if (set != null) {
			praisedProgramIds.addAll(set);
		}

		Map<Integer, ProgramStats> pmap = FileStorage.loadMap(context, "KEY_FILE_PROGRAM_STATS", Integer.class, ProgramStats.class);
		if (pmap != null) {
			programStats.putAll(pmap);
		}
		Map<Integer, VideoRecord> pstatmap = FileStorage.loadMap(context, "KEY_FILE_VIDEO_PLAY_STAT_HISTORY", Integer.class, VideoRecord.class);
		if (pstatmap != null) {
			videoStats.putAll(pstatmap);
		}

		Map<Integer, StatItem> statmap = FileStorage.loadMap(context, "KEY_FILE_DAILY_PLAY_STAT_HISTORY", Integer.class, StatItem.class);
		if (statmap != null) {
			dailyPlayStats.putAll(statmap);
		}

		// Recomputes finish and schedule times and free item counts now that dailyPlayStats is
		// filled; no event is posted here.
		syncAllTrainPlans(false);
		CatResponse catResponse = FileStorage.loadObject(context, "KEY_FILE_PROGRAM_CATS", CatResponse.class);
		if (catResponse != null)
			programCategory = catResponse;

		list1 = (List) FileStorage.loadList(context,
				"KEY_FILE_RECOMMEND_PROGRAM_CATS",
				RecommendCategory.class);
		if (list1 != null) {
			yogaCategories.addAll((Collection) list1);
		}

		Set<Long> set1 = FileStorage.loadSet(context,
				"KEYST_SET_DATE_CHANGE_USER_IDS",
				Long.class);
		if (set1 != null) {
			dateChangeUserIds.addAll((Collection) set1);
		}

		list1 = FileStorage.loadList(context, "KEY_USER_FAV_VIDEOS",
				ProgramVideoRef.class);
		if (list1 != null) {
			userFavVideos.addAll((Collection) list1);
		}
	}

    /**
     * Builds a fresh plan with one plan item, marked not rest, and one free item per daily, in the
     * program's order. Mode is 1, begin time is now and the reminder is on. The remind time comes
     * from a Calendar whose year, month and day fields are set to 0 and whose time is 20:30; its
     * seconds and milliseconds keep their current values. The program's daily list must not be
     * null.
     */
    public static ProgramPlan createTrainPlan(Program program) {
        List<ProgramPlan.PlanItem> planItems = new ArrayList<ProgramPlan.PlanItem>();
        List<ProgramPlan.FreeItem> freeItems = new ArrayList<ProgramPlan.FreeItem>();
        for (int i = 0; i < program.getProgramDailyList().size(); i++) {
            VideoSegment programdaily = program.getProgramDailyList().get(i);
            PlanItem planitem = new PlanItem();
            planitem.setDailyId(programdaily.getId());
            planitem.setRest(false);
            planItems.add(planitem);
            FreeItem freeitem = new FreeItem();
            freeitem.setDailyId(programdaily.getId());
            freeItems.add(freeitem);
        }

        ProgramPlan programplan = new ProgramPlan();
        programplan.setMode(1);
        programplan.setProgramId(program.getId());
        programplan.setBeginTime(System.currentTimeMillis());
        programplan.setPlanItems(planItems);
        programplan.setFreeItems(freeItems);
        programplan.setRemind(true);
        Calendar calendar = Calendar.getInstance();
        calendar.set(0, 0, 0, 20, 30);
        programplan.setRemindTime(calendar.getTimeInMillis());
        return programplan;
    }

	private void saveProgramCategories(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_PROGRAM_CATS",
				programCategory);
	}

	/**
	 * Merges the given programs into the cache with put and repairs their plans. Unlike the full
	 * queryPrograms, it neither saves the list, rebuilds the video index nor posts an event.
	 */
	public void queryPrograms(final Context context, Collection<Integer> plist, final RequestTask.ResultCallback<ProgramListResponse> callback) {
		GetProgramByIds request = new GetProgramByIds(context, plist);
		RequestTask.execute(request, ProgramListResponse.class, new RequestTask.ResultCallback<ProgramListResponse>() {
			public void actionFinished(BaseRequest baserequest,
									   HttpResponse2 httpresponse, ProgramListResponse programlistresponse) {
				if (programlistresponse != null
						&& programlistresponse.isSuccess()) {

					programList.put(programlistresponse.getPrograms());
					try {

						if (fixTrainPlans(programlistresponse.getPrograms())) {
							saveTrainPlans(context);
						}

					} catch (Exception exception) {
					}
				}
				if (callback != null)
					callback.actionFinished(baserequest, httpresponse, programlistresponse);
			}
		});
	}

    /**
     * Returns null when the id is not cached.
     */
    public Program getProgram(int programId) {
        return programList.get(programId);
    }

	public void savePraisedPrograms(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_PRAISE_PROGRAM", praisedProgramIds);
	}

	// Rebuilds the stored plan when its items no longer match the program's daily list, keeping the progress
	public boolean repairTrainPlan(Program program) {
		if (program != null && program.getProgramDailyList() != null) {
			ProgramPlan programPlan = getTrainPlan(program.getId());
			if (programPlan != null) {
				// A plan matches only when it has as many items as the program has dailies and the
				// daily ids appear in the same order; free items are checked the same way.
				boolean planItemsMatch = programPlan.getPlanItems() != null && programPlan.getPlanItems().size() == program.getProgramDailyList().size();
				if (planItemsMatch) {
					for (int i = 0; i < program.getProgramDailyList().size(); i++) {
						if (program.getProgramDailyList().get(i).getId()
								!= programPlan.getPlanItems().get(i).getDailyId()) {
							planItemsMatch = false;
							break;
						}
					}
				}
				boolean freeItemsMatch = programPlan.getFreeItems() != null && programPlan.getFreeItems().size() == program.getProgramDailyList().size();
				if (freeItemsMatch) {
					for (int i = 0; i < program.getProgramDailyList().size(); i++) {
						if (program.getProgramDailyList().get(i).getId()
								!= programPlan.getFreeItems().get(i).getDailyId()) {
							freeItemsMatch = false;
							break;
						}
					}
				}
				if (!planItemsMatch || !freeItemsMatch) {
					// Old items are indexed by daily id so progress follows each daily into the
					// new layout. Example: old dailies [10, 11, 12], program now [10, 12, 13]: 10
					// and 12 keep their times, 13 starts empty and 11 is dropped. Rest flags come
					// back as false from createTrainPlan.
					Map<Integer, PlanItem> planItemMap = new ConcurrentHashMap<Integer, PlanItem>();
					if (programPlan.getPlanItems() != null) {
						for (PlanItem planitem : programPlan.getPlanItems()) {
							try {
								planItemMap.put(planitem.getDailyId(), planitem);
							} catch (Exception e) {
							}
						}
					}
					Map<Integer, FreeItem> freeItemMap = new ConcurrentHashMap<Integer, FreeItem>();
					if (programPlan.getFreeItems() != null) {
						for (FreeItem freeitem : programPlan.getFreeItems()) {
							try {
								freeItemMap.put(freeitem.getDailyId(), freeitem);
							} catch (Exception e) {
							}
						}
					}
					ProgramPlan newPlan = createTrainPlan(program);
					for (PlanItem planitem : newPlan.getPlanItems()) {
						PlanItem oldItem = planItemMap.get(planitem.getDailyId());
						if (oldItem != null) {
							planitem.setFinishTime(oldItem.getFinishTime());
							planitem.setScheduleTime(oldItem.getScheduleTime());
						}
					}
					for (FreeItem freeitem : newPlan.getFreeItems()) {
						FreeItem oldItem = freeItemMap.get(freeitem.getDailyId());
						if (oldItem != null) {
							freeitem.setFinishTime(oldItem.getFinishTime());
							freeitem.setCount(oldItem.getCount());
						}
					}
					// A positive old begin time is kept, otherwise now; mode, round, free daily
					// id, reminder, join and unlock state are copied from the old plan.
					newPlan.setBeginTime(programPlan.getBeginTime() > 0L ? programPlan.getBeginTime() : System.currentTimeMillis());
					newPlan.setMode(programPlan.getMode());
					newPlan.setRound(programPlan.getRound());
					newPlan.setFreeDailyId(programPlan.getFreeDailyId());
					newPlan.setRemind(programPlan.isRemind());
					newPlan.setRemindTime(programPlan.getRemindTime());
					newPlan.setJoin(programPlan.isJoin());
					newPlan.setUnlocked(programPlan.isUnlocked());
					putTrainPlan(newPlan);
					return true;
				}
			}
		}
		return false;
	}

	public VideoRecord getVideoStat(int videoId) {
		return videoStats.get(videoId);
	}

	public ProgramStats getProgramStat(int programId) {
		return programStats.get(programId);
	}

	public void saveTrainHistories(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_TRAIN_HISTORIES",
				trainHistories);
	}

	public void saveNewestPrograms(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_NEWEST_PROGRAMS",
				newestProgramIds);
	}

	/**
	 * Returns the last favourite with the video id, or null when none matches.
	 */
	public ProgramVideoRef getFavByVideoId(int videoId) {
		ProgramVideoRef ref = null;
		for (ProgramVideoRef programvideoref : userFavVideos) {
			if (programvideoref.getVideoId() == videoId) {
				ref = programvideoref;
			}
		}
		return ref;
	}


	/**
	 * Syncs every plan without posting an event for each one, then posts a single plan update
	 * event when notify is true. Any exception stops the loop silently.
	 */
	public void syncAllTrainPlans(boolean notify) {
		try {

			Collection<ProgramPlan> values = trainPlans.values();
			for (ProgramPlan plan : values) {
				syncTrainPlan(plan, false);
			}
			if (notify) {
				EventBus.getInstance().post("NOTIFICATION_TRAIN_PLAN_UPDATE", null);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the first visible program whose daily list contains the video, or null.
	 */
	public Program getProgramByVideoId(int videoId) {
		List<Program> list = getAllProgramsVisible();
		for (Program program : list) {
			for (VideoSegment seg : program.getProgramDailyList()) {
				if (seg.getVideoId() == videoId) {
					return program;
				}
			}
		}
		return null;
	}

	/**
	 * Drops the milliseconds by integer division, then sets the local hour, minute and second to
	 * zero with the deprecated Date setters. Example: 10:15:30.750 local time becomes 00:00:00.000
	 * of the same local day.
	 */
	private static final long startOfDay(long l) {
		Date date = new Date(l / 1000L * 1000L);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date.getTime();
	}

	/**
	 * Looks only at the last item that is not a rest day: the plan is complete when that item has
	 * a finish time. A null plan, or one made only of rest items, counts as complete.
	 */
	public boolean isTrainPlanComplete(ProgramPlan programPlan) {
		boolean complete = true;
		if (programPlan != null) {

			for (int i = programPlan.getPlanItems().size() - 1; i >= 0; i--) {
				PlanItem planitem = programPlan.getPlanItems().get(i);
				if (!planitem.isRest()) {
					if (planitem.getFinishTime() == null)
						complete = false;
					break;
				}
			}

		}
		return complete;
	}

	/**
	 * Works only when the plan's program is cached. It fills finish times backwards from the last
	 * finished item and gives each unfinished item after it a schedule time. It then raises each
	 * free item's count to the daily's play count from dailyPlayStats. With refreshPlan true, the
	 * plan update event is posted after scheduling.
	 */
	public final static void syncTrainPlan(ProgramPlan plan, boolean refreshPlan) {

		Program program = plan == null ? null : getInstance().getProgram(plan.getProgramId());

		if (plan != null && program != null){
			Map<Integer, VideoSegment> map = new HashMap<Integer, VideoSegment>();
			if(program.getProgramDailyList()!=null) {
				for (VideoSegment seg : program.getProgramDailyList()) {
					map.put(seg.getId(), seg);
				}
			}

			List<PlanItem> list = plan.getPlanItems();
			if(list!=null){
				int lastFinishIdx = list.size() - 1;
				for(; lastFinishIdx >= 0; lastFinishIdx--){
					PlanItem item = list.get(lastFinishIdx);
					if(item.getFinishTime()!=null){
						break;
					}
				}
				// Items before the last finished one count as finished
				long now = System.currentTimeMillis();
				long lastFinishTime = startOfDay(now);
				// Each unfinished item takes the finish time of the nearest finished item after
				// it. Example: finish times [null, 5, null, 9] become [5, 5, 9, 9]. The starting
				// value from startOfDay is replaced at once, because the item at lastFinishIdx is
				// finished.
				for(int index = lastFinishIdx; index>=0; index--){
					PlanItem item = list.get(index);
					if(item.getFinishTime()!=null){
						lastFinishTime = item.getFinishTime();
					}else{
						item.setFinishTime(lastFinishTime);
					}
				}

				long todayStart = startOfDay(now);
				long tomorrowStart = todayStart + DateUtils.DAY_IN_MILLIS;
				long ts = 0;
				int breakAfter = 0;

				// The next unfinished item is due one day plus the last finished item's break days
				// after the last finish, clamped between today and tomorrow plus those break days.
				// Example with no break days: a finish two days ago schedules today, and a finish
				// today schedules tomorrow.
				if(lastFinishIdx>=0){
					lastFinishTime = list.get(lastFinishIdx).getFinishTime();
					VideoSegment lastVs = map.get(list.get(lastFinishIdx).getDailyId());
					if(lastVs!=null){
						breakAfter = lastVs.getBreakAfter();
					}
					ts = lastFinishTime + (1 + breakAfter) * DateUtils.DAY_IN_MILLIS;
				}
				// With nothing finished, ts is 0 and is raised to today's midnight. An unclamped
				// ts keeps the time of day of the last finish. Example with one break day: a
				// finish today at 08:00 gives today plus two days at 08:00. That is past the
				// limit, so it is clamped to midnight two days from now.
				if(ts<todayStart){
					ts = todayStart;
				}
				if(ts>tomorrowStart + breakAfter * DateUtils.DAY_IN_MILLIS){
					ts = tomorrowStart + breakAfter * DateUtils.DAY_IN_MILLIS;
				}
				// Each item's own break days set the gap to the next item. Example from midnight
				// T: item X with 0 break days gets T, item Y with 2 gets T+1 day, and the item
				// after Y gets T+4 days.
				for(int index = Math.max(lastFinishIdx + 1, 0); index < list.size(); index++){
					PlanItem item = list.get(index);
					item.setScheduleTime(ts);
					VideoSegment vs = map.get(item.getDailyId());
					if(vs==null){
						breakAfter = 0;
					}else{
						breakAfter = vs.getBreakAfter();
					}
					ts += (1 + breakAfter) * DateUtils.DAY_IN_MILLIS;
				}

				if(refreshPlan) {
					EventBus.getInstance().post("NOTIFICATION_TRAIN_PLAN_UPDATE", null);
				}
			}

			if(program!=null && program.getProgramDailyList()!=null) {
				List<FreeItem> freeItemList = plan.getFreeItems();
				if (freeItemList != null) {
					for (FreeItem item : freeItemList) {
						VideoSegment vs = map.get(item.getDailyId());
						if (vs != null) {
							StatItem stat = getInstance().dailyPlayStats.get(vs.getId());
							if (stat != null) {
								// Counts only ever grow: the larger of the stored play count and
								// the item's own count is kept.
								item.setCount(Math.max(stat.getCount(), item.getCount()));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The same computation as startOfDay, used by getTrainPlanFixedSteps.
	 */
	private static long startOfDayMillis(long l) {
		Date date = new Date(l / 1000L * 1000L);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date.getTime();
	}

	/**
	 * Null programs are never visible; pre-online ones are visible to VIP users only.
	 */
	public boolean isVisibleProgram(Program program) {
		boolean flag = false;
		if (program != null
				&& (!Program.isPreOnline(program) || UserManager.getInstance().isVip()))
			flag = true;
		return flag;
	}

	/**
	 * Saves on the background executor, and only when removeNew reports that the id was removed.
	 */
	public void removeNewestProgram(final Context context, int programId) {
		if (newestProgramIds.removeNew(programId)) {
			BackgroundExecutor.runScheduled(new Runnable() {
				@Override
				public void run() {
					saveNewestPrograms(context);
				}
			});
		}
	}

	/**
	 * Joins locally without a server request. A missing plan is created. The begin and update
	 * times are reset to now, and mode 2 is switched to mode 1. One join event is posted, the
	 * notify time is stored in SimpleCache and all plans are saved once.
	 */
	public void joinPrograms(Program... programs) {
		// Programs that are already joined are skipped.
		if (programs != null && programs.length > 0) {
			for (Program program : programs) {
				ProgramPlan programPlan = getTrainPlan(program.getId());
				if (programPlan != null && programPlan.isJoin()) {
					continue;
				}

				if(programPlan==null) {
					programPlan = ProgramManager.createTrainPlan(program);
					trainPlans.put(program.getId(), programPlan);
				}

				long begin = System.currentTimeMillis();
				programPlan.setBeginTime(begin);

				programPlan.setUpdateTime(begin);
				programPlan.setJoin(true);
				if (programPlan.getMode() == 2) {
					programPlan.setMode(1);
				}
				addProgramHistory(program);
			}
			EventBus.getInstance().post("NOTIFICATION_TRAIN_JOIN", null);
			SimpleCache.getInstance().putLong("KEYSC_L_TRAIN_LAST_NOTIFY_TIME_IN_PROGREAM", System.currentTimeMillis());
			SimpleCache.getInstance().saveAsync();

			saveTrainPlans(AppManager.getInstance().getAppContext());
		}
	}

	/**
	 * Scans from the last item backwards and returns the first one scheduled today or finished
	 * today. The later item in the list therefore wins, and null means nothing falls on today.
	 */
	public PlanItem getTodayPlanItem(ProgramPlan plan) {
		PlanItem todayItem = null;
		if(plan!=null && plan.getPlanItems()!=null){
			for(int i = plan.getPlanItems().size()-1; i>=0; i--){
				PlanItem item = plan.getPlanItems().get(i);
				if(DateUtils.isToday(item.getScheduleTime())){
					todayItem = item;
					break;
				}
				if(item.getFinishTime()!=null && DateUtils.isToday(item.getFinishTime())){
					todayItem = item;
					break;
				}
			}
		}
		return todayItem;
	}

	/**
	 * Both handled events first reset the cached state through removeDeadListeners. That also
	 * clears loaded, so isInitialized reports false until onInitialize runs again.
	 */
	@Override
	public void onEvent(String s, Object obj) {
		if ("NOTIFICATION_LOGOUT_PRECHECK".equals(s)) {
			removeDeadListeners();
			UserManager.getInstance().isLoggedIn();
		} else if ("NOTIFICTION_ERROR_TRAIN_PLAN".equals(s)) {
			removeDeadListeners();
			saveTrainPlans(AppManager.getInstance().getAppContext());
		}
	}

	/**
	 * Queues StartProgramDaily without a callback and moves the local history to dailyId itself.
	 * finishProgramDaily, by contrast, moves it to the next daily.
	 */
	public void submitFinishDaily(Context context, int programId, int dailyId, Integer planId, Integer planItemId) {
		RequestTask.enqueue(new StartProgramDaily(context, programId, dailyId, planId, planItemId), null);
		updateProgramHistory(programId, dailyId);
	}

	/**
	 * Merges one recovered progress entry into the local plan and returns whether anything was
	 * applied. It returns false when the program is not cached or the local round is higher. It
	 * also does so when the round is the same and the newest recovered time is not later than the
	 * newest local finish or update time. Example, same round, local newest 1000: recovered 900 is
	 * ignored, 1100 overwrites the plan.
	 */
	private final boolean applyProgress(ProgramProgress programprogress) {
		boolean changed = false;
		if (programprogress != null) {
			Program program = getProgram(programprogress.getProgramId());
			if (program != null) {
				ProgramPlan programplan = getTrainPlan(programprogress
						.getProgramId());
				if (programplan != null) {
					if (programplan.getRound() > programprogress.getRound()) {
						return false;
					}
					if (programplan.getRound() == programprogress.getRound()) {
						// Within the same round the newer of the local and the recovered progress wins
						long l = 0;
						if (programplan.getFreeItems() != null) {
							for (FreeItem freeitem : programplan.getFreeItems()) {
								if (freeitem.getFinishTime() != null) {
									l = Math.max(l, freeitem.getFinishTime());
								}
							}
						}
						if (programplan.getPlanItems() != null) {
							for (PlanItem planitem : programplan.getPlanItems()) {
								if (planitem.getFinishTime() != null) {
									l = Math.max(l, planitem.getFinishTime());
								}
							}
						}
						l = Math.max(l, programplan.getUpdateTime());

						long startTime = 0;
						if (programprogress.getFreeHistory() != null) {
							startTime = Math.max(startTime, programprogress.getFreeHistory().getTime());
						}

						if (programprogress.getHistory() != null) {
							for (ProgramProgress.HistoryItem item : programprogress.getHistory()) {
								startTime = Math.max(startTime, item.getTime());
							}
						}
						if (startTime <= l) {
							return false;
						}
					}

				}

				if (programplan == null) {
					programplan = createTrainPlan(program);
					trainPlans.put(programplan.getProgramId(), programplan);
				}
				programplan.setMode(programprogress.getMode());
				programplan.setUnlocked(programprogress.isUnlock());
				// The plan counts as joined when the recovered state is 1 or 2.
				programplan.setJoin(programprogress.getState() == 2 || programprogress.getState() == 1);
				programplan.setRemindTime(programprogress.getRemindTime());
				programplan.setRemind(!programprogress.isRemindDisabled());
				if (programprogress.getTime() > 0L) {
					programplan.setBeginTime(programprogress.getTime());
				}
				if (programprogress.getUpdateTime() > 0L) {
					programplan.setUpdateTime(programprogress.getUpdateTime());
				}
				programplan.setFreeDailyId(programprogress.getFreeHistory() != null ? programprogress.getFreeHistory().getDailyId() : 0);

				programplan.setRound(programprogress.getRound());
				if (programplan.getPlanItems() != null && programprogress.getHistory() != null) {

					// Each plan item takes the first history entry with the same daily id; a time
					// of zero or less leaves the existing finish time as it is.
					for (PlanItem planitem : programplan.getPlanItems()) {
						for (ProgramProgress.HistoryItem historyItem : programprogress.getHistory()) {
							if (planitem.getDailyId() == historyItem.getDailyId()) {
								if (historyItem.getTime() > 0)
									planitem.setFinishTime(historyItem.getTime());
								break;
							}
						}
					}
				}

				if (programplan.getFreeItems() != null && programprogress.getFreeHistory() != null) {
					programplan.setFreeDailyId(programprogress.getFreeHistory()
							.getDailyId());
					for (FreeItem freeitem : programplan.getFreeItems()) {
						if (freeitem.getDailyId() == programprogress
								.getFreeHistory().getDailyId()) {
							if (programprogress.getFreeHistory().getTime() > 0)
								freeitem.setFinishTime(programprogress.getFreeHistory().getTime());

							break;
						}
					}

				}
				// Realigns the updated or newly created plan with the program's daily list; any
				// plan reaching this point is reported as changed.
				repairTrainPlan(program);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Updates the in-memory history at once and saves it through BackgroundExecutor.runSerial with
	 * the application context.
	 */
	public void updateProgramHistory(int programId, int dailyId) {
		programHistory.update(programId, dailyId);
		BackgroundExecutor.runSerial(new Runnable() {
			public void run() {
				saveHistoryAndDateIds(AppManager.getInstance()
						.getAppContext());
			}
		});
	}

	/**
	 * Creates a record for the current user when the video has none, then adds one to its count,
	 * stamps the update time and saves all video stats. A logged-in user is required for a new
	 * record.
	 */
	public void recordVideoPlay(Context context, int videoId) {
		VideoRecord videorecord = getVideoStat(videoId);
		if (videorecord == null) {
			videorecord = new VideoRecord();
			videorecord.setVideoId(videoId);
			videorecord.setUpdateTime(System.currentTimeMillis());
			videorecord.setUserId(UserManager.getInstance().getCurrentUser().getId());
			videoStats.put(videoId, videorecord);
		}
		if (videorecord != null) {
			videorecord.setCount(videorecord.getCount() + 1);
			videorecord.setUpdateTime(System.currentTimeMillis());
			saveVideoStats(context);
		}
	}

	/**
	 * Sums profile factors when a user is logged in: one for gender 1 or 2, one for BMI levels 1
	 * to 4, and one for each of three fixed goal strings. A chosen factor that fails isValueValid
	 * returns -1, which excludes the program. The base factor is added next. Then, for each
	 * reference program, its calculate factors are normalized by getFixedFactor and the
	 * candidate's matching intrinsic factors are added with those weights.
	 */
	private long calculateRecommendScore(Program program, Program... programs) {
		long l = 0;
		if (program != null) {

			BodyGoalProfile yogabodyscore = program.getBaseRecommendFactor();
			if (yogabodyscore != null) {
				if (UserManager.getInstance().isLoggedIn()) {
					UserProfile userprofile = UserManager.getInstance().getCurrentUser();

					if (userprofile.getGender() == 1) {
						if (BodyGoalProfile.isValueValid(yogabodyscore.getGender0()))
							l += yogabodyscore.getGender0();
						else
							return -1L;
					} else if (userprofile.getGender() == 2) {
						if (BodyGoalProfile.isValueValid(yogabodyscore.getGender1()))
							l += yogabodyscore.getGender1();
						else
							return -1L;
					}
					int j = UserProfile.getBmiLevel(UserProfile.calculateBmi(userprofile));

					if (j == 1) {
						if (BodyGoalProfile.isValueValid(yogabodyscore.getBmi0()))
							l += yogabodyscore.getBmi0();
						else
							return -1L;
					} else if (j == 2) {
						if (BodyGoalProfile.isValueValid(yogabodyscore.getBmi1()))
							l += yogabodyscore.getBmi1();
						else
							return -1L;
					} else if (j == 3) {
						if (BodyGoalProfile.isValueValid(yogabodyscore.getBmi2()))
							l += yogabodyscore.getBmi2();
						else
							return -1L;
					} else if (j == 4) {
						if (BodyGoalProfile.isValueValid(yogabodyscore.getBmi3()))
							l += yogabodyscore.getBmi3();
						else
							return -1L;
					}
					if (userprofile.getTrainGoal() != null) {
						if (userprofile.getTrainGoal().equals(
								"\u589e\u808c")) {
							if (BodyGoalProfile.isValueValid(yogabodyscore.getGoal0()))
								l += yogabodyscore.getGoal0();
							else
								return -1L;
						} else if (userprofile.getTrainGoal().equals(
								"\u51cf\u8102")) {
							if (BodyGoalProfile.isValueValid(yogabodyscore.getGoal1()))
								l += yogabodyscore.getGoal1();
							else
								return -1L;
						} else if (userprofile.getTrainGoal().equals(
								"\u5851\u5f62")) {
							if (BodyGoalProfile.isValueValid(yogabodyscore.getGoal2()))
								l += yogabodyscore.getGoal2();
							else
								return -1L;
						}
					}
				}
				l += yogabodyscore.getBase();
			}
			if (programs != null && programs.length > 0
					&& program.getIntrinsicFactor() != null) {
				for (Program p : programs) {
					if (p != null && p.getCalculateFactor() != null) {
						Map<String, Float> categoryFactor = getFixedFactor(p.getCalculateFactor());
						Iterator<Map.Entry<String, Float>> itr = categoryFactor.entrySet().iterator();
						while (itr.hasNext()) {
							Map.Entry<String, Float> entry = itr.next();
							Integer factor = program.getIntrinsicFactor().get(entry.getKey());
							if (factor != null) {
								// The sum is truncated to a long after each term. Example: base
								// 50, reference weights {x: 0.6, y: 0.8} from {x: 3, y: 4},
								// intrinsic {x: 10, y: 5}: 50 + 6 = 56, then 56 + 4 = 60.
								l = (long) (l + factor.intValue() * entry.getValue().floatValue());
							}
						}
					}
				}
			}
		}
		return l;
	}

	/**
	 * Clears the user-specific caches and sets loaded to false. The program list, category and
	 * program history are not cleared.
	 */
	@Override
	public void removeDeadListeners() {
		loaded = false;
		trainPlans.clear();
		newestProgramIds.clear();
		trainHistories.clear();
		praisedProgramIds.clear();
		programStats.clear();
		programCommentIds.clear();
		hotCommentIds.clear();
		commentsById.clear();
		programUserHistories.clear();
		videoStats.clear();
		dailyPlayStats.clear();
		programRecommendIds.clear();
		praisedComments.clear();
		weekFollowTrains.clear();
		monthFollowTrains.clear();

		weekUnionTrains.clear();
		monthUnionTrains.clear();
		dateChangeUserIds.clear();
		userFavVideos.clear();
	}

	/**
	 * Key for plans saved while no user is logged in.
	 */
	private String getDefaultTrainPlanKey() {
		return "KEY_FILE_TRAINING_PLAN_9223372036854775807";
	}


}
