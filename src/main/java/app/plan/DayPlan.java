/*
 * Models one day of a training plan: a timestamp, a day number, an index, five PlanTask lists, and
 * cached day, week and month keys derived from the timestamp. The static helpers read a plan's
 * task list to answer day-level questions: whether it is empty or a rest day, how many tasks exist
 * or are finished, and the summed duration. A task counts as finished when it carries a taskId,
 * which is what PlanTask.isFinished checks. The key fields and the download URLs are @JsonIgnore
 * fields, and each key getter fills a null key from time on first use.
 */
package app.plan;

import app.model.BaseModel;

import com.talrizo.core.util.DateUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;

public final class DayPlan extends BaseModel {

	/**
	 * Negative indexes mark days outside the normal sequence; among negative values isRestDay
	 * treats only INDEX_REST_DAY as a rest day, so an index of INDEX_OUT_OF_SCHEDULE is never a
	 * rest day.
	 */
	public static final int INDEX_REST_DAY = -1;
	public static final int INDEX_OUT_OF_SCHEDULE = -2;

	/**
	 * A null plan counts as empty; otherwise all five lists must be empty, so a plan holding only
	 * tips is not empty.
	 */
	public static final boolean isEmpty(DayPlan dayPlan) {
		return dayPlan == null
				|| (dayPlan.getIntros().size() == 0
						&& dayPlan.getTasks().size() == 0
						&& dayPlan.getInfos1().size() == 0
						&& dayPlan.getInfos2().size() == 0 && dayPlan.getTips()
						.size() == 0);
	}

	public static final boolean isOutOfSchedule(DayPlan dayPlan) {
		return dayPlan.getIndex() == INDEX_OUT_OF_SCHEDULE;
	}

	public static final boolean hasAdvanced(DayPlan dayPlan) {
		if (dayPlan == null)
			return false;
		// Stops at the first advanced task; a plan with no tasks returns false.
		for (PlanTask task : dayPlan.getTasks())
			if (task.isAdvanced())
				return true;
		return false;
	}

	/**
	 * Reads the tasks field directly; because the result is a set, two tasks sharing one link add
	 * a single entry, and a null plan yields an empty set.
	 */
	public static final Set<String> getAllLinks(DayPlan dayPlan) {
		Set<String> links = new HashSet<String>();
		if (dayPlan != null)
			for (PlanTask task : dayPlan.tasks) {
				links.add(task.getLink());
			}
		return links;
	}

	public static final int getPlanCount(DayPlan dayPlan) {
		return dayPlan != null ? dayPlan.tasks.size() : 0;
	}

	/**
	 * Example: three tasks, two of them with a taskId, gives 2; a null plan or an empty task list
	 * gives 0.
	 */
	public static final int getFinishedCount(DayPlan dayPlan) {
		int finished = 0;
		if (dayPlan != null && dayPlan.tasks.size() > 0)
			for (PlanTask task : dayPlan.tasks) {
				if (PlanTask.isFinished(task))
					finished++;
			}
		return finished;
	}

	/**
	 * Tasks of an ignored type are skipped, and every other task must have a taskId. A plan with
	 * no tasks, or only ignored ones, returns true, but a null plan returns false. Example: tasks
	 * of types 1 and 2 where only the type-1 task is finished return true when 2 is passed as an
	 * ignored type.
	 */
	public static final boolean isAllTaskFinished(DayPlan dayPlan,
			int... taskTypesToIgnore) {
		if (dayPlan == null)
			return false;
		Set<Integer> ignores = new HashSet<Integer>();
		if (taskTypesToIgnore != null && taskTypesToIgnore.length > 0)
			for (int i : taskTypesToIgnore)
				ignores.add(i);

		for (PlanTask task : dayPlan.getTasks()) {
			if (ignores.contains(task.getType()))
				continue;
			if (task.getTaskId() == null)
				return false;
		}
		return true;
	}

	public static final boolean isRestDay(DayPlan dayPlan) {
		if (dayPlan == null)
			return false;
		// The checks run in order: the rest marker wins, any other negative index is not a rest
		// day, and a non-negative index is a rest day only when the task list is empty. Example:
		// index 3 with no tasks is a rest day; index -2 with no tasks is not.
		if (dayPlan.getIndex() == INDEX_REST_DAY)
			return true;
		if (dayPlan.getIndex() < 0)
			return false;
		if (dayPlan.tasks.size() == 0)
			return true;
		else
			return false;
	}

	public static final long getAllDuration(DayPlan dayPlan) {
		long result = 0;
		// Rest and out-of-schedule days sum to 0 even if they hold tasks; isOutOfSchedule is
		// reached only after the null check has passed.
		if (dayPlan != null && !DayPlan.isRestDay(dayPlan)
				&& !DayPlan.isOutOfSchedule(dayPlan)) {
			for (PlanTask task : dayPlan.getTasks()) {
				result += task.getDuration();
			}
		}
		return result;
	}

	long time;
	int day;
	int index;
	List<PlanTask> intros = new ArrayList<PlanTask>();
	List<PlanTask> tasks = new ArrayList<PlanTask>();
	List<PlanTask> infos1 = new ArrayList<PlanTask>();
	List<PlanTask> infos2 = new ArrayList<PlanTask>();
	List<PlanTask> tips = new ArrayList<PlanTask>();

	/**
	 * The three keys cache values derived from time; Jackson skips them, and the getters recompute
	 * a null key when it is next read.
	 */
	@JsonIgnore
	String weekKey;
	@JsonIgnore
	String dayKey;
	@JsonIgnore
	String monthKey;
	@JsonIgnore
	Set<String> downloadUrls;

	public DayPlan() {
		this.downloadUrls = new HashSet<String>();
	}

	public int getDay() {
		return day;
	}

	@JsonIgnore
	public String getDayKey() {
		if (this.dayKey == null)
			this.dayKey = DateUtil.formatDay(time);
		return this.dayKey;
	}

	@JsonIgnore
	public Set<String> getDownloadUrls() {
		return downloadUrls;
	}

	public int getIndex() {
		return index;
	}

	public List<PlanTask> getInfos1() {
		return infos1;
	}

	public List<PlanTask> getInfos2() {
		return infos2;
	}

	public List<PlanTask> getIntros() {
		return intros;
	}

	@JsonIgnore
	public String getMonthKey() {
		if (this.monthKey == null)
			this.monthKey = DateUtil.formatMonth(time);
		return this.monthKey;
	}

	public List<PlanTask> getTasks() {
		return tasks;
	}

	public long getTime() {
		return time;
	}

	public List<PlanTask> getTips() {
		return tips;
	}

	@JsonIgnore
	public String getWeekKey() {
		if (this.weekKey == null)
			this.weekKey = DateUtil.getWeekNumber(time);
		return this.weekKey;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setDayKey(String dayKey) {
		this.dayKey = dayKey;
	}

	public void setDownloadUrls(Set<String> downloadUrls) {
		// A null argument becomes a fresh empty set, so this setter never leaves the field null.
		this.downloadUrls = downloadUrls == null ? new HashSet<String>()
				: downloadUrls;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setInfos1(List<PlanTask> infos1) {
		this.infos1 = infos1;
	}

	public void setInfos2(List<PlanTask> infos2) {
		this.infos2 = infos2;
	}

	public void setIntros(List<PlanTask> intros) {
		this.intros = intros;
	}

	public void setMonthKey(String monthKey) {
		this.monthKey = monthKey;
	}

	public void setTasks(List<PlanTask> tasks) {
		this.tasks = tasks;
	}

	public void setTime(long time) {
		this.time = time;
		// All three keys are recomputed here so the cached keys match the new time; calling
		// setDayKey, setWeekKey or setMonthKey afterwards overrides them.
		this.dayKey = DateUtil.formatDay(time);
		this.weekKey = DateUtil.getWeekNumber(time);
		this.monthKey = DateUtil.formatMonth(time);
	}

	public void setTips(List<PlanTask> tips) {
		this.tips = tips;
	}

	@JsonIgnore
	public void setWeekKey(String weekKey) {
		this.weekKey = weekKey;
	}

}
