/*
 * Records a user's activity on a topic, with a row id, the topic id, a numeric update time and a
 * Long user id that may stay null; its layout matches PartakeInfoRecord.
 */
package app.model;

/**
 *  BASE数据 话题记录
 */
public class TopicRecord extends BaseModel {

    private long id;
    /**
     * Unlike PartakeInfoRecord, the target id here is a long.
     */
    private long topicId;
    private long updateTime;
    private Long userId;

    public long getId() {
        return id;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
