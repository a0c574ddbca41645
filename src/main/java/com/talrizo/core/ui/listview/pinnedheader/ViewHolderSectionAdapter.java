/*
 * Fills the sectioned base adapter from a list of Section objects, while subclasses create and
 * bind view holders for headers and items. getHeaderView and getItemView look for a holder stored
 * as a tag on the recycled view. If none is found they create one and tag its itemView with it.
 * Either way they bind the holder and return its itemView. Counts and items come straight from the
 * sections list, and the base class adds one header row per section.
 */
package com.talrizo.core.ui.listview.pinnedheader;

import android.view.View;
import android.view.ViewGroup;

import app.res.ViewIds;
import com.talrizo.core.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用ViewHolder模式化的SectionAdapter
 * 
 * @param <Header>
 *            标题的View的ViewHolder模式，对象是需要实现了ViewHolder的Class
 * @param <Item>
 *            数据项的View的ViewHolder模式，对象是需要实现了ViewHolder的Class
 */
public abstract class ViewHolderSectionAdapter<Header extends ViewHolder, Item extends ViewHolder> extends SectionedBaseAdapter {


	protected List<Section> sections = new ArrayList<Section>();

	@Override
	public synchronized int getItemCountInSection(int position) {
		// The parameter is a section index; the header row is not counted here.
		return sections.get(position).getItems().size();
	}

	@Override
	public synchronized Object getSectionItem(int section, int position) {
		return sections.get(section).getItems().get(position);
	}
	
	/**
	 * Always returns 0, and it is final, so subclasses cannot supply item ids.
	 */
	@Override
	public final long getItemIdForSection(int section, int position) {
		return 0;
	}

	@Override
	public synchronized int getSectionCount() {
		return sections.size();
	}

	/**
	 * Keeps the caller's list itself. The base class keeps cached counts until
	 * notifyDataSetChanged clears them.
	 */
	public synchronized void setSections(List<Section> sections) {
		this.sections = sections;
	}


	/**
	 * 生成一个HeaderView的ViewHolder.
	 * 
	 * @param parent
	 *            Header的根元素，生成时应该将parent作为构造函数的第一个参数传入
	 * @param section
	 *            section的index.
	 * @return Header的ViewHolder
	 */
	public abstract Header onHeaderCreateViewHolder(ViewGroup parent, int section);

	/**
	 * 将HeaderViewHolder与数据绑定
	 * 
	 * @param holder
	 *            Header的ViewHolder.
	 * @param section
	 *            section的index.
	 * @param isSectionHeaderAtTheMoment
	 *            在第一个index，即整个scroll的第一个位置，等于在置顶position
	 */
	public abstract void onHeaderBindViewHolder(Header holder, int section, boolean isSectionHeaderAtTheMoment);

	/**
	 * 生成一个Template的ViewHolder
	 * 
	 * @param parent
	 *            Item的根元素，生成时应该将parent作为构造函数的第一个参数传入
	 * @param section
	 *            该item所在的section的index.
	 * @return item的ViewHolder
	 */
	public abstract Item onItemCreateViewHolder(ViewGroup parent, int section, int position);

	/**
	 * 将ItemViewHolder与数据绑定
	 * 
	 * @param holder
	 *            Item的ViewHolder.
	 * @param section
	 *            该position所在的Section的ID
	 * @param position
	 *            该position在Section中的Position
	 */
	public abstract void onItemBindViewHolder(Item holder, int section, int position);

	@Override
	public final View getHeaderView(int section, View convertView, ViewGroup parent, boolean isCompactDetail) {
		@SuppressWarnings("unchecked") Header holder = null;
		if (convertView != null) {
			// Header holders use a different tag key than item holders, so a recycled item view
			// gives null here and a new header holder is created.
			holder = (Header) convertView.getTag(ViewIds.tag_view_holder_adapter_1);
		}
		if (holder == null) {
			holder = onHeaderCreateViewHolder(parent, section);
			holder.itemView.setTag(ViewIds.tag_view_holder_adapter_1, holder);
		}
		// Binds on every call, whether the holder is reused or new. The pinned list passes true
		// for isCompactDetail and getView passes false.
		onHeaderBindViewHolder(holder, section, isCompactDetail);
		return holder.itemView;
	}

	@Override
	public final View getItemView(int section, int position, View convertView, ViewGroup parent) {
		@SuppressWarnings("unchecked") Item holder = null;
		if (convertView != null) {
			holder = (Item) convertView.getTag(ViewIds.tag_view_holder_adapter);
		}
		if (holder == null) {
			holder = onItemCreateViewHolder(parent, section, position);
			holder.itemView.setTag(ViewIds.tag_view_holder_adapter, holder);
		}
		onItemBindViewHolder(holder, section, position);
		return holder.itemView;
	}
}
