/*
 * Links a user to an info id, with a deleted flag as an int and an update time. Unlike
 * ProgramProgressRecord, getUpdateTime adds no default and returns null until a time is set.
 */
package app.model;

import java.util.Date;

public class UserInfoRecord extends BaseModel {

    private int deleted;

    private int id;

    private int infoId;

    private Date updateTime;

    private long userId;

    public int getDeleted() {
        return deleted;
    }

    public int getInfoId() {
        return infoId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
