/*
 * Holds one chart point's values, text, last drawn screen position and a line-breaking empty flag.
 */
package com.talrizo.core.ui.chart;

public class ChartItem {
    public float value;
    public float secondValue;
    public float extraValue;

    public String text;
    public String label;
    public String subLabel;

    public float screenX;
    public float screenY;
    public boolean empty;
}
