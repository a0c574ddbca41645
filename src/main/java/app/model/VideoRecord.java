/*
 * Records a count and an update time for a user id and video id pair, read and written through
 * plain accessors with no validation.
 */
package app.model;

public class VideoRecord extends BaseModel {

    private int count;
    private int id;
    /**
     * A raw long rather than the Date used by other models, so its unit is whatever the caller
     * stores.
     */
    private long updateTime;
    private long userId;
    private int videoId;

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
