/*
 * Records that a user took part in an info item, with a row id, an int info id, a numeric update
 * time and a Long user id that stays null when unset.
 */
package app.model;

/**
 *  BASE数据 资讯记录
 */
public class PartakeInfoRecord extends BaseModel {

    private long id;
    private int infoId;
    private long updateTime;
    private Long userId;

    public long getId() {
        return id;
    }

    public int getInfoId() {
        return infoId;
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

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
