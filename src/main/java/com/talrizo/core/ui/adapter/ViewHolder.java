/*
 * Holds one item's view, plus the decor wrapper and selection flag that ViewHolderAdapter sets.
 */
package com.talrizo.core.ui.adapter;

import android.view.View;

import com.talrizo.core.app.annotation.AnnotationUtil;

/**
 *
 * 一个数据Bean对应的UI外壳<br/>
 *
 */
public class ViewHolder {
	public View itemView;

	public ItemDecorView decorView;

	public boolean selected;

	public ViewHolder(View itemView) {
		this.itemView = itemView;

		AnnotationUtil.bindView(this, itemView);
	}

	/**
	 * The cast is unchecked, so a wrong T throws ClassCastException where the result is assigned.
	 */
	public <T extends View> T findViewById(int id) {
		return (T)itemView.findViewById(id);
	}
}
