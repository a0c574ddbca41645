/*
 * Records a user's VIP state: the user, a vip int, and three dates for creation, failure and last
 * update. Each date is a Date reference that stays null until set, and nothing in this class
 * compares them.
 */
package app.model;

import java.util.Date;

/**
 * BASE数据 vip记录
 */
public class VipRecord extends BaseModel {
    private long id;

    private long userId;

    public int vip;

    private Date createTime;

    /**
     * Only a stored date; this class computes nothing from it, so any time check has to be done by
     * code that reads it.
     */
    private Date failureTime;

    private Date updateTime;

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

    public int getVip() {
        return vip;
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

    public void setVip(int vip) {
        this.vip = vip;
    }
}
