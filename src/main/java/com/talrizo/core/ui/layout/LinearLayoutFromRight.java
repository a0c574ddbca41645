/*
 * Lays out visible children in a single row packed against the right edge: the first child is
 * rightmost, each next one sits to its left, and every child is vertically centered. onMeasure
 * sizes the layout to the sum of child widths plus horizontal margins and to the tallest child,
 * unless a dimension is EXACTLY. Padding is not included in either pass.
 */
package com.talrizo.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutFromRight extends ViewGroup{
	
	/**
	 * Only CENTER_VERTICAL is handled; for any other value onLayout places no children.
	 */
	int gravity = Gravity.CENTER_VERTICAL;

    public LinearLayoutFromRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutFromRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
    @Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        // Default params carry zero margins, so children added without params are packed edge to
        // edge.
        return new MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        return new MarginLayoutParams(p);
    }

    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(gravity != (Gravity.CENTER_VERTICAL))return;
		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();
		
		// children are placed from the right edge towards the left
		int x = 0;
		for(int i = 0 ; i < this.getChildCount() ; i ++){
			View view = this.getChildAt(i);
			if (view.getVisibility() == GONE) {
                continue;
            }
			int leftMargin = 0;
			int rightMargin = 0;
			ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
            	ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            	leftMargin = mp.leftMargin;
            	rightMargin = mp.rightMargin;
            }
			// x is the width already used from the right, e.g. width 200: a 50 px child spans
			// 150..200, then a 30 px child with right margin 5 spans 115..145.
			int viewRight = width - x - rightMargin;
			// Centering ignores vertical margins; the shift halves the spare height, rounding
			// down.
			int viewTop = (height - view.getMeasuredHeight()) >> 1;
			view.layout(viewRight - view.getMeasuredWidth(), viewTop, viewRight, viewTop + view.getMeasuredHeight());
			x += leftMargin + rightMargin + view.getMeasuredWidth();
		}
	}
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		for(int i = 0 ; i < this.getChildCount() ; i ++){
			View view = this.getChildAt(i);
			if (view.getVisibility() == GONE) {
                continue;
            }
			measureChild(view, widthMeasureSpec, heightMeasureSpec);
			width += view.getMeasuredWidth();
			ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
            	ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            	width += mp.leftMargin + mp.rightMargin;
            }

			height = Math.max(height, view.getMeasuredHeight());
			
		}
		
        // Any non-EXACTLY spec, AT_MOST included, is replaced by the content size, so the super
        // call records that size even when it exceeds the parent's limit.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY){
        	heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
   public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
   { 
       return new MarginLayoutParams(getContext(), attrs); 
   } 
	
}
