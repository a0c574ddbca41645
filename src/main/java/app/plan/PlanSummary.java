/*
 * Groups a plan summary: body measurements, day plans, a progress value that starts at 0, week and
 * day counts, and a title.
 */
package app.plan;

import app.body.measure.BodyMeasure;

import java.util.ArrayList;
import java.util.List;

public final class PlanSummary {
	List<BodyMeasure> bodyMeasurements = new ArrayList<BodyMeasure>();
	List<DayPlan> plans = new ArrayList<DayPlan>();
	Integer progress;
	int weekCount;
	int dayCount;
	String title;

	public PlanSummary() {
		progress = 0;
	}

	public Integer getProgress() {
		return progress;
	}

	public int getWeekCount() {
		return weekCount;
	}

	public int getDayCount() {
		return dayCount;
	}

	public String getTitle() {
		return title;
	}

	public List<BodyMeasure> getBodyMeasurements() {
		return bodyMeasurements;
	}

	public List<DayPlan> getPlans() {
		return plans;
	}

	/**
	 * Copies into the existing list rather than replacing it, so a list already obtained from
	 * getBodyMeasurements sees the new contents, and null simply empties it; setPlans, by
	 * contrast, stores the caller's list.
	 */
	public void setBodyMeasurements(List<BodyMeasure> bodyMeasurements) {
		this.bodyMeasurements.clear();
		if (bodyMeasurements != null)
			this.bodyMeasurements.addAll(bodyMeasurements);
	}

	public void setPlans(List<DayPlan> plans) {
		this.plans = plans;
	}

}
