/*
 * Data holder for a live broadcast: a photo, start and end times as longs, two GPS point strings,
 * a string of program ids, optional VIP-show and gender values, a duration and a status. It only
 * stores values; no method checks one field against another or against the constants.
 */
package app.model;

public class LiveBroadcast extends BaseModel {

	/**
	 * Codes for the gender field. That field is an Integer, so it can also be null when no code is
	 * set.
	 */
	public final static int GENDER_MALE = 1;
	public final static int GENDER_FEMALE = 2;
	
	public final static int STATUS_OFFLINE = 0;
	public final static int STATUS_ONLINE = 1;

	/**
	 * STATUS_OFFLINE and STATUS_ONLINE name the values for status, but setStatus accepts any int.
	 */
	private int id;
	private String photo;
	private long startTime;
	private long endTime;
	private String gpsPoint1;
	private String gpsPoint2;
	private String programIds;
	/**
	 * vipShow and gender are Integer rather than int, so an unset value stays null and their
	 * getters can return null; callers must not unbox them blindly.
	 */
	private Integer vipShow;
	private Integer gender;
	/**
	 * New objects start with 5 until setDuration replaces it.
	 */
	private int duration = 5;
	private int status;
	
	public int getDuration() {
		return duration;
	}

	public long getEndTime() {
		return endTime;
	}

	public Integer getGender() {
		return gender;
	}

	public String getGpsPoint1() {
		return gpsPoint1;
	}

	public String getGpsPoint2() {
		return gpsPoint2;
	}

	public int getId() {
		return id;
	}

	public String getPhoto() {
		return photo;
	}

	public String getProgramIds() {
		return programIds;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getStatus() {
		return status;
	}

	public Integer getVipShow() {
		return vipShow;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setGpsPoint1(String gpsPoint1) {
		this.gpsPoint1 = gpsPoint1;
	}

	public void setGpsPoint2(String gpsPoint2) {
		this.gpsPoint2 = gpsPoint2;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setProgramIds(String programIds) {
		this.programIds = programIds;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVipShow(Integer vipShow) {
		this.vipShow = vipShow;
	}

}
