/*
 * Records whether a user has thanked a topic, with a deleted marker and a creation time, all held
 * as plain bean fields.
 */
package app.model;

import java.util.Date;

public class TopicThank extends BaseModel {

    private long id;
    private Date createTime;
    private long topicId;
    private long userId;
    private int thank;
    private int deleted;

    /**
     * Only thank == 1 counts as thanked. A null record, or any other value including the default
     * 0, counts as not thanked, and deleted is never consulted.
     */
    public static boolean isThanked(TopicThank tt) {
        return tt != null && tt.getThank() == 1;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getId() {
        return id;
    }

    public int getThank() {
        return thank;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getUserId() {
        return userId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setThank(int thank) {
        this.thank = thank;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
