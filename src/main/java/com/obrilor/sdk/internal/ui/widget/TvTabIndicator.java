/*
 * A horizontal strip of tabs driven by focus. setAdapter inflates one view per TabItem into an
 * inner LinearLayout and attaches a focus listener to each. Selection is tracked only in
 * selectedIndex: gaining focus on a tab that is not already selected updates it and reports the
 * previous and new index. scrollToSelected brings the current tab into view and focuses it.
 * resetSelection clears the index so the next focus is reported again.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.sdk.account.R;

/**
 * A row of focusable tabs for the remote. Moving focus to a tab selects it and tells the
 * listener which tab lost and which gained the selection.
 */
public class TvTabIndicator extends HorizontalScrollView {

    public interface TabSelectedListener {
        void onTabSelected(View view, int loseFocusIndex, int gainFocusIndex);
    }

    private final LinearLayout tabLayout;
    private TabSelectedListener listener;
    /**
     * -1 means no tab is selected. setAdapter and resetSelection both return it to -1.
     */
    private int selectedIndex = -1;

    public TvTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // A HorizontalScrollView takes a single child, so the tabs live inside this LinearLayout.
        addView(tabLayout);
    }

    public void setOnItemSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    public void setAdapter(TabAdapter adapter) {
        tabLayout.removeAllViews();
        // The old selection refers to tabs that were just removed, so it is cleared before
        // rebuilding.
        selectedIndex = -1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            TabItem item = adapter.getItem(i);
            View tab = inflater.inflate(R.layout.tab_item, tabLayout, false);
            ((TextView) tab.findViewById(R.id.tab_title)).setText(item.getImage());
            // The icon is only made visible when the item has one; otherwise it keeps its inflated
            // state.
            ImageView icon = tab.findViewById(R.id.tab_icon);
            if (item.getIcon() != null) {
                icon.setImageDrawable(item.getIcon());
                icon.setVisibility(View.VISIBLE);
            }
            final int index = i;
            tab.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus returning to the tab already selected fires nothing. Moving from tab 2
                    // to tab 0 reports (v, 2, 0), and the first focus after a reset reports -1 as
                    // the lost index.
                    if (hasFocus && index != selectedIndex) {
                        int lost = selectedIndex;
                        selectedIndex = index;
                        if (listener != null) {
                            listener.onTabSelected(v, lost, index);
                        }
                    }
                }
            });
            tabLayout.addView(tab);
        }
    }

    public View getTabView(int index) {
        return tabLayout.getChildAt(index);
    }

    /** Scrolls the selected tab (the first when none is) into view and focuses it. */
    public void scrollToSelected() {
        // With no selection, Math.max turns -1 into 0, so the first tab is used. An empty strip
        // gives null and nothing happens.
        View tab = getTabView(Math.max(selectedIndex, 0));
        if (tab != null) {
            // Scrolls to the tab's left edge before focusing it. Focusing then fires the listener
            // only if the tab was not already selected.
            smoothScrollTo(tab.getLeft(), 0);
            tab.requestFocus();
        }
    }

    /** Forgets the selection, so focusing any tab selects it again. */
    public void resetSelection() {
        selectedIndex = -1;
    }
}
