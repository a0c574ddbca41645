/*
 * Arranges children in one of two modes chosen by columns. With columns above zero it is a grid:
 * every visible child gets an equal column width, rows fill left to right, and the measured height
 * is the sum of row heights plus padding and row gaps; isometric makes every cell as tall as the
 * tallest child. With columns at zero, children flow left to right and wrap to a new row when the
 * next child, its margins and the column padding would pass the inner width. onMeasure and
 * onLayout each repeat the row-splitting arithmetic on their own, so a change to one must be
 * mirrored in the other.
 */
package com.talrizo.core.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.res2.AppStyleable;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup{
	
	/**
	 * Parallel lists filled only by flow-mode onLayout: rows.get(i) holds the visible children of
	 * row i and rowHeights.get(i) holds its height including vertical margins; both are cleared
	 * and rebuilt on every layout pass.
	 */
	private List<List<View>> rows = new ArrayList<List<View>>();
	private List<Integer> rowHeights = new ArrayList<Integer>();
	
	/**
	 * Zero selects flow mode and a positive value is the number of grid columns; the two padding
	 * fields are pixel gaps between columns and between rows.
	 */
	private int columns = 0;
	private int columnPadding=0;
    private int rowPadding=0;
    /**
     * Grid mode only: when true, every cell is forced to the height of the tallest child.
     */
    private boolean isometric=false;
	
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }
	
	public FlowLayout(Context context) {
		super(context);
		loadAttributes(context, null);
	}

    /**
     * Absent attributes fall back to 0 columns, zero gaps and no isometry, and dimensions are
     * truncated from float pixels to int; with a null set the field defaults, which have the same
     * values, stay in place.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleable.app);
        columns = a.getInteger(AppStyleable.app_columns, 0);
        columnPadding=(int)a.getDimension(AppStyleable.app_columnsPadding, 0);
        rowPadding=(int)a.getDimension(AppStyleable.app_rowsPadding, 0);
        isometric=a.getBoolean(AppStyleable.app_isometry, false);
        a.recycle();
    }


    /**
     * Children get MarginLayoutParams because flow mode casts every child's params to
     * MarginLayoutParams to read its margins.
     */
    @Override 
	   public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	   { 
	       return new MarginLayoutParams(getContext(), attrs); 
	   } 
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(this.columns > 0){
			int paddingLeft = this.getPaddingLeft();
			int paddingRight = this.getPaddingRight();
			int paddingTop = this.getPaddingTop();

			int count = this.getChildCount();
			
			// Equal cell width after the gaps and side padding are removed, e.g. width 320, 3
			// columns, gap 10, no padding: (320 - 20) / 3 = 100; integer division drops any
			// remainder.
			int childWidth = (this.getMeasuredWidth() - (this.columns - 1) * this.columnPadding - paddingLeft - paddingRight) / this.columns;
			
			int childHeight = 0;
			int childCount = 0;
			int maxLineHeight = 0;
			int lineTop = paddingTop;
			for(int i = 0 ; i < count ; i ++){
				View child = this.getChildAt(i);
				if(child.getVisibility() == GONE)continue;
				childCount ++;
				childHeight = child.getMeasuredHeight();

				// childCount is the 1-based position within the current row, so in the example
				// above the third child of a row starts at 2 * 100 + 2 * 10 = 220.
				int childLeft = paddingLeft + Math.max(0, childCount - 1) * childWidth + Math.max(0, childCount - 1) * this.columnPadding;
				
				int childTop = lineTop;
				// rows after the first are separated by the row padding
				if(lineTop > paddingTop){
					childTop += this.rowPadding;
				}
				int childRight = childLeft + childWidth;
				int childBottom = childTop + childHeight;
				// maxLineHeight holds the lowest absolute bottom in the row, not a height, so
				// assigning it to lineTop below starts the next row right under the tallest cell.
				maxLineHeight = Math.max(maxLineHeight, childBottom);
				
				child.layout(childLeft, childTop, childRight, childBottom);
				
				// A row closes when it holds columns children or at the last child index;
				// resetting childCount puts the next child back in the left column.
				if(childCount % this.columns == 0 || i == count - 1){
					lineTop = maxLineHeight;
					childCount = 0;
					maxLineHeight = 0;
				}
			}
		}
		else{
			// Flow mode, first pass: split the visible children into rows with the same wrap test
			// onMeasure uses.
			rows.clear();
			rowHeights.clear();
			
			int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

			List<View> row = new ArrayList<View>();
			
			int rowHeight = 0;
			int position = 0;

			int count = getChildCount();
			for (int j = 0; j < count; j++) {
			    View view = getChildAt(j);
			    if (view.getVisibility() == GONE) {
			        continue;
			    }
			    MarginLayoutParams lp = (MarginLayoutParams)view.getLayoutParams();
			    int vw = view.getMeasuredWidth();
			    int vh = view.getMeasuredHeight();
			    
			    // position already includes each earlier child's trailing column padding, e.g.
			    // inner width 300, gap 10, children 100 wide: after two children position is 220,
			    // and 220 + 110 = 330 > 300 wraps the third.
			    boolean newLine = (vw + this.columnPadding + lp.leftMargin + lp.rightMargin + position) > width;
			    if (newLine) {
			        position = 0;	
			        this.rowHeights.add(rowHeight);
			        
			        this.rows.add(row);
			        
			        row = new ArrayList<View>();
			        rowHeight = 0;
			    }

			    position += vw + this.columnPadding + lp.leftMargin + lp.rightMargin;
			    // rowHeight starts again at 0 for each new row, so a row is as tall as its tallest
			    // child.
			    rowHeight = Math.max(rowHeight, vh + lp.topMargin + lp.bottomMargin);
			    
				row.add(view);
			}
			// The last row is never closed inside the loop, so it is stored here.
			this.rowHeights.add(rowHeight);
	        this.rows.add(row);


			int left = getPaddingLeft();
			int top = getPaddingTop();
			

			// Second pass: each child sits at its row's top plus its top margin, so shorter
			// children are top-aligned within a taller row.
			count = this.rows.size();
			for (int i = 0; i < count; i++) {
			    List<View> curRow = this.rows.get(i);
			    rowHeight = this.rowHeights.get(i);
			    for (int j = 0; j < curRow.size(); j++) {
			        View view = curRow.get(j);
			        if (view.getVisibility() == GONE) {
			            continue;
			        }
			        MarginLayoutParams lp = (MarginLayoutParams)view.getLayoutParams();
			        int childLeft = left + lp.leftMargin;
			        int childTop = top + lp.topMargin;
			        view.layout(childLeft,
	                        childTop,
	                        childLeft + view.getMeasuredWidth(),
	                        childTop + view.getMeasuredHeight());
			        left += this.columnPadding + view.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
			     }
			    left = getPaddingLeft();
			    // Each row moves top down by its tallest child plus the row gap, the same spacing
			    // onMeasure adds between rows.
			    top += rowHeight + this.rowPadding;
			}
			
		}
	}

	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if(this.columns > 0){
			int count = this.getChildCount();
			// Same cell-width formula as onLayout, but taken from the spec size rather than the
			// measured width; each child is then forced to exactly that width.
			int usedWidth = MeasureSpec.getSize(widthSpec) - (this.columns - 1) * this.columnPadding - this.getPaddingLeft() - this.getPaddingRight();
			int childWidth = usedWidth / this.columns;
			int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
			
			// in isometric mode every child gets the height of the tallest one
			int maxChildHeight = 0;
			int childHeightSpec;
            // First pass measures each child at wrap-content height to find the tallest; the
            // EXACTLY spec built from it adds this layout's vertical padding, which measureChild
            // subtracts again.
            if(isometric) {
            	for(int i = 0 ; i < count ; i ++){
    				View child = this.getChildAt(i);
    	            if (child.getVisibility() == GONE) {
    	                continue;
    	            }
    	            
    	            // Writes into the child's own layout params, so the width and height set here
    	            // stay on the child after measuring.
    	            child.getLayoutParams().width = childWidth;
    	            child.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    	            measureChild(child, childWidthSpec, heightSpec);
    	            
    				maxChildHeight = Math.max(child.getMeasuredHeight(), maxChildHeight);
    			}
            	childHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight + this.getPaddingTop() + this.getPaddingBottom(), MeasureSpec.EXACTLY);
            }else{
            	childHeightSpec = heightSpec;
            }
            
            int height = 0;
			int lineHeight = 0;
			int lineCount = 0;

			int childCount = 0;
			for(int i = 0 ; i < count ; i ++){
				View child = this.getChildAt(i);
	            if (child.getVisibility() == GONE) {
	                continue;
	            }
	            
	            childCount ++;
	            if(this.isometric){
	            	child.getLayoutParams().width = childWidth;
	            	// MATCH_PARENT against the exact spec built above gives each child exactly
	            	// maxChildHeight.
	            	child.getLayoutParams().height = LayoutParams.MATCH_PARENT;
	            	measureChild(child, childWidthSpec, childHeightSpec);
	            	lineHeight = maxChildHeight;
	            }else{
	            	child.getLayoutParams().width = childWidth;
	            	measureChild(child, childWidthSpec, heightSpec);
		            // In this branch maxChildHeight is still 0, so lineHeight is just the tallest
		            // child so far in the row.
		            lineHeight = Math.max(maxChildHeight, Math.max(child.getMeasuredHeight(), lineHeight));
	            }

	            if(childCount % this.columns == 0 || i == count - 1){
	            	height += lineHeight;
	            	lineCount ++;
					childCount = 0;
					lineHeight = 0;
				}
				
			}
			// lineHeight is nonzero here only when a row was left open, such as when the child at
			// the last index is GONE.
			if(lineHeight > 0){
				height += lineHeight;
				lineCount ++;
			}
			
			// Gaps go only between rows, e.g. 7 children in 3 columns make 3 rows and 2 gaps; the
			// width always comes straight from the spec.
			height += this.getPaddingTop() + this.getPaddingBottom() + Math.max(0, lineCount - 1) * this.rowPadding;
			setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
		}else{
			// Flow mode: each child is measured against the full parent specs; xpos is the width
			// used in the current row, mLineTall its height, nLine its child count, and lCount
			// counts rows.
			int widthMode = MeasureSpec.getMode(widthSpec);
			int heightMode = MeasureSpec.getMode(heightSpec);
	
			int widthSize = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
	
			int count = getChildCount();
	
			int width = 0;
			int height = 0;
	
			int xpos = 0;
	
			int nLine = 0;
	
			int mLineTall = 0;
	
			int lCount = 0;

			for (int i = 0; i < count; i++) {
			    View child = getChildAt(i);
			    if (child.getVisibility() == GONE) {
			        continue;
			    }
	
			    measureChild(child, widthSpec, heightSpec);
			    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
	
			    int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			    int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
	
			    // Same wrap test as onLayout: xpos also holds the padding after each child, so
			    // measure and layout split rows alike.
			    if (xpos + this.columnPadding + childWidth > widthSize) {
			        // The widest row, trailing gaps included, becomes the wrap-content width;
			        // padding is not added to it.
			        width = Math.max(xpos, width);
			        // The height of the row just finished is added; the new child starts the next
			        // row.
			        height += mLineTall;
			        lCount++;
			        mLineTall = childHeight;
			        xpos = this.columnPadding + childWidth;
			        nLine = 1;
			    }
			    else {
			        nLine++;
			        xpos += this.columnPadding + childWidth;
			        mLineTall = Math.max(mLineTall, childHeight);
			    }
			}
			
			// The row still open after the loop is counted here; with no visible children no row
			// is counted.
			if(nLine > 0){
				lCount++;
			}

			width = Math.max(width, xpos);
			height += mLineTall + getPaddingTop() + getPaddingBottom() + Math.max(0, lCount - 1) * this.rowPadding;
	
			// An EXACTLY spec wins; otherwise the computed size is used as is, without being
			// capped to an AT_MOST limit.
			setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(widthSpec) : width,
			    (heightMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(heightSpec) : height);
		}
	}
	
	/**
	 * Setting 0 switches to flow mode; requestLayout makes the next pass measure with the new
	 * value.
	 */
	public void setColumns(int columns){
    	this.columns = columns;
    	this.requestLayout();
    }
}
