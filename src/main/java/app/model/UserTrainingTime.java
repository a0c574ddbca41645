/*
 * Pairs a user id with a total training time as a mutable bean. The int total starts at 0 and is
 * stored without checks.
 */
package app.model;

public class UserTrainingTime extends BaseModel {
	private long userId;
    private int totalTime;
    public int getTotalTime() {
		return totalTime;
	}
    public long getUserId() {
		return userId;
	}
    public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}


}
