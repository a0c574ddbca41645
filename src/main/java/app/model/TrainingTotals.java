package app.model;

import java.util.Date;

/**
 * Abstract holder of a user's cumulative training figures. It keeps overall time, counts, days and
 * calories, the same four for video, and for runs the time, counts, days, distance and kcal plus
 * best distance, speed and cost time, along with an update Date. It has no logic, and as an
 * abstract class it exists only through subclasses such as TrainingLevel, whose static level
 * helpers read getTotalTime.
 */
public abstract class TrainingTotals extends BaseModel {

	/**
	 * The owner of these totals.
	 */
	private long userId ;
	/**
	 * TrainingLevel divides this by 60 and compares the result with its levels table, so this
	 * value alone decides the level.
	 */
	private long totalTime;
	private long totalCounts;
	private long totalDays;
	private long totalCal;
	private long videoTotalTime;
	private long videoTotalCounts;
	private long videoTotalDays;
	private long videoTotalCal;
	/**
	 * Run figures are stored apart from the overall and video groups; nothing here keeps totalTime
	 * equal to the video and run times added together.
	 */
	private long runTotalTime;
	private long runTotalCounts;
	private long runTotalDays;
	private long runTotalDistance;
	private long runTotalKcal;
	/**
	 * Single-session bests rather than sums. The setters store whatever they get, so keeping a
	 * true maximum is up to the caller.
	 */
	private long runMaxDistance;
	private long runMaxSpeed;
	private long runMaxCostTime;
	/**
	 * The Date is passed by reference both ways, so changing the object after setUpdateTime also
	 * changes what getUpdateTime returns.
	 */
	private Date updateTime;
	public long getRunMaxCostTime() {
		return runMaxCostTime;
	}
	public long getRunMaxDistance() {
		return runMaxDistance;
	}
	public long getRunMaxSpeed() {
		return runMaxSpeed;
	}
	public long getRunTotalCounts() {
		return runTotalCounts;
	}
	public long getRunTotalDays() {
		return runTotalDays;
	}
	public long getRunTotalDistance() {
		return runTotalDistance;
	}
	public long getRunTotalKcal() {
		return runTotalKcal;
	}
	public long getRunTotalTime() {
		return runTotalTime;
	}
	public long getTotalCal() {
		return totalCal;
	}
	public long getTotalCounts() {
		return totalCounts;
	}
	public long getTotalDays() {
		return totalDays;
	}
	public long getTotalTime() {
		return totalTime;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public long getUserId() {
		return userId;
	}
	public long getVideoTotalCal() {
		return videoTotalCal;
	}
	public long getVideoTotalCounts() {
		return videoTotalCounts;
	}
	public long getVideoTotalDays() {
		return videoTotalDays;
	}
	public long getVideoTotalTime() {
		return videoTotalTime;
	}
	public void setRunMaxCostTime(long runMaxCostTime) {
		this.runMaxCostTime = runMaxCostTime;
	}
	public void setRunMaxDistance(long runMaxDistance) {
		this.runMaxDistance = runMaxDistance;
	}
	public void setRunMaxSpeed(long runMaxSpeed) {
		this.runMaxSpeed = runMaxSpeed;
	}
	public void setRunTotalCounts(long runTotalCounts) {
		this.runTotalCounts = runTotalCounts;
	}
	public void setRunTotalDays(long runTotalDays) {
		this.runTotalDays = runTotalDays;
	}
	public void setRunTotalDistance(long runTotalDistance) {
		this.runTotalDistance = runTotalDistance;
	}
	public void setRunTotalKcal(long runTotalKcal) {
		this.runTotalKcal = runTotalKcal;
	}
	public void setRunTotalTime(long runTotalTime) {
		this.runTotalTime = runTotalTime;
	}
	public void setTotalCal(long totalCal) {
		this.totalCal = totalCal;
	}
	public void setTotalCounts(long totalCounts) {
		this.totalCounts = totalCounts;
	}
	public void setTotalDays(long totalDays) {
		this.totalDays = totalDays;
	}
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setVideoTotalCal(long videoTotalCal) {
		this.videoTotalCal = videoTotalCal;
	}
	public void setVideoTotalCounts(long videoTotalCounts) {
		this.videoTotalCounts = videoTotalCounts;
	}
	public void setVideoTotalDays(long videoTotalDays) {
		this.videoTotalDays = videoTotalDays;
	}
	public void setVideoTotalTime(long videoTotalTime) {
		this.videoTotalTime = videoTotalTime;
	}
	
}
