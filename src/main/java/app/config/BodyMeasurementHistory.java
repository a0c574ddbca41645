/*
 * Holds one user's body measurement records and the summaries derived from them: per day, week,
 * month and year, for all records and for each measured field. The static addBms and setBms are
 * the ways in that keep everything consistent. They clear the cached summaries, change the list,
 * sort it with StatisticsUtils, rebuild the caches through optimize and rebuild the hint. Each
 * summary getter builds its list on first call and keeps it until reset nulls it. Body fat
 * summaries are not built by optimize, so they are built the first time their getters are called.
 */
package app.config;

import app.model.BaseModel;

import app.body.measure.BodyMeasure;
import app.body.measure.MeasureSummary;

import app.config.StatisticsUtils.RecordFilter;

import com.talrizo.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Of the list fields, only bms is serialized; every derived list and the hint carry JsonIgnore and
 * are rebuilt from bms.
 */
public class BodyMeasurementHistory extends BaseModel{

	/**
	 * The single source for every cache below; the list object itself is never replaced, since
	 * setBms copies elements into it.
	 */
	private List<BodyMeasure> bms = new ArrayList<BodyMeasure>();

	/**
	 * One value per field, each taken from the first record in list order that has it positive;
	 * updateHint replaces this object rather than editing it.
	 */
	@JsonIgnore
	private BodyMeasure hint = new BodyMeasure();
	
	/**
	 * Cache of records that carry a non-blank photo id; null means it must be rebuilt on the next
	 * getter call.
	 */
	@JsonIgnore
	private List<BodyMeasure> photosBms;

	
	/**
	 * Summaries over all records, unfiltered; like every cache here, null marks it as not yet
	 * built since the last reset.
	 */
	@JsonIgnore
	private List<MeasureSummary> groupByWeek;
	@JsonIgnore
	private List<MeasureSummary> groupByMonth;
	@JsonIgnore
	private List<MeasureSummary> groupByDay;

	/**
	 * Shin summaries, built only from records whose shin is positive, as the filter in each getter
	 * decides.
	 */
	@JsonIgnore
	private List<MeasureSummary> shinGroupByWeek;
	@JsonIgnore
	private List<MeasureSummary> shinGroupByMonth;
	@JsonIgnore
	private List<MeasureSummary> shinGroupByDay;
	@JsonIgnore
	private List<MeasureSummary> shinGroupByYear;
	
	@JsonIgnore
	private List<MeasureSummary> upperArmGroupByWeek;
	@JsonIgnore
	private List<MeasureSummary> upperArmGroupByMonth;
	@JsonIgnore
	private List<MeasureSummary> upperArmGroupByDay;
	@JsonIgnore
	private List<MeasureSummary> upperArmGroupByYear;

	/**
	 * Weight summaries use StatisticsUtils.getWeightBmsFixed instead of a RecordFilter.
	 */
	@JsonIgnore
	private List<MeasureSummary> weightGroupByWeek;
	@JsonIgnore
	private List<MeasureSummary> weightGroupByMonth;
	@JsonIgnore
	private List<MeasureSummary> weightGroupByDay;
	@JsonIgnore
	private List<MeasureSummary> weightGroupByYear;

	@JsonIgnore
	private List<MeasureSummary> hipsGroupByWeek;
	@JsonIgnore
	private List<MeasureSummary> hipsGroupByMonth;
	@JsonIgnore
	private List<MeasureSummary> hipsGroupByDay;
	@JsonIgnore
	private List<MeasureSummary> hipsGroupByYear;

	@JsonIgnore
	private List<MeasureSummary> thighGroupByWeek;
	@JsonIgnore
	private List<MeasureSummary> thighGroupByMonth;
	@JsonIgnore
	private List<MeasureSummary> thighGroupByDay;
	@JsonIgnore
	private List<MeasureSummary> thighGroupByYear;

	@JsonIgnore
	private List<MeasureSummary> bustGroupByWeek;
	@JsonIgnore
	private List<MeasureSummary> bustGroupByMonth;
	@JsonIgnore
	private List<MeasureSummary> bustGroupByDay;
	@JsonIgnore
	private List<MeasureSummary> bustGroupByYear;
	
	@JsonIgnore
	private List<MeasureSummary> waistGroupByWeek;
	@JsonIgnore
	private List<MeasureSummary> waistGroupByMonth;
	@JsonIgnore
	private List<MeasureSummary> waistGroupByDay;
	@JsonIgnore
	private List<MeasureSummary> waistGroupByYear;
	
	/**
	 * Body fat caches are nulled by reset but left out of optimize, so they fill only on demand.
	 */
	@JsonIgnore
	private List<MeasureSummary> bfrGroupByWeek;
	@JsonIgnore
	private List<MeasureSummary> bfrGroupByMonth;
	@JsonIgnore
	private List<MeasureSummary> bfrGroupByDay;
	@JsonIgnore
	private List<MeasureSummary> bfrGroupByYear;

	/**
	 * Set to true only by the static setBms; reset and clear leave it as it is.
	 */
	boolean hasSynced;

	/**
	 * Upserts one record by calendar day: with records for days A and C, adding C replaces the
	 * stored C record, and adding B puts it at index 0 and leaves the sort to place it. A null
	 * history or a null record changes nothing.
	 */
	public static final void addBms(BodyMeasurementHistory bmh, BodyMeasure bm) {
		if (bmh == null || bm == null)
			return;

		// Caches are cleared before the list changes so that no getter can return groupings of the
		// old list.
		reset(bmh);

		// replace the record of the same day, or put the new one first
		boolean found = false;
		// Only the first record on the same day is replaced; the loop stops there, so any further
		// same-day records stay.
		for (int i=0; i<bmh.bms.size(); i++) {
			if (DateUtil.isSameDay(bmh.bms.get(i).getDate(), bm.getDate())) {
				bmh.bms.set(i, bm);
				found = true;
				break;
			}
		}
		// Index 0 is only a starting place; the sort below decides where the new record ends up.
		if (!found)
			bmh.bms.add(0, bm);

		// Sorting must come before optimize and updateHint, because the hint takes the first
		// positive value in list order.
		StatisticsUtils.sort(bmh.getBms());

		optimize(bmh);
		
		updateHint(bmh);
	}

	/**
	 * True only when all eight fields are positive; updateHint uses it to stop scanning early.
	 */
	private static final boolean isFull(BodyMeasure bm) {
		return bm != null && bm.getWeight() > 0 && bm.getBfr() > 0
				&& bm.getWaist() > 0 && bm.getBust() > 0 && bm.getHips() > 0
				&& bm.getThigh() > 0 && bm.getShin() > 0
				&& bm.getUpperArm() > 0;
	}
	
	/**
	 * Calls each getter so that its cache is filled now rather than on first use. This only
	 * rebuilds anything because reset has nulled the caches first; otherwise the getters would
	 * hand back the old lists.
	 */
	private static final  void optimize(BodyMeasurementHistory bmh) {
		bmh.getAllPhotosBodyMeasurements();

		bmh.getGroupByDay();
		bmh.getGroupByWeek();
		bmh.getGroupByMonth();

		bmh.getWeightGroupByDay();
		bmh.getWeightGroupByWeek();
		bmh.getWeightGroupByMonth();
		bmh.getWeightGroupByYear();

		bmh.getBustGroupByDay();
		bmh.getBustGroupByWeek();
		bmh.getBustGroupByMonth();
		bmh.getBustGroupByYear();

		bmh.getWaistGroupByDay();
		bmh.getWaistGroupByWeek();
		bmh.getWaistGroupByMonth();
		bmh.getWaistGroupByYear();

		bmh.getHipsGroupByDay();
		bmh.getHipsGroupByWeek();
		bmh.getHipsGroupByMonth();
		bmh.getHipsGroupByYear();

		bmh.getThighGroupByDay();
		bmh.getThighGroupByWeek();
		bmh.getThighGroupByMonth();
		bmh.getThighGroupByYear();

		bmh.getShinGroupByDay();
		bmh.getShinGroupByWeek();
		bmh.getShinGroupByMonth();
		bmh.getShinGroupByYear();

		bmh.getUpperArmGroupByDay();
		bmh.getUpperArmGroupByWeek();
		bmh.getUpperArmGroupByMonth();
		bmh.getUpperArmGroupByYear();		
	}

	/**
	 * Nulls every derived cache, body fat included, but leaves bms, hint and hasSynced untouched.
	 */
	private static final void reset(BodyMeasurementHistory bmh) {
		bmh.photosBms = null;

		bmh.groupByDay = null;
		bmh.groupByWeek = null;
		bmh.groupByMonth = null;

		bmh.weightGroupByDay = null;
		bmh.weightGroupByWeek = null;
		bmh.weightGroupByMonth = null;
		bmh.weightGroupByYear = null;

		bmh.bfrGroupByDay = null;
		bmh.bfrGroupByWeek = null;
		bmh.bfrGroupByMonth = null;
		bmh.bfrGroupByYear = null;

		bmh.bustGroupByDay = null;
		bmh.bustGroupByWeek = null;
		bmh.bustGroupByMonth = null;
		bmh.bustGroupByYear = null;

		bmh.waistGroupByDay = null;
		bmh.waistGroupByWeek = null;
		bmh.waistGroupByMonth = null;
		bmh.waistGroupByYear = null;

		bmh.hipsGroupByDay = null;
		bmh.hipsGroupByWeek = null;
		bmh.hipsGroupByMonth = null;
		bmh.hipsGroupByYear = null;

		bmh.thighGroupByDay = null;
		bmh.thighGroupByWeek = null;
		bmh.thighGroupByMonth = null;
		bmh.thighGroupByYear = null;

		bmh.shinGroupByDay = null;
		bmh.shinGroupByWeek = null;
		bmh.shinGroupByMonth = null;
		bmh.shinGroupByYear = null;

		bmh.upperArmGroupByDay = null;
		bmh.upperArmGroupByWeek = null;
		bmh.upperArmGroupByMonth = null;
		bmh.upperArmGroupByYear = null;
	}

	/**
	 * Walks bms in its sorted order and fills each empty hint field from the first record where
	 * that field is positive. Example: the first record has weight 70 and waist 0, and the second
	 * has weight 71 and waist 80; the hint gets weight 70 and waist 80.
	 */
	private static final void updateHint(BodyMeasurementHistory bmh) {
		bmh.hint = new BodyMeasure();
		for (BodyMeasure bm : bmh.bms) {
			if (bmh.hint.getWeight() == 0 && bm.getWeight() > 0) {
				bmh.hint.setWeight(bm.getWeight());
			}

			if (bmh.hint.getBfr() == 0 && bm.getBfr() > 0) {
				bmh.hint.setBfr(bm.getBfr());
			}

			if (bmh.hint.getWaist() == 0 && bm.getWaist() > 0) {
				bmh.hint.setWaist(bm.getWaist());
			}
			if (bmh.hint.getBust() == 0 && bm.getBust() > 0) {
				bmh.hint.setBust(bm.getBust());
			}

			if (bmh.hint.getHips() == 0 && bm.getHips() > 0) {
				bmh.hint.setHips(bm.getHips());
			}

			if (bmh.hint.getThigh() == 0 && bm.getThigh() > 0) {
				bmh.hint.setThigh(bm.getThigh());
			}

			if (bmh.hint.getShin() == 0 && bm.getShin() > 0) {
				bmh.hint.setShin(bm.getShin());
			}
			if (bmh.hint.getUpperArm() == 0 && bm.getUpperArm() > 0) {
				bmh.hint.setUpperArm(bm.getUpperArm());
			}
			
			// After a record with every field positive, every hint field is already set, so later
			// records could not change anything.
			if (isFull(bm))
				break;
		}
	}

	/**
	 * Replaces the whole list and marks the history as synced. A null list leaves everything
	 * unchanged, including the caches and the flag. An empty list clears all records.
	 */
	public static final void setBms(BodyMeasurementHistory bmh,
			List<BodyMeasure> bms) {
		if (bmh == null || bms == null) {
			return;
		}

		reset(bmh);
		
		// The instance setter copies elements into the existing list, so later changes to the
		// caller's list are not seen here.
		bmh.setBms(bms);

		StatisticsUtils.sort(bmh.getBms());

		optimize(bmh);
		
		bmh.hasSynced = true;
		
		updateHint(bmh);
	}

	/**
	 * Empties records and caches, but the hint keeps its last values until addBms or setBms
	 * rebuilds it.
	 */
	@JsonIgnore
	public void clear() {
		bms.clear();
		reset(this);
	}
	/**
	 * Drops only the derived caches; the next getter call recomputes each one from the unchanged
	 * bms.
	 */
	@JsonIgnore
	public void clearMemory() {
		reset(this);
	}

	public BodyMeasurementHistory() {
	}

	/**
	 * Returns the cached list when present; otherwise it collects the records whose photo id is
	 * non-null and non-blank after trimming, in list order. With no such records the result is an
	 * empty list, not null.
	 */
	@JsonIgnore
	public List<BodyMeasure> getAllPhotosBodyMeasurements() {
		if (photosBms == null) {
			List<BodyMeasure> ips = new ArrayList<BodyMeasure>();
			if (bms.size() > 0) {
				for (BodyMeasure bm : bms) {
					if (bm.getPhotoId() != null
							&& bm.getPhotoId().trim().length() > 0) {
						ips.add(bm);
					}
				}
			}
			photosBms = ips;
		}
		return photosBms;
	}

	/**
	 * The boolean passed here and in every grouping call below is always false.
	 */
	@JsonIgnore
	public List<MeasureSummary> getGroupByWeek() {
		if (groupByWeek == null) {
			groupByWeek = StatisticsUtils.groupByWeek(bms, false);
		}
		return groupByWeek;
	}

	@JsonIgnore
	public List<MeasureSummary> getGroupByMonth() {
		if (groupByMonth == null) {
			groupByMonth = StatisticsUtils.groupByMonth(bms, false);
		}
		return groupByMonth;
	}

	@JsonIgnore
	public List<MeasureSummary> getGroupByDay() {
		if (groupByDay == null) {
			groupByDay = StatisticsUtils.groupByDay(bms, false);
		}
		return groupByDay;
	}

	/**
	 * Each shin getter builds a new anonymous filter that keeps positive shin values and passes it
	 * to StatisticsUtils.getLengthBmsFixed before grouping.
	 */
	@JsonIgnore
	public List<MeasureSummary> getShinGroupByWeek() {
		if (shinGroupByWeek == null) {
			shinGroupByWeek = StatisticsUtils.groupByWeek(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getShin() > 0;
								}
							}), false);
		}
		return shinGroupByWeek;
	}

	@JsonIgnore
	public List<MeasureSummary> getShinGroupByMonth() {
		if (shinGroupByMonth == null) {
			shinGroupByMonth = StatisticsUtils.groupByMonth(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getShin() > 0;
								}
							}), false);
		}
		return shinGroupByMonth;
	}

	@JsonIgnore
	public List<MeasureSummary> getShinGroupByDay() {
		if (shinGroupByDay == null) {
			shinGroupByDay = StatisticsUtils.groupByDay(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getShin() > 0;
								}
							}), false);
		}
		return shinGroupByDay;
	}

	@JsonIgnore
	public List<MeasureSummary> getShinGroupByYear() {
		if (shinGroupByYear == null) {
			shinGroupByYear = StatisticsUtils.groupByYear(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getShin() > 0;
								}
							}), false);
		}
		return shinGroupByYear;
	}

	/**
	 * Same pattern as shin, with the filter keyed on a positive upper arm value.
	 */
	@JsonIgnore
	public List<MeasureSummary> getUpperArmGroupByWeek() {
		if (upperArmGroupByWeek == null) {
			upperArmGroupByWeek = StatisticsUtils.groupByWeek(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getUpperArm() > 0;
								}
							}), false);
		}
		return upperArmGroupByWeek;
	}

	@JsonIgnore
	public List<MeasureSummary> getUpperArmGroupByMonth() {
		if (upperArmGroupByMonth == null) {
			upperArmGroupByMonth = StatisticsUtils.groupByMonth(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getUpperArm() > 0;
								}
							}), false);
		}
		return upperArmGroupByMonth;
	}

	@JsonIgnore
	public List<MeasureSummary> getUpperArmGroupByDay() {
		if (upperArmGroupByDay == null) {
			upperArmGroupByDay = StatisticsUtils.groupByDay(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getUpperArm() > 0;
								}
							}), false);
		}
		return upperArmGroupByDay;
	}

	@JsonIgnore
	public List<MeasureSummary> getUpperArmGroupByYear() {
		if (upperArmGroupByYear == null) {
			upperArmGroupByYear = StatisticsUtils.groupByYear(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getUpperArm() > 0;
								}
							}), false);
		}
		return upperArmGroupByYear;
	}

	/**
	 * Weight groupings differ from the length fields only in taking their input from
	 * getWeightBmsFixed.
	 */
	@JsonIgnore
	public List<MeasureSummary> getWeightGroupByWeek() {
		if (weightGroupByWeek == null) {
			weightGroupByWeek = StatisticsUtils.groupByWeek(
					StatisticsUtils.getWeightBmsFixed(bms), false);
		}
		return weightGroupByWeek;
	}

	@JsonIgnore
	public List<MeasureSummary> getWeightGroupByMonth() {
		if (weightGroupByMonth == null) {
			weightGroupByMonth = StatisticsUtils.groupByMonth(
					StatisticsUtils.getWeightBmsFixed(bms), false);
		}
		return weightGroupByMonth;
	}

	@JsonIgnore
	public List<MeasureSummary> getWeightGroupByDay() {
		if (weightGroupByDay == null) {
			weightGroupByDay = StatisticsUtils.groupByDay(
					StatisticsUtils.getWeightBmsFixed(bms), false);
		}
		return weightGroupByDay;
	}

	@JsonIgnore
	public List<MeasureSummary> getWeightGroupByYear() {
		if (weightGroupByYear == null) {
			weightGroupByYear = StatisticsUtils.groupByYear(
					StatisticsUtils.getWeightBmsFixed(bms), false);
		}
		return weightGroupByYear;
	}

	/**
	 * Hips groupings keep records whose hips value is positive.
	 */
	@JsonIgnore
	public List<MeasureSummary> getHipsGroupByWeek() {
		if (hipsGroupByWeek == null) {
			hipsGroupByWeek = StatisticsUtils.groupByWeek(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getHips() > 0;
								}
							}), false);
		}
		return hipsGroupByWeek;
	}

	@JsonIgnore
	public List<MeasureSummary> getHipsGroupByMonth() {
		if (hipsGroupByMonth == null) {
			hipsGroupByMonth = StatisticsUtils.groupByMonth(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getHips() > 0;
								}
							}), false);
		}
		return hipsGroupByMonth;
	}

	@JsonIgnore
	public List<MeasureSummary> getHipsGroupByDay() {
		if (hipsGroupByDay == null) {
			hipsGroupByDay = StatisticsUtils.groupByDay(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getHips() > 0;
								}
							}), false);
		}
		return hipsGroupByDay;
	}

	@JsonIgnore
	public List<MeasureSummary> getHipsGroupByYear() {
		if (hipsGroupByYear == null) {
			hipsGroupByYear = StatisticsUtils.groupByYear(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getHips() > 0;
								}
							}), false);
		}
		return hipsGroupByYear;
	}

	/**
	 * Thigh groupings keep records whose thigh value is positive.
	 */
	@JsonIgnore
	public List<MeasureSummary> getThighGroupByWeek() {
		if (thighGroupByWeek == null) {
			thighGroupByWeek = StatisticsUtils.groupByWeek(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getThigh() > 0;
								}
							}), false);
		}
		return thighGroupByWeek;
	}

	@JsonIgnore
	public List<MeasureSummary> getThighGroupByMonth() {
		if (thighGroupByMonth == null) {
			thighGroupByMonth = StatisticsUtils.groupByMonth(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getThigh() > 0;
								}
							}), false);
		}
		return thighGroupByMonth;
	}

	@JsonIgnore
	public List<MeasureSummary> getThighGroupByDay() {
		if (thighGroupByDay == null) {
			thighGroupByDay = StatisticsUtils.groupByDay(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getThigh() > 0;
								}
							}), false);
		}
		return thighGroupByDay;
	}

	@JsonIgnore
	public List<MeasureSummary> getThighGroupByYear() {
		if (thighGroupByYear == null) {
			thighGroupByYear = StatisticsUtils.groupByYear(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getThigh() > 0;
								}
							}), false);
		}
		return thighGroupByYear;
	}

	/**
	 * Bust groupings keep records whose bust value is positive.
	 */
	@JsonIgnore
	public List<MeasureSummary> getBustGroupByWeek() {
		if (bustGroupByWeek == null) {
			bustGroupByWeek = StatisticsUtils.groupByWeek(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getBust() > 0;
								}
							}), false);
		}
		return bustGroupByWeek;
	}

	@JsonIgnore
	public List<MeasureSummary> getBustGroupByMonth() {
		if (bustGroupByMonth == null) {
			bustGroupByMonth = StatisticsUtils.groupByMonth(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getBust() > 0;
								}
							}), false);
		}
		return bustGroupByMonth;
	}

	@JsonIgnore
	public List<MeasureSummary> getBustGroupByDay() {
		if (bustGroupByDay == null) {
			bustGroupByDay = StatisticsUtils.groupByDay(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getBust() > 0;
								}
							}), false);
		}
		return bustGroupByDay;
	}

	@JsonIgnore
	public List<MeasureSummary> getBustGroupByYear() {
		if (bustGroupByYear == null) {
			bustGroupByYear = StatisticsUtils.groupByYear(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getBust() > 0;
								}
							}), false);
		}
		return bustGroupByYear;
	}

	/**
	 * Waist groupings keep records whose waist value is positive.
	 */
	@JsonIgnore
	public List<MeasureSummary> getWaistGroupByWeek() {
		if (waistGroupByWeek == null) {
			waistGroupByWeek = StatisticsUtils.groupByWeek(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getWaist() > 0;
								}
							}), false);
		}
		return waistGroupByWeek;
	}

	@JsonIgnore
	public List<MeasureSummary> getWaistGroupByMonth() {
		if (waistGroupByMonth == null) {
			waistGroupByMonth = StatisticsUtils.groupByMonth(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getWaist() > 0;
								}
							}), false);
		}
		return waistGroupByMonth;
	}

	@JsonIgnore
	public List<MeasureSummary> getWaistGroupByDay() {
		if (waistGroupByDay == null) {
			waistGroupByDay = StatisticsUtils.groupByDay(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getWaist() > 0;
								}
							}), false);
		}
		return waistGroupByDay;
	}

	@JsonIgnore
	public List<MeasureSummary> getWaistGroupByYear() {
		if (waistGroupByYear == null) {
			waistGroupByYear = StatisticsUtils.groupByYear(
					StatisticsUtils.getLengthBmsFixed(bms,
							new RecordFilter() {
								@Override
								public boolean matches(BodyMeasure bm) {
									return bm.getWaist() > 0;
								}
							}), false);
		}
		return waistGroupByYear;
	}

	/**
	 * Returns the live list. Changing it directly does not null the caches, so they stay stale
	 * until clearMemory or a static setter runs.
	 */
	public List<BodyMeasure> getBms() {
		return bms;
	}

	/**
	 * Does no reset, sort or hint update; the static setBms wraps it with those steps. A null
	 * argument leaves the list empty.
	 */
	@Deprecated
	public void setBms(List<BodyMeasure> bms) {
		this.bms.clear();
		if (bms != null) {
			this.bms.addAll(bms);
		}
	}

	/**
	 * Returns the first record on the same day as date. If there is none, or date is null, it
	 * returns a new BodyMeasure for that date, which is not added to bms.
	 */
	@JsonIgnore
	public final BodyMeasure getBodyMeasurementsByDay(Date date) {
		if (date != null) {
			for (int i = 0; i < bms.size(); i++) {
				if (DateUtil.isSameDay(bms.get(i).getDate(), date)) {
					return bms.get(i);
				}
			}
		}
		return new BodyMeasure(date);
	}

	/**
	 * Stays false until the static setBms runs or setHasSynced changes it.
	 */
	public boolean isHasSynced() {
		return hasSynced;
	}

	public void setHasSynced(boolean hasSynced) {
		this.hasSynced = hasSynced;
	}
	
	/**
	 * Returns the shared hint object itself, so changing it also changes what the next caller sees
	 * until the hint is rebuilt.
	 */
	@JsonIgnore
	public BodyMeasure getHint() {
		return hint;
	}
	/**
	 * Body fat groupings take their input from getBfrBmsFixed and are built only when these
	 * getters are first called after a reset.
	 */
	@JsonIgnore
	public List<MeasureSummary> getBfrGroupByWeek() {
		if (bfrGroupByWeek == null) {
			bfrGroupByWeek = StatisticsUtils.groupByWeek(
					StatisticsUtils.getBfrBmsFixed(bms), false);
		}
		return bfrGroupByWeek;
	}

	@JsonIgnore
	public List<MeasureSummary> getBfrGroupByMonth() {
		if (bfrGroupByMonth == null) {
			bfrGroupByMonth = StatisticsUtils.groupByMonth(
					StatisticsUtils.getBfrBmsFixed(bms), false);
		}
		return bfrGroupByMonth;
	}

	@JsonIgnore
	public List<MeasureSummary> getBfrGroupByDay() {
		if (bfrGroupByDay == null) {
			bfrGroupByDay = StatisticsUtils.groupByDay(
					StatisticsUtils.getBfrBmsFixed(bms), false);
		}
		return bfrGroupByDay;
	}
	/**
	 * Yearly body fat grouping, cached like the others until reset.
	 */
	@JsonIgnore
	public List<MeasureSummary> getBfrGroupByYear() {
		if (bfrGroupByYear == null) {
			bfrGroupByYear = StatisticsUtils.groupByYear(
					StatisticsUtils.getBfrBmsFixed(bms), false);
		}
		return bfrGroupByYear;
	}
}
