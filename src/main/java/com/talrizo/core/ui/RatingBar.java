/*
 * Draws a row of step images whose checked state shows a rating, and in editable mode lets taps
 * change it. Every setter for editable, max or step calls refreshSteps. That method creates or
 * hides image views for the item count, marks checked and half items, applies gaps and rewires
 * click listeners. In half-step mode both max and step count halves, so each item stands for two
 * steps. The checked look depends on the step drawables reacting to state_checked, which
 * CheckableImageView supplies.
 */
package com.talrizo.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res2.AppStyleable;

public class RatingBar extends LinearLayout {

    /**
     * step and max count whole items, or halves when halfStepMode is on.
     */
    int halfStepResId, fullStepResId;
    int step;
    int max;
    int stepWidth, stepHeight;
    boolean halfStepMode;
    int itemGap = 0;
    boolean editable = false;

    OnRatingChangedListener listener;

    public interface OnRatingChangedListener {

        void onRatingChanged(RatingBar ratingBar);
    }

    public RatingBar(Context context, AttributeSet attrs) {

        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Centering is applied even without attributes; in that case no steps are created until
        // setMax is called.
        this.setGravity(Gravity.CENTER);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, AppStyleable.app);
            try {
                fullStepResId = array.getResourceId(AppStyleable.app_stepRes, 0);
                halfStepResId = array.getResourceId(AppStyleable.app_stepResHalf, 0);
                halfStepMode = array.getBoolean(AppStyleable.app_stepHalfModel, false);

                int max = array.getInt(AppStyleable.app_stepMax, 3);
                int step = array.getInt(AppStyleable.app_stepProgress, 0);
                stepWidth = array.getDimensionPixelSize(AppStyleable.app_stepWidth, 0);
                stepHeight = array.getDimensionPixelSize(AppStyleable.app_stepHeight, 0);
                itemGap = array.getDimensionPixelSize(AppStyleable.app_itemGap, 0);
                boolean editable = array.getBoolean(AppStyleable.app_stepEditable, false);

                // Each setter refreshes the row; setStep also calls the listener, which is still
                // null during construction.
                setEditable(editable);
                setMax(max);
                setStep(step);
            } catch (Exception e) {
            }
            array.recycle();
        }
    }

    static class CheckableImageView extends ImageView implements Checkable {

        boolean checked = false;

        public CheckableImageView(Context context) {

            super(context);
            setScaleType(ScaleType.CENTER_INSIDE);
            setAdjustViewBounds(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setCropToPadding(true);
            }
        }

        @Override
        public boolean isChecked() {

            return checked;
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {

            // One extra slot is requested so mergeDrawableStates has room to add state_checked.
            int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(drawableState, new int[]{android.R.attr.state_checked});
            }
            return drawableState;
        }

        @Override
        public void setChecked(boolean checked) {
            // Drawable state is refreshed only on an actual change.
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public void toggle() {

            setChecked(!isChecked());
        }
    }

    private void addStepView() {
        CheckableImageView stepImageView = new CheckableImageView(getContext());
        stepImageView.setImageResource(fullStepResId);

        int width = this.stepWidth;
        int height = this.stepHeight;
        // Non-positive sizes from attributes fall back to WRAP_CONTENT; the image starts as the
        // full drawable and refreshSteps may swap in the half one.
        if (width <= 0) {
            width = LayoutParams.WRAP_CONTENT;
        }
        if (height <= 0) {
            height = LayoutParams.WRAP_CONTENT;
        }
        this.addView(stepImageView, new LayoutParams(width, height));
    }

    private void updateClickListeners() {
        for (int i = 0; i < this.getChildCount(); i++) {
            final View v = this.getChildAt(i);
            if (editable) {
                // in half-step mode each item stands for two steps
                final int value = halfStepMode ? (i + 1) << 1 : i + 1;
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // In half-step mode, tapping the item whose value equals the current step
                        // drops the step by one item (6 becomes 4). Any other tap sets the step to
                        // that item's value, so a half-filled third item at step 5 becomes 6.
                        if (halfStepMode) {
                            int step = getStep();
                            if (step == step - 2) {
                                setStep(value + 1);
                                setStep(value);
                            } else if (value == step) {
                                setStep(value - 2);
                            } else {
                                setStep(value);
                            }
                        } else {
                            // Tapping the item that matches the current step lowers it by one, so
                            // tapping the first item at step 1 clears the rating to 0.
                            if (value == getStep()) {
                                setStep(value - 1);
                            } else {
                                setStep(value);
                            }
                        }
                    }
                });
                v.setEnabled(true);
            } else {
                // When not editable, listeners are removed and items disabled so taps do nothing.
                v.setOnClickListener(null);
                v.setEnabled(false);
            }

        }
    }

    private void refreshSteps() {
        int displayCount = this.max;
        if (halfStepMode) {
            // Rounds up: max 5 in half-step mode shows three items.
            displayCount = (this.max + 1) >> 1;
        }

        for (int i = 0; i < displayCount; i++) {
            // Children are created lazily and never removed; surplus ones are hidden by the next
            // loop.
            if (i >= this.getChildCount()) {
                addStepView();
            }
            this.getChildAt(i).setVisibility(VISIBLE);
        }

        for (int i = displayCount; i < this.getChildCount(); i++) {
            this.getChildAt(i).setVisibility(GONE);
        }

        // Runs over hidden children too, so their checked state and image stay in line with step.
        for (int i = 0; i < this.getChildCount(); i++) {
            CheckableImageView stepImageView = (CheckableImageView) this.getChildAt(i);
            if (halfStepMode) {
                // Example: step 7 checks items 0 to 3, since (7+1)>>1 is 4, and item 3 (7>>1) gets
                // the half image because the step is odd.
                stepImageView.setChecked(((step + 1) >> 1) > i);
                if (step % 2 == 1 && i == step >> 1) {
                    stepImageView.setImageResource(halfStepResId);
                } else {
                    stepImageView.setImageResource(fullStepResId);
                }
            } else {
                // step is not clamped to max, so step 7 with max 5 checks all five visible items.
                stepImageView.setChecked(step > i);
                stepImageView.setImageResource(fullStepResId);
            }

            // The first item has no left margin and the rest get itemGap; the cast holds because
            // addStepView adds the views with LinearLayout.LayoutParams.
            try {
                ((LinearLayout.LayoutParams) stepImageView.getLayoutParams()).leftMargin = i == 0 ? 0 : itemGap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Listeners are rebuilt on each refresh so changes to editable and halfStepMode reach
        // every child.
        updateClickListeners();
    }

    public int getStep() {
        return step;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;

        refreshSteps();
    }

    public void setListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }

    public final void setMax(int max) {
        this.max = max;
        refreshSteps();
    }

    public void setRating(int rating) {
        setStep(rating);
    }

    /**
     * No range check is made, and the listener is called even when the value is unchanged.
     */
    public void setStep(int step) {
        this.step = step;
        refreshSteps();
        if (this.listener != null) {
            this.listener.onRatingChanged(this);
        }
    }
}
