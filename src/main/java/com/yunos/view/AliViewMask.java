/*
 * A black overlay sized to fill its parent, which starts at alpha 0.2 and never takes focus. The
 * class itself applies only the unfocused alpha; callers apply ALPHA_GET_FOCUS.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AliViewMask extends FrameLayout {
	public static final float ALPHA_LOSE_FOCUS = 0.2f;
	public static final float ALPHA_GET_FOCUS = 0.0f;

	public AliViewMask(Context context) {
		super(context);
		init();
	}

	public AliViewMask(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AliViewMask(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setBackgroundColor(Color.parseColor("#000000"));
		setAlpha(ALPHA_LOSE_FOCUS);
		// Not focusable, so focus passes on to the views under the mask.
		setFocusable(false);
	}

}
