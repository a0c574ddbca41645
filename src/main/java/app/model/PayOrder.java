/*
 * Represents a user's payment order with a status, creation and update times, and a list of detail
 * entries, all through plain accessors. The class only defines the status and payment-way codes;
 * nothing here moves an order from one status to another.
 */
package app.model;

import java.util.Date;
import java.util.List;

public class PayOrder extends BaseModel {

    public static final int PAY_WAY_ALIPAY = 1;
    public static final int PAY_WAY_ALIPAY_TV = 4;
    public static final int PAY_WAY_APPLE = 3;
    public static final int PAY_WAY_LE_TV = 5;
    public static final int PAY_WAY_MI_TV = 6;
    public static final int PAY_WAY_WX = 2;
    public static final int STATUS_FINISH = 9;
    /**
     * A new instance starts with status 0, which equals STATUS_INIT.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_PAID = 8;

    private Date createTime;
    /**
     * Detail entries are untyped Objects, so callers must cast them to the type they expect.
     */
    private List<Object> details;
    private long id;
    private int status;
    private Date updateTime;
    private long userId;

    public Date getCreateTime() {
        return createTime;
    }

    public List<Object> getDetails() {
        return details;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDetails(List<Object> details) {
        this.details = details;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
