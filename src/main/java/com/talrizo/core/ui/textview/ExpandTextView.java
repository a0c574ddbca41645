/*
 * Collapses text to a threshold line count (the expandMaxLines attribute, default 3) and reports
 * whether it was cut. resetState clears the status and lifts the line limit. The next onMeasure,
 * seeing an unknown status and no limit, counts the lines, reapplies the threshold if it is
 * exceeded, and tells the listener SHRINK or ENOUGH. setText and setThresholdLines both reset, so
 * each new text or threshold is judged once.
 */
package com.talrizo.core.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.res2.AppStyleable;

import com.talrizo.core.ui.textview.spannable.SpannableTextView;

public class ExpandTextView extends SpannableTextView {
    /**
     * Mirrors the last value given to setMaxLines, because the override below records it before
     * passing it on.
     */
    private int maxLines;

    public interface OnExpandStateListener {
        public void onExpandStateChanged(Status expandStatus);
    }

    public enum Status {
        UNKOWN, EXPAND, ENOUGH, SHRINK
    }

    Status status = Status.UNKOWN;
    private OnExpandStateListener listener;
    private int thresholdLines = 3;

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleable.app);
            try {
                int maxLines = a.getInt(AppStyleable.app_expandMaxLines, 3);
                thresholdLines = maxLines;
            } catch (Exception ex) {
            }
            a.recycle();
        }

        resetState();
    }

    private void resetState() {
        status = Status.UNKOWN;
        setMaxLines(Integer.MAX_VALUE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Acting only when no limit is set keeps measures that follow a caller's own setMaxLines
        // from reclassifying the text.
        if (status == Status.UNKOWN && maxLines == Integer.MAX_VALUE) {
            int actualLine = this.getLineCount();
            // With zero lines the status stays unknown and the next measure tries again.
            if (actualLine > 0) {
                if (actualLine > thresholdLines) {
                    // For example, 5 lines with a threshold of 3 are cut to 3 and reported as
                    // SHRINK; 3 lines are left whole and reported as ENOUGH.
                    setMaxLines(thresholdLines);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    status = Status.SHRINK;
                    if (this.listener != null) {
                        this.listener.onExpandStateChanged(status);
                    }
                } else {
                    status = Status.ENOUGH;
                    if (this.listener != null) {
                        this.listener.onExpandStateChanged(status);
                    }
                }
            }
        }
    }

    public void setListener(OnExpandStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMaxLines(int maxlines) {
        maxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        resetState();
    }

    public void setThresholdLines(int thresholdLines) {
        this.thresholdLines = thresholdLines;
        resetState();
    }
}
