/*
 * An image holder that dims its picture with a black ImageView stacked over it, and removes the
 * dimming while focused. Image setters go only to the lower content view. The IFocusChanged
 * callbacks switch the mask's alpha between 0.2 and 0.0 at once, without animation.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AliViewMasking extends FrameLayout implements IFocusChanged {

	private static final float ALPHA_LOSE_FOCUS = 0.2f;
	private static final float ALPHA_GET_FOCUS =  0.0f;
	private ImageView contentView;
	private ImageView maskingView;

	private Context context;

	public AliViewMasking(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AliViewMasking(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public AliViewMasking(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {

		LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		contentView = new ImageView(context);
		// Child order sets drawing order: content is added first and the mask second, so the mask
		// draws over the image; both share the same MATCH_PARENT params.
		addView(contentView, lp);

		maskingView = new ImageView(context);
		maskingView.setBackgroundColor(Color.parseColor("#000000"));
		addView(maskingView, lp);

		// Starts dimmed, as an unfocused view, until onFocused clears the mask.
		maskingView.setAlpha(ALPHA_LOSE_FOCUS);


	}

	public void setImageResource(int resId) {
		contentView.setImageResource(resId);
	}

	public void setImageDrawable(Drawable drawable) {
		contentView.setImageDrawable(drawable);
	}

	public void setImageBitmap(Bitmap bitmap) {
		contentView.setImageBitmap(bitmap);
	}

	@Override
	public void onFocused() {
        maskingView.setAlpha(ALPHA_GET_FOCUS);
	}

	@Override
	public void onUnFocused() {
		maskingView.setAlpha(ALPHA_LOSE_FOCUS);
	}

}
