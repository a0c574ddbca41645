/*
 * Models one subscription row with ids for the record, the program and the user, plus create,
 * update and failure times. Unlike the response types here it extends BaseModel directly, so it
 * has no status or message fields. The times are nullable Date objects, while the three ids are
 * primitive longs that read 0 when unset.
 */
package app.api.response;

import app.model.BaseModel;
import java.util.Date;

public class ProgramSubscription extends BaseModel {
	private Date createTime;

	private Date failureTime;

	private long id;

	private long programId;

	private Date updateTime;

	private long userId;


	public Date getCreateTime() {
		return createTime;
	}


	public Date getFailureTime() {
		return failureTime;
	}


	public long getId() {
		return id;
	}


	public long getProgramId() {
		return programId;
	}


	public Date getUpdateTime() {
		return updateTime;
	}


	public long getUserId() {
		return userId;
	}


	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}


	public void setFailureTime(Date failureTime) {
		this.failureTime = failureTime;
	}


	public void setId(long id) {
		this.id = id;
	}


	public void setProgramId(long programId) {
		this.programId = programId;
	}


	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}


	public void setUserId(long userId) {
		this.userId = userId;
	}
}
