package com.talrizo.core.ui.listview.pinnedheader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.talrizo.core.ui.listview.overscroll.ListView;
import com.talrizo.core.util.ViewUtils;

/**
 * A ListView that maintains a header pinned at the top of the list. The
 * pinned header can be pushed up and dissolved as needed.
 */
public class PinnedHeaderListView extends com.talrizo.core.ui.listview.overscroll.ListView
		implements AbsListView.OnScrollListener {

	private SectionAdapter pinAdapter;
	private View pinnedHeaderView;
	private int lastHeaderViewType = 0; // 最近一个header的view type

	// 这个view的top位置
	private float pinnedHeaderOffset;
	// pinned Header的top
	private float pinnedHeaderTop;

	private boolean pinHeadersEnabled = true;

	private int pinnedSection = 0;

	private int widthMeasureMode;

	boolean touchInHeader;

	public void setOnItemClickListener(com.talrizo.core.ui.listview.pinnedheader.PinnedHeaderListView.OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode())
			return;
		init(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode())
			return;
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setPullToRefreshEnable(false);
		super.setOnScrollListener(this);
		ViewConfiguration.get(getContext());
	}

	/**
	 * 获取section的headerView，section变化或没有可复用的view时重新layout
	 */
	@SuppressLint("NewApi")
	private View getSectionHeaderView(int position, View sectionView) {

		// Lay out again when the section changes or no view is reused. A view reused for the same
		// section keeps its previous measure.
		boolean shouldLayout = position != pinnedSection || sectionView == null;

		View view = pinAdapter.getHeaderView(position, sectionView, this, true);

		if (shouldLayout) {
			// a new section, thus a new header. We should lay it out again
			layoutHeaderView(view);
			pinnedSection = position;
		}
		return view;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			// List rows are drawn first so the pinned header paints over them. Drawing exceptions
			// are swallowed.
			super.dispatchDraw(canvas);
		} catch (Exception e) {
		}
		if (isInEditMode())
			return;
		if (pinAdapter != null && pinHeadersEnabled && pinnedHeaderView != null) {
			try {
				// Clip to the band starting at pinnedHeaderTop, then shift by pinnedHeaderOffset.
				// A pushed-up header loses its part above the band. Example: top 100, height 40,
				// offset 80 draws 80–120, of which 100–120 shows.
				int saveCount = canvas.save();
				canvas.clipRect(0, pinnedHeaderTop, getWidth(), pinnedHeaderTop + pinnedHeaderView.getMeasuredHeight());
				canvas.translate(0, pinnedHeaderOffset);
				pinnedHeaderView.draw(canvas);
				canvas.restoreToCount(saveCount);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (isInEditMode())
			return false;
		if (pinnedHeaderView == null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchInHeader = false;
		}
		if (pinnedHeaderView != null) {
			// The DOWN event decides whether the gesture belongs to the pinned header.
			// touchInHeader then routes every later event of that gesture.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				System.currentTimeMillis();
				touchInHeader = event.getY() >= pinnedHeaderTop
						&& event.getY() <= pinnedHeaderView.getHeight() + pinnedHeaderOffset;

				MotionEvent me = MotionEvent.obtain(event);
				me.setLocation(me.getX(), me.getY() - pinnedHeaderOffset);
				pinnedHeaderView.dispatchTouchEvent(me);
			} else {
				if (touchInHeader) {
					MotionEvent me = MotionEvent.obtain(event);
					me.setLocation(me.getX(), me.getY() - pinnedHeaderOffset);
					pinnedHeaderView.dispatchTouchEvent(me);
				}
			}

			if (touchInHeader) {
				postInvalidate();
			}
		}
		event.getY();
		// While a gesture started on the pinned header, the list gets none of it, so rows beneath
		// it do not react.
		return touchInHeader || super.dispatchTouchEvent(event);// 当点击的是有效区域时不再响应之后的按钮效果
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isInEditMode())
			return;
		// Kept so layoutHeaderView measures the detached header with the list's own width mode.
		widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (isInEditMode())
			return;
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		// No adapter, no rows, or pinning disabled: nothing is drawn, and the offset is reset to
		// the pin top.
		if (pinAdapter == null || pinAdapter.getCount() == 0 || !pinHeadersEnabled) {
			pinnedHeaderView = null;
			pinnedHeaderOffset = pinnedHeaderTop;
			return;
		}

		// 如果第一个位置还没有过pinTop 就设置为隐藏
		// hide the pinned header while a ListView header view still reaches the pin top
		if (firstVisibleItem < getHeaderViewsCount()) {
			// With a pin top of 0 or less, any visible list header view hides the pinned header.
			if (!(pinnedHeaderTop > 0)) {
				pinnedHeaderView = null;
				pinnedHeaderOffset = pinnedHeaderTop;
				return;
			}
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount
					&& i < getHeaderViewsCount(); i++) {
				// getChildAt is indexed from the first visible row, not the adapter position.
				float bottom = getChildAt(i - firstVisibleItem).getBottom();
				if (bottom >= pinnedHeaderTop) {
					pinnedHeaderView = null;
					pinnedHeaderOffset = pinnedHeaderTop;
					return;
				}
			}
		}

		// Defaults to the first visible row. Only a positive pin top looks further down.
		int headerFirstVisibleItem = firstVisibleItem;

		// 从item中找到compatTop之下最近的一个section标题
		// find the first item below the pinTop that has headerView.
		if (pinnedHeaderTop > 0) {
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				int pos = i - firstVisibleItem;
				float bottom = getChildAt(pos).getBottom();
				if (bottom > pinnedHeaderTop) {
					headerFirstVisibleItem = i;
					break;
				}
			}
		}

		// From here on this holds a section index, not a row. The adjust flag removes the list
		// header count.
		headerFirstVisibleItem = pinAdapter.getSectionForPosition(headerFirstVisibleItem, this, true);
		// 获取该section对应的header view type
		final int sectionId = pinAdapter.getHeaderViewType(headerFirstVisibleItem);
		// The old view is offered for reuse only when the header view type is unchanged. Otherwise
		// null forces a fresh view and a layout pass.
		pinnedHeaderView = getSectionHeaderView(headerFirstVisibleItem,
				lastHeaderViewType == sectionId ? pinnedHeaderView : null);
		// Returns early unless a layout was requested, so repeating it after getSectionHeaderView
		// costs little.
		layoutHeaderView(pinnedHeaderView);

		lastHeaderViewType = sectionId;

		// compute the top of the section view
		pinnedHeaderOffset = pinnedHeaderTop;
		// Only the first section header at or below the pin top counts; the loop stops there whether
		// or not it pushes. Example: pin top 0, header height 50, next header top 30 gives offset -20.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			if (pinAdapter.isSectionHeader(i, this, true)) {
				int pos = i - firstVisibleItem;
				float top = getChildAt(pos).getTop();
				float offset = pinnedHeaderView.getMeasuredHeight();
				if (top >= pinnedHeaderTop) {
					// push it up if the next section is pushing it
					if (top <= offset + pinnedHeaderTop) {
						pinnedHeaderOffset = top - offset;
					}
					break;
				}
			}
		}
		invalidate();
	}

	public void setHeaderStaticTop(float listViewHeaderStaticTop) {
		// The argument is in dp; setHeaderStaticTopPx takes pixels.
		pinnedHeaderTop = ViewUtils.dpToPx(getContext(), listViewHeaderStaticTop);
	}

	public void setHeaderStaticTopPx(float listViewHeaderStaticTop) {
		pinnedHeaderTop = listViewHeaderStaticTop;
	}

	public void setPinAdapter(final SectionedBaseAdapter adapter) {
		// Dropped so the next scroll builds a header from the new adapter.
		pinnedHeaderView = null;
		pinAdapter = adapter;
		super.setAdapter(adapter);
	}

	@Override
	@Deprecated public void setAdapter(ListAdapter adapter) {
		pinnedHeaderView = null;
		// A SectionAdapter here must also be a SectionedBaseAdapter, because setPinAdapter takes
		// that type and the cast throws otherwise.
		if (adapter instanceof PinnedHeaderListView.SectionAdapter) {
			this.pinAdapter = ((PinnedHeaderListView.SectionAdapter) adapter);
			setPinAdapter((SectionedBaseAdapter) adapter);
		} else {
			try {
				super.setAdapter(adapter);
			} catch (Exception localClassCastException) {
			}
		}

	}

	public void setPinHeaders(boolean enabled) {
		// Takes effect on the next onScroll.
		pinHeadersEnabled = enabled;
	}


	/**
	 * When isHeaderViewsLevel is true, positions include the ListView's own header views.
	 */
	public interface SectionAdapter {

		/**
		 * 判断该位置的index是否为section headerView.
		 * 
		 * @param position
		 *            position index
		 * @param adapterView
		 *            ListView
		 * @param isHeaderViewsLevel
		 *            是position是否应该包含ListView的Header部分
		 * @return true / false
		 */
		boolean isSectionHeader(int position, ListView adapterView, boolean isHeaderViewsLevel);

		/**
		 * 根据position获取该位置所属的section
		 * 
		 * @param position
		 *            position index.
		 * @param adapterView
		 *            ListView
		 * @param isHeaderViewsLevel
		 *            是position是否应该包含ListView的Header部分
		 * @return position所属的section
		 */
		int getSectionForPosition(int position, ListView adapterView, boolean isHeaderViewsLevel);

		View getHeaderView(int section, View convertView, ViewGroup parent, boolean isHeaderViewsLevel);

		int getHeaderViewType(int section);

		int getCount();
	}

	/**
	 * The pinned header is not a child of the list, so it is measured and laid out here at the
	 * origin. Width uses the list's measured width. Height is exact for a positive layout height
	 * and otherwise unspecified.
	 */
	private void layoutHeaderView(View headerView) {
		if (!headerView.isLayoutRequested())
			return;

		int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMeasureMode);
		int heightSpec;

		ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
		if (layoutParams != null && layoutParams.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		headerView.measure(widthSpec, heightSpec);
		headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
	}

	/**
	 * Turns a flat row into a section and an in-section position. An in-section position of -1
	 * means the section title row was clicked.
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SectionedBaseAdapter adapter;
			// Exact class match: a list with header views wraps the adapter in
			// HeaderViewListAdapter.
			if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
				adapter = (SectionedBaseAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
			} else {
				adapter = (SectionedBaseAdapter) parent.getAdapter();
			}
			// The adjust flag removes the list header count so positions match the adapter's own
			// rows.
			int section = adapter.getSectionForPosition(position, parent instanceof ListView ? (ListView) parent : null,
					true);
			int positionInSection = adapter.getPositionInSection(position,
					parent instanceof ListView ? (ListView) parent : null, true);

			if (positionInSection == -1) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, positionInSection, id);
			}
		}


		/**
		 * Callback method to be invoked when an item in this view has been
		 * clicked. Section title 被点击的响应的方法。
		 * 
		 * @param parent
		 *            The AdapterView where the click happened.
		 * @param view
		 *            The view within the AdapterView that was clicked (this
		 *            will be a view provided by the adapter)
		 * @param section
		 *            The number of the section within the adapter that was
		 *            clicked
		 * @param id
		 *            The row id of the section that was clicked
		 */
		public abstract void onSectionClick(final AdapterView<?> parent, final View view, int section, long id);

		/**
		 * Callback method to be invoked when an item in this view has been
		 * clicked.
		 * 
		 * @param parent
		 *            The AdapterView where the click happened.
		 * @param view
		 *            The view within the AdapterView that was clicked (this
		 *            will be a view provided by the adapter)
		 * @param section
		 *            The section of the adapter the position is located in
		 *            Section的index
		 * @param position
		 *            The position of the item within its section.
		 * @param id
		 *            The row id of the item that was clicked
		 */
		public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

	}

}
