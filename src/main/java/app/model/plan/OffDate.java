package app.model.plan;

import app.model.BaseModel;
import java.util.Date;

/**
 * A pause in a plan: from startDate on, the plan's days move interval days later.
 */
public class OffDate extends BaseModel {
	private Date startDate;
	/**
	 * The number of days the plan moves from startDate on; zero leaves the plan's days where they
	 * were.
	 */
	private int interval;

	public Date getStartDate() {
		return startDate;
	}

	public int getInterval() {
		return interval;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
