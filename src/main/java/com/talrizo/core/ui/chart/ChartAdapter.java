/*
 * Supplies chart items by index, caches them, and computes the value ranges a chart view scales
 * against. Subclasses implement createItem and getItemCount, and getItem caches each non-null
 * result. refresh scans every item for the min and max of value and secondValue, stores them as
 * ranges 0 and 1, and invalidates the observed view. The view is held through a WeakReference, so
 * the adapter does not keep it alive.
 */
package com.talrizo.core.ui.chart;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ChartAdapter {

    /**
     * Filled lazily by getItem and emptied only by refresh(true), so a later change in what
     * createItem returns is not seen until then.
     */
    Map<Integer, ChartItem> itemCache = new HashMap<Integer, ChartItem>();
    List<ValueRange> ranges = new ArrayList<ValueRange>();
    WeakReference<View> observer;
    boolean rangeEnabled = true;

    public abstract ChartItem createItem(int index);

    public abstract int getItemCount();

    public final ChartItem getItem(int index) {
        ChartItem item = itemCache.get(index);
        // A null result is not cached, so createItem is asked again on the next call for that
        // index.
        if (item == null) {
            item = createItem(index);
            if (item != null) {
                itemCache.put(index, item);
            }
        }

        return item;
    }

    /**
     * After refresh, index 0 holds the value range and index 1 the secondValue range; an index
     * past the list yields a new ValueRange instead of throwing.
     */
    public ValueRange getRange(int index) {
        if (index < ranges.size()) {
            return ranges.get(index);
        } else {
            return new ValueRange();
        }
    }

    public void setObserver(View observer) {
        this.observer = new WeakReference<View>(observer);
    }

    public void setRanges(ValueRange... ranges) {
        // Null or empty input leaves the current ranges untouched.
        if (ranges != null && ranges.length > 0) {
            this.ranges.clear();
            for (ValueRange range : ranges) {
                this.ranges.add(range);
            }
        }
    }

    public void refresh(boolean range) {
        View v = observer != null ? observer.get() : null;
        // The cache is cleared even when no view is attached, so the next getItem recreates every
        // item.
        if (range) {
            itemCache.clear();
        }

        if (v == null || !rangeEnabled) {
            return;
        }

        ValueRange valueRange = new ValueRange();
        ValueRange secondValueRange = new ValueRange();

        try {
            for (int i = 0; i < getItemCount(); i += 1) {
                ChartItem item = getItem(i);
                if (valueRange.max < item.value) {
                    valueRange.max = item.value;
                }
                if (valueRange.min > item.value) {
                    valueRange.min = item.value;
                }

                if (secondValueRange.max < item.secondValue) {
                    secondValueRange.max = item.secondValue;
                }
                if (secondValueRange.min > item.secondValue) {
                    secondValueRange.min = item.secondValue;
                }
            }
        } catch (Exception e) {

        }
        if (v instanceof ChartView) {
            ((ChartView) v).listenerNotified = false;
        }else if (v instanceof ChartViewFromEnd) {
            ((ChartViewFromEnd) v).hasDrawn = false;
        }else if (v instanceof ChartViewFromEnd2) {
            ((ChartViewFromEnd2) v).laidOut = false;
        }
        setRanges(valueRange, secondValueRange);
        v.postInvalidate();
        ViewCompat.postInvalidateOnAnimation(v);
    }

    public boolean hasValidRange() {
        // A range whose max equals its min still counts as valid; only max below min, or no ranges
        // at all, fails.
        if (ranges.size() == 0) return false;
        for (ValueRange range : ranges) {
            if (range.max - range.min < 0) {
                return false;
            }
        }
        return true;
    }
}
