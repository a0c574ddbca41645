/*
 * Builds a list header whose height is set from outside through setFixedHeight, not by its
 * content. A zero-height spacer with weight 1 sits above a content frame, so extra height goes to
 * the spacer and the content stays aligned to the bottom. setContentView swaps in the content, and
 * both setters request a new layout.
 */
package com.talrizo.core.ui.listview.overscroll;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class HeaderView extends LinearLayout {
  private FrameLayout contentFrame;
  private int fixedHeight = 0;

  public HeaderView(Context context) {
    super(context);

    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER | Gravity.BOTTOM);

    // The spacer absorbs any height the content frame does not use, which pushes the content down.
    addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,
        1f));

    contentFrame = new FrameLayout(context);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER | Gravity.BOTTOM;
    addView(contentFrame, lp);
  }

  public void setContentView(View view, FrameLayout.LayoutParams lp, LinearLayout.LayoutParams contentFrameLp) {
    // Only one content view is kept, so any earlier one is removed first.
    contentFrame.removeAllViews();
    contentFrame.addView(view, lp);
    if (contentFrameLp != null)
      contentFrame.setLayoutParams(contentFrameLp);

    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height spec is always EXACTLY fixedHeight, whatever the parent asks; with the default of
    // 0 the header collapses.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
  }

  public void setFixedHeight(int fixedHeight) {
    this.fixedHeight = fixedHeight;
    requestLayout();
  }

  public int getFixedHeight() {
    return fixedHeight;
  }
}
