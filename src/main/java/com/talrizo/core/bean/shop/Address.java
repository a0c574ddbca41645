/*
 * Holds a shipping address with trimmed text fields and integer flags, plus static helpers that
 * accept a null address. getAddressDesc joins province, city, region and, optionally, detail into
 * one string with no separators, and skips parts that repeat an earlier one; isMunicipality feeds
 * its city check. isDefault and isDelete read the flags.
 */
package com.talrizo.core.bean.shop;

import app.model.BaseModel;

public class Address extends BaseModel {
	
	private String city, detail, mobile, name, province, region;
	private int id, isDefault, deleted;
	private long createTime, updateTime;
	private Integer userId;

	/**
	 * Each part is appended only when it is non-null and non-empty. Detail is added only when the
	 * detail flag is false, so passing true gives the area part alone.
	 */
	public static final String getAddressDesc(Address address, boolean detail) {
		if(address==null) {
			return "";
		}else {
			StringBuilder sb = new StringBuilder();
			if (address.getProvince() != null && address.getProvince().length() > 0) {
				sb.append(address.getProvince());
			}
			if (address.getCity() != null && address.getCity().length() > 0) {
				// The city is dropped only when it is one of the four listed cities and also
				// equals the province, so a province and city holding the same listed name appear
				// once.
				if(!isMunicipality(address.getCity()) || !address.getCity().equals(address.getProvince())) {
					sb.append(address.getCity());
				}
			}
			if (address.getRegion() != null && address.getRegion().length() > 0) {
				if(!address.getRegion().equals(address.getProvince()) && !address.getRegion().equals(address.getCity()))
				sb.append(address.getRegion());
			}
			if (!detail && address.getDetail() != null && address.getDetail().length() > 0 ) {
				sb.append(address.getDetail());
			}
			return sb.toString();
		}
	}
	
	public static final boolean isDefault(Address address) {
		// A flag counts as set only at exactly 1; any other value, or a null address, reads as
		// false.
		return address!=null && address.isDefault==1;
	}
	
	public static final boolean isDelete(Address address) {
		return address!=null && address.deleted==1;
	}
	
	public static final boolean isMunicipality(String city) {
		// Matches by substring, so any city text containing one of the four names qualifies.
		return city!=null && (city.contains("上海")||city.contains("北京")||city.contains("天津")||city.contains("重庆"));
	}

	public String getCity() {
		return city;
	}


	public long getCreateTime() {
		return createTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public String getDetail() {
		return detail;
	}

	public int getId() {
		return id;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getProvince() {
		return province;
	}

	public String getRegion() {
		return region;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setCity(String city) {
		// Text setters trim whitespace and keep null as null, so getAddressDesc compares trimmed
		// values.
		this.city = city==null?null:city.trim();
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setDetail(String detail) {
		this.detail = detail==null?null:detail.trim();
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile==null?null:mobile.trim();
	}

	public void setName(String name) {
		this.name = name==null?null:name.trim();
	}

	public void setProvince(String province) {
		this.province = province==null?null:province.trim();
	}

	public void setRegion(String region) {
		this.region = region==null?null:region.trim();
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
}
