/*
 * Caches training statistics in memory for daily, weekly and monthly periods and for all time,
 * each split into all, video and run categories. Data arrives in pages: each paged caching method
 * records the page index and, when it is 0, empties the target list before appending, so page 0
 * restarts a list and later pages extend it. Per-period detail pages live in maps keyed by a
 * time-key hash and also feed a record-by-id history map. Summary rows are additionally indexed by
 * day, week or month key in flat maps that page 0 does not reset.
 */
package app.stats;

import app.model.BaseModel;
import app.model.DailyRecord;
import app.model.MonthlyRecord;
import app.model.TrainingRecord;
import app.model.TrainingTotals;
import app.model.WeekKeyRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatsCache extends BaseModel {

	/**
	 * All-time bucket: unlike PeriodBase it has no summary rows or per-key maps, only one paged
	 * record list per category, and its video category field is named videos.
	 */
	public static class AllStats extends BaseModel {

		PeriodDetails all = new PeriodDetails();
		PeriodDetails videos = new PeriodDetails();
		PeriodDetails run = new PeriodDetails();

		public AllStats() {
		}

		/**
		 * Resets each category in place, so PeriodDetails objects already handed out stay the same
		 * objects; null is ignored.
		 */
		public static final void clear(AllStats allStats) {
			if (allStats != null) {
				PeriodDetails.clear(allStats.all);
				PeriodDetails.clear(allStats.videos);
				PeriodDetails.clear(allStats.run);
			}
		}

		public PeriodDetails getAll() {
			return all;
		}

		public PeriodDetails getRun() {
			return run;
		}

		public PeriodDetails getVideos() {
			return videos;
		}

		public void setAll(PeriodDetails all) {
			this.all = all;
		}

		public void setRun(PeriodDetails run) {
			this.run = run;
		}

		public void setVideos(PeriodDetails videos) {
			this.videos = videos;
		}

	}

	public static class DailyPeriod extends PeriodBase<DailyRecord> {
	}

	/**
	 * Shared shape of the daily, weekly and monthly buckets: one PeriodStats per category, typed
	 * by the summary row class.
	 */
	public static class PeriodBase<T extends TrainingTotals> extends
			BaseModel {

		PeriodStats<T> all = new PeriodStats<T>();

		PeriodStats<T> video = new PeriodStats<T>();

		PeriodStats<T> run = new PeriodStats<T>();

		public PeriodBase() {
		}

		public static void clear(PeriodBase p) {
			if (p != null) {
				PeriodStats.clear(p.all);
				PeriodStats.clear(p.video);
				PeriodStats.clear(p.run);
			}
		}

		public PeriodStats<T> getAll() {
			return all;
		}

		public PeriodStats<T> getRun() {
			return run;
		}

		public PeriodStats<T> getVideo() {
			return video;
		}

		public void setAll(PeriodStats<T> all) {
			this.all = all;
		}

		public void setRun(PeriodStats<T> run) {
			this.run = run;
		}

		public void setVideo(PeriodStats<T> video) {
			this.video = video;
		}

	}

	/**
	 * One accumulated list of training records plus the index of the last page appended to it.
	 */
	public static class PeriodDetails extends BaseModel {

		public PeriodDetails() {
			this.details = new ArrayList<TrainingRecord>();
		}

		/**
		 * Clears the existing list in place, so lists obtained earlier from getDetails become
		 * empty too.
		 */
		public static final void clear(PeriodDetails periodDetails) {
			if (periodDetails != null) {
				periodDetails.pageIndex = 0;
				periodDetails.details.clear();
			}
		}

		int pageIndex;
		List<TrainingRecord> details;

		public List<TrainingRecord> getDetails() {
			return details;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public void setDetails(List<TrainingRecord> details) {
			this.details = details;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

	}

	/**
	 * Summary rows for one category plus, for each time-key hash, the detail records of that
	 * period.
	 */
	public static class PeriodStats<T extends TrainingTotals> extends
			BaseModel {

		public PeriodStats() {
			this.stats = new ArrayList<T>();
			this.details = new ConcurrentHashMap<Long, PeriodDetails>();
		}

		/**
		 * Resets the page index and empties both containers in place; null is ignored.
		 */
		public static final void clear(PeriodStats periodStats) {
			if (periodStats != null) {
				periodStats.pageIndex = 0;
				periodStats.stats.clear();
				periodStats.details.clear();
			}
		}

		int pageIndex;

		List<T> stats;

		Map<Long, PeriodDetails> details;

		public Map<Long, PeriodDetails> getDetails() {
			return details;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public List<T> getStats() {
			return stats;
		}

		public void setDetails(Map<Long, PeriodDetails> details) {
			this.details = details;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public void setStats(List<T> stats) {
			this.stats = stats;
		}

	}

	public static class MonthlyPeriod extends PeriodBase<MonthlyRecord> {
	}

	public static class WeeklyPeriod extends PeriodBase<WeekKeyRecord> {
	}

	/**
	 * Paging rule for summary rows. Example: page 0 with 10 rows leaves 10, page 1 with 10 more
	 * leaves 20, and a new page 0 with 5 rows leaves 5. A null page still records the index and,
	 * on page 0, still clears the list.
	 */
	private <T extends TrainingTotals> void cachePeriodAll(PeriodBase<T> pb,
			List<T> details, int pageIndex) {
		pb.all.pageIndex = pageIndex;
		if (pageIndex == 0)
			pb.all.stats.clear();
		if (details != null) {
			pb.all.stats.addAll(details);
		}
	}

	/**
	 * Finds or creates the bucket for this time key, then applies the same page-0-clears rule, and
	 * also passes the records to cacheHistoryDetail. A null list still leaves the bucket created
	 * with its page index set and, on page 0, emptied.
	 */
	private <T extends TrainingTotals> void cachePeriodDetailAll(
			PeriodBase<T> pb, long timeKeyHash, List<TrainingRecord> details,
			int pageIndex) {
		PeriodDetails dailyDetails = pb.all.details.get(timeKeyHash);
		if (dailyDetails == null) {
			dailyDetails = new PeriodDetails();
			pb.all.details.put(timeKeyHash, dailyDetails);
		}
		dailyDetails.pageIndex = pageIndex;
		if (pageIndex == 0)
			dailyDetails.details.clear();
		if (details != null) {
			dailyDetails.details.addAll(details);
			cacheHistoryDetail(details);
		}
	}

	/**
	 * Same steps as cachePeriodDetailAll, applied to the run category's bucket.
	 */
	private <T extends TrainingTotals> void cachePeriodDetailRun(
			PeriodBase<T> pb, long timeKeyHash, List<TrainingRecord> details,
			int pageIndex) {
		PeriodDetails dailyDetails = pb.run.details.get(timeKeyHash);
		if (dailyDetails == null) {
			dailyDetails = new PeriodDetails();
			pb.run.details.put(timeKeyHash, dailyDetails);
		}
		dailyDetails.pageIndex = pageIndex;
		if (pageIndex == 0)
			dailyDetails.details.clear();
		if (details != null) {
			dailyDetails.details.addAll(details);
			cacheHistoryDetail(details);
		}
	}

	/**
	 * Same steps as cachePeriodDetailAll, applied to the video category's bucket.
	 */
	private <T extends TrainingTotals> void cachePeriodDetailVideo(
			PeriodBase<T> pb, long timeKeyHash, List<TrainingRecord> details,
			int pageIndex) {
		PeriodDetails dailyDetails = pb.video.details.get(timeKeyHash);
		if (dailyDetails == null) {
			dailyDetails = new PeriodDetails();
			pb.video.details.put(timeKeyHash, dailyDetails);
		}
		dailyDetails.pageIndex = pageIndex;
		if (pageIndex == 0)
			dailyDetails.details.clear();
		if (details != null) {
			dailyDetails.details.addAll(details);
			cacheHistoryDetail(details);
		}
	}

	/**
	 * Same paging rule as cachePeriodAll, applied to the run category's rows.
	 */
	private <T extends TrainingTotals> void cachePeriodRun(PeriodBase<T> pb,
			List<T> details, int pageIndex) {
		pb.run.pageIndex = pageIndex;
		if (pageIndex == 0)
			pb.run.stats.clear();
		if (details != null) {
			pb.run.stats.addAll(details);
		}
	}

	/**
	 * Same paging rule as cachePeriodAll, applied to the video category's rows.
	 */
	private <T extends TrainingTotals> void cachePeriodVideo(PeriodBase<T> pb,
			List<T> details, int pageIndex) {
		pb.video.pageIndex = pageIndex;
		if (pageIndex == 0)
			pb.video.stats.clear();
		if (details != null) {
			pb.video.stats.addAll(details);
		}
	}

	/**
	 * All-time detail pages follow the page-0-clears rule, but unlike the per-period detail
	 * methods they do not pass records to cacheHistoryDetail.
	 */
	public void cacheAllDetailAll(List<TrainingRecord> details, int pageIndex) {
		all.all.pageIndex = pageIndex;
		if (pageIndex == 0)
			all.all.details.clear();
		all.all.details.addAll(details);
	}

	public void cacheAllDetailRun(List<TrainingRecord> details, int pageIndex) {
		all.run.pageIndex = pageIndex;
		if (pageIndex == 0)
			all.run.details.clear();
		all.run.details.addAll(details);
	}

	public void cacheAllDetailVideo(List<TrainingRecord> details, int pageIndex) {
		all.videos.pageIndex = pageIndex;
		if (pageIndex == 0)
			all.videos.details.clear();
		all.videos.details.addAll(details);
	}

	/**
	 * The daily, weekly and monthly detail methods only choose the bucket and category; the shared
	 * helpers above do the work.
	 */
	public void cacheDailyDetailAll(long timeKeyHash,
			List<TrainingRecord> details, int pageIndex) {
		cachePeriodDetailAll(daily, timeKeyHash, details, pageIndex);
	}

	public void cacheDailyDetailRun(long timeKeyHash,
			List<TrainingRecord> details, int pageIndex) {
		cachePeriodDetailRun(daily, timeKeyHash, details, pageIndex);
	}

	public void cacheDailyDetailVideo(long timeKeyHash,
			List<TrainingRecord> details, int pageIndex) {
		cachePeriodDetailVideo(daily, timeKeyHash, details, pageIndex);
	}

	/**
	 * Besides the paged list, each row is indexed by its day key in allDailyStats. That map is not
	 * reset on page 0, and the run and video methods write to the same map, so the row cached last
	 * for a given key replaces earlier ones.
	 */
	public void cacheDailyStatsAll(List<DailyRecord> details, int pageIndex) {
		cachePeriodAll(daily, details, pageIndex);
		if (details != null)
			for (DailyRecord d : details) {
				this.allDailyStats.put(d.getDayKey(), d);
			}
	}

	public void cacheDailyStatsRun(List<DailyRecord> details, int pageIndex) {
		cachePeriodRun(daily, details, pageIndex);
		if (details != null)
			for (DailyRecord d : details) {
				this.allDailyStats.put(d.getDayKey(), d);
			}
	}

	public void cacheDailyStatsVideo(List<DailyRecord> details, int pageIndex) {
		cachePeriodVideo(daily, details, pageIndex);
		if (details != null)
			for (DailyRecord d : details) {
				this.allDailyStats.put(d.getDayKey(), d);
			}
	}

	/**
	 * Keeps one record per id, and an existing record is replaced only when it lacks run data.
	 * Example: if id 7 is stored with run data, a later copy without it is ignored; if it is
	 * stored without run data, any later copy replaces it. A null id makes the ConcurrentHashMap
	 * lookup throw.
	 */
	public void cacheHistoryDetail(List<TrainingRecord> details) {
		if (details != null)
			for (TrainingRecord r : details) {
				TrainingRecord old = this.allDetailHistories.get(r.getId());
				if (old == null || old.getRunData() == null)
					this.allDetailHistories.put(r.getId(), r);
			}
	}

	public void cacheMonthlyDetailAll(long timeKeyHash,
			List<TrainingRecord> details, int pageIndex) {
		cachePeriodDetailAll(monthly, timeKeyHash, details, pageIndex);
	}

	public void cacheMonthlyDetailRun(long timeKeyHash,
			List<TrainingRecord> details, int pageIndex) {
		cachePeriodDetailRun(monthly, timeKeyHash, details, pageIndex);
	}

	public void cacheMonthlyDetailVideo(long timeKeyHash,
			List<TrainingRecord> details, int pageIndex) {
		cachePeriodDetailVideo(monthly, timeKeyHash, details, pageIndex);
	}

	/**
	 * Fills only the month-key index, leaving the paged monthly lists and their page indexes
	 * untouched.
	 */
	public void cacheMonthlyStats(List<MonthlyRecord> details) {
		if (details != null)
			for (MonthlyRecord r : details) {
				this.allMonthlyStats.put(r.getMonthKey(), r);
			}
	}

	/**
	 * Same pattern as cacheDailyStatsAll, indexing rows by month key.
	 */
	public void cacheMonthlyStatsAll(List<MonthlyRecord> details, int pageIndex) {
		cachePeriodAll(monthly, details, pageIndex);
		if (details != null)
			for (MonthlyRecord r : details) {
				this.allMonthlyStats.put(r.getMonthKey(), r);
			}
	}

	public void cacheMonthlyStatsRun(List<MonthlyRecord> details, int pageIndex) {
		cachePeriodRun(monthly, details, pageIndex);
		if (details != null)
			for (MonthlyRecord r : details) {
				this.allMonthlyStats.put(r.getMonthKey(), r);
			}
	}

	public void cacheMonthlyStatsVideo(List<MonthlyRecord> details,
			int pageIndex) {
		cachePeriodVideo(monthly, details, pageIndex);
		if (details != null)
			for (MonthlyRecord r : details) {
				this.allMonthlyStats.put(r.getMonthKey(), r);
			}
	}

	public void cacheWeeklyDetailAll(long timeKeyHash,
			List<TrainingRecord> details, int pageIndex) {
		cachePeriodDetailAll(weekly, timeKeyHash, details, pageIndex);
	}

	public void cacheWeeklyDetailRun(long timeKeyHash,
			List<TrainingRecord> details, int pageIndex) {
		cachePeriodDetailRun(weekly, timeKeyHash, details, pageIndex);
	}

	public void cacheWeeklyDetailVideo(long timeKeyHash,
			List<TrainingRecord> details, int pageIndex) {
		cachePeriodDetailVideo(weekly, timeKeyHash, details, pageIndex);
	}

	/**
	 * Same pattern as cacheDailyStatsAll, indexing rows by week key.
	 */
	public void cacheWeeklyStatsAll(List<WeekKeyRecord> details, int pageIndex) {
		cachePeriodAll(weekly, details, pageIndex);
		if (details != null)
			for (WeekKeyRecord w : details) {
				this.allWeeklyStats.put(w.getWeekKey(), w);
			}
	}

	public void cacheWeeklyStatsRun(List<WeekKeyRecord> details, int pageIndex) {
		cachePeriodRun(weekly, details, pageIndex);
		if (details != null)
			for (WeekKeyRecord w : details) {
				this.allWeeklyStats.put(w.getWeekKey(), w);
			}
	}

	public void cacheWeeklyStatsVideo(List<WeekKeyRecord> details, int pageIndex) {
		cachePeriodVideo(weekly, details, pageIndex);
		if (details != null)
			for (WeekKeyRecord w : details) {
				this.allWeeklyStats.put(w.getWeekKey(), w);
			}
	}

	/**
	 * Empties every map and bucket in place, so objects handed out earlier by the getters stay in
	 * use but become empty; the setters, by contrast, swap in new objects.
	 */
	public void clear() {
		this.allDetailHistories.clear();
		this.allDailyStats.clear();
		this.allWeeklyStats.clear();
		this.allMonthlyStats.clear();
		PeriodBase.clear(daily);
		PeriodBase.clear(weekly);
		PeriodBase.clear(monthly);
		AllStats.clear(all);
	}

	DailyPeriod daily;
	WeeklyPeriod weekly;
	MonthlyPeriod monthly;
	AllStats all;

	/**
	 * Training records by id, filled from per-period detail pages through cacheHistoryDetail.
	 */
	Map<Long, TrainingRecord> allDetailHistories;
	// 历史所有每日数据
	Map<String, DailyRecord> allDailyStats;
	// 历史所有每周数据
	Map<String, WeekKeyRecord> allWeeklyStats;
	// 历史所有每月数据
	Map<String, MonthlyRecord> allMonthlyStats;

	/**
	 * Each map built here is a ConcurrentHashMap, so keys and values must not be null; a row whose
	 * day, week or month key is null makes its put throw.
	 */
	public StatsCache() {
		this.daily = new DailyPeriod();
		this.weekly = new WeeklyPeriod();
		this.monthly = new MonthlyPeriod();
		this.all = new AllStats();

		this.allDetailHistories = new ConcurrentHashMap<Long, TrainingRecord>();
		this.allDailyStats = new ConcurrentHashMap<String, DailyRecord>();
		this.allWeeklyStats = new ConcurrentHashMap<String, WeekKeyRecord>();
		this.allMonthlyStats = new ConcurrentHashMap<String, MonthlyRecord>();
	}

	public AllStats getAll() {
		return all;
	}

	public Map<String, DailyRecord> getAllDailyStats() {
		return allDailyStats;
	}

	public Map<Long, TrainingRecord> getAllDetailHistories() {
		return allDetailHistories;
	}

	public Map<String, MonthlyRecord> getAllMonthlyStats() {
		return allMonthlyStats;
	}

	public Map<String, WeekKeyRecord> getAllWeeklyStats() {
		return allWeeklyStats;
	}

	public DailyPeriod getDaily() {
		return daily;
	}

	public MonthlyPeriod getMonthly() {
		return monthly;
	}

	public WeeklyPeriod getWeekly() {
		return weekly;
	}

	/**
	 * The setters replace whole references, and the map setters accept any Map, so the null
	 * restrictions noted above hold only for the maps built in the constructor.
	 */
	public void setAll(AllStats all) {
		this.all = all;
	}

	public void setAllDailyStats(Map<String, DailyRecord> allDailyStats) {
		this.allDailyStats = allDailyStats;
	}

	public void setAllDetailHistories(
			Map<Long, TrainingRecord> allDetailHistories) {
		this.allDetailHistories = allDetailHistories;
	}

	public void setAllMonthlyStats(Map<String, MonthlyRecord> allMonthlyStats) {
		this.allMonthlyStats = allMonthlyStats;
	}

	public void setAllWeeklyStats(Map<String, WeekKeyRecord> allWeeklyStats) {
		this.allWeeklyStats = allWeeklyStats;
	}

	public void setDaily(DailyPeriod daily) {
		this.daily = daily;
	}

	public void setMonthly(MonthlyPeriod monthly) {
		this.monthly = monthly;
	}

	public void setWeekly(WeeklyPeriod weekly) {
		this.weekly = weekly;
	}

}
