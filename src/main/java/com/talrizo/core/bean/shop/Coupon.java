/*
 * Holds a coupon's amount, validity window, status and type, with static checks that read the
 * status and type strings. isExpire, isPrepared and isUsed each test one condition, isSupport and
 * isUseable combine them, and findRecommend scans a list using isSupport and isUsed. Each
 * predicate returns false for a null coupon.
 */
package com.talrizo.core.bean.shop;

import java.math.BigDecimal;
import java.util.List;

import app.model.BaseModel;

public class Coupon extends BaseModel {
	
	private BigDecimal amount;
	private long beginTime, endTime;
	private int id;
	private String include, link, requirement, status, title,type ;
	private Integer userId;
	
	public static final Coupon findRecommend(List<Coupon> coupons) {
		// Returns the first coupon in list order that is supported and not used, or null when none
		// qualifies or the list is null or empty.
		if(coupons!=null && coupons.size()!=0) {
			for(Coupon coupon : coupons) {
				if(Coupon.isSupport(coupon) && !Coupon.isUsed(coupon)) {
					return coupon;
				} 
			}
		}
		return null;
	}
	
	public static final boolean isExpire(Coupon coupon) {
		// An end time of 0 or less means the coupon never expires; otherwise an end time equal to
		// or before the current millisecond counts as expired.
		return coupon!=null && coupon.getEndTime()>0 && coupon.getEndTime()<=System.currentTimeMillis();
	}
	
	public static final boolean isPrepared(Coupon coupon) {
		return coupon!=null && coupon.getStatus()!=null && coupon.getStatus().equals("Prepared");
	}
	
	public static final boolean isSupport(Coupon coupon) {
		
		// Requires type Off, and excludes a coupon only when it is both Prepared and expired, so
		// an expired Created coupon still passes.
		return (coupon!=null && coupon.getType()!=null && coupon.getType().equals("Off") && !(isPrepared(coupon) && isExpire(coupon)));
	}
	
	public static final boolean isUseable(Coupon coupon) {
		// Unlike isSupport, this needs status Created and no expiry.
		return coupon!=null && coupon.getStatus()!=null && coupon.getStatus().equals("Created") && !isExpire(coupon);
	}
	
	public static final boolean isUsed(Coupon coupon) {
		return coupon!=null && coupon.getStatus()!=null && coupon.getStatus().equals("Used");
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getId() {
		return id;
	}

	public String getInclude() {
		return include;
	}

	public String getLink() {
		return link;
	}

	public String getRequirement() {
		return requirement;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInclude(String include) {
		this.include = include;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	
	
}
