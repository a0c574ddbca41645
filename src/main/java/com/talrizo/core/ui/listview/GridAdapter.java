/*
 * Shows a flat list of items as rows of columnCount cells inside an adapter-backed list, so
 * getCount reports rows rather than items. getView builds a row once: a vertical container holding
 * a top spacer and a horizontal strip of equally weighted FrameLayout cells with spacers between
 * them. It stores a RowHolder on the row under a ViewIds tag so that recycled rows skip the
 * rebuild. For each cell, getView asks the subclass's createCellView for the view of item
 * row*columnCount+column.
 */
package com.talrizo.core.ui.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public abstract class GridAdapter extends BaseAdapter {

    /**
     * Height in pixels of the spacer above each row except the first. This and the padding and
     * spacing fields are read only when a row layout is built, so recycled rows keep the values
     * from when they were built.
     */
    private int topSpacing;
    private int paddingLeft;
    private int paddingRight;
    private int columnSpacing;
    /**
     * Cells per row; it must be positive, because getRowCount divides by it and getView uses it
     * for index math.
     */
    protected int columnCount;

    /**
     * Returns the view for item position; convertView is the cell's current child, or null if the
     * cell is empty, and returning that same attached view leaves the cell untouched.
     */
    public abstract View createCellView(ViewGroup parent, int position, View convertView);

    public abstract int getItemCount();

    public final int getRowCount() {
        // Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows, the last holding one item.
        return (this.getItemCount() + columnCount - 1) / columnCount;
    }

    @Override
    public final int getCount() {
        return this.getRowCount();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Object tag = null;
        if (convertView != null) {
            tag = convertView.getTag(ViewIds.tag_view_holder_adapter);
        }
        View v = convertView;
        // A missing or foreign tag means convertView was not built here, so a fresh row layout is
        // built instead of reusing it.
        if (!(tag instanceof RowHolder)) {
            Context context = parent.getContext();

            LinearLayout lv = new LinearLayout(context);
            lv.setOrientation(LinearLayout.VERTICAL);
            Space header = new Space(context);
            lv.addView(header, new LinearLayout.LayoutParams(0, topSpacing));

            LinearLayout ll = new LinearLayout(context);
            ll.setPadding(paddingLeft, 0, paddingRight, 0);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            lv.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            RowHolder rh = new RowHolder();

            for (int i = 0; i < columnCount; i++) {
                // Spacers go only between cells, so 3 columns yield cell, space, cell, space,
                // cell.
                if (ll.getChildCount() > 0) {
                    Space space = new Space(context);
                    ll.addView(space, new LinearLayout.LayoutParams(columnSpacing, 0));
                }

                FrameLayout ff = new FrameLayout(context);
                // Zero width with weight 1 splits the strip's remaining width equally among the
                // cells.
                ll.addView(ff, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                rh.cells.add(ff);
            }

            lv.setTag(ViewIds.tag_view_holder_adapter, rh);

            v = lv;
        }
        // the top spacer is hidden on the first row
        try {
            ((ViewGroup) v).getChildAt(0).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
        }

        int total = getItemCount();
        RowHolder rh = (RowHolder) v.getTag(ViewIds.tag_view_holder_adapter);

        for (int i = 0; i < rh.cells.size(); i++) {
            FrameLayout ff = rh.cells.get(i);
            // Item for column i of this row: with 3 columns, row 2 column 1 is index 7.
            int index = position * columnCount + i;
            if (index < total) {
                View cv = createCellView(ff, index, ff.getChildCount() > 0 ? ff.getChildAt(0) : null);
                // Only a detached view is attached; a returned view that still has a parent, such
                // as the reused child, stays where it is.
                if (cv != null && cv.getParent() == null) {
                    ff.removeAllViews();
                    ff.addView(cv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            } else {
                // Cells past the last item are emptied so a recycled row shows no stale view.
                ff.removeAllViews();
            }
        }
        return v;
    }

    public class RowHolder {
        /**
         * One FrameLayout per column in left-to-right order; getView reads them by column index.
         */
        List<FrameLayout> cells = new ArrayList<FrameLayout>();
    }
}
