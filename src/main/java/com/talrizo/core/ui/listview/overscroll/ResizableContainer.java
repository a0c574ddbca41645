/*
 * A vertical LinearLayout whose own height is forced to contentHeight, with a content container on
 * top and a filler of weight 1 beneath it; setContentHeight triggers a new measure, so at height 0
 * nothing shows.
 */
package com.talrizo.core.ui.listview.overscroll;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class ResizableContainer extends LinearLayout {

    private LinearLayout contentContainer;
    private int contentHeight = 0;

    public void setContentHeight(int h) {
        this.contentHeight = h;
        requestLayout();
    }

    public void addContent(View content) {
        contentContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height spec is EXACTLY contentHeight whatever the parent asks for, so the children
        // are laid out within that height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
    }

    public void setContent(View content) {
        contentContainer.removeAllViews();
        addContent(content);
    }


    public ResizableContainer(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        contentContainer = new LinearLayout(context);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View v = new View(context);
        // The filler takes whatever space the content leaves free.
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public int getContentHeight() {
        return contentHeight;
    }

}
