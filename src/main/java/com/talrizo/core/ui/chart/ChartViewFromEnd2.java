/*
 * Draws a horizontally scrolling line chart in which item 0 sits at the right end and higher
 * indices extend to the left, with an optional second curve in a lower band that is filled with a
 * clipped background drawable. onDraw reads items from the adapter for each column on screen and
 * builds smoothed paths from them. It then draws labels, dots that grow near the center, and
 * either an inflated indicator view or text above each point. Touches pass through a
 * GestureDetector to the scroll, fling and tap handlers, which move the Scroller. When motion
 * stops, computeScroll or touch-up calls settle, which snaps the centered item to the middle and
 * posts the settled-index callback. currentIndex and currentX are written only by onDraw, so
 * settle and the listeners see the values from the last frame.
 */
package com.talrizo.core.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import androidx.core.view.ViewCompat;

import com.talrizo.core.util.ViewUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * The scroll offset stays non-positive: scrollX 0 centers index 0, and -(n-1)*itemWidth centers
 * the last item. onScroll and onFling enforce this range.
 */
public class ChartViewFromEnd2 extends View implements GestureDetector.OnGestureListener {


	Scroller scroller;
	OnChartDragChangeListener dragListener;
	TextIndicatorListener indicatorListener;

	/**
	 * Lets the host fill the inflated indicator views and decide whether to show them; which is 0
	 * for the top band's holder and 1 for the bottom band's.
	 */
	public interface TextIndicatorListener {


		void onIndicatorInit(ChartViewFromEnd2 chartView, IndicatorHolder holder, int which);

		boolean shouldShowIndicator(ChartViewFromEnd2 chartView, IndicatorHolder holder, ChartItem item, int index, int which);
	}


	/**
	 * onIndexChanged is posted whenever a draw finds a new item under the center; onIndexSettled
	 * is posted by settle and fires only if no drag is in progress.
	 */
	public interface OnChartDragChangeListener {


		void onIndexChanged(int position);

		void onIndexSettled(int position);
	}


	/**
	 * Views of one inflated indicator layout. measureView lays root out at the origin so it can be
	 * drawn straight onto the chart canvas without being attached to a window.
	 */
	public static final class IndicatorHolder{
		View root;
		public TextView textView;
		public TextView unitView;
		public View noRecordView;
		public View recordView;


	}

	GestureDetector gestureDetector;
	Drawable backgroundDrawable;
	Drawable circleDrawable;
	int dotRadius;
	int viewWidth, viewHeight;


	int itemWidth;
	int itemMinHeight;

	/**
	 * The default adapter shows 100 random items in the layout editor and nothing at runtime until
	 * setAdapter is called.
	 */
	ChartAdapter adapter = new ChartAdapter() {
		@Override
		public ChartItem createItem(int index) {
			ChartItem item = new ChartItem();
			Math.random();
			item.value = (float) (30 + Math.random() * 1);
			item.secondValue = (float) (30 + Math.random() * 2);
			item.text = "" + index;
			return item;
		}

		@Override
		public int getItemCount() {
			return isInEditMode() ? 100 : 0;
		}
	};

	/**
	 * Refreshed from the adapter at the start of each onDraw. isValidIndex and both runnables
	 * check against it, so every index is invalid before the first draw.
	 */
	int itemCount;
	
	Path linePath = new Path();

	Path fillPath = new Path();

	Paint linePaint = new Paint();

	Paint fillPaint = new Paint();

	Paint textPaint = new Paint();

	//============================================================== 滑动状态
	int colorActive = 0xFF9C9DA1;
	
	/**
	 * Label colors are blended between these two according to how close a column is to the center.
	 */
	int colorInactive = 0xFF333333;

	IndicatorHolder topIndicator = new IndicatorHolder();

	IndicatorHolder bottomIndicator = new IndicatorHolder();

	/**
	 * Dot radius multiplier at the exact center; a column one itemWidth or more away is drawn at
	 * 1x.
	 */
	float circleScale = 1.5f;

	/**
	 * Height of the label band at the bottom. It is taken out of the band heights in
	 * getLevelHeight and used to space label lines.
	 */
	int textHeight = 40;

	int textGapExtra = 0;

	int chartPadding = 100;

	/**
	 * True from onDown until a fling, tap or touch end. While it is true, computeScroll does not
	 * settle and settleRunnable does not notify.
	 */
	boolean dragging = false;

	private boolean isValidIndex(int index) {
		return index >= 0 && index < itemCount;
	}

	/**
	 * Stays false until the first onDraw finishes; settle returns early before then because
	 * currentX has not been computed.
	 */
	boolean laidOut = false;

	public ChartViewFromEnd2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ChartViewFromEnd2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	public void initView(Context context, AttributeSet attrs) {
		try {
			// If switching to a software layer throws, the view falls back to no layer.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		} catch (Throwable t) {
			setLayerType(LAYER_TYPE_NONE, null);
		}
		itemMinHeight = ViewUtils.dpToPx(context, 7);
		textHeight = ViewUtils.dpToPx(context, 30);

		linePaint.setAntiAlias(true);
		linePaint.setDither(false);
		linePaint.setColor(0xFF00AA99);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(ViewUtils.dpToPx(context, 1));

		fillPaint.setAntiAlias(true);
		fillPaint.setColor(0xFFFFFFFF);
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStrokeWidth(1);

		textPaint.setColor(0xFF000000);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(ViewUtils.dpToPx(context, 10));
		textPaint.setAntiAlias(true);//抗锯齿

		itemWidth = ViewUtils.dpToPx(getContext(), 100);
		backgroundDrawable = getResources().getDrawable(
				isInEditMode() ? DrawableIds.chart_fade_red : DrawableIds.chart_bg2);
		circleDrawable = getResources().getDrawable(DrawableIds.chart_circle_2);
		dotRadius = ViewUtils.dpToPx(context, 3);

		scroller = new Scroller(context);
		if (isInEditMode()) {
			setAdapter(adapter);
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		// Both indicator layouts are inflated without a parent. They are measured in onMeasure and
		// again in drawIndicator whenever shown.
		topIndicator.root = inflater.inflate(LayoutIds.chart_text_indicator, null);
		topIndicator.recordView = topIndicator.root.findViewById(ViewIds.record);
		topIndicator.textView = (TextView) topIndicator.recordView.findViewById(ViewIds.text);
		topIndicator.unitView = (TextView) topIndicator.root.findViewById(ViewIds.unit);
		topIndicator.noRecordView = topIndicator.root.findViewById(ViewIds.noRecord);

		bottomIndicator.root = inflater.inflate(LayoutIds.chart_text_indicator1, null);
		bottomIndicator.recordView = bottomIndicator.root.findViewById(ViewIds.record);
		bottomIndicator.textView = (TextView) bottomIndicator.recordView.findViewById(ViewIds.text);
		bottomIndicator.unitView = (TextView) bottomIndicator.root.findViewById(ViewIds.unit);
		bottomIndicator.noRecordView = bottomIndicator.root.findViewById(ViewIds.noRecord);

		chartPadding = ViewUtils.dpToPx(getContext(), 80);
	}

	//============================================================== 滑动计算服务
	@Override
	public void computeScroll() {
		// 如果显示视图还没有滑动到最终的位置，我们就移动视图，draw前调用
		if (scroller.computeScrollOffset()) {
			// 通过不断的scroll到最终的x，y值画面效果达到滑动变化的效果
			scrollTo(scroller.getCurrX(), 0);
			// 实际上就是不断执行draw方法
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			// 如果现在不在拖拽状态则拖拽到最近的Item前面
			if (!dragging) {
				settle();
			}
		}
	}
	
	public ChartAdapter getAdapter() {
		return adapter;
	}

	//============================================================== 中点数据
	int currentIndex;

	public int getCurrentIndex() {
		return currentIndex;
	}

	//============================================================== 手势控制
	@Override
	public boolean onDown(MotionEvent e) {

		// Touch down stops any fling or snap animation and cancels a pending settled callback, so
		// a new drag starts from the current position. The parent may intercept again until
		// onScroll claims the gesture.
		dragging = true;
		scroller.abortAnimation();
		removeCallbacks(settleRunnable);
		getParent().requestDisallowInterceptTouchEvent(false);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilt every frame, so tap hit-testing only sees points positioned by the last draw.
		visibleItems.clear();
		viewWidth = getWidth();
		viewHeight = getHeight();
		itemCount = adapter != null ? adapter.getItemCount() : 0;

		if (adapter == null || !adapter.hasValidRange() || itemCount == 0) {
			return;
		}

		ValueRange valueRange = adapter.getRange(1);
		// 是否真有二级数值，没有就只有一个线条
		boolean secondValue = (valueRange.min != valueRange.max) || (valueRange.max != 0);
		// 圖形層級
		int level = secondValue ? 2 : 1;
		// 連接線段的點
		Float dynamicStartX = null;
		Float dynamicStartX2 = null;
		Float dynamicEndX = null;
		// 重置線條和陰影路徑
		linePath.reset();
		fillPath.reset();
		int scrollX = getScrollX();
		// Screen x of the leftmost column, placed partly off the left edge so columns line up with
		// the center. With viewWidth 1000, itemWidth 300 and scrollX 0: (500 - 0) % 300 = 200, so
		// startX = -100, and the columns at -100, 200, 500 and 800 map to indices 2, 1, 0 and -1.
		int startX = -(itemWidth - ((viewWidth >> 1) - scrollX) % itemWidth);
		// 畫線和陰影
		for (int i = startX; i <= viewWidth; i += itemWidth) {
			int x = i + scrollX;
			// The index grows leftward: content x at the center is index 0, and one itemWidth to
			// its left is index 1.
			int index = -(x - (viewWidth >> 1)) / itemWidth;
			if (isValidIndex(index)) {
				float realx = x;
				// 屏幕中間的x點就是中心位置對應的點
				if (i > ((viewWidth - itemWidth) >> 1) && i < ((viewWidth + itemWidth) >> 1)) {
					// The center column is the one whose screen x lies strictly within half an
					// itemWidth of the middle. currentX is stored in content coordinates for
					// settle. The runnable reads currentIndex when it runs, so it reports the new
					// index.
					if (currentIndex != index) {
						// 数据变化, 发射事件
						post(indexChangedRunnable);
					}

					currentX = realx;
					currentIndex = index;
				}
				ChartItem item = adapter.getItem(index);
				if (item != null) {
					visibleItems.add(item);
					// When only one band is used, getPointY returns -1000 for index 1, so
					// extraValue lies far above the view.
					float y = getPointY(level, 0, item);
					float y1 = getPointY(level, 1, item);
					item.screenX = realx;
					item.screenY = y;
					item.extraValue = y1;
					if (!item.empty) {
						// 记录第一个点的开始位置; a point the path has not reached (after an empty item) starts a new segment
						if (dynamicEndX == null || dynamicEndX != realx) {
							linePath.moveTo(realx, y);
							dynamicStartX = realx;
						}
						// The fill path starts at the first visible non-empty item with a positive
						// second value and is then continued by later segments, never restarted.
						if (secondValue && dynamicStartX2 == null && item.secondValue > 0) {
							fillPath.moveTo(realx, y1);
							dynamicStartX2 = realx;
						}
						// The neighbour to the right is index - 1. At index 0 there is none and
						// the loop stops, since nothing lies right of item 0.
						ChartItem nextItem = isValidIndex(index - 1) ? adapter.getItem(index - 1) : null;
						if (nextItem == null) {
							break;
						}

						if (!nextItem.empty) {
							// Marks where this segment ends, so the next column's point continues
							// the path instead of moving to it.
							dynamicEndX = realx + itemWidth;
							float realx2 = x + itemWidth;
							float y2 = getPointY(level, 0, nextItem);
							float y3 = getPointY(level, 1, nextItem);
							// Control points at one and two thirds of the span, each at its own
							// endpoint's height, give a flat tangent at every point, so the curve
							// never overshoots between two values.
							float controlX1 = realx + (realx2 - realx) / 3;
							float controlX2 = realx + 2 * (realx2 - realx) / 3;
							linePath.cubicTo(controlX1, y, controlX2, y2, realx2, y2);
							if (secondValue && dynamicStartX2 != null) {
								fillPath.cubicTo(controlX1, y1, controlX2, y3, realx2, y3);
							}

							// The right neighbour is added too, so it may appear twice in
							// visibleItems. Its screen position is set even when its own column is
							// off-screen.
							visibleItems.add(nextItem);
							nextItem.screenX = realx2;
							nextItem.screenY = y2;
							nextItem.extraValue = y3;
						}
					}
				}
			}
		}
		// 绘制线条
		if (dynamicStartX != null && dynamicEndX != null) {
			// A path is stroked only if at least one segment joined two non-empty points; a lone
			// point still gets its dot in the next loop.
			canvas.drawPath(linePath, linePaint);
		}
		// 绘制渐变区域
		if (secondValue && dynamicStartX2 != null && dynamicEndX != null) {
			// The second curve is closed down to the lower band's bottom and used as a clip. The
			// background drawable, one band tall and as wide as the visible scroll range,
			// therefore shows only under the curve. The outline is stroked afterwards with
			// fillPaint.
			float y = getLevelY(level, 1);
			fillPath.lineTo(dynamicEndX, y);
			fillPath.lineTo(dynamicStartX2, y);
			fillPath.close();
			canvas.save();
			canvas.clipPath(fillPath);
			canvas.translate(0, getGridY(level, 1));
			backgroundDrawable.setBounds(scrollX, 0, scrollX + getWidth(), (int) getLevelY(level, 1) - (int) getGridY(level, 1));
			backgroundDrawable.draw(canvas);
			canvas.restore();
			canvas.drawPath(fillPath, fillPaint);
		}
		// 計算動態圓點和指示線
		for (int i = startX; i <= viewWidth; i += itemWidth) {
			int x = i + scrollX;
			int index = -(x - (viewWidth >> 1)) / itemWidth;
			if (isValidIndex(index)) {
				ChartItem item = adapter.getItem(index);
				if (item == null) {
					continue;
				}
				float realx = x;
				float y = getPointY(level, 0, item);
				float y1 = getPointY(level, 1, item);
				if (!item.empty) {
					// 放大倍数
					float deltaX = i - (viewWidth >> 1);//这里等同于中点减最后的平移数
					// scale runs from 0 at the center to 1 at one itemWidth away. With itemWidth
					// 300 and deltaX 75, scale is 0.25 and, with circleScale 1.5, the radius is (1
					// + 0.75 * 0.5) * dotRadius = 1.375 dotRadius.
					float scale;
					if (Math.abs(deltaX) > itemWidth) {
						scale = 1;
					} else {
						//更接近中点就越增量
						scale = Math.abs(deltaX) / itemWidth;
					}
					// 颜色渐变
					textPaint.setColor(ViewUtils.blendColors(colorInactive, colorActive, (1 - scale)));
					// 字符
					drawLabel(canvas, item.text, realx);
					// 动态圆点
					float radius = (1 + (1 - scale) * (circleScale - 1)) * dotRadius;
					circleDrawable.setBounds((int) (realx - radius), (int) (y - radius), (int) (realx + radius), (int) (y + radius));
					circleDrawable.draw(canvas);
					// Second-band dots and indicators start at the point where the fill path
					// began, so they match the filled area.
					if (secondValue && dynamicStartX2 != null && realx >= dynamicStartX2) {
						circleDrawable.setBounds((int) (realx - radius), (int) (y1 - radius), (int) (realx + radius), (int) (y1 + radius));
						circleDrawable.draw(canvas);
					}
					// 指示框
					drawIndicator(canvas, item, index, 0, realx, y);
					if (secondValue && dynamicStartX2 != null && realx >= dynamicStartX2) {
						drawIndicator(canvas, item, index, 1, realx, y1);
					}
				}
			}
		}

		// On the first frame, if items exist but no path was built and the view is scrolled away
		// from 0, the scroll resets to the start so a stale offset does not leave the chart empty.
		if (!laidOut && adapter.getItemCount() > 0 && linePath.isEmpty() && fillPath.isEmpty() && getScrollX() != 0) {
			scrollTo(0, 0);
		}
		laidOut = true;

	}

	private void drawIndicator(Canvas canvas, ChartItem item, int index, int which, float x, float y) {
		// The inflated view replaces the text only for the centered item, and only while the chart
		// is settled or has at most one item. If the listener declines, the centered point shows
		// nothing; any other point uses its label or subLabel text.
		boolean isCurrent = index == currentIndex;
		if ((!userScrolled || adapter.getItemCount() <= 1) && isCurrent && indicatorListener != null) {
			boolean show = false;
			if (which == 0) {
				show = indicatorListener.shouldShowIndicator(this, topIndicator, item, index, which);
				if (show) {
					measureView(topIndicator.root);
				}
			} else if (which == 1) {
				show = indicatorListener.shouldShowIndicator(this, bottomIndicator, item, index, which);
				if (show) {
					measureView(bottomIndicator.root);
				}
			}

			View drawView = null;
			if (which == 0) {
				drawView = topIndicator.root;
			} else if (which == 1) {
				drawView = bottomIndicator.root;
			}
			if (drawView != null && show) {
				canvas.save();
				// Centers the view horizontally on the point and raises it by its own height plus
				// the diameter of a fully enlarged dot.
				canvas.translate(x - (drawView.getWidth() >> 1), y - drawView.getHeight() - dotRadius * circleScale * 2);
				drawView.draw(canvas);
				canvas.restore();
			}

		} else {
			String chartText = null;
			if (which == 0) {
				chartText = item.label;
			} else if (which == 1) {
				chartText = item.subLabel;
			}

			String[] texts = null;
			if (chartText != null) {
				texts = chartText.split("\n");
			}

			if (texts != null && texts.length > 0) {
				float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
				float textMargin = (this.textHeight - this.textGapExtra - texts.length * textHeight) / (texts.length + 1);
				// 倒序来，但不用重叠时填满的算法
				for (int i = 0; i < texts.length; i++) {
					canvas.drawText(texts[i], x, y
							- (texts.length - i) * textMargin
							- (texts.length - 1 - i) * textHeight
							- textPaint.getFontMetrics().descent, textPaint);
				}
			}


		}

	}

	//============================================================== 记录状态
	boolean userScrolled = false;

	/**
	 * Snaps the item found at the center in the last draw to the exact middle by animating the
	 * difference between its content x and the view center over 1000 ms. When the item is already
	 * aligned, it clears userScrolled and redraws so the indicator view returns. In both cases
	 * settleRunnable is posted.
	 */
	private void settle() {


		if (!laidOut) {
			return;
		}

		int center = getScrollX() + (getWidth() >> 1);
		float delta = currentX - center;
		// The delta is truncated to int, so sub-pixel offsets count as aligned.
		int itemDelta = (int) delta;
		if (itemDelta == 0) {
			if (userScrolled) {
				userScrolled = false;
				ViewCompat.postInvalidateOnAnimation(this);
			}
		} else {
			scroller.startScroll(getScrollX(), 0, (int) delta, 0, 1000);
			ViewCompat.postInvalidateOnAnimation(this);
			removeCallbacks(settleRunnable);
		}
		post(settleRunnable);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		userScrolled = true;

		// The scroll limits are 0, which centers index 0, and max, which centers the last index;
		// with 5 items of width 300, max is -1200.
		int max = -((adapter != null ? adapter.getItemCount() : 0) - 1) * itemWidth;
		int min = 0;
		dragging = false;
		scroller.forceFinished(true);
		// The velocity is negated because scrolling moves the content opposite to the finger.
		// Clearing dragging lets computeScroll settle once the fling ends.
		scroller.fling(getScrollX(), 0,
				-(int) velocityX, 0,
				max, min,
				0, 0);
		ViewCompat.postInvalidateOnAnimation(this);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The indicator views are re-measured together with this view so their sizes are ready
		// before drawing.
		measureView(topIndicator.root);
		measureView(bottomIndicator.root);
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		userScrolled = true;
		// Once the drag moves, the parent is kept from intercepting, and the new offset is clamped
		// to the same range that flings use.
		getParent().requestDisallowInterceptTouchEvent(true);
		int max = -((adapter != null ? adapter.getItemCount() : 0) - 1) * itemWidth;
		if (getScrollX() + distanceX < max) {
			scrollTo(max, 0);
		} else if (getScrollX() + distanceX > 0) {
			scrollTo(0, 0);
		} else {
			scrollBy((int) distanceX, 0);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		dragging = false;
		// 点中某个点时将其滚动到中点
		for (ChartItem visibleItem : visibleItems) {
			// Items never positioned during a draw have zero coordinates and are skipped. screenX
			// is in content space, so subtracting scrollX gives the on-screen x to compare with
			// the tap.
			if (visibleItem.screenX == 0 || visibleItem.screenY == 0) {
				continue;
			}
			float realx = visibleItem.screenX - getScrollX();
			if (e.getX() > (realx - (itemWidth >> 1)) && e.getX() < (realx + (itemWidth >> 1))) {
				// Scrolls by the tapped point's distance from the view center using the Scroller's
				// default duration; settle then finishes the snap.
				scroller.startScroll(getScrollX(), 0,
						(int) (visibleItem.screenX - (getScrollX() + (getWidth() >> 1))),
						0);
				break;
			}
		}
		ViewCompat.postInvalidateOnAnimation(this);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector is created on the first touch.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getContext(), this);
		}
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		// A touch end the detector did not consume, such as lifting after a drag without a fling,
		// settles to the nearest item.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				dragging = false;
				settle();
				break;
		}
		return super.onTouchEvent(event);
	}

	//============================================================== 点击事件数据
	List<ChartItem> visibleItems = new LinkedList<ChartItem>();

	//============================================================== 方法展现

	public void setAdapter(ChartAdapter adapter) {
		// Registers this view as the adapter's observer and refreshes the adapter before posting a
		// redraw; null leaves the chart empty.
		this.adapter = adapter;
		if (adapter != null) {
			adapter.setObserver(this);
			adapter.refresh(true);
		}
		postInvalidate();
	}

	/**
	 * These setters only store the value; the change shows at the next draw.
	 */
	public void setChartPadding(int chartPadding) {
		this.chartPadding = chartPadding;
	}

	public void setItemMinHeight(int itemMinHeight) {
		this.itemMinHeight = itemMinHeight;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public void setOnChartDragChangeListener(OnChartDragChangeListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setTextGapExtra(int textGapExtra) {
		this.textGapExtra = textGapExtra;
	}

	public void setTextHeight(int textHeight) {
		this.textHeight = textHeight;
	}

	public void setTextIndicatorListener(TextIndicatorListener indicatorListener) {
		this.indicatorListener = indicatorListener;

		if (indicatorListener != null) {
			// Each holder is passed to the listener once here for setup, before any indicator is
			// drawn.
			indicatorListener.onIndicatorInit(ChartViewFromEnd2.this, topIndicator, 0);
			indicatorListener.onIndicatorInit(ChartViewFromEnd2.this, bottomIndicator, 1);
		}
	}


	/**
	 * Top edge of band index; band 1 starts one band height plus chartPadding below band 0.
	 */
	public float getGridY(int level, int index) {
		return getPaddingTop()
				+
				(getLevelHeight(level) + chartPadding) * index;
	}

	//============================================================== 中点设置
	float currentX;

	// 绘制底部文字
	private void drawLabel(Canvas canvas, String text, float x) {
		if (text == null) {
			return;
		}
		String[] texts = text.split("\n");
		if (texts != null && texts.length > 0) {
			float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
			float textMargin = (this.textHeight - this.textGapExtra - texts.length * textHeight) / (texts.length + 1);
			// 倒序来，但不用重叠时填满的算法
			for (int i = 0; i < texts.length; i++) {
				canvas.drawText(texts[i], x, viewHeight
						- (texts.length - i) * textMargin
						- (texts.length - 1 - i) * textHeight
						- textPaint.getFontMetrics().descent, textPaint);
			}
		}
	}

	/**
	 * Height of one band: the space left after chartPadding, the label band and the vertical
	 * padding, halved when two bands are shown. With viewHeight 800, chartPadding 240, textHeight
	 * 90 and no padding, one band is 470 high and two bands are 235 each.
	 */
	public float getLevelHeight(int level) {
		return ((viewHeight - chartPadding - textHeight - getPaddingTop() - getPaddingBottom()) >> (level - 1));
	}

	/**
	 * Bottom edge of band index, where a range's minimum value is drawn.
	 */
	public float getLevelY(int level, int index) {
		return getPaddingTop() +
				getLevelHeight(level)
				+
				(getLevelHeight(level) + chartPadding) * index;
	}

	/**
	 * Maps a value to a y inside its band: the minimum lands on the band bottom and the maximum
	 * sits itemMinHeight plus an enlarged dot's height below the top. With a band of 235,
	 * itemMinHeight 21 and dotRadius 9 (13.5 after circleScale 1.5), the usable height is 200.5,
	 * and a mid-range value sits 100.25 above the bottom.
	 */
	public float getPointY(int level, int index, ChartItem item) {
		if (index >= level) {
			// An index beyond the band count maps far above the view.
			return -1000;
		}
		float value = index == 0 ? item.value : item.secondValue;
		float startY = getLevelY(level, index);
		float heightY;
		ValueRange valueRange = adapter.getRange(index);
		if (valueRange.max == valueRange.min) {
			// A flat range puts every point in the middle of the band, and an inverted range puts
			// it itemMinHeight above the bottom.
			heightY = ((int) getLevelHeight(level)) >> 1;
		} else if (valueRange.max < valueRange.min) {
			heightY = itemMinHeight;
		} else {
			float dotHeight = dotRadius * Math.max(1, circleScale);
			float availableHeight = getLevelHeight(level) - itemMinHeight - dotHeight;
			heightY = availableHeight * (value - valueRange.min) / (valueRange.max - valueRange.min);
		}
		return startY - heightY;
	}

	/**
	 * Reads currentIndex when it runs, not when it was posted, and ignores exceptions thrown by
	 * the listener.
	 */
	final Runnable indexChangedRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				int currentIndex = ChartViewFromEnd2.this.getCurrentIndex();
				if (currentIndex >= 0 && currentIndex < itemCount) {
					if (dragListener != null) {
						dragListener.onIndexChanged(currentIndex);
					}
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Skips the notification if a new drag started between posting and running.
	 */
	final Runnable settleRunnable = new Runnable() {
		@Override
		public void run() {
			if (!dragging) {
				int currentIndex = ChartViewFromEnd2.this.getCurrentIndex();
				if (currentIndex >= 0 && currentIndex < itemCount) {
					try {
						if (dragListener != null) {
							dragListener.onIndexSettled(currentIndex);
						}
					} catch (Exception e) {
					}
				}
			}
		}
	};

	/**
	 * Measures the view at its natural size and lays it out at the origin, so draw() can render it
	 * onto the chart canvas.
	 */
	private void measureView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

}
