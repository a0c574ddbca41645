/*
 * Holds a section's title, an integer type and an ordered list of items. It also holds one untyped
 * tag and a map of string-keyed tags, both excluded from JSON.
 */
package com.talrizo.core.ui.listview.pinnedheader;

import app.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Section<T> extends BaseModel{
	private String title;
	private int type;
	
	/**
	 * This list is never reassigned, so getItems returns the live list and the caller's changes
	 * show up here.
	 */
	private List<T> items = new ArrayList<T>();

	@JsonIgnore
	private Object tag;
	
	@JsonIgnore
	private Map<String, Object> tags = new HashMap<String, Object>();

	public List<T> getItems() {
		return items;
	}

	@JsonIgnore
	public Object getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}
	
	public int getType() {
		return type;
	}

	/**
	 * Copies the elements into the existing list instead of keeping the caller's list; passing
	 * null just empties it.
	 */
	public void setItems(List<T> items) {
		this.items.clear();
		if(items!=null)this.items.addAll(items);
	}

	@JsonIgnore
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	@JsonIgnore
	public void add(T item){
		items.add(item);
	}
	
	@JsonIgnore
	public void addItems(List<T> items){
		if(items!=null) this.items.addAll(items);
	}
	
	@JsonIgnore
	public void clear(){
		items.clear();
	}
	
	@JsonIgnore
	public int size(){
		return items.size();
	}

	@JsonIgnore
	public Object getTag(String key){
		return tags.get(key);
	}
	
	@JsonIgnore
	public void setTag(String key, Object tag){
		tags.put(key, tag);
	}
}
