package com.talrizo.core.ui.chart;

/**
 * Smallest and largest value of the chart's items, as ChartAdapter.refresh finds them; both start
 * at 0, so the range always holds 0.
 */
public class ValueRange {
    /**
     * Both fields default to 0f; nothing in this class keeps min at or below max.
     */
    public float min;
    public float max;
}
