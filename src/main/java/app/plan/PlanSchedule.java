/*
 * Holds a named, ordered list of DayPlan entries; the list starts empty, and setDays replaces the
 * reference rather than copying it.
 */
package app.plan;

import java.util.ArrayList;
import java.util.List;

public final class PlanSchedule {

	String name;
	List<DayPlan> days;

	public PlanSchedule() {
		this.days = new ArrayList<DayPlan>();
	}

	public List<DayPlan> getDays() {
		return days;
	}

	public void setDays(List<DayPlan> days) {
		this.days = days;
	}

}
