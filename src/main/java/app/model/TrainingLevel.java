package app.model;

/**
 * Adds per-user best weekly, monthly and daily video time and run distance, an exceed figure and
 * an id to the inherited totals. Static helpers map getTotalTime divided by 60 onto the levels
 * table: getLevel returns an index from 0 to 10, and isMaxLevel tells whether the last threshold
 * has been reached.
 */
public class TrainingLevel  extends TrainingTotals {

	/**
	 * Ascending thresholds in the same units as getTotalTime()/60. An index into this array is the
	 * level that getLevel returns.
	 */
	public static final int[] levels = {0, 30, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 30000 };
	
	public static final boolean isMaxLevel(TrainingLevel totalInfo){
		if(totalInfo != null){
			// Uses long division, so any remainder below 60 is dropped before comparing.
			long t = totalInfo.getTotalTime()/60;
			
			if(t >= levels[levels.length - 1]){
				return true;
			}
		}
		return false ;
	}
	
	public static final int getLevel(TrainingLevel totalInfo){
		if(totalInfo != null){
			// Same division as isMaxLevel, but narrowed to int for the table comparison.
			int t = (int)(totalInfo.getTotalTime()/60);
			
			// At 30000 or more the answer is the top index, 10, with no search.
			if(t >= levels[levels.length - 1]){
				return levels.length - 1;
			}
			
			// Finds the first threshold above t and returns the index before it. For t=150,
			// levels[3]=200 is the first larger value, so the result is 2. For t=0, 0<0 fails and
			// 0<30 matches at i=1, so the result is 0. A negative t matches at i=0, and Math.max
			// clamps the result to 0.
			for(int i = 0 ; i < levels.length ; i++){
				if(t < levels[i]){
					return Math.max(0, i - 1);
				}
			}
		}
		// A null argument also gives level 0.
		return 0 ;
	}
	
	private long id ;
	private long maxVideoTotalTimeWeekly;
	private long maxVideoTotalTimeMonthly;
	private long maxVideoTotalTimeDaily;
	private long maxRunTotalDistanceWeekly;
	private long maxRunTotalDistanceMonthly;
	private long maxRunTotalDistanceDaily;
	private long exceed;
	public long getExceed() {
		return exceed;
	}
	public long getId() {
		return id;
	}
	public long getMaxRunTotalDistanceDaily() {
		return maxRunTotalDistanceDaily;
	}
	public long getMaxRunTotalDistanceMonthly() {
		return maxRunTotalDistanceMonthly;
	}
	public long getMaxRunTotalDistanceWeekly() {
		return maxRunTotalDistanceWeekly;
	}
	public long getMaxVideoTotalTimeDaily() {
		return maxVideoTotalTimeDaily;
	}
	public long getMaxVideoTotalTimeMonthly() {
		return maxVideoTotalTimeMonthly;
	}
	public long getMaxVideoTotalTimeWeekly() {
		return maxVideoTotalTimeWeekly;
	}
	public void setExceed(long exceed) {
		this.exceed = exceed;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setMaxRunTotalDistanceDaily(long maxRunTotalDistanceDaily) {
		this.maxRunTotalDistanceDaily = maxRunTotalDistanceDaily;
	}
	public void setMaxRunTotalDistanceMonthly(long maxRunTotalDistanceMonthly) {
		this.maxRunTotalDistanceMonthly = maxRunTotalDistanceMonthly;
	}
	public void setMaxRunTotalDistanceWeekly(long maxRunTotalDistanceWeekly) {
		this.maxRunTotalDistanceWeekly = maxRunTotalDistanceWeekly;
	}
	public void setMaxVideoTotalTimeDaily(long maxVideoTotalTimeDaily) {
		this.maxVideoTotalTimeDaily = maxVideoTotalTimeDaily;
	}
	public void setMaxVideoTotalTimeMonthly(long maxVideoTotalTimeMonthly) {
		this.maxVideoTotalTimeMonthly = maxVideoTotalTimeMonthly;
	}
	public void setMaxVideoTotalTimeWeekly(long maxVideoTotalTimeWeekly) {
		this.maxVideoTotalTimeWeekly = maxVideoTotalTimeWeekly;
	}
	
}
