/*
 * Summary response gathering a billboard, coupon and feed ids, plan ids, three topic flags,
 * unions, a vip value and a Banner named yiLiBao. Every setter but setUnions stores its argument
 * as is. setUnions builds a filtered copy, so the getter returns a list without null entries
 * whenever the input can be iterated.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.model.Banner;
import app.model.Billboard;
import app.model.Union;

public class HomeSummaryResponse extends BaseResponse {

    private Billboard billboard;
    private Integer lastCouponId;
    private Long lastFollowFeedId;
    private List<Integer> planIds;
    /**
     * Boxed Integer flags, null until set; unboxing an unset one throws NullPointerException.
     */
    private Integer topicHasComment;
    private Integer topicHasPraise;
    private Integer topicHasPublish;
    private List<Union> unions;
    private Integer vip;
    private Banner yiLiBao;

    public Billboard getBillboard() {
        return this.billboard;
    }

    public Integer getLastCouponId() {
        return this.lastCouponId;
    }

    public Long getLastFollowFeedId() {
        return this.lastFollowFeedId;
    }

    public List<Integer> getPlanIds() {
        return this.planIds;
    }

    public Integer getTopicHasComment() {
        return this.topicHasComment;
    }

    public Integer getTopicHasPraise() {
        return this.topicHasPraise;
    }

    public Integer getTopicHasPublish() {
        return this.topicHasPublish;
    }

    public List<Union> getUnions() {
        return this.unions;
    }

    public Integer getVip() {
        return this.vip;
    }

    public Banner getYiLiBao() {
        return this.yiLiBao;
    }

    public void setBillboard(Billboard billboard) {
        this.billboard = billboard;
    }

    public void setLastCouponId(Integer lastCouponId) {
        this.lastCouponId = lastCouponId;
    }

    public void setLastFollowFeedId(Long lastFollowFeedId) {
        this.lastFollowFeedId = lastFollowFeedId;
    }

    public void setPlanIds(List<Integer> planIds) {
        this.planIds = planIds;
    }

    public void setTopicHasComment(Integer topicHasComment) {
        this.topicHasComment = topicHasComment;
    }

    public void setTopicHasPraise(Integer topicHasPraise) {
        this.topicHasPraise = topicHasPraise;
    }

    public void setTopicHasPublish(Integer topicHasPublish) {
        this.topicHasPublish = topicHasPublish;
    }

    /**
     * Copies only non-null entries into a fresh ArrayList, e.g. [a, null, b] becomes [a, b].
     * Because the copy is new, later edits to the caller's list do not reach this response.
     */
    public void setUnions(List<Union> unionList) {
        try {
            List<Union> newList = new ArrayList<>();
            for (Union union : unionList) {
                if (union != null) {
                    newList.add(union);
                }
            }
            this.unions = newList;
        } catch (Exception e) {
            this.unions = unionList;
        }
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public void setYiLiBao(Banner yiLiBao) {
        this.yiLiBao = yiLiBao;
    }
}
