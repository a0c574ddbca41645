/*
 * A two-line caption whose look changes with focus: a title strip on a translucent dark
 * background, with a smaller subtitle in the same frame. IFocusChanged callbacks start animator
 * sets built once at construction. On focus the title rises 30 px and its background blends from
 * colorFrom to colorTo, while the subtitle slides up 30 px and fades in. Unfocus plays the exact
 * reverse. The first focus after construction, or after init(), goes through onFocusedEnter
 * instead of the regular path. Focused text scrolls as a marquee at full alpha; unfocused text is
 * cut with an end ellipsis at half alpha.
 */
package com.yunos.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AliViewDoubleTitle extends FrameLayout implements IFocusChanged {
	private static final String TAG = "AliViewDoubleTitle";

	private Context context;
	private AliScrollTextView titleTextView;
	private AliScrollTextView subTitleTextView;


	/**
	 * Picks onFocusedEnter over the regular focus animation on the next onFocused call; onFocused
	 * clears it, and only init() sets it again.
	 */
	private boolean isFirstEnter = true;

	/**
	 * One 300 ms length shared by all four sets; pos_y_text is the 30 px translationY offset used
	 * by every title and subtitle move.
	 */
	private static final long duration = 300;
	private static final int pos_y_text = 30;
	private static final float alpha_text = 1.0f;
	/**
	 * colorFrom is the title's resting background and where the unfocus blend ends; colorTo is
	 * where the focus blend ends.
	 */
	private int colorFrom  = 0x80202020;
	private int colorTo = 0xCDD10000;
	/**
	 * Each set is filled once by initAnimationProperty and restarted on every focus change rather
	 * than rebuilt.
	 */
	private AnimatorSet mAnimatorOnFocus = new AnimatorSet();
	private AnimatorSet mAnimatorOnUnFocus = new AnimatorSet();
	private AnimatorSet mAnimatorOnFocusEnter = new AnimatorSet();
	private AnimatorSet mAnimatorOnUnFocusEnter = new AnimatorSet();

	/**
	 * Multiplies the sizes and paddings in initView; at 1 they apply exactly as written.
	 */
	int DIV = 1;
	public AliViewDoubleTitle(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AliViewDoubleTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public AliViewDoubleTitle(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		// The title is 120 px tall with a 30 px top margin, so the -30 px focus move brings its
		// top to the frame's top edge.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIV*120);
		lp.setMargins(0, 30, 0, 0);
		titleTextView = new AliScrollTextView(context);
		titleTextView.setTextColor(Color.parseColor("#ffffff"));
		titleTextView.setTextSize(DIV*22);
		titleTextView.setPadding(DIV*20, DIV*10, 0, 0);
		titleTextView.setSingleLine(true);
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		titleTextView.setBackgroundColor(colorFrom);
		addView(titleTextView, lp);





		// Both children anchor at the frame's top-left; the subtitle has no margin, only a 52 px
		// top padding, and stays INVISIBLE until a focus path shows it.
		LayoutParams subTitleLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		subTitleTextView = new AliScrollTextView(context);
		subTitleTextView.setTextColor(Color.parseColor("#ffffff"));
		subTitleTextView.setTextSize(DIV*14);
		subTitleTextView.setPadding(DIV*20, DIV*52, 0, 0);
		subTitleTextView.setVisibility(View.INVISIBLE);
		subTitleTextView.setSingleLine(true);
		subTitleTextView.setEllipsize(TextUtils.TruncateAt.END);


		addView(subTitleTextView, subTitleLp);




		// Half alpha is the unfocused look; the focus paths raise it to 1.0, and onUnFocused and
		// onUnFocusedEnter put it back to 0.5.
		titleTextView.setAlpha(0.5f);
		subTitleTextView.setAlpha(0.5f);

		// Has to run after both text views exist, because each ObjectAnimator is bound to its
		// target view when it is built.
		initAnimationProperty();
	}

	void initAnimationProperty() {

		// Focus set: the title moves from 0 to -30 while the subtitle moves from +30 to 0 and
		// fades from 0 to 1, all over 300 ms.
		ObjectAnimator focusTitleMoveAnimator = ObjectAnimator.ofFloat(titleTextView, "translationY", 0.0f, -pos_y_text);
		// backgroundColor is an int property reached through setBackgroundColor; ArgbEvaluator
		// blends each ARGB channel separately, where plain int interpolation would mix the packed
		// channels.
		ObjectAnimator focusTitleColorAnimator = new ObjectAnimator();
		focusTitleColorAnimator.setValues(PropertyValuesHolder.ofInt("backgroundColor", colorFrom, colorTo));
		focusTitleColorAnimator.setEvaluator(new ArgbEvaluator());
		focusTitleColorAnimator.setTarget(titleTextView);
		ObjectAnimator focusSubTitleMoveAnimator = ObjectAnimator.ofFloat(subTitleTextView, "translationY", pos_y_text, 0.0f);
		ObjectAnimator focusSubTitleAlphaAnimator = ObjectAnimator.ofFloat(subTitleTextView, "alpha", 0.0f, alpha_text);
		mAnimatorOnFocus.playTogether(focusTitleMoveAnimator,focusTitleColorAnimator,focusSubTitleMoveAnimator,focusSubTitleAlphaAnimator);
		mAnimatorOnFocus.setDuration(duration);

		// Exact reverse of the focus set, leaving the subtitle at alpha 0 and +30 px, ready for
		// the next focus move from +30.
		ObjectAnimator unFocusTitleMoveAnimator = ObjectAnimator.ofFloat(titleTextView, "translationY", -pos_y_text, 0.0f);
		ObjectAnimator unFocusTitleColorAnimator = new ObjectAnimator();
		unFocusTitleColorAnimator.setValues(PropertyValuesHolder.ofInt("backgroundColor", colorTo, colorFrom));
		unFocusTitleColorAnimator.setEvaluator(new ArgbEvaluator());
		unFocusTitleColorAnimator.setTarget(titleTextView);
		ObjectAnimator unFocusSubTitleMoveAnimator = ObjectAnimator.ofFloat(subTitleTextView, "translationY", 0.0f, pos_y_text);
		ObjectAnimator unFocusSubTitleAlphaAnimator = ObjectAnimator.ofFloat(subTitleTextView, "alpha", alpha_text, 0.0f);
		mAnimatorOnUnFocus.playTogether(unFocusTitleMoveAnimator,unFocusTitleColorAnimator,unFocusSubTitleMoveAnimator,unFocusSubTitleAlphaAnimator);
		mAnimatorOnUnFocus.setDuration(duration);


		// Same four animators and values as the focus set; only the entry point that starts it
		// differs.
		ObjectAnimator enterTitleMoveAnimator = ObjectAnimator.ofFloat(titleTextView, "translationY", 0.0f, -pos_y_text);
		ObjectAnimator enterTitleColorAnimator = new ObjectAnimator();
		enterTitleColorAnimator.setValues(PropertyValuesHolder.ofInt("backgroundColor", colorFrom, colorTo));
		enterTitleColorAnimator.setEvaluator(new ArgbEvaluator());
		enterTitleColorAnimator.setTarget(titleTextView);
		ObjectAnimator enterSubTitleMoveAnimator = ObjectAnimator.ofFloat(subTitleTextView, "translationY", pos_y_text, 0.0f);
		ObjectAnimator enterSubTitleAlphaAnimator = ObjectAnimator.ofFloat(subTitleTextView, "alpha", 0.0f, alpha_text);
		mAnimatorOnFocusEnter.playTogether(enterTitleMoveAnimator,enterTitleColorAnimator,enterSubTitleMoveAnimator,enterSubTitleAlphaAnimator);

		mAnimatorOnFocusEnter.setDuration(duration);


		// Moves only the title, from +30 down to 0; it does not touch the background color or the
		// subtitle.
		ObjectAnimator unFocusEnterTitleMoveAnimator = ObjectAnimator.ofFloat(titleTextView, "translationY", pos_y_text, 0.0f);
		mAnimatorOnUnFocusEnter.playTogether(unFocusEnterTitleMoveAnimator);

		mAnimatorOnUnFocusEnter.setDuration(duration);
	}

	@Override
	public void onFocused() {

		titleTextView.setSingleLine();
        // A repeat limit of -1 loops the marquee without end while focused; onUnFocused switches
        // back to an end ellipsis.
        titleTextView.setMarqueeRepeatLimit(-1);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        subTitleTextView.setSingleLine();
        subTitleTextView.setMarqueeRepeatLimit(-1);
        subTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		// The first focus after construction or init() takes the enter path, and later focuses use
		// mAnimatorOnFocus.
		if (isFirstEnter) {
			onFocusedEnter();
			isFirstEnter = false;
		} else {
			subTitleTextView.setVisibility(View.VISIBLE);
			mAnimatorOnFocus.start();
			// The title has no alpha animator, so this call alone makes it opaque; the subtitle's
			// alpha is driven by its animator from 0 to 1 over the 300 ms.
			titleTextView.setAlpha(1.0f);
			subTitleTextView.setAlpha(1.0f);
		}

	}

	@Override
	public void onUnFocused() {

		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		subTitleTextView.setEllipsize(TextUtils.TruncateAt.END);

		// The title drops to half alpha at once; the subtitle's alpha animator keeps writing its
		// alpha toward 0, which is where it ends.
		mAnimatorOnUnFocus.start();
		titleTextView.setAlpha(0.5f);
		subTitleTextView.setAlpha(0.5f);

	}

	public void setTitleValue(String text) {
		titleTextView.setText(text);
	}

	public void setSubTitleValue(String text) {
		// A null subtitle sets GONE and keeps the old text; a later non-null value does not
		// restore visibility, but the focus paths set VISIBLE. An empty string is shown, not
		// hidden.
		if(text==null){
			subTitleTextView.setVisibility(View.GONE);
		}else{
			subTitleTextView.setText(text);
		}
	}

	public void onFocusedEnter() {
		subTitleTextView.setVisibility(View.VISIBLE);
		mAnimatorOnFocusEnter.start();
		titleTextView.setAlpha(1.0f);
		subTitleTextView.setAlpha(1.0f);
	}

	/**
	 * Hides the subtitle at once instead of fading it, and leaves the title's background color
	 * wherever it last was.
	 */
	public void onUnFocusedEnter() {

		subTitleTextView.setVisibility(View.INVISIBLE);
		titleTextView.setAlpha(0.5f);
		subTitleTextView.setAlpha(0.5f);
		mAnimatorOnUnFocusEnter.start();
	}

	/**
	 * Re-arms the first-focus path so the next onFocused call runs onFocusedEnter.
	 */
	public void init() {
		isFirstEnter = true;
	}
	
	public void setTextSize(float size){
		titleTextView.setTextSize(size);
	}
	
	public void setSubTitleTextSize(float size){
		subTitleTextView.setTextSize(size);
	}
	
	public float getTextSize(){
		return titleTextView.getTextSize();
	}
	
	public float getSubTitleTextSize(){
		return subTitleTextView.getTextSize();
	}
	
	/**
	 * Returns the stored text even while the subtitle is GONE or INVISIBLE.
	 */
	public CharSequence getSubTitleText(){
		return subTitleTextView.getText();
	}


}
