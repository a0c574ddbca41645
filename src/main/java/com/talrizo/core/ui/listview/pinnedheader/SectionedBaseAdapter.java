package com.talrizo.core.ui.listview.pinnedheader;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrizo.core.ui.listview.overscroll.ListView;

/**
 * 对于数据是声明式的根据Index快速查找，主要是设计PinnedHeaderView同时本身是一个listAdpater
 * 提供各种辅助方法
 * 
 * 当外部刷新该adapter时，必须使用mAdapter.notifyDataSetChage()
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.SectionAdapter {

	/** 默认的header view类型 */
	private static int defaultHeaderViewType;
	/** 默认的item view类型 */
	private static int defaultItemViewType;

	/** sectionForPosition请求缓存 */
	private SparseArray<Integer> sectionCache;
	/** positionForPosition请求缓存 */
	private SparseArray<Integer> positionCache;
	/** getItemCountInSection 缓存 */
	private SparseArray<Integer> itemCountCache;
	/** 最后缓存的所有数量最后，没缓存为-1 */
	private int cachedItemCount = -1;
	/** 最后缓存的所有Section数量，没缓存为-1 */
	private int cachedSectionCount = -1;

	@SuppressLint("UseSparseArrays")
	public SectionedBaseAdapter() {
		super();
		this.sectionCache = new SparseArray<Integer>();
		this.positionCache = new SparseArray<Integer>();
		this.itemCountCache = new SparseArray<Integer>();
	}

	public  abstract int getSectionCount();

	/**
	 * 获取一个section的数据的数量。
	 * 
	 * @param section
	 *            section的index.
	 * @return section的数据的量.
	 */
	public abstract int getItemCountInSection(int section);

	public  abstract Object getSectionItem(int section, int position);
	
	public long getItemIdForSection(int section, int position) {
		return 0;
	}

	/**
	 * 根据section index获取section的标题view.
	 * 
	 * @param section
	 *            section index.
	 * @param convertView
	 *            the old view to reuse, if possible. You should check that
	 *            this view is non-null and of an appropriate type before
	 *            using.
	 * @return A View corresponding to the data at the specified section.
	 */
	@Override
	public abstract View getHeaderView(int section, View convertView, ViewGroup parent, boolean isCompact);

	/**
	 * 根据position获取该position所属的item的view.
	 * 
	 * @param section
	 *            该position所属的section.
	 * @param position
	 *            该position.
	 * @param convertView
	 *            the old view to reuse, if possible.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	/**
	 * 获取该section的headerView的类型.
	 * 
	 * @param section
	 *            section index.
	 * @return 该section headerView的类型.
	 */
	@Override
	public int getHeaderViewType(int section) {
		// The static defaults are never assigned, so both types are 0.
		return defaultHeaderViewType;
	}

	/**
	 * 获取该section中index为postion的item的类型.
	 * 
	 * @return item type
	 */
	public int getItemType(int section, int position) {
		return defaultItemViewType;
	}

	@Override
	public boolean isSectionHeader(int position, ListView listView, boolean adjustForHeaders) {
		// A null list means the position is already adapter-level.
		if (adjustForHeaders && listView != null) {
			position = position - listView.getHeaderViewsCount();
		}

		// Each section takes one header row followed by its items. With sections of 2 and 3 items,
		// rows 0 and 3 are headers, 1–2 and 4–6 are items, 7 rows in all.
		int sectionStart = 0;
		for (int section = 0; section < getCachedSectionCount(); section++) {
			if (position == sectionStart) {
				return true;
			} else if (position < sectionStart) {
				return false;
			}

			// section header and content.
			sectionStart += getCachedItemCount(section) + 1;
		}
		return false;
	}

	@Override
	public int getSectionForPosition(int position, ListView listView, boolean adjustForHeaders) {
		if (adjustForHeaders && listView != null) {
			position = position - listView.getHeaderViewsCount();
		}

		// Cached per adjusted position until notifyDataSetChanged or notifyDataSetInvalidated
		// clears it.
		Integer cached = sectionCache.get(position);
		if (cached != null)
			return cached;

		// Positions outside every section, including negative ones, return section 0 and are not
		// cached.
		int sectionStart = 0;
		for (int section = 0; section < getCachedSectionCount(); section++) {
			// section header and content.
			int sectionCount = getCachedItemCount(section) + 1;

			if (position >= sectionStart && position < sectionStart + sectionCount) {
				sectionCache.put(position, section);
				return section;
			}

			sectionStart += sectionCount;
		}
		// Default, return first section.
		return 0;
	}

	public int getPositionInSection(int position, ListView listView, boolean adjustForHeaders) {
		if (adjustForHeaders && listView != null) {
			position = position - listView.getHeaderViewsCount();
		}

		Integer cached = positionCache.get(position);
		if (cached != null)
			return cached;

		int sectionStart = 0;
		for (int section = 0; section < getCachedSectionCount(); section++) {
			int sectionCount = getCachedItemCount(section) + 1;

			if (position >= sectionStart && position < sectionStart + sectionCount) {
				// -1 for the section header itself.
				int result = position - sectionStart - 1;
				positionCache.put(position, result);
				return result;
			}

			sectionStart += sectionCount;
		}
		// Default, return first position.
		return 0;
	}


	private int getCachedSectionCount() {
		// A negative value means not yet computed.
		return (cachedSectionCount >= 0) ? cachedSectionCount : (cachedSectionCount = getSectionCount());
	}

	/**
	 * 获取含有缓存的cache
	 */
	private int getCachedItemCount(int section) {
		Integer cached = itemCountCache.get(section);
		if (cached != null) {
			return cached;
		} else {
			int count = getItemCountInSection(section);
			itemCountCache.put(section, count);
			return count;
		}
	}

	@Override
	public final int getCount() {
		// Sum of item counts plus one header row per section. Cached until a notify call clears
		// it.
		if (cachedItemCount >= 0) {
			return cachedItemCount;
		}
		int result = 0;
		for (int i = 0; i < getCachedSectionCount(); i++) {
			// increase the count with number of items
			// and an extra for the section header
			result = result + getCachedItemCount(i) + 1;
		}
		cachedItemCount = result;
		return result;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position, null, false);
		int posInSection = getPositionInSection(position, null, false);
		// Header rows have no item, so they yield null here and id 0 below.
		if (posInSection > -1) {
			return getSectionItem(section, posInSection);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position, null, false);
		int posInSection = getPositionInSection(position, null, false);
		if (posInSection > -1) {
			return getItemIdForSection(section, posInSection);
		}
		return 0;
	}

	@Override
	public final int getItemViewType(int position) {
		if (isSectionHeader(position, null, false)) {
			// With the default counts, items use type 0 and headers type 1, out of 2 types.
			return getItemViewTypeCount() + getHeaderViewType(getSectionForPosition(position, null, false));
		} else {
			return getItemType(getSectionForPosition(position, null, false), getPositionInSection(position, null, false));
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position, null, false)) {
			// Rows inside the list pass false. The pinned copy built by PinnedHeaderListView
			// passes true.
			return getHeaderView(getSectionForPosition(position, null, false), convertView, parent, false);
		} else {
			return getItemView(getSectionForPosition(position, null, false), getPositionInSection(position, null, false), convertView, parent);
		}
	}

	@Override
	public final int getViewTypeCount() {
		return getHeaderViewTypeCount() + getItemViewTypeCount();
	}

	/**
	 * 返回HeaderView类型的数量.
	 * 
	 * @return HeaderView的数量.
	 */
	public int getHeaderViewTypeCount() {
		return 1;
	}

	/**
	 * 返回ItemView类型的数量.
	 * 
	 * @return ItemView的数量.
	 */
	public int getItemViewTypeCount() {
		return 1;
	}

	/**
	 * 当这个adapter中的数据调用notifyDataChange之后调用这个方法
	 */
	@Override public void notifyDataSetChanged() {
		// Clear our caches.
		sectionCache.clear();
		positionCache.clear();
		itemCountCache.clear();
		// Every cache is reset before super notifies observers, so their queries see the new data.
		// -1 marks both totals as unknown.
		cachedItemCount = -1;
		cachedSectionCount = -1;
		// Ask any observers to update composition.
		super.notifyDataSetChanged();
	}

	@Override public void notifyDataSetInvalidated() {
		// Clear our caches.
		sectionCache.clear();
		positionCache.clear();
		itemCountCache.clear();
		cachedItemCount = -1;
		cachedSectionCount = -1;
		// Ask any observers to update composition.
		super.notifyDataSetInvalidated();
	}
}
