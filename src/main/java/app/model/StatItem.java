/*
 * Plain bean that pairs a program day's id with the number of plays the server reports for it.
 */
package app.model;

/**
 * Play count of one program day.
 */
public class StatItem extends BaseModel {
	private int programDailyId;
	private int count;

	public int getProgramDailyId() {
		return programDailyId;
	}

	public int getCount() {
		return count;
	}

	public void setProgramDailyId(int programDailyId) {
		this.programDailyId = programDailyId;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
