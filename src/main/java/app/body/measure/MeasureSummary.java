/*
 * Groups a list of BodyMeasure records under a string key and computes per-field averages and key
 * dates lazily through static methods. Each average skips records whose field is zero or negative,
 * is cached in an Integer field where null means not yet computed, and stays cached until reset
 * clears it. The key is parsed into a Date by a separate DateUtil parser for each of the day,
 * week, month and year readings, each cached on its own and cleared by setKey or reset. Changing
 * the data does not clear the averages, so callers must call reset afterwards.
 */
package app.body.measure;

import app.model.BaseModel;

import com.talrizo.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class MeasureSummary extends BaseModel {

	/**
	 * Sums only positive bfr values and divides by their count with integer division: 17000, 0,
	 * 18100 gives 35100/2 = 17550. If no record is positive the cached average is 0; with an empty
	 * list nothing is cached and 0 is returned, so a later call recomputes once data exists.
	 */
	public static final int getBfrAvg(MeasureSummary ms) {
		if (ms.bfrAvg == null && ms.data.size() > 0) {
			int v = 0;
			int c = 0;
			for (BodyMeasure bm : ms.data) {
				if (bm.getBfr() <= 0)
					continue;
				v += bm.getBfr();
				c++;
			}
			ms.bfrAvg = c > 0 ? v / c : 0;
		}
		return ms.bfrAvg != null ? ms.bfrAvg : 0;
	}

	/**
	 * The bust, hips, shin, thigh, upper-arm, waist and weight averages follow the same skip,
	 * divide and cache steps.
	 */
	public static final int getBustAvg(MeasureSummary ms) {
		if (ms.bustAvg == null && ms.data.size() > 0) {
			int v = 0;
			int c = 0;
			for (BodyMeasure bm : ms.data) {
				if (bm.getBust() <= 0)
					continue;
				v += bm.getBust();
				c++;
			}
			ms.bustAvg = c > 0 ? v / c : 0;
		}
		return ms.bustAvg != null ? ms.bustAvg : 0;
	}

	/**
	 * Day reading of the key via DateUtil.parseDay; a null result leaves the cache empty, so the
	 * parse is retried on the next call.
	 */
	public static final Date getDayKeyTime(MeasureSummary ms) {
		if (ms.dayKeyTime == null) {
			ms.dayKeyTime = DateUtil.parseDay(ms.key);
		}
		return ms.dayKeyTime;
	}

	public static final int getHipsAvg(MeasureSummary ms) {
		if (ms.hipsAvg == null && ms.data.size() > 0) {
			int v = 0;
			int c = 0;
			for (BodyMeasure bm : ms.data) {
				if (bm.getHips() <= 0)
					continue;
				v += bm.getHips();
				c++;
			}
			ms.hipsAvg = c > 0 ? v / c : 0;
		}
		return ms.hipsAvg != null ? ms.hipsAvg : 0;
	}

	public static final Date getMonthKeyTime(MeasureSummary ms) {
		if (ms.monthKeyTime == null) {
			ms.monthKeyTime = DateUtil.parseMonth(ms.key);
		}
		return ms.monthKeyTime;
	}

	public static final int getShinAvg(MeasureSummary ms) {
		if (ms.shinAvg == null && ms.data.size() > 0) {
			int v = 0;
			int c = 0;
			for (BodyMeasure bm : ms.data) {
				if (bm.getShin() <= 0)
					continue;
				v += bm.getShin();
				c++;
			}
			ms.shinAvg = c > 0 ? v / c : 0;
		}
		return ms.shinAvg != null ? ms.shinAvg : 0;
	}

	public static final int getThighAvg(MeasureSummary ms) {
		if (ms.thighAvg == null && ms.data.size() > 0) {
			int v = 0;
			int c = 0;
			for (BodyMeasure bm : ms.data) {
				if (bm.getThigh() <= 0)
					continue;
				v += bm.getThigh();
				c++;
			}
			ms.thighAvg = c > 0 ? v / c : 0;
		}
		return ms.thighAvg != null ? ms.thighAvg : 0;
	}

	public static final int getUpperArmAvg(MeasureSummary ms) {
		if (ms.upperArmAvg == null && ms.data.size() > 0) {
			int v = 0;
			int c = 0;
			for (BodyMeasure bm : ms.data) {
				if (bm.getUpperArm() <= 0)
					continue;
				v += bm.getUpperArm();
				c++;
			}
			ms.upperArmAvg = c > 0 ? v / c : 0;
		}
		return ms.upperArmAvg != null ? ms.upperArmAvg : 0;
	}

	/**
	 * Unlike the other averages, returns 0 for a null summary instead of dereferencing it.
	 */
	public static final int getWaistAvg(MeasureSummary ms) {
		if (ms == null)
			return 0;
		if (ms.waistAvg == null && ms.data.size() > 0) {
			int v = 0;
			int c = 0;
			for (BodyMeasure bm : ms.data) {
				if (bm.getWaist() <= 0)
					continue;
				v += bm.getWaist();
				c++;
			}
			ms.waistAvg = c > 0 ? v / c : 0;
		}
		return ms.waistAvg != null ? ms.waistAvg : 0;
	}

	/**
	 * Week reading of the key via DateUtil.weekToDate, cached like the day reading.
	 */
	public static final Date getWeekKeyTime(MeasureSummary ms) {
		if (ms.weekKeyTime == null) {
			ms.weekKeyTime = DateUtil.weekToDate(ms.key);
		}
		return ms.weekKeyTime;
	}

	public static final int getWeightAvg(MeasureSummary ms) {
		if (ms.weightAvg == null && ms.data.size() > 0) {
			int v = 0;
			int c = 0;
			for (BodyMeasure bm : ms.data) {
				if (bm.getWeight() <= 0)
					continue;
				v += bm.getWeight();
				c++;
			}
			ms.weightAvg = c > 0 ? v / c : 0;
		}
		return ms.weightAvg != null ? ms.weightAvg : 0;
	}

	public static final Date getYearKeyTime(MeasureSummary ms) {
		if (ms.yearKeyTime == null) {
			ms.yearKeyTime = DateUtil.parseYear(ms.key);
		}
		return ms.yearKeyTime;
	}

	/**
	 * Clears every cached time and average on each summary, forcing recomputation from the current
	 * key and data on next access; null or empty input does nothing.
	 */
	public static final void reset(Collection<MeasureSummary> mss) {
		if (mss != null && mss.size() > 0) {
			for (MeasureSummary ms : mss) {
				ms.dayKeyTime = null;
				ms.weekKeyTime = null;
				ms.monthKeyTime = null;
				ms.yearKeyTime = null;
				ms.weightAvg = null;
				ms.bfrAvg = null;
				ms.bustAvg = null;
				ms.waistAvg = null;
				ms.hipsAvg = null;
				ms.upperArmAvg = null;
				ms.thighAvg = null;
				ms.shinAvg = null;
			}
		}
	}

	/**
	 * Wraps the array in a list and delegates to the collection overload.
	 */
	public static final void reset(MeasureSummary... mss) {
		if (mss != null && mss.length > 0) {
			reset(Arrays.asList(mss));
		}
	}

	@JsonIgnore
	private Date dayKeyTime;
	@JsonIgnore
	private Date weekKeyTime;
	@JsonIgnore
	private Date monthKeyTime;
	@JsonIgnore
	private Date yearKeyTime;

	private String key;
	/**
	 * Owned list: setData copies into it and getData returns this same instance, so edits made
	 * either way leave the average caches untouched.
	 */
	private List<BodyMeasure> data = new ArrayList<BodyMeasure>();

	@JsonIgnore
	private Integer weightAvg;
	@JsonIgnore
	private Integer bfrAvg;
	@JsonIgnore
	private Integer bustAvg;
	@JsonIgnore
	private Integer waistAvg;
	@JsonIgnore
	private Integer hipsAvg;
	@JsonIgnore
	private Integer upperArmAvg;
	@JsonIgnore
	private Integer thighAvg;
	@JsonIgnore
	private Integer shinAvg;

	public List<BodyMeasure> getData() {
		return this.data;
	}

	public String getKey() {
		return this.key;
	}

	/**
	 * Clears, then copies, so a null argument leaves the list empty and the caller's list is not
	 * kept.
	 */
	public void setData(List<BodyMeasure> data) {
		this.data.clear();
		if (data != null) {
			this.data.addAll(data);
		}
	}

	/**
	 * Clears the parsed-time caches so they follow the new key; the averages depend only on data
	 * and are left alone.
	 */
	public void setKey(String key) {
		this.key = key;
		this.dayKeyTime = null;
		this.weekKeyTime = null;
		this.monthKeyTime = null;
		this.yearKeyTime = null;
	}

}
