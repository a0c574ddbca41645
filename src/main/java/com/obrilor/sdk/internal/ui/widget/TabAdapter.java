/*
 * Holds the list of TabItem objects that TvTabIndicator.setAdapter reads by count and position.
 */
package com.obrilor.sdk.internal.ui.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs that a TvTabIndicator shows.
 */
public class TabAdapter {
    private List<TabItem> items = new ArrayList<>();

    public void setItems(List<TabItem> items) {
        // Keeps the given list itself, not a copy. Passing null makes getCount throw.
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public TabItem getItem(int position) {
        // Throws for a position outside 0 to getCount minus 1.
        return items.get(position);
    }
}
