/*
 * Extends the pull-to-refresh base list with a built-in refresh header and transparent styling.
 * Construction turns pull-to-refresh off, blanks the overscroll edge glow through reflection, and
 * clears the selector and divider. The header view and its listener are created once, on first
 * attach or first setAdapter, whichever comes first. The listener forwards refresh to an optional
 * SimpleRefreshListener and, on each overscroll callback, posts a UI update that switches the
 * progress bar and label by refresh state and pull distance.
 */
package com.talrizo.core.ui.listview.overscroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ListView extends PullToRefreshImpl {

    public static interface SimpleRefreshListener{
        public void onRefresh();
    }

    /**
     * Optional callback set through setPullToRefreshSimpleListener; HeaderRefreshListener checks
     * it for null before calling it.
     */
    private SimpleRefreshListener simpleRefreshListener;

    private void init(Context context, AttributeSet attrs) {
        // The overridden setter sets touch scale 4 when disabled; the explicit call below then
        // replaces that with 2, so a new list starts disabled at scale 2.
        this.setPullToRefreshEnable(false);

        tryStartRefresh();

        this.setOverscrollHeaderTouchScale(2f);

        this.setCacheColorHint(Color.TRANSPARENT);
        this.setDrawSelectorOnTop(false);
        // Zero-color drawables make the selector and dividers invisible, and divider height 0 also
        // removes the space they take.
        this.setSelector(new ColorDrawable(0));
        this.setDivider(new ColorDrawable(0));
        this.setDividerHeight(0);
    }

    private RefreshListener headerListener;
    private void clearPressedSet(){
        if (isInEditMode()) return;

        // headerListener serves as the created-once flag, so repeated attach or setAdapter calls
        // never add a second header.
        if (headerListener == null) {
            RefreshHeaderView header = new RefreshHeaderView(getContext());
            // headerView comes from the base class; the header sits at the bottom of its frame,
            // inside a slot 50dp high converted to pixels.
            headerView.setContentView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, animateToOffset(50)));
            this.setPullToRefreshListener(this.headerListener = new HeaderRefreshListener(header));
        }
    }

    class HeaderRefreshListener implements RefreshListener {
        private RefreshHeaderView header;
        private int triggerHeight;

        HeaderRefreshListener(RefreshHeaderView refreshHeader) {
            super();
            this.header = refreshHeader;
            // Pull distance in pixels (50dp) used as the label threshold and reported as the fixed
            // height.
            this.triggerHeight = animateToOffset(50);
        }

        @Override
        public int getFixedHeight() {
            return triggerHeight;
        }

        @Override
        public void onRefresh() {
            if (simpleRefreshListener != null) simpleRefreshListener.onRefresh();
        }

        @Override
        public void onOverscroll(final HeaderView headerView, final int distance, final boolean inRefresh, final boolean refreshed) {
            // Posted so the view changes run on the UI thread, after the current callback has
            // returned.
            ListView.this.post(new Runnable() {
                @Override
                public void run() {
                    // After a finished refresh, with none in progress, the header is hidden but
                    // keeps its layout space.
                    if (refreshed && !inRefresh) {
                        header.setVisibility(View.INVISIBLE);
                    } else {
                        header.setVisibility(View.VISIBLE);
                        if (inRefresh) {
                            header.progressBar.setVisibility(View.VISIBLE);
                            header.messageView.setText("正在加载...");
                            header.messageView.requestLayout();
                        } else {
                            header.progressBar.setVisibility(View.GONE);
                            // A pull at or beyond the 50dp threshold shows the release label; a
                            // shorter pull shows the pull label.
                            if (distance >= getFixedHeight()) header.messageView.setText("松手刷新");
                            else header.messageView.setText("下拉刷新");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.clearPressedSet();
    }

    @Override
    public void setPullToRefreshEnable(boolean pullToRefreshEnable) {
        super.setPullToRefreshEnable(pullToRefreshEnable);
        // Enabled sets touch scale 2 and disabled sets 4.
        this.setOverscrollHeaderTouchScale(pullToRefreshEnable ? 2f : 4);
    }

    public void setPullToRefreshSimpleListener(SimpleRefreshListener listener) {
        this.simpleRefreshListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The header is installed before the adapter is set, which covers lists given an adapter
        // before they are attached.
        this.clearPressedSet();
        super.setAdapter(adapter);
    }


    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private int animateToOffset(int offsetInDP) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Converts dp to pixels rounded to nearest: density 2.75 and 50dp give (int)(137.5 + 0.5)
        // = 138.
        return (int) (dm.density * offsetInDP + 0.5f);
    }

    class RefreshHeaderView extends LinearLayout {
        ProgressBar progressBar;
        TextView messageView;

        public RefreshHeaderView(Context context) {
            super(context);
            this.setOrientation(HORIZONTAL);
            this.setGravity(Gravity.CENTER);

            int bIT = animateToOffset(16);
            // Margin and text padding are one eighth of the 16dp size; at density 2 that is 32 >>
            // 3 = 4 px.
            int mIT = bIT >> 3;
            progressBar = new ProgressBar(context);
            progressBar.setMinimumWidth(bIT);
            progressBar.setMinimumHeight(bIT);
            progressBar.setVisibility(View.GONE);
            LayoutParams layoutParams = new LayoutParams(bIT, bIT);
            layoutParams.rightMargin = mIT;
            this.addView(progressBar, layoutParams);

            messageView = new TextView(context);
            messageView.setTextColor(Color.argb(153, 58, 60, 72)); // rgba(58, 60, 72, 0.6);
            messageView.setTextSize(14f);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(mIT, mIT, mIT, mIT);
            this.addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The task awaiting cancellation, or null; dispatchTouchEvent clears it.
     */
    TouchCancelTask pendingCancel;

    /**
     * Runnable carrying a cancelled flag that dispatchTouchEvent sets when a new touch arrives.
     */
    abstract class TouchCancelTask implements Runnable {
        boolean cancelled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any new touch marks the pending task cancelled and drops the reference before normal
        // dispatch, so the task sees the flag if it runs afterward.
        if (pendingCancel != null) {
            pendingCancel.cancelled = true;
            pendingCancel = null;
        }
        return super.dispatchTouchEvent(event);
    }

    // replaces the overscroll edge glow drawables with transparent ones via reflection
    public void tryStartRefresh() {
        if (isInEditMode()) return;

        try {
            // Reads this list's mEdgeGlowTop and mEdgeGlowBottom objects from AbsListView, then
            // writes zero-color drawables into their mGlow and mEdge fields.
            Class<?> absCls = Class.forName(AbsListView.class.getName());

            Field fgt = absCls.getDeclaredField("mEdgeGlowTop");
            Field fgb = absCls.getDeclaredField("mEdgeGlowBottom");

            fgt.setAccessible(true);
            fgb.setAccessible(true);

            Object edgeTop = fgt.get(this);
            Object edgeBtm = fgb.get(this);

            // The field owner is taken from the runtime edge object's class; if any lookup throws,
            // the attempt stops, writes already done are kept, and the exception is swallowed.
            Class<?> edgeCls = Class.forName(edgeTop.getClass().getName());

            Field flg = edgeCls.getDeclaredField("mGlow");
            flg.setAccessible(true);
            flg.set(edgeTop, new ColorDrawable(0));
            flg.set(edgeBtm, new ColorDrawable(0));

            Field fed = edgeCls.getDeclaredField("mEdge");
            fed.setAccessible(true);
            fed.set(edgeTop, new ColorDrawable(0));
            fed.set(edgeBtm, new ColorDrawable(0));

        } catch (Exception ex) {
        }
    }
}
