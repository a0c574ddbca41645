package app.model;

import org.codehaus.jackson.annotate.JsonIgnore;

import com.talrizo.core.util.DateUtil;

/**
 * One training session for a user, typed by trainType and, for runs, by runMode. Calling
 * setCreateTime derives day, week and month keys through DateUtil. Those keys have no setters and
 * are left out of JSON, so setCreateTime is the only way they get filled. getSpeed falls back to a
 * value computed from costTime and distance when no speed was stored.
 */
public class TrainingRecord  extends BaseModel {

	/**
	 * Values for trainType; the setter does not check them.
	 */
	public static final int TRAIN_TYPE_PROGRAM = 1;
	public static final int TRAIN_TYPE_VIDEO = 2;
	public static final int TRAIN_TYPE_RUN = 3;
	public static final int TRAIN_TYPE_STRUCTURED = 4;

	public static final int STAGE_TYPE_START = 1 ;
	public static final int STAGE_TYPE_FINISH = 2 ;
	
	/**
	 * Values for runMode; the field starts at 0, RUN_MODE_FREE.
	 */
	public static final int RUN_MODE_FREE = 0 ;
	public static final int RUN_MODE_TIME = 1 ;
	public static final int RUN_MODE_DISTANCE = 2 ;
	public static final int RUN_MODE_KCAL = 3 ;

	private long id;
	private long userId;
	private long createTime;
	/**
	 * dayKey, monthKey and weekKey stay null until setCreateTime runs.
	 */
	@JsonIgnore
	private String dayKey;
	@JsonIgnore
	private String monthKey;
	@JsonIgnore
	private String weekKey;
	/**
	 * Truly nullable, unlike costTime, distance, kcal and runMode, whose Integer getters box a
	 * primitive and never return null.
	 */
	private Integer planId;
	private Integer planItemId;
	private int trainType;
	private int programId;
	private int videoId;
	private int programDailyId;
	private int costTime;
	private long speed;
	private int distance;
	private int kcal;
	private int mapPriv;
	private String runImage;
	private String runImageDesc;
	private String runData;
	private int runMode;
	private long stId;
	private int stageType;
	
	private String localDataFile = null;

	/**
	 * Boxes the int field, so this never returns null and an unset value reads as 0.
	 */
	public Integer getCostTime() {
		return costTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	@JsonIgnore
	public String getDayKey() {
		return dayKey;
	}

	public Integer getDistance() {
		return distance;
	}

	public long getId() {
		return id;
	}

	public Integer getKcal() {
		return kcal;
	}

	public String getLocalDataFile() {
		return localDataFile;
	}

	public int getMapPriv() {
		return mapPriv;
	}

	@JsonIgnore
	public String getMonthKey() {
		return monthKey;
	}

	public Integer getPlanId() {
		return planId;
	}

	public Integer getPlanItemId() {
		return planItemId;
	}

	public int getProgramDailyId() {
		return programDailyId;
	}

	public int getProgramId() {
		return programId;
	}

	public String getRunData() {
		return runData;
	}

	public String getRunImage() {
		return runImage;
	}

	public String getRunImageDesc() {
		return runImageDesc;
	}

	public Integer getRunMode() {
		return runMode;
	}

	public Long getSpeed() {
		// Only a stored 0 triggers the fallback: costTime*1000/distance, done in long (1000L) so
		// large costTime values cannot overflow int. For example, costTime 300 with distance 1000
		// gives 300. If either value is 0 or negative, 0 is returned.
		if(speed == 0){
			if(costTime > 0 && distance > 0){
				return costTime * 1000L / distance ;
			}
		}
		return speed;
	}

	public long getStId() {
		return stId;
	}

	public int getStageType() {
		return stageType;
	}

	public int getTrainType() {
		return trainType;
	}

	public long getUserId() {
		return userId;
	}
	
	public int getVideoId() {
		return videoId;
	}

	@JsonIgnore
	public String getWeekKey() {
		return weekKey;
	}

	/**
	 * Unboxing into the int field means a null argument throws NullPointerException; the same
	 * holds for setDistance, setKcal, setRunMode and setSpeed.
	 */
	public void setCostTime(Integer costTime) {
		this.costTime = costTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
		// Each key is recomputed from the same timestamp, so all three stay consistent with
		// createTime.
		this.dayKey = DateUtil.formatDay(createTime);
		this.weekKey = DateUtil.getWeekNumber(createTime);
		this.monthKey = DateUtil.formatMonth(createTime);
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	/**
	 * Takes an int, which widens into the long id field.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setKcal(Integer kcal) {
		this.kcal = kcal;
	}

	public void setLocalDataFile(String localDataFile) {
		this.localDataFile = localDataFile;
	}

	public void setMapPriv(int mapPriv) {
		this.mapPriv = mapPriv;
	}

	public void setPlanId(Integer planId) {
		this.planId = planId;
	}

	public void setPlanItemId(Integer planItemId) {
		this.planItemId = planItemId;
	}

	public void setProgramDailyId(int programDailyId) {
		this.programDailyId = programDailyId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public void setRunData(String runData) {
		this.runData = runData;
	}
	
	public void setRunImage(String runImage) {
		this.runImage = runImage;
	}

	public void setRunImageDesc(String runImageDesc) {
		this.runImageDesc = runImageDesc;
	}
	
	public void setRunMode(Integer runMode) {
		this.runMode = runMode;
	}
	
	public void setSpeed(Long speed) {
		this.speed = speed;
	}

	public void setStId(long stId) {
		this.stId = stId;
	}

	public void setStageType(int stageType) {
		this.stageType = stageType;
	}

	public void setTrainType(int trainType) {
		this.trainType = trainType;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

}
