/*
 * Describes one payment record as a response of its own, so it also inherits status and message.
 * The times and the id are primitive longs and read 0 when unset, while tpId and userId are boxed
 * Integers that stay null.
 */
package app.api.response;

public class PayOrderRecord extends BaseResponse {
	private long createTime;

	private String deviceId;

	private long failureTime;

	private long id;

	private long payTime;

	/**
	 * Boxed, so an absent value stays null instead of becoming 0.
	 */
	private Integer tpId;

	private long updateTime;

	private Integer userId;

	public long getCreateTime() {
		return createTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public long getFailureTime() {
		return failureTime;
	}

	public long getId() {
		return id;
	}

	public long getPayTime() {
		return payTime;
	}

	public Integer getTpId() {
		return tpId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setFailureTime(long failureTime) {
		this.failureTime = failureTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public void setTpId(Integer tpId) {
		this.tpId = tpId;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
