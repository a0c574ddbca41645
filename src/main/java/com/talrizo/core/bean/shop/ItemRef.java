/*
 * Points at an item by id, optionally at one of its SKUs through a nullable skuId, and carries a
 * title; it has only accessors.
 */
package com.talrizo.core.bean.shop;

import app.model.BaseModel;

public class ItemRef extends BaseModel {
	
	private int itemId;
	private Integer skuId;
	private String title;
	
	public int getItemId() {
		return itemId;
	}
	public Integer getSkuId() {
		return skuId;
	}
	public String getTitle() {
		return title;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public void setSkuId(Integer skuId) {
		this.skuId = skuId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
