/*
 * Holds a product's labels and pictures as untyped object lists, with plain accessors and no logic
 * of its own.
 */
package com.talrizo.core.bean.shop;

import java.util.List;

import app.model.BaseModel;

public class ProductMedia extends BaseModel {
	
	private List<Object> labels, pics;

	public List<Object> getLabels() {
		return labels;
	}

	public List<Object> getPics() {
		return pics;
	}

	public void setLabels(List<Object> labels) {
		this.labels = labels;
	}

	public void setPics(List<Object> pics) {
		this.pics = pics;
	}
	
	

}
