/*
 * Shared movement method that makes ClickableSpans respond to touch and reports link hits back to
 * SpannableTextView through its linkTouched flag. A touch-down on a link selects the link's text
 * and sets the flag. A touch-up on a link fires the first span's onClick and clears the flag.
 * Touches that hit no link clear both the selection and the flag and return false. Every other
 * action goes to Touch for scrolling, and a cancel also clears the flag.
 */
package com.talrizo.core.ui.textview.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    /**
     * A single instance with no fields, shared by every SpannableTextView.
     */
    private static final SpanLinkMovementMethod instance = new SpanLinkMovementMethod();

    public static SpanLinkMovementMethod getInstance() {
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP &&
                event.getAction() != MotionEvent.ACTION_DOWN) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL
                    && widget instanceof SpannableTextView) {
                ((SpannableTextView) widget).linkTouched = false;
            }
            return Touch.onTouchEvent(widget, buffer, event);
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch from view coordinates to layout coordinates: x of 50 with 10 of
            // left padding and no scroll gives 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // These are the spans at the touched offset; only the first one found is clicked or
            // selected.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            boolean found = false;
            if (link.length != 0) {
                found = true;
            }

            if (!found) {
                Selection.removeSelection(buffer);
                if (widget instanceof SpannableTextView) {
                    ((SpannableTextView) widget).linkTouched = false;
                }
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                link[0].onClick(widget);
                if (widget instanceof SpannableTextView) {
                    ((SpannableTextView) widget).linkTouched = false;
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Selection.setSelection(buffer,
                        buffer.getSpanStart(link[0]),
                        buffer.getSpanEnd(link[0]));
                if (widget instanceof SpannableTextView) {
                    ((SpannableTextView) widget).linkTouched = true;
                }
                return true;
            }
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
