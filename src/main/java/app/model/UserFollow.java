/*
 * Records a follow relation from fromUserId to toUserId as a mutable bean. createTime is held as a
 * raw long rather than a Date, and deleted is an int that no method here interprets.
 */
package app.model;

public class UserFollow extends BaseModel {
    private long id;
    private long createTime;
    private int deleted;
    private long fromUserId;
    private long toUserId;

    public long getCreateTime() {
		return createTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public long getFromUserId() {
		return fromUserId;
	}

	public long getId() {
		return id;
	}

	public long getToUserId() {
		return toUserId;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setFromUserId(long fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}
}
