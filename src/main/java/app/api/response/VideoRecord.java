/*
 * Model record extending BaseModel that ties a user id to a video id, with creation, update and
 * failure times. The accessors read and write the fields directly.
 */
package app.api.response;

import java.util.Date;

import app.model.BaseModel;

public class VideoRecord  extends BaseModel{

	  private long id;
	  
	  private long userId; 
	  
	  private long videoId;
	  
	  /**
	   * The Date setters keep the caller's Date object, so mutating it afterward changes this
	   * record. The dates stay null until set, while the ids default to 0.
	   */
	  private Date createTime;

	  private Date updateTime;
	  
	  private Date failureTime;
	
	public Date getCreateTime() {
		return createTime;
	}

	public Date getFailureTime() {
		return failureTime;
	}

	public long getId() {
		return id;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public long getUserId() {
		return userId;
	}

	public long getVideoId() {
		return videoId;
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

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}


	  
	  
	  
}
