/*
 * Line-chart variant of ChartView that honours padding, draws straight segments, strokes the line
 * over a clipped background and can mark the last point with a dot bitmap. Styled attributes
 * supply the slot width, background, dot, line colour and stroke width. A positive itemWidth
 * attribute selects staticMode, where onMeasure sizes the width from the item count. Otherwise
 * autoFixMode recomputes itemWidth from the view width on each draw. For that reason setDatas
 * requests a layout in staticMode but only a redraw in autoFixMode.
 */
package com.talrizo.core.ui.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.res2.AppStyleable;
import app.res.DrawableIds;

import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartView2 extends View {
    /** 布局模式 */
    static enum LayoutMode { 
        /** 自动适配模式，布局的View的大小固定不变， 在onDraw的时候自动调整每个单元的宽度和位置
         *  注意这个模式会依赖于getWidth()和getHeight()，对于推测LayoutParam都是0的LayoutLayout的子节点可能无法正确布置
         * 
         * */
        autoFixMode,
        /** 静态模式，布局需要的空间有自己明确的设置。 这个模式有个缺点， 如果设置的空间小于空间布局所需要的空间， 那么超出的部分可能被隐藏 *
         * 
        */
        staticMode }

    /**
     * Called from onDraw after the first complete draw that follows each setDatas.
     */
    public static interface DrawListener {
        public void onDrawn(ChartView2 view);
    }    
    
    List<ChartItem> datas = new ArrayList<ChartItem>();

    Path linePath = new Path();
    /**
     * Kept apart from linePath because linePath is closed down to the bottom, and stroking it
     * would also outline the bottom and the sides.
     */
    Path strokePath = new Path();
    
    /** 绘制线条的画笔 */
    Paint linePaint = new Paint();

    
    /**
     * A maximum below the minimum marks an empty data set, which onDraw treats as nothing to draw.
     */
    float minValue = Float.MAX_VALUE;
    float maxValue = -Float.MAX_VALUE;

    int pointCount = 11;
    int itemMinHeight;
    /**
     * Read from the itemWidth attribute; in autoFixMode it is overwritten on every draw.
     */
    float itemWidth;

    Drawable bgDrawable;

    DrawListener listener;
    boolean listenerNotified = false;

    float viewWidth;
    float viewHeight;
    
    /**
     * Stays null unless the dotBitmap attribute names a resource.
     */
    Bitmap dotBitmap;
    
    LayoutMode layoutMode = LayoutMode.autoFixMode;

    public ChartView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChartView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
    	
    	
        itemMinHeight = ViewUtils.dpToPx(context, 7);

        // The TypedArray is recycled below, once every attribute has been read from it.
        TypedArray tp = getContext().obtainStyledAttributes(attrs, AppStyleable.app);
        itemWidth = tp.getDimension(AppStyleable.app_itemWidth, 0f);
        
        // Falls back to chart_bg0 when the attribute is absent.
        bgDrawable = getResources().getDrawable(tp.getResourceId(AppStyleable.app_drawable, DrawableIds.chart_bg0));
        
        // -1 stands for no resource and leaves dotBitmap null.
        int dotResId = tp.getResourceId(AppStyleable.app_dotBitmap, -1);
        if (dotResId!=-1) {
            dotBitmap = BitmapFactory.decodeResource(getResources(), dotResId);
        }
        
        
        // The line defaults to 1 dp wide and white when the attributes are absent.
        float strokeWidth = ViewUtils.dpToPx(getContext(), 1);
        int lineColor = tp.getColor(AppStyleable.app_lineColor, Color.WHITE);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(tp.getDimension(AppStyleable.app_stokeWidth, strokeWidth));
        
        tp.recycle();
        
        // The attribute's default of 0 keeps autoFixMode.
        if (itemWidth>0) {
            // 有明确的宽度定义， 那么就以这个宽度来确定这个视图的宽度
            layoutMode = LayoutMode.staticMode;
        }
        
        if (isInEditMode()) {
            List<ChartItem> datas = new ArrayList<ChartItem>();
            for(int i=0; i<11; i++) {
                ChartItem item = new ChartItem();
                Math.random();
                float v = (float) (Math.random() * 1.0 + 30);
                item.value = v;
                datas.add(item);
            }
            setDatas(datas);
        }
    }

    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    /**
     * The same mapping as in ChartView, applied inside the padding. Example: height 200, 10 px
     * padding at top and bottom and itemMinHeight 14 put the minimum at 176 and the maximum at 176
     * - 166 = 10, exactly at the top padding.
     */
    public void computePoint(int i, float[] points) {
        ChartItem item = datas.get(i);

        points[0] = getPaddingLeft() + itemWidth * i;

        if (maxValue==minValue) {
            points[1] = viewHeight - getPaddingBottom() - itemMinHeight;
        } else {
            points[1] = viewHeight - getPaddingBottom() - itemMinHeight - (viewHeight - getPaddingBottom() - getPaddingTop() - itemMinHeight) * (item.value-minValue) / (maxValue-minValue);
        }
    }

    float[] pointBuffer = new float[2];

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (datas.size()<2 || pointCount<2 || maxValue<minValue) return;

        viewWidth = getWidth();
        viewHeight = getHeight();

        // Example: width 520 with 10 px padding on the left and right and 11 points gives 50 px
        // spacing.
        if (layoutMode==LayoutMode.autoFixMode) {
            // 自适配模式
            itemWidth = (viewWidth - getPaddingLeft() - getPaddingRight()) / (pointCount-1);
        }
        
        linePaint.setAntiAlias(true);
        linePaint.setDither(false);

        linePath.reset();
        strokePath.reset();
        
        // After the loop these hold the last point, because at least two points are present; the
        // dot is drawn there.
        float lastX = 0;
        float lastY = 0;
        
        for(int i=0; i<datas.size(); i++) {
            computePoint(i, pointBuffer);

            float x1 = pointBuffer[0];
            float y1 = pointBuffer[1];

            ChartItem item = datas.get(i);
            item.screenX = x1;
            item.screenY = y1;

            if (i < datas.size()-1) {
               
                computePoint(i+1, pointBuffer);
                float x2 = pointBuffer[0];
                float y2 = pointBuffer[1];
                
                lastX = x2;
                lastY = y2;
                
                // linePath 用于裁剪背景，strokePath 用于描线
                if (i==0) {
                    linePath.moveTo(x1, y1);
                    strokePath.moveTo(x1, y1);
                }
                // Straight segments, unlike ChartView's curves.
                linePath.lineTo(x2, y2);
                strokePath.lineTo(x2, y2);
            }
        }

        computePoint(datas.size()-1, pointBuffer);
        // The area closes at the bottom of the content, above the bottom padding.
        linePath.lineTo(pointBuffer[0], viewHeight - getPaddingBottom());

        computePoint(0, pointBuffer);
        linePath.lineTo(pointBuffer[0], viewHeight - getPaddingBottom());

        linePath.close();

        canvas.save();
        canvas.clipPath(linePath);

        // The drawable spans the whole view, padding included; only the clipped area shows.
        bgDrawable.setBounds(0, 0, getWidth(), getHeight());
        bgDrawable.draw(canvas);

        canvas.restore();

        if(linePaint != null) {
            
            // The stroke is drawn after restore so the clip doesn't cut off the half of the line
            // width that lies above the area.
            canvas.drawPath(strokePath, linePaint);
        }
        
        if (dotBitmap!=null) {
            // Centres the bitmap on the last point; >>1 halves its size, so a 20 px dot is drawn
            // 10 px up and 10 px left.
            canvas.drawBitmap(dotBitmap, lastX - (dotBitmap.getWidth()>>1), lastY - (dotBitmap.getHeight()>>1), null);
        }
        if (!listenerNotified && listener!=null) {
            listener.onDrawn(this);
        }
        listenerNotified = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newSpec = widthMeasureSpec;
        // Only staticMode overrides the width, and only when the parent has not fixed it. Example:
        // 11 items, itemWidth 30.5 and 8 px padding on each side give ceil(10 * 30.5) + 16 = 321
        // px, or the suggested minimum if that is larger; fewer than two items leave just the
        // padding.
        if (layoutMode==LayoutMode.staticMode && MeasureSpec.getMode(widthMeasureSpec)!=MeasureSpec.EXACTLY) {
            // 静态模式
            int w = Math.max(getSuggestedMinimumWidth(), (datas.size()>1 ? (int)Math.ceil((datas.size()-1)*itemWidth) + getPaddingLeft() : getPaddingLeft()) + getPaddingRight());
            // An EXACTLY spec makes the default measuring take w as it is.
            newSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            
        }
        super.onMeasure(newSpec, heightMeasureSpec);
    }

    public void setDatas(List<ChartItem> datas) {
        this.datas.clear();
        minValue = Float.MAX_VALUE;
        maxValue = -Float.MAX_VALUE;
        if (datas!=null) {
            for(ChartItem item : datas) {
                this.datas.add(item);

                minValue = Math.min(item.value, minValue);
                maxValue = Math.max(item.value, maxValue);
            }
        }
        // In staticMode pointCount matters only for the two-point check, since itemWidth is not
        // recomputed from it.
        this.pointCount = datas != null ? datas.size() : 0;
        this.listenerNotified = false;
        // autoFixMode needs only a redraw; staticMode must remeasure, because its width depends on
        // the item count.
        if (layoutMode==LayoutMode.autoFixMode) {
            postInvalidate();
        } else {
            this.requestLayout();
        }
    }

    /** 设置折线图的单元最低高度 */
    public void setItemMinHeight(int itemMinHeight) {
        this.itemMinHeight = itemMinHeight;
    }

    public void setListener(DrawListener listener) {
        this.listener = listener;
    }

    /** 设置折线图的单元格个数
     * @param pointCount 单元格个数必须大于1
     * */
    public void setPointCount(int pointCount) {
        // Affects the spacing only in autoFixMode, and setDatas overwrites it, so call it after
        // setDatas.
        this.pointCount = pointCount;
    }

    /**获得图标点列表
     * 
     * @return List<ChartItem>
     */
    public List<ChartItem> getDatas() {
        // Returns the internal list itself; editing it bypasses setDatas, so the extremes and
        // pointCount are not updated.
        return datas;
    }
}
