/*
 * Draws the current section's header from a SectionedAdapter pinned over the top or left edge of
 * the list, and sends taps on that header to its clickable children. On every layout update or
 * scroll change, updatePinnedHeader picks and binds the header for the first visible item, and
 * updatePinnedOffset then slides it back so the next section's first row pushes it out.
 * dispatchDraw paints the header after the children, using the header state, pinOffset and
 * pinScrollOffset. dispatchTouchEvent uses the same three values for hit testing.
 */
package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class RecyclerViewPinnerHeader extends RecyclerViewImpl {

	public RecyclerViewPinnerHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RecyclerViewPinnerHeader(Context context) {
		super(context);
		this.init(context, null);
	}

	public RecyclerViewPinnerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init(context, attrs);
	}

	class PinnedHeaderInfo {
		int position;

		int viewType;

		BaseViewHolder viewHolder;
	}

	/**
	 * Start of the pinned band along the scroll axis, used for the clip in dispatchDraw and for
	 * hit testing.
	 */
	private float pinOffset;
	SectionedAdapter pinAdapter;
	boolean touchInHeader;

	/**
	 * Header that is currently pinned. It is null when pinning is disabled, when there is no
	 * sectioned adapter, or while a list header view is the first visible item.
	 */
	PinnedHeaderInfo pinnedHeader;

	private int touchSlop;
	private int longPressTimeout;

	/**
	 * Zero or negative shift of the pinned header along the scroll axis, set by
	 * updatePinnedOffset.
	 */
	private float pinScrollOffset;

	private boolean pinEnabled = false;

	/** 更新pinnerHeader数据及更新视图位置 */
	private void updatePinnedHeader() {
		if (this.pinAdapter == null || !pinEnabled) {
			this.pinnedHeader = null;
			this.invalidate();
			return;
		}

		int firstVisibleItem = getFirstVisiblePosition();
		// While list header views are at the top, nothing is pinned. There is also no invalidate
		// here, so the next draw that happens simply omits the header.
		if (firstVisibleItem < this.getHeaderViewsCount()) {
			this.pinnedHeader = null;
			return;
		}

		// Clamps to the last non-footer item, then removes the header count to get an adapter
		// position. Example: 1 header, first visible 5, 20 items with 1 footer gives min(5, 18) =
		// 5, which is adapter item 4.
		final int curExt = Math.min(firstVisibleItem, this.getAdapter().getItemCount() - this.getFooterViewsCount() - 1);

		int position = pinAdapter.getHeaderPosition(curExt - this.getHeaderViewsCount());
		int viewType = pinAdapter.getHeaderViewType(position);

		// When the same section is still pinned, the existing bound and measured holder is kept as
		// is.
		if (pinnedHeader != null && pinnedHeader.viewHolder != null && pinnedHeader.position == position) {
			return;
		}

		PinnedHeaderInfo hi = new PinnedHeaderInfo();
		hi.position = position;
		hi.viewType = viewType;
		// A holder of the same view type is reused and rebound; otherwise the adapter creates a
		// new one for this list.
		hi.viewHolder = pinnedHeader != null && viewType == pinnedHeader.viewType ? pinnedHeader.viewHolder : pinAdapter.onCreateHeaderViewHolder(this, viewType);
		pinAdapter.onBindHeaderViewHolder(hi.viewHolder, hi.position, true);

		int widthMeasureSpec;
		int heightMeasureSpec;
		if (this.horizontal) {
			// Across the scroll axis the header matches this view exactly. Along it, a positive
			// layout-param size is used exactly; otherwise the header is measured unspecified at
			// its natural size.
			widthMeasureSpec = hi.viewHolder.itemView.getLayoutParams() != null && hi.viewHolder.itemView.getLayoutParams().width > 0 ? MeasureSpec.makeMeasureSpec(hi.viewHolder.itemView.getLayoutParams().width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY);
		} else {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY);
			heightMeasureSpec = hi.viewHolder.itemView.getLayoutParams() != null && hi.viewHolder.itemView.getLayoutParams().height > 0 ? MeasureSpec.makeMeasureSpec(hi.viewHolder.itemView.getLayoutParams().height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		hi.viewHolder.itemView.measure(widthMeasureSpec, heightMeasureSpec);
		// Laid out at the origin; where it finally appears is set only by the canvas clip and
		// translate in dispatchDraw.
		hi.viewHolder.itemView.layout(0, 0, hi.viewHolder.itemView.getMeasuredWidth(), hi.viewHolder.itemView.getMeasuredHeight());

		pinnedHeader = hi;
	}

	/** 更新pinnerHeader视图位置 */
	private void updatePinnedOffset() {
		if (pinnedHeader == null || pinnedHeader.viewHolder == null || !pinEnabled) {
			return;
		}

		pinScrollOffset = 0;

		// The header's size along the scroll axis.
		final int visibleHeaderHeight = this.horizontal ? pinnedHeader.viewHolder.itemView.getMeasuredWidth() : pinnedHeader.viewHolder.itemView.getMeasuredHeight();

		final int firstVisibleItem = getFirstVisiblePosition();
		View viewToMove = null;
		// Finds the first visible row whose section differs from the pinned one, ignoring footer
		// rows; that row's child view is what pushes the header out.
		for (int layoutPosition = firstVisibleItem, i = Math.min(this.getLastVisiblePosition(), pinAdapter.getItemCount() - this.getFooterViewsCount() - 1); layoutPosition <= i; layoutPosition++) {
			if (pinAdapter.getHeaderPosition(layoutPosition - this.getHeaderViewsCount()) == pinnedHeader.position) {
				continue;
			}
			viewToMove = this.getChildAt(layoutPosition - firstVisibleItem);
			break;
		}

		View bottomView = getFooterRoot();
		// If every visible row belongs to the pinned section, the footer pushes the header
		// instead, but only while it is attached and starts above the bottom edge.
		if (viewToMove == null && bottomView.getParent() != null && bottomView.getTop() < this.getHeight()) {
			viewToMove = bottomView;
		}

		// 不存在可观察到的header时不进行偏移
		if (viewToMove != null) {
			int moveViewStart = this.horizontal ? viewToMove.getLeft() : viewToMove.getTop();
			// The shift is the row's start minus the header size, capped at 0. Example: header 60
			// and next row at 40 gives -20, so the header slides up by 20; a row at 100 gives 0.
			pinScrollOffset = Math.min(0, -(visibleHeaderHeight - moveViewStart));
		}

		invalidate();
	}

	private void init(Context context, AttributeSet attrs) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}

	/**
	 * A view with click listeners is preferred; only when none is under the point does a
	 * long-clickable view qualify.
	 */
	View findPressedView(View parent, float x, float y) {
		View v = findPressedViewIn(parent, x, y, false);
		if (v != null) {
			return v;
		}

		return findPressedViewIn(parent, x, y, true);
	}

	@Override
	protected void onLayoutUpdated() {
		super.onLayoutUpdated();

		updatePinnedHeader();
		updatePinnedOffset();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (this.isInEditMode()) return;

		if (pinnedHeader != null && pinnedHeader.viewHolder != null && pinEnabled) {
			if (this.horizontal) {
				int saveCount = canvas.save();

				// The clip is set before the translate, so the band stays fixed while the header
				// slides out of it.
				canvas.clipRect(pinOffset, 0, pinOffset + pinnedHeader.viewHolder.itemView.getMeasuredWidth(), getHeight());

				canvas.translate(pinScrollOffset, 0);

				pinnedHeader.viewHolder.itemView.draw(canvas);
				canvas.restoreToCount(saveCount);
			} else {
				int saveCount = canvas.save();

				canvas.clipRect(0, pinOffset, getWidth(), pinOffset + pinnedHeader.viewHolder.itemView.getMeasuredHeight());

				canvas.translate(0, pinScrollOffset);

				pinnedHeader.viewHolder.itemView.draw(canvas);
				canvas.restoreToCount(saveCount);
			}
		}
	}

	float downX;
	float downY;

	Runnable longPressRunnable;

	View pressedView;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// In edit mode every touch is reported as not handled, and the list itself never receives
		// it.
		if (this.isInEditMode()) return false;

		if (this.pinAdapter == null || this.pinnedHeader == null || this.pinnedHeader.viewHolder == null) {
			return super.dispatchTouchEvent(ev);
		}

		float x = ev.getX();
		float y = ev.getY();

		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				if (this.horizontal) {
					// The band runs from pinOffset to the header size plus pinScrollOffset plus
					// pinOffset, so a header shifted by -20 responds over only its visible part.
					touchInHeader = x >= pinOffset && x <= pinnedHeader.viewHolder.itemView.getWidth() + pinScrollOffset + pinOffset;
				} else {
					touchInHeader = y >= pinOffset && y <= pinnedHeader.viewHolder.itemView.getHeight() + pinScrollOffset + pinOffset;
				}
				if (touchInHeader) {
					if (this.horizontal) {
						// Coordinates are moved into the header's own space by removing both
						// offsets, matching how dispatchDraw placed it.
						pressedView = findPressedView(pinnedHeader.viewHolder.itemView, x - pinScrollOffset - pinOffset, y);
					} else {
						pressedView = findPressedView(pinnedHeader.viewHolder.itemView, x, y - pinScrollOffset - pinOffset);
					}
				}
				if (pressedView != null) {
					pressedView.setPressed(true);
					if (pressedView.isLongClickable()) {
						this.postDelayed(longPressRunnable = new Runnable() {
							@Override
							public void run() {
								// A runnable posted by an earlier press finds that it is no longer
								// longPressRunnable and does nothing.
								if (longPressRunnable != this) {
									return;
								}
								if (pressedView != null && pressedView.isLongClickable()) {
									pressedView.setPressed(false);
									try {
										pressedView.performLongClick();
									} catch (Exception e) {
									}
									pressedView = null;
								}
							}
						}, longPressTimeout);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (pressedView != null) {
					View tmp;
					if (this.horizontal) {
						tmp = findPressedView(pinnedHeader.viewHolder.itemView, x - pinScrollOffset - pinOffset, y);
					} else {
						tmp = findPressedView(pinnedHeader.viewHolder.itemView, x, y - pinScrollOffset - pinOffset);
					}
					// Sliding onto another view, or moving farther than touchSlop from the down
					// point, releases the press. Example: down (10,10) to (16,18) is a distance of
					// 10, which exceeds a slop of 8.
					if (tmp != pressedView) {
						pressedView.cancelLongPress();
						pressedView.setPressed(false);
						pressedView = null;
					} else if (Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY)) > touchSlop) {
						pressedView.cancelLongPress();
						pressedView.setPressed(false);
						pressedView = null;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pressedView != null) {
					pressedView.cancelLongPress();
					pressedView.setPressed(false);
					// A click is fired only if the view still has click listeners; a view that was
					// found as long-clickable only gets unpressed.
					if (pressedView.hasOnClickListeners()) {
						try {
							pressedView.performClick();
						} catch (Exception e) {
						}
					}
					pressedView = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if (pressedView != null) {
					pressedView.cancelLongPress();
					pressedView.setPressed(false);
					pressedView = null;
				}
				break;
		}

		if (touchInHeader) {
			this.postInvalidate();
		}

		// touchInHeader is set on DOWN and kept for the whole gesture. A gesture that starts on
		// the header is consumed here and never reaches the list.
		if (touchInHeader || super.dispatchTouchEvent(ev)) {
			return true;
		}

		return false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		updatePinnedHeader();
		updatePinnedOffset();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);

		// Pinning works only with a SectionedAdapter; the old pinned header is dropped so the next
		// update rebuilds it.
		this.pinAdapter = adapter instanceof SectionedAdapter ? (SectionedAdapter) adapter : null;
		this.pinnedHeader = null;
	}

	/**
	 * Does not redraw by itself; the flag takes effect on the next layout update or scroll change.
	 */
	public void setPinEnable(boolean flag) {
		pinEnabled = flag;
	}

	/**
	 * Searches depth-first, and the deepest child wins over its parent. Coordinates are translated
	 * into each child's space. Bounds are checked against zero and against width and height.
	 */
	View findPressedViewIn(View parent, float x, float y, boolean longClick) {
		// Children are checked in index order, so the first matching child wins over its later
		// siblings. The point is shifted by each child's left and top, and scroll offsets are not
		// applied.
		if (parent instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
				View v = ((ViewGroup) parent).getChildAt(i);
				View pressedChild = findPressedViewIn(v, x - v.getLeft(), y - v.getTop(), longClick);
				if (pressedChild != null) {
					return pressedChild;
				}
			}
		}
		if (longClick) {
			if (!parent.isLongClickable() || x < 0 || y < 0 || parent.getWidth() < x || parent.getHeight() < y) {
				return null;
			}
		} else {
			if (!parent.hasOnClickListeners() || x < 0 || y < 0 || parent.getWidth() < x || parent.getHeight() < y) {
				return null;
			}
		}
		return parent;
	}

}
