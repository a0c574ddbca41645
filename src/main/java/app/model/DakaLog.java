/*
 * Holds one DakaLog record as a mutable bean. Each field has a plain getter and setter, and no
 * method checks or derives any value.
 */
package app.model;

import java.util.Date;

public class DakaLog extends BaseModel {
	
	/**
	 * These are the values for dakaStatus. setDakaStatus does not check them, so any Integer can
	 * be stored there, including null.
	 */
	public static final int DAKA_STATUS_NOT_START = 0;
	public static final int DAKA_STATUS_START = 1;
	public static final int DAKA_STATUS_END = 2;
	
	/**
	 * These are the values for type. Because type is a primitive int, a record whose type was
	 * never set reads as 0, which equals TYPE_LOGIN.
	 */
	public static final int TYPE_LOGIN = 0;
	public static final int TYPE_DAKA = 1;
	
	
	private long id;

	private Date createTime;
	
	private String uuid;

	private String deviceToken;

	/**
	 * userId, programId, dailyId and dakaStatus are boxed, so unlike type they read as null until
	 * they are set.
	 */
	private Integer userId;

	private int type;

	private Integer programId;

	private Integer dailyId;
	
	private Integer dakaStatus;

	public Date getCreateTime() {
		return createTime;
	}

	public Integer getDailyId() {
		return dailyId;
	}

	public Integer getDakaStatus() {
		return dakaStatus;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public long getId() {
		return id;
	}

	public Integer getProgramId() {
		return programId;
	}

	public int getType() {
		return type;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDailyId(Integer dailyId) {
		this.dailyId = dailyId;
	}

	public void setDakaStatus(Integer dakaStatus) {
		this.dakaStatus = dakaStatus;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setProgramId(Integer programId) {
		this.programId = programId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
