/*
 * Keeps the training-plan state as a process-wide singleton: the user's plan and its built
 * syllabus, cached templates, template id sets, finished-item history and fetched reports.
 * onInitialize restores these from FileStorage and save writes them under the same keys, so
 * callers change fields and then save. Network methods send a RequestTask, update fields in its
 * callback and then pass the reply on. Loading the default plan runs through PlanQueryCallback,
 * PlanTemplateCallback and PlanApplyRunnable and ends in build, which lays a template out as dated
 * days; groupByWeeks splits such a summary into weeks.
 */
package app.plan;

import android.content.Context;

import app.cache.Matcher;
import app.cache.ModuleInitializer;
import app.cache.SimpleCache;
import app.config.SystemConfig;
import app.config.UserManager;
import app.download.DownloadManager;
import app.training.data.TrainingManager;
import app.video.cache.VideoManager;
import app.concurrent.BackgroundExecutor;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.BaseModel;
import app.model.Course;
import app.model.MutableValue;
import app.model.Video;
import app.body.measure.BodyMeasure;
import app.model.plan.CourseItem;
import app.model.plan.CourseItemList;
import app.model.plan.OffDate;
import app.model.plan.Plan;
import app.model.plan.PlanSubitem;
import app.model.plan.Report;
import app.model.plan.UserPlanItem;
import app.plan.data.PlanRecord;
import app.plan.data.PlanTemplate;
import app.plan.data.TemplateGroup;
import app.api.response.AddTrainResponse;
import app.api.response.BaseResponse;
import app.model.response.CheckResponse;
import app.api.response.VideosResponse;
import app.model.stage.StageContent;
import app.model.stage.StageInfo;
import app.model.stage.response.TrainListResponse;
import app.net.api.SignedRequest;
import app.net.api.UnsignedRequest;
import app.api.plan.AddUserTrainingPlan;
import app.api.plan.CanShiftToTemplate;
import app.api.plan.ForceDeleteUserTrainingPlan;
import app.api.plan.GetPlanReport;
import app.api.plan.LoadTrainingPlanTemplates;
import app.api.plan.LoadTrainingPlanTemplatesWithoutItems;
import app.api.plan.LoadTrainingPlanTemplatesWithoutItems4Jftv;
import app.api.plan.LoadUserTrainingPlan;
import app.api.plan.MarkFinish4Tp;
import app.api.plan.NeedSubmitCampDetail;
import app.api.plan.ShiftToTemplate;

import com.talrizo.core.app.DeepLinkUtil;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.DateUtil;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.PinyinUtil;
import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SyllabusManager extends ModuleInitializer {
    /**
     * The one shared instance; the callback classes in this package read and write its
     * package-private fields directly.
     */
    private static final SyllabusManager INSTANCE = new SyllabusManager();
    public static SyllabusManager getInstance() {
        return INSTANCE;
    }

    /**
     * The user's current plan; null when there is none, and after removeDeadListeners or a
     * successful requestDeletePlan.
     */
    Plan userPlan;
    /**
     * Built by build from a template and userPlan; markItemFinished edits its tasks in place.
     */
    PlanSummary currentSyllabus;
    List<BodyMeasure> bodyMeasurements;
    /**
     * Full templates keyed by template id, filled by queryTemplates and PlanApplyRunnable;
     * onInitialize and requestAddPlan take the template for build from here.
     */
    Map<Integer, CourseItemList> templatesById = new HashMap<Integer, CourseItemList>();
    Map<Integer, Plan> userPlansById = new HashMap<Integer, Plan>();
    List<PlanProgress> plansHistory = new ArrayList<PlanProgress>();
    /**
     * Template list from queryAllTemplate or queryAllTemplate4Jftv; searchTp and the template
     * getters read it.
     */
    List<CourseItemList> templateSamples;
    /**
     * Every template id seen in a successful template list; newTemplateIds gathers the ids that
     * getUnExistObjs returns against this set.
     */
    Set<Integer> allTemplateIds = new HashSet<Integer>();
    Set<Integer> newTemplateIds = new HashSet<Integer>();
    /**
     * Finished item ids for the single plan whose id is in planId; marks for any other plan are
     * neither stored nor reported.
     */
    PlanProgress tpHistory = new PlanProgress();
    /**
     * Reports from queryReport keyed as planId_beginDay_endDay, e.g. plan 12 with days 1 to 7
     * gives "12_1_7".
     */
    Map<String, Report> reports = new HashMap<String, Report>();

    /**
     * Restores each field from its FileStorage key, and a null result leaves the initial empty
     * set, map or history in place. The templates map is loaded before the syllabus is rebuilt
     * because build takes its template from it.
     */
    @Override
    protected void onInitialize(Context applicationContext) {
        userPlan = FileStorage.loadObject(applicationContext, "KEY_FILE_SYLLABUS_USER_PLAN", Plan.class);
        this.templateSamples = FileStorage.loadList(applicationContext, "KEY_FILE_SYLLABUS_TEMPLATES_SAMPLE", CourseItemList.class);
        Set<Integer> set = FileStorage.loadSet(applicationContext, "KEY_FILE_SYLLABUS_TEMPLATES_ALL_IDS", Integer.class);
        if(set!=null) {
            this.allTemplateIds.addAll(set);
        }
        set = FileStorage.loadSet(applicationContext, "KEY_FILE_SYLLABUS_TEMPLATES_NEW_IDS", Integer.class);
        if(set!=null) {
            this.newTemplateIds.addAll(set);
        }

        Map<Integer, CourseItemList> map = FileStorage.loadMap(applicationContext, "KEY_FILE_SYLLABUS_TEMPLATES", Integer.class, CourseItemList.class);
        if(map!=null) {
            this.templatesById.putAll(map);
        }
        Map<Integer, Plan> userPlans = FileStorage.loadMap(applicationContext, "KEY_FILE_SYLLABUS_USER_PLANS_JF", Integer.class, Plan.class);
        if(userPlans!=null) {
            this.userPlansById.putAll(userPlans);
        }
        List<PlanProgress> planProgressList = FileStorage.loadList(applicationContext, "KEY_FILE_SYLLABUS_PLANS_HISTORY_JF", PlanProgress.class);
        if(planProgressList!=null) {
            this.plansHistory.addAll(planProgressList);
        }

        // bodyMeasurements stays null when nothing was saved.
        List<BodyMeasure> list = FileStorage.loadList(applicationContext, "KEY_FILE_SYLLABUS_BODY_MEASUREMENTS", BodyMeasure.class);
        if(list!=null) {
            this.bodyMeasurements = list;
        }
        PlanProgress tpHistory = FileStorage.loadObject(applicationContext, "KEY_FILE_TP_HISTORY", PlanProgress.class);
        if(tpHistory!=null) {
            this.tpHistory = tpHistory;
        }
        if (this.userPlan != null) {
            // Looks the template up in templatesById, which stays empty if the templates file is
            // missing; build() also receives the loaded
            // measurement list, which may be null.
            this.currentSyllabus = build(this.templatesById.get(this.userPlan.getTemplateId()), this.userPlan, list);
        }
    }

    /**
     * Uses the same key format as queryReport, so it stays null until that range has been fetched
     * successfully.
     */
    public Report getReport(int planId, int beginDay, int endDay) {
        return this.reports.get(planId + "_" + beginDay + "_" + endDay);
    }

    /**
     * Drops the in-memory plan, syllabus, measurements and template id sets while templatesById,
     * templateSamples, tpHistory and reports are kept. Nothing is written here, so a later save
     * stores the cleared values.
     */
    @Override
    public void removeDeadListeners() {
        this.currentSyllabus = null;
        this.bodyMeasurements = null;
        this.userPlan = null;
        this.allTemplateIds.clear();
        this.newTemplateIds.clear();
    }

    /**
     * Replaces the stored measurement that falls on the same calendar day as the given one; when
     * no day matches or no list is loaded, nothing is added or changed.
     */
    public void updateBodyMeasurement(BodyMeasure bodyMeasure) {
        List<BodyMeasure> list = this.bodyMeasurements;
        if (list != null) {
            int i = 0;
            while (true) {
                if (i >= list.size()) {
                    return;
                }
                if (DateUtil.isSameDay(this.bodyMeasurements.get(i).getDate(), bodyMeasure.getDate())) {
                    this.bodyMeasurements.set(i, bodyMeasure);
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Pairs one plan id with the item ids finished in it, and is saved to and loaded from
     * FileStorage as a whole.
     */
    static class PlanProgress extends BaseModel {
        int planId;
        Set<Integer> finishedItems = new HashSet<Integer>();

        public void setFinishedItems(Set<Integer> set) {
            this.finishedItems = set;
        }

        public Set<Integer> getFinishedItems() {
            return this.finishedItems;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public int getPlanId() {
            return this.planId;
        }
    }

    /**
     * Splits the plan days into week groups keyed by DateUtil.getWeekNumber. When padWeeks is set,
     * padding days with index -2 are added so the weeks run Sunday to Saturday; an empty summary
     * then becomes the current week. Without padWeeks an empty summary still returns one group with a
     * null name and no days.
     */
    public static final List<PlanSchedule> groupByWeeks(PlanSummary planSummary, boolean padWeeks) {
        // Works on a copy, so padding never changes the summary's own list.
        final List<DayPlan> synchronizedList = new ArrayList<DayPlan>();
        if (planSummary != null) {
            synchronizedList.addAll(planSummary.getPlans());
        }
        // pad the first and the last week with empty days so every week is complete
        if (padWeeks) {
            // An empty list gets the current day first, because the padding loops read its first
            // and last entries.
            if(synchronizedList.size()==0) {
                DayPlan withDay = new DayPlan();
                withDay.index = -2;
                withDay.time = DateUtil.startOfDay(System.currentTimeMillis());
                synchronizedList.add(0, withDay);
            }
            // Steps back a day at a time until the first entry is a Sunday; e.g. a plan starting
            // on a Wednesday gains Tuesday, Monday and Sunday at the front, each with index -2.
            while(true) {
                long time = synchronizedList.get(0).getTime();
                if (!DateUtil.isSunday(time)) {
                    long addDays = DateUtil.addDays(time, -1);
                    DayPlan paddingDay = new DayPlan();
                    paddingDay.index = -2;
                    paddingDay.time = addDays;
                    synchronizedList.add(0, paddingDay);
                }
                else {
                    break;
                }
            }
            // Extends forward the same way until the last entry is a Saturday.
            while(true) {
                long time = synchronizedList.get(synchronizedList.size() - 1).getTime();
                if (!DateUtil.isSaturday(time)) {
                    long addDays = DateUtil.addDays(time, 1);
                    DayPlan paddingDay = new DayPlan();
                    paddingDay.index = -2;
                    paddingDay.time = addDays;
                    synchronizedList.add(paddingDay);
                }
                else {
                    break;
                }
            }
        }
        List<PlanSchedule> buildList = new ArrayList<PlanSchedule>();
        PlanSchedule withWeekList = new PlanSchedule();
        // Days are in time order, so a change in the week number string closes the open group and
        // starts the next one; the open group is added after the loop, which is why the result
        // always has at least one group.
        for (DayPlan planDay : synchronizedList) {
            String weekNumber = DateUtil.getWeekNumber(planDay.time);
            if (withWeekList.name != null && !withWeekList.name.equals(weekNumber)) {
                buildList.add(withWeekList);
                withWeekList = new PlanSchedule();
            }
            if (withWeekList.name == null) {
                withWeekList.name = weekNumber;
            }
            withWeekList.days.add(planDay);
        }
        List<PlanSchedule> list = buildList;

        list.add(withWeekList);
        return list;
    }

    /**
     * Lays a template's items out on calendar days from the plan's start date, attaching user
     * progress, links, subitems and download URLs, then applies the plan's off dates and fills
     * gaps. A null template gives an empty summary that carries only the measurements. The
     * template's own item list is sorted in place.
     */
    public final PlanSummary build(CourseItemList planTemplate, Plan plan, List<BodyMeasure> bodyMeasurements) {

        PlanSummary currentSyllabus = new PlanSummary();
        currentSyllabus.setBodyMeasurements(bodyMeasurements);
        if (planTemplate == null) {
            return currentSyllabus;
        }
        // Sorting by day puts all items of one day next to each other, which the grouping loop
        // below depends on.
        Collections.sort(planTemplate.getItems(), new Comparator<CourseItem>() {
            @Override
            public int compare(CourseItem courseItem, CourseItem courseItem2) {
                if (courseItem.getDay() < courseItem2.getDay()) {
                    return -1;
                }
                return courseItem.getDay() == courseItem2.getDay() ? 0 : 1;
            }
        });

        // User items keyed by template item id, so each course item finds its own progress record.
        Map<Integer, UserPlanItem> map = new HashMap<Integer, UserPlanItem>();
        if (plan != null && plan.getItems() != null) {
            for (UserPlanItem userPlanItem : plan.getItems()) {
                map.put(userPlanItem.getItemId(), userPlanItem);
            }
        }

        // Day 0 of the template falls on the start of the plan's start date, or on today without a
        // plan.
        long startOfDay = plan != null ? DateUtil.startOfDay(plan.getStartDate()) : DateUtil.startOfDay(System.currentTimeMillis());
        DayPlan withDay = new DayPlan();
        for (CourseItem courseItem : planTemplate.getItems()) {
            int day = courseItem.getDay();
            long addDays = DateUtil.addDays(startOfDay, day);
            // A time of 0 marks a DayPlan with no date yet. When an item's date differs, the
            // finished day is stored and the next one gets index plus one; e.g. items on days 0, 0
            // and 2 give index 0 on the start date and index 1 two days later.
            if (withDay.time != 0 && withDay.time != addDays) {
                currentSyllabus.plans.add(withDay);
                int index = withDay.index;
                withDay = new DayPlan();
                withDay.index = index + 1;
            }
            if (withDay.time == 0) {
                withDay.time = addDays;
                withDay.day = day;
            }

            PlanTask planTask = new PlanTask();
            planTask.type = courseItem.getId();
            courseItem.getType();
            courseItem.getImageUrl();
            planTask.link = courseItem.getUrl();
            courseItem.getTitle();
            planTask.duration = courseItem.getTotalTime();
            planTask.sortOrder = courseItem.getPosition();
            planTask.advanced = courseItem.getCanAdvance() == 1;
            courseItem.getPosterId();
            // Subitems of this item are gathered and headed by a new entry built from the item's
            // own id, URL and title; the list is set only when at least one subitem matched.
            if (planTemplate.getSubitems() != null && planTemplate.getSubitems().size() > 0) {
                List<PlanSubitem> findItems = new ArrayList<PlanSubitem>();
                for (PlanSubitem planSubitem : planTemplate.getSubitems()) {
                    if (planSubitem.getItemId() == courseItem.getId()) {
                        findItems.add(planSubitem);
                    }
                }
                if (findItems.size() > 0) {
                    PlanSubitem parentEntry = new PlanSubitem();
                    parentEntry.setItemId(courseItem.getId());
                    parentEntry.setUrl(courseItem.getUrl());
                    parentEntry.setTitle(courseItem.getTitle());
                    findItems.add(0, parentEntry);
                    planTask.subitems = findItems;
                }
            }
            // A /stTraining link stores its id as ownerId and lists the movement ids of that
            // training when TrainingManager returns it; a /video link stores its id in status,
            // which later selects the video to download. An id of 0 stores nothing.
            if(DeepLinkUtil.matchesPath(planTask.link, "/stTraining")) {
                long longId = DeepLinkUtil.parseLongId(planTask.link);
                if(longId!=0) {
                    planTask.ownerId = longId;
                    StageInfo st = TrainingManager.getInstance().getTrainById(planTask.ownerId.longValue());
                    if(st!=null) {
                        for(StageContent stageContent : st.getContentObj()) {
                            planTask.movIds.add(Long.valueOf(stageContent.getmId()));
                        }
                    }
                }
            }
            else if(DeepLinkUtil.matchesPath(planTask.link, "/video")) {
                int intId = DeepLinkUtil.parseIntId(planTask.link);
                if(intId!=0) {
                    planTask.status = intId;
                }
            }
            UserPlanItem userPlanItem = map.get(courseItem.getId());

            // The server's uthid wins; without one, a finish recorded locally for this plan gives
            // -1, so the task still carries a non-null taskId.
            planTask.taskId = userPlanItem != null ? userPlanItem.getUthid() : null;
            if(planTask.taskId == null && this.isItemFinished(plan.getId(), planTask.type)) {
                planTask.taskId = -1L;
            }
            // sortOrder picks the day's list: 1 intros, 2 infos1, 3 tasks, 4 infos2, 5 tips; a
            // task with any other value goes into none of them.
            if(planTask.sortOrder == 1) {
                withDay.intros.add(planTask);
            }
            else if(planTask.sortOrder == 3) {
                withDay.tasks.add(planTask);
            }
            else if(planTask.sortOrder == 2) {
                withDay.infos1.add(planTask);
            }
            else if(planTask.sortOrder == 4) {
                withDay.infos2.add(planTask);
            }
            else if(planTask.sortOrder == 5) {
                withDay.tips.add(planTask);
            }

        }
        // The last day is added after the loop; with no items this is a single DayPlan with time
        // 0.
        currentSyllabus.plans.add(withDay);
        // Sorts the days by date; Collections.sort is stable, so days with equal times keep their
        // order.
        Collections.sort(currentSyllabus.plans, new Comparator<DayPlan>() {
            @Override
            public int compare(DayPlan obj1, DayPlan obj2) {
                DayPlan planDay = obj1;
                DayPlan planDay2 = obj2;
                if (planDay.getTime() < planDay2.getTime()) {
                    return -1;
                }
                return planDay.getTime() > planDay2.getTime() ? 1 : 0;
            }
        });
        // weekCount holds the plan id and dayCount the template id; markItemFinished matches a
        // plan against weekCount.
        currentSyllabus.weekCount = plan != null ? plan.getId() : 0;
        if (plan != null) {
            plan.getBlock();
        }
        if (plan != null) {
            plan.getBlockReason();
        }
        currentSyllabus.dayCount = planTemplate.getId();
        planTemplate.getType();
        currentSyllabus.title = planTemplate.getTitle();
        planTemplate.getTotalTime();
        planTemplate.getFree().intValue();
        planTemplate.getFrequency();
        planTemplate.getSubtitle();
        planTemplate.getNeedLock();
        planTemplate.getAvgWeightLoss();
        currentSyllabus.progress = plan.getCampId();
        planTemplate.getFeedTagId();
        planTemplate.getImgUrl();
        // Each off date that equals a day's date pushes that day and every later one forward by
        // interval days; e.g. an off date on the third day with interval 2 moves the third and all
        // later days two days on.
        if (plan.getOffDate() != null && plan.getOffDate().size() > 0) {
            for (OffDate offDate : plan.getOffDate()) {
                // DayPlan times come from addDays on a start-of-day value, so the off date is cut
                // to its day start before the exact comparison.
                long offDay = DateUtil.startOfDay(offDate.getStartDate().getTime());
                int interval = offDate.getInterval();
                int i = 0;
                while (i < currentSyllabus.plans.size()) {
                    if (offDay == currentSyllabus.plans.get(i).time) {
                        int j = i;
                        while (j < currentSyllabus.plans.size()) {
                            DayPlan withList = currentSyllabus.plans.get(j);
                            withList.time = DateUtil.addDays(withList.time, interval);
                            j++;
                        }
                    }
                    i++;
                }
            }
        }
        // insert empty days between plan days that are not consecutive
        List<DayPlan> withList = new ArrayList<DayPlan>();
        for (int i = 0; i < currentSyllabus.plans.size(); i++) {
            if (withList.size() != 0) {
                DayPlan planDay = currentSyllabus.plans.get(i);
                // Adds index -1 filler days one at a time until the day after the last kept entry
                // is this day's date; e.g. days on the 3rd and 6th get fillers on the 4th and 5th.
                // This walks forward from the previous day, so it relies on the dates being in
                // ascending order.
                while (true) {
                    DayPlan lastDay = withList.get(withList.size() - 1);
                    if (DateUtil.isSameDay(DateUtil.addDays(lastDay.getTime(), 1), planDay.getTime())) {
                        break;
                    }
                    DayPlan gapDay = new DayPlan();
                    gapDay.setTime(DateUtil.addDays(lastDay.getTime(), 1));
                    gapDay.index = -1;
                    withList.add(gapDay);
                }
                withList.add(planDay);
            } else {
                withList.add(currentSyllabus.plans.get(i));
            }
        }
        // Download URLs come only from each day's getTasks() list: a task with a video id in
        // status adds that video's file, otherwise each movement TrainingManager returns adds its
        // data and, when not blank, its title audio.
        for (DayPlan planDay : withList) {
            for (PlanTask planTask : planDay.getTasks()) {
                if (planTask.getStatus() != null) {
                    Video video = VideoManager.getInstance().getVideo(planTask.getStatus().intValue());
                    if(video!=null) {
                        planDay.downloadUrls.add(video.getFile());
                    }
                }
                else if(planTask.getMovIds()!=null){
                    for(Long movId : planTask.getMovIds()) {
                        Course movement = TrainingManager.getInstance().getMovement(movId.longValue());
                        if(movement!=null) {
                            planDay.downloadUrls.add(movement.getData());
                            if(movement.getTitleAudio()!=null && movement.getTitleAudio().trim().length()>0) {
                                planDay.downloadUrls.add(movement.getTitleAudio());
                            }
                        }
                    }
                }
            }
        }
        // With the fillers in place, the returned plans hold one entry for every calendar day from
        // the first day to the last.
        currentSyllabus.plans = withList;
        return currentSyllabus;
    }

    public PlanSummary getCurrentSyllabus() {
        return this.currentSyllabus;
    }

    /**
     * Returns a new list of the same template objects, so callers can add, remove or sort without
     * touching templateSamples; with no samples it is empty.
     */
    public List<CourseItemList> getTemplateSamplesCopy() {
        List<CourseItemList> templateSamplesCopy = new ArrayList<CourseItemList>();
        try {
            List<CourseItemList> list = SyllabusManager.this.templateSamples;
            if(list!=null) {
                templateSamplesCopy.addAll(list);
            }
        }
        catch (Exception ex) {
            ViewUtils.logError("getTemplateSamplesCopy", ex);
        }
        return templateSamplesCopy;
    }

    public List<CourseItemList> getTemplateSamples() {
        return this.templateSamples;
    }

    /**
     * Samples whose id is in newTemplateIds, in sample order; an exception ends the scan and
     * returns what was found so far.
     */
    public List<CourseItemList> getTemplatesNew() {
        List<CourseItemList> templatesNew = new ArrayList<CourseItemList>();
        try {
            if (this.templateSamples != null) {
                for (CourseItemList courseItemList : this.templateSamples) {
                    if (isTemplateNew(courseItemList.getId())) {
                        templatesNew.add(courseItemList);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return templatesNew;
    }

    /**
     * Templates that CourseItemList.isFree rejects, taken from a copy of the samples.
     */
    public List<CourseItemList> getTemplatesVip() {
        return CryptoUtils.findMatchs(getTemplateSamplesCopy(), new Matcher<CourseItemList>() {
            @Override
            public boolean isMatch(CourseItemList courseItemList) {
                return !CourseItemList.isFree(courseItemList);
            }
        });
    }

    /**
     * Marks the item finished locally with no uthid, so matching tasks get taskId -1, before
     * MarkFinish4Tp is sent; the local mark stays whatever the server replies.
     */
    public void markUrlVideoPlanItemFinished(Context context, final int planId, final int itemId, final RequestTask.ResultCallback<BaseResponse> action) {
        this.markItemFinished(planId, itemId, null);
        RequestTask.execute(new MarkFinish4Tp(context, planId, itemId), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse apiResponse) {
                RequestTask.ResultCallback<BaseResponse> callback = action;
                if(callback != null) {
                    callback.actionFinished(request, response, apiResponse);
                }
            }
        });
    }

    /**
     * Goes to the network unless caching is allowed, the config has a non-blank template version,
     * that version equals the one stored under KEYSC_S_TP_VERSION, and samples are present;
     * otherwise it answers at once from the cached samples.
     */
    public final void queryAllTemplate(final Context applicationContext, boolean useCache, final RequestTask.ResultCallback<TemplateGroup> resultCallback) {
        String trainListVersion = SimpleCache.getInstance().getString("KEYSC_S_TP_VERSION");
        final String versionString = SystemConfig.getInstance().getTpVersion();
        if (!useCache || versionString == null || versionString.trim().length() <= 0 || !versionString.equals(trainListVersion) || SyllabusManager.this.templateSamples == null || SyllabusManager.this.templateSamples.size() <= 0) {
            RequestTask.execute(new LoadTrainingPlanTemplatesWithoutItems(applicationContext), TemplateGroup.class, new RequestTask.ResultCallback<TemplateGroup>() {
                @Override
                public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, TemplateGroup templateGroup) {
                    if (BaseResponse.isSuccess(templateGroup)) {
                        SyllabusManager.this.templateSamples = templateGroup.getTemplates();
                        List<Integer> integers = new ArrayList<Integer>();
                        for(CourseItemList courseItemList : templateGroup.getTemplates()) {
                            integers.add(courseItemList.getId());
                        }
                        // New ids are only gathered once some ids are already known, so the first
                        // successful load marks nothing as new.
                        if(SyllabusManager.this.allTemplateIds.size()>0) {
                            SyllabusManager.this.newTemplateIds.addAll(CryptoUtils.getUnExistObjs(SyllabusManager.this.allTemplateIds, (Collection)integers));
                        }
                        SyllabusManager.this.allTemplateIds.addAll(integers);
                        SyllabusManager.this.save(applicationContext);
                        // The version is stored only after a successful load, so after a failure
                        // the next call still compares against the older stored version.
                        SimpleCache.getInstance().putString("KEYSC_S_TP_VERSION", versionString);
                        SimpleCache.getInstance().save();
                        EventBus.getInstance().post("NOTIFICATION_TEMPLATES_UPDATE", null);
                    }
                    if(resultCallback != null) {
                        resultCallback.actionFinished(baseRequest, httpResponse2, templateGroup);
                    }
                }
            });
        }
        else if(resultCallback!=null) {
            // The reply built here has status "1", the cached samples, a null request and a new
            // SignedRequest as response.
            TemplateGroup templateGroup = new TemplateGroup();
            templateGroup.setStatus("1");
            templateGroup.setTemplates(SyllabusManager.this.templateSamples);
            resultCallback.actionFinished(null, new SignedRequest(), templateGroup);
        }
    }

    /**
     * Works like queryAllTemplate but sends LoadTrainingPlanTemplatesWithoutItems4Jftv. It shares
     * the stored version key, templateSamples and the id sets, so a load by either method
     * satisfies the other's cache check.
     */
    public final void queryAllTemplate4Jftv(final Context context, boolean useCache, final RequestTask.ResultCallback<TemplateGroup> callback) {
        String cacheVersion = SimpleCache.getInstance().getString("KEYSC_S_TP_VERSION");
        final String version = SystemConfig.getInstance().getTpVersion();
        if (!useCache || version == null || version.trim().length() <= 0 || !version.equals(cacheVersion) || SyllabusManager.this.templateSamples == null || SyllabusManager.this.templateSamples.size() <= 0) {
            RequestTask.execute(new LoadTrainingPlanTemplatesWithoutItems4Jftv(context), TemplateGroup.class, new RequestTask.ResultCallback<TemplateGroup>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, TemplateGroup templateGroup) {
                    if (BaseResponse.isSuccess(templateGroup)) {
                        SyllabusManager.this.templateSamples = templateGroup.getTemplates();
                        List arrayList = new ArrayList();
                        for (CourseItemList courseItemList : templateGroup.getTemplates()) {
                            arrayList.add(courseItemList.getId());
                        }
                        if (SyllabusManager.this.allTemplateIds.size() > 0) {
                            SyllabusManager.this.newTemplateIds.addAll(CryptoUtils.getUnExistObjs(SyllabusManager.this.allTemplateIds, arrayList));
                        }
                        SyllabusManager.this.allTemplateIds.addAll(arrayList);
                        SyllabusManager.this.save(context);
                        SimpleCache.getInstance().putString("KEYSC_S_TP_VERSION", version);
                        SimpleCache.getInstance().save();
                        EventBus.getInstance().post("NOTIFICATION_TEMPLATES_UPDATE", null);
                    }
                    if (callback != null) {
                        callback.actionFinished(request, response, templateGroup);
                    }
                }
            });
            return;
        }
        if (callback != null) {
            TemplateGroup templateGroup = new TemplateGroup();
            templateGroup.setStatus("1");
            templateGroup.setTemplates(SyllabusManager.this.templateSamples);
            callback.actionFinished(null, new SignedRequest(), templateGroup);
        }
    }

    /**
     * Passes the NeedSubmitCampDetail reply straight to the caller without changing any state.
     */
    public void queryNeedSubmitCampDetail(Context context, RequestTask.ResultCallback<CheckResponse> callback) {
        RequestTask.execute(new NeedSubmitCampDetail(context), CheckResponse.class, new RequestTask.ResultCallback<CheckResponse>(){
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, CheckResponse checkResponse) {
                if(callback!=null) {
                    callback.actionFinished(request, response, checkResponse);
                }
            }
        });
    }

    /**
     * Passes the CanShiftToTemplate reply for tpId straight to the caller without changing any
     * state.
     */
    public void queryCanShiftToTemplate(Context context, int tpId, RequestTask.ResultCallback<CheckResponse> callback) {
        RequestTask.execute(new CanShiftToTemplate(context, tpId), CheckResponse.class, new RequestTask.ResultCallback<CheckResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, CheckResponse checkResponse) {
                if(callback!=null) {
                    callback.actionFinished(request, response, checkResponse);
                }
            }
        });
    }

    /**
     * Photo uploads and the report request happen in ReportUpdateTask, scheduled through
     * BackgroundExecutor; the outcome reaches the caller through callback.
     */
    public void requestUpdateReport(Context context, int planId, int beginDay, int endDay, List<String> list, RequestTask.ResultCallback<BaseResponse> callback) {
        BackgroundExecutor.runScheduled(new ReportUpdateTask(this, list, context, callback, planId, beginDay, endDay));
    }

    /**
     * Starts the plan load chain; PlanQueryCallback decides whether the current plan is cleared or
     * rebuilt.
     */
    public final void queryDefaultPlan(Context context, RequestTask.ResultCallback<PlanRecord> callback) {
        RequestTask.execute(new LoadUserTrainingPlan(context), PlanRecord.class, new PlanQueryCallback(this, context, callback));
    }

    /**
     * Fetches one plan by id and forwards the record without storing anything.
     */
    public final void queryPlanById(Context context, Integer planId, RequestTask.ResultCallback<PlanRecord> callback) {
        RequestTask.execute(new LoadUserTrainingPlan(context, planId), PlanRecord.class, new RequestTask.ResultCallback<PlanRecord>() {
            @Override
            public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, PlanRecord planRecord) {
                if (BaseResponse.isSuccess(planRecord) && planRecord.getPlan() != null) {
                    planRecord.getPlanContent();
                }
                if(callback!=null) {
                    callback.actionFinished(baseRequest, httpResponse2, planRecord);
                }
            }
        });
    }

    /**
     * Caches the fetched report for later getReport calls and for ReportUpdateCallback to update
     * its photos.
     */
    public void queryReport(Context context, final int planId, final int beginDay, final int endDay, final RequestTask.ResultCallback<PlanTemplate> callback) {
        RequestTask.ResultCallback<PlanTemplate> action = new RequestTask.ResultCallback<PlanTemplate>() {
            public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, PlanTemplate planTemplate) {
                if (BaseResponse.isSuccess(planTemplate)) {
                    SyllabusManager.this.reports.put(planId + "_" + beginDay + "_" + endDay, planTemplate.getReport());
                }
                if (callback != null) {
                    callback.actionFinished(baseRequest, httpResponse2, planTemplate);
                }
            }
        };
        RequestTask.execute(new GetPlanReport(context, planId, beginDay, endDay), PlanTemplate.class, action);
    }

    /**
     * Runs the training and video queries for the template's content and calls back once, after
     * both have answered.
     */
    public final void queryTemplateData(Context context, CourseItemList course, boolean useCache, final RequestTask.ResultCallback<BaseResponse> callback) {
        // The counter starts at 1 and rises before each query, so only the last decrement brings
        // it to 0. Traced: 1, then 2 before the training query and 3 before the video query; each
        // answer and the closing run() take one off. Without the leading increment, a training
        // query that answered at once would reach 0 and fire the callback before the video query
        // began.
        final AtomicInteger counter = new AtomicInteger();
        counter.incrementAndGet();
        // Holds the last failed reply; a later failure overwrites an earlier one.
        final MutableValue<BaseResponse> failedResponse = new MutableValue<BaseResponse>();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                if(counter.decrementAndGet() > 0 || callback == null) {
                    return;
                }
                // With no failure the caller gets a new BaseResponse("1") with a SignedRequest;
                // otherwise it gets the stored failure with an UnsignedRequest.
                if(failedResponse.getValue() == null) {
                    callback.actionFinished(null, new SignedRequest(), new BaseResponse("1"));
                }
                else {
                    callback.actionFinished(null, new UnsignedRequest(), failedResponse.getValue());
                }
            }
        };
        counter.incrementAndGet();
        TrainingManager.getInstance().queryStForSyllabus(context, course, useCache, new RequestTask.ResultCallback<TrainListResponse>() {
            @Override
            public void actionFinished(BaseRequest action, HttpResponse2 response, TrainListResponse base) {
                if(!BaseResponse.isSuccess(base)) {
                    failedResponse.setValue(base);
                }
                task.run();
            }
        });
        counter.incrementAndGet();
        VideoManager.getInstance().queryVideoForSyllabus(context, course, new RequestTask.ResultCallback<VideosResponse>() {
            @Override
            public void actionFinished(BaseRequest action, HttpResponse2 response, VideosResponse base) {
                if(!BaseResponse.isSuccess(base)) {
                    failedResponse.setValue(base);
                }
                task.run();
            }
        });
        task.run();
    }

    /**
     * Fetches full templates for the given ids, merges them into templatesById, replacing entries
     * with the same id, and saves.
     */
    public final void queryTemplates(Context context, Collection<Integer> templateIds, RequestTask.ResultCallback<TemplateGroup> callback) {
        RequestTask.execute(new LoadTrainingPlanTemplates(context, templateIds), TemplateGroup.class, new RequestTask.ResultCallback<TemplateGroup>() {
            @Override
            public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, TemplateGroup templateGroup) {
                if (BaseResponse.isSuccess(templateGroup)) {
                    for (CourseItemList course : templateGroup.getTemplates()) {
                        SyllabusManager.this.templatesById.put(course.getId(), course);
                    }
                    SyllabusManager.this.save(context);
                }
                if(callback!=null) {
                    callback.actionFinished(baseRequest, httpResponse2, templateGroup);
                }
            }
        });
    }

    /**
     * On success it cancels download jobs for the old syllabus and reloads the default plan before
     * answering; the caller then gets the shift reply, not the plan reply, whether the reload
     * succeeded or not.
     */
    public void requestShiftToTemplate(final Context context, int templateId, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new ShiftToTemplate(context, templateId), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(final BaseRequest baseRequest, final HttpResponse2 httpResponse2, final BaseResponse base) {
                if(BaseResponse.isSuccess(base)) {
                    // Runs before the reload replaces currentSyllabus, so the jobs cancelled are
                    // those of the old plan's days.
                    DownloadManager.getInstance().cancelPlanJobs(SyllabusManager.this.currentSyllabus);
                    SyllabusManager.this.queryDefaultPlan(context, new RequestTask.ResultCallback<PlanRecord>() {
                        @Override
                        public void actionFinished(BaseRequest planRequest, HttpResponse2 planResponse, PlanRecord planRecord) {
                            if(callback!=null) {
                                callback.actionFinished(baseRequest, httpResponse2, base);
                            }
                        }
                    });
                }
                else {
                    if(callback!=null) {
                        callback.actionFinished(baseRequest, httpResponse2, base);
                    }
                }
            }
        });
    }

    /**
     * Compares the lowercased pinyin of the query and of each sample title, keeping a sample when
     * either string contains the other; e.g. query pinyin "ab" keeps title pinyin "abc", and query
     * pinyin "abc" keeps title pinyin "ab". A null or empty query, or no samples, gives an empty
     * list, and an exception returns the matches found so far.
     */
    public List<CourseItemList> searchTp(String query) {
        List<CourseItemList> arrayList = new ArrayList<CourseItemList>();
        if (query != null) {
            try {
                if(query.length() > 0) {
                    String queryPinyin = PinyinUtil.toPinyin(query).toLowerCase();
                    List<CourseItemList> list = this.templateSamples;
                    if (list != null && list.size() > 0) {
                        for (CourseItemList course : list) {
                            String titlePinyin = PinyinUtil.toPinyin(course.getTitle()).toLowerCase();
                            if (queryPinyin.contains(titlePinyin) || titlePinyin.contains(queryPinyin)) {
                                arrayList.add(course);
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        return arrayList;
    }

    /**
     * Asks the server to add a plan for template tpId starting at startTime. On success a local
     * Plan holding only the start date, user id and new id is built against the template in
     * templatesById; if that template is not there, no local state changes, though the caller
     * still gets the reply.
     */
    public void requestAddPlan(Context context, final int tpId, final long startTime, final RequestTask.ResultCallback<AddTrainResponse> callback ) {
        RequestTask.ResultCallback<AddTrainResponse> action = new RequestTask.ResultCallback<AddTrainResponse>() {
            @Override
            public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, AddTrainResponse addTrainResponse) {
                if (BaseResponse.isSuccess(addTrainResponse)) {
                    CourseItemList course = SyllabusManager.this.templatesById.get(tpId);
                    if (course != null) {
                        Plan plan = new Plan();
                        plan.setStartDate(new Date(startTime));
                        plan.setUserId(UserManager.getInstance().getCurrentUser().getId());
                        plan.setId((int) addTrainResponse.getId());
                        SyllabusManager.this.currentSyllabus = build(course ,plan, null);
                        SyllabusManager.this.userPlan = plan;
                        EventBus.getInstance().post("NOTIFICATION_SYLLABUS_JOIN", null);
                        SyllabusManager.this.save(context);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(baseRequest, httpResponse2, addTrainResponse);
                }
            }
        };
        RequestTask.execute(new AddUserTrainingPlan(context, tpId, startTime), AddTrainResponse.class, action);
    }

    /**
     * On success it cancels download jobs while currentSyllabus still holds the plan's days, then
     * clears plan and syllabus and saves; a failed reply changes nothing.
     */
    public void requestDeletePlan(final Context context, int planId, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.ResultCallback<BaseResponse> action = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, BaseResponse baseResponse) {
                if (BaseResponse.isSuccess(baseResponse)) {
                    DownloadManager.getInstance().cancelPlanJobs(SyllabusManager.this.currentSyllabus);
                    SyllabusManager.this.currentSyllabus = null;
                    SyllabusManager.this.userPlan = null;
                    SyllabusManager.this.save(context);
                }
                if(callback!=null) {
                    callback.actionFinished(baseRequest, httpResponse2, baseResponse);
                }
            }
        };
        RequestTask.execute(new ForceDeleteUserTrainingPlan(context, planId), BaseResponse.class, action);
    }

    public boolean isTemplateNew(int templateId) {
        return this.newTemplateIds.contains(templateId);
    }

    /**
     * Writes the fields under the keys onInitialize reads, so it is called after each change that
     * should survive a restart.
     */
    public void save(Context applicationContext) {
        FileStorage.writeObject(applicationContext, "KEY_FILE_SYLLABUS_TEMPLATES_SAMPLE", templateSamples);
        FileStorage.writeObject(applicationContext, "KEY_FILE_SYLLABUS_USER_PLAN", userPlan);
        FileStorage.writeObject(applicationContext, "KEY_FILE_SYLLABUS_TEMPLATES", this.templatesById);
        FileStorage.writeObject(applicationContext, "KEY_FILE_SYLLABUS_BODY_MEASUREMENTS", this.bodyMeasurements);
        FileStorage.writeObject(applicationContext, "KEY_FILE_SYLLABUS_TEMPLATES_ALL_IDS", this.allTemplateIds);
        FileStorage.writeObject(applicationContext, "KEY_FILE_SYLLABUS_TEMPLATES_NEW_IDS", this.newTemplateIds);
        FileStorage.writeObject(applicationContext, "KEY_FILE_TP_HISTORY", tpHistory);
    }

    /**
     * True only when tpHistory tracks this plan and holds the item.
     */
    public boolean isItemFinished(int planId, int itemId) {
        if(this.tpHistory.getPlanId() == planId) {
            return this.tpHistory.getFinishedItems().contains(itemId);
        }
        return false;
    }

    /**
     * Records the item in tpHistory only when it tracks planId. If the current syllabus belongs to
     * that plan, it then sets taskId on every task whose type matches, searching only each day's
     * getTasks() list; a null uthid stores -1.
     */
    public void markItemFinished(int planId, int itemId, Long uthid) {
        if (this.tpHistory.getPlanId() == planId) {
            this.tpHistory.getFinishedItems().add(itemId);
        }
        PlanSummary planSummary = this.currentSyllabus;
        if (planSummary != null && planSummary.getWeekCount() == planId) {
            for (DayPlan planDay : this.currentSyllabus.getPlans()) {
                for (PlanTask planTask : planDay.getTasks()) {
                    if (planTask.getType() == itemId) {
                        planTask.setTaskId(Long.valueOf(uthid != null ? uthid.longValue() : -1L));
                    }
                }
            }
        }
    }

}
