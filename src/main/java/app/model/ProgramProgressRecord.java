/*
 * Holds a user's progress in a program, including the last daily id and a deleted flag as an int,
 * and fills in its update time with the current time the first time it is read while unset.
 */
package app.model;

import java.util.Date;

public class ProgramProgressRecord extends BaseModel {

    private int deleted;

    private int id;

    private int lastDailyId;

    private int programId;

    private Date updateTime;

    private long userId;

    public int getDeleted() {
        return deleted;
    }

    public int getId() {
        return id;
    }

    public int getLastDailyId() {
        return lastDailyId;
    }

    public int getProgramId() {
        return programId;
    }

    /**
     * The first read while updateTime is null stores new Date(), so that moment stays fixed for
     * later reads until setUpdateTime replaces it; setUpdateTime(null) makes the next read stamp a
     * new time.
     */
    public Date getUpdateTime() {
        if (updateTime == null) {
            updateTime = new Date();
        }
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastDailyId(int lastDailyId) {
        this.lastDailyId = lastDailyId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
