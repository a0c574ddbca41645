/*
 * Bean that ties a user id to a program, a program daily entry and a video, all identified by
 * numeric ids.
 */
package app.program2;

import app.model.BaseModel;

public class ProgramVideoRef extends BaseModel {
	private long userId;
	private int id;
	private int programId;
	private int programDailyId;
	private int videoId;
	
	/**
	 * Leaves every id, userId included, at 0 until the setters run.
	 */
	public ProgramVideoRef() {
	}

	public int getId() {
		return id;
	}

	public int getProgramDailyId() {
		return programDailyId;
	}

	public int getProgramId() {
		return programId;
	}

	public long getUserId() {
		return userId;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProgramDailyId(int programDailyId) {
		this.programDailyId = programDailyId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	/**
	 * Sets every id except userId, which stays 0 until setUserId is called.
	 */
	public ProgramVideoRef(int id, int programId, int programDailyId, int videoId) {
		super();
		this.id = id;
		this.programId = programId;
		this.programDailyId = programDailyId;
		this.videoId = videoId;
	}
}
