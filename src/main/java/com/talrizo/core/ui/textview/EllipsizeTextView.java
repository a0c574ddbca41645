/*
 * Shortens text to a line limit read from the ellipsizeMaxLines attribute (default 3) and appends
 * "..." while getText still returns the full text. setText stores the full text and marks the
 * status unknown. The next onMeasure then measures it with no line limit. If the text wraps beyond
 * the limit, characters are trimmed from the end until the dots fit, the listener gets the total
 * and shown line counts, and the status becomes fixed so later measures skip the work.
 */
package com.talrizo.core.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import app.res2.AppStyleable;

import com.talrizo.core.ui.textview.spannable.SpannableTextView;

public class EllipsizeTextView extends SpannableTextView {
	public interface OnTextMeasureListener {
		void onTextMeasured(int totalLines, int shownLines);
	}
	public enum Status {UNKOWN, FIXED};

	private int thresholdLines = 3;
	private TextView.BufferType bufferType = TextView.BufferType.NORMAL;
	/**
	 * This is the full text as last passed to setText; the trimmed copy is written only through
	 * super.setText, so this field keeps the whole text.
	 */
	private CharSequence originalText;
	
	Status status = Status.UNKOWN;

	OnTextMeasureListener measureListener;

	public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs!=null){
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					AppStyleable.app);
			try{
				int maxLines = a.getInt(AppStyleable.app_ellipsizeMaxLines, 3);
				thresholdLines = maxLines;
			}catch(Exception ex){
			}
			a.recycle();
		}
	}

	@Override
	public CharSequence getText() {
		if (originalText == null) {
			return super.getText();
		} else {
			return originalText;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (status == Status.UNKOWN ) {
			int expectedLine = thresholdLines;
			
			setMaxLines(Integer.MAX_VALUE); //恢复TextView行数的限制
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int actualLine = this.getLineCount();
			if (actualLine > expectedLine) {
				setMaxLines(expectedLine);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				// This is the end offset of the last allowed line; with a limit of 3 it is the end
				// of line index 2.
				int endOffset = this.getLayout().getLineEnd(expectedLine - 1);
				CharSequence shortVersion = originalText.subSequence(0, endOffset);
				
				// Drops trailing whitespace so the dots follow visible text.
				while(shortVersion!=null&&shortVersion.length()>0&&shortVersion.subSequence(shortVersion.length() -1, shortVersion.length()).toString().trim().length()==0){
					shortVersion = shortVersion.subSequence(0, shortVersion.length() -1);
				}
				
				// Each pass removes one more character and remeasures, so "abcdef" becomes
				// "abcdef...", then "abcde...", until it fits the limit or one character is left.
				// Spanned text is copied into a builder so its styling is kept.
				for (int i = 0;; i++) {
					// find the back position
					CharSequence candidate = shortVersion.subSequence(0,
							shortVersion.length() - i);
					CharSequence shown;
					if(candidate instanceof Spanned) {
						SpannableStringBuilder ssb = new SpannableStringBuilder(candidate);
						ssb.append("...");
						shown = ssb;
					} else {
						shown = candidate.toString() + "...";
					}
					super.setText(shown, bufferType);
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					if (getLineCount() <= expectedLine || i + 1 >= shortVersion.length())
						break;
				}
			}
			if(this.measureListener!=null) {
				// Shown lines are capped at the limit: 5 lines with a limit of 3 report (5, 3),
				// and 2 lines report (2, 2).
				this.measureListener.onTextMeasured(actualLine, Math.min(expectedLine, actualLine));
			}
			status = Status.FIXED;
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setOnTextMeasureListener(OnTextMeasureListener measureListener) {
		this.measureListener = measureListener;
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		this.bufferType = type;
		this.originalText = text;
		this.status = Status.UNKOWN;
		
		super.setText(text, type);
	}

	public void setThresholdLines(int thresholdLines) {
		this.thresholdLines = thresholdLines;
		// Re-sending the stored text goes through the setText override, which resets the status so
		// the next measure applies the new limit.
		setText(this.originalText);
		requestLayout();
	}

}
