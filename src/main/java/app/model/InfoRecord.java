/*
 * Plain record that links an infoId to its own id, a creation Date and a status; STATUS_OFFLINE
 * and STATUS_ONLINE name the status values.
 */
package app.model;

import java.util.Date;

public class InfoRecord extends BaseModel {

	public static final int STATUS_OFFLINE = 0;
	public static final int STATUS_ONLINE = 1;
	
	private int id;
	/**
	 * Not checked against the two constants, so any int can be stored.
	 */
	private int status;
	/**
	 * The getter and setter hand over the Date object itself, so changes made to it later are seen
	 * here.
	 */
	private Date createTime;
	private int infoId;
	public Date getCreateTime() {
		return createTime;
	}
	public int getId() {
		return id;
	}
	public int getInfoId() {
		return infoId;
	}
	public int getStatus() {
		return status;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
