/*
 * Draws a focus highlight over a target view by copying it into a bitmap, placing an overlay view
 * at the same screen position and size, and scaling that overlay up with a short animation,
 * optionally with a padded shadow view behind it. The three public focus entry points all route to
 * applyFocus and differ only in whether the shadow is animated and whether the snapshot keeps
 * alpha. The focus and shadow views come from the caller, must carry FrameLayout.LayoutParams, and
 * are repositioned on every call; clearFocus hides both again.
 */
package app.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.config.UserManager;
import app.res.ViewIds;

public class FocusHighlighter {

    /**
     * Scale for the current animation: focusScale unless the target view's tag is a Float, which
     * overrides it for that view.
     */
    private float currentScale;
    private float focusScale = 1.15f;
    private View focusView;
    private View shadowView;
    private ImageView snapshotView;

    /**
     * Extra margin on each side of the shadow in pixels, set once from screen density in the
     * constructor.
     */
    private int paddingX = 0;
    private int paddingY = 0;

    public FocusHighlighter(Context ctx, View focusView, View shadowView, ImageView snapshotView) {
        this.focusView = focusView;
        this.shadowView = shadowView;
        this.snapshotView = snapshotView;

        // Converts 28 and 30 dp to pixels by truncation; at density 2.0 the shadow gets 56 px
        // added left and right and 60 px top and bottom.
        float density = ctx.getApplicationContext().getResources().getDisplayMetrics().density;
        paddingX = (int)(density * 28);
        paddingY = (int)(density * 30);
    }

    public void startSelectViewFocus(View view) {
        focusInternal(view, true);
    }

    public void startSelectViewFocusNoShadow(View view) {
        focusInternal(view, false);
    }

    private void focusInternal(View view, boolean hasShader) {
        applyFocus(view, hasShader, false);
    }

    /**
     * Affects later calls only; a running animation keeps the scale it started with, and a Float
     * tag on a view still wins over this value.
     */
    public void setFocusScale(float scale) {
        this.focusScale = scale;
    }

    /**
     * Focus without the shadow; argb picks an ARGB_8888 snapshot so transparent parts of the view
     * stay transparent, instead of the opaque RGB_565.
     */
    public void focus(View view, boolean argb) {
        applyFocus(view, false, argb);
    }

    public View getFocusView() {
        return this.focusView;
    }

    private void applyFocus(View view, boolean hasShader, boolean needAlpha) {
        if (view == null) {
            return;
        }
        // The default 1.15 enlarges by 15%; a view tagged with 1.3f would scale to 1.3 instead.
        this.currentScale = focusScale;
        Object tag = view.getTag();
        if (tag instanceof Float) {
            this.currentScale = (Float)tag;
        }

        // Marked selected before the size check; clearFocus reads this flag, so an unmeasured view
        // still has its selection undone.
        focusView.setSelected(true);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        // A view not yet laid out has zero measured size and Bitmap.createBitmap rejects a zero or
        // negative dimension, so the highlight is cleared instead.
        if (w <= 0 || h <= 0) {
            clearFocus();
            return;
        }

        // Screen coordinates go straight into setX/setY, which are relative to the parent, so the
        // overlay lines up only when its parent starts at the screen's top-left.
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusView.getLayoutParams();
        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams) shadowView.getLayoutParams();

        params.width = w;
        params.height = h;
        focusView.setX(left);
        focusView.setY(top);

        // Pivot at the centre so scaling grows the overlay evenly on all sides rather than from
        // its top-left corner.
        focusView.setPivotX(params.width / 2);
        focusView.setPivotY(params.height / 2);

        // Example: a 200×100 view at (400, 300) with density 2 gives a 312×220 shadow placed at
        // (344, 240), centred on the same point as the overlay.
        shadowParams.width = params.width + 2 * paddingX;
        shadowParams.height = params.height + 2 * paddingY;
        shadowView.setX(focusView.getX() - paddingX);
        shadowView.setY(focusView.getY() - paddingY);
        shadowView.setPivotX(shadowParams.width / 2);
        shadowView.setPivotY(shadowParams.height / 2);

        Bitmap bitmap;
        Canvas canvas;
        View lockView = view.findViewById(ViewIds.lock_flag);
        View hide1View = view.findViewById(ViewIds.hide_textview);
        View hide2View = view.findViewById(ViewIds.hide2_textview);

        // Child views found by these ids are changed around the snapshot: the lock flag is hidden
        // for VIP users, and the hidden text views are made visible so they appear in the bitmap,
        // then set back to INVISIBLE once it is drawn.
        boolean isLock = lockView != null && UserManager.getInstance().isVip();
        if (isLock) {
            lockView.setVisibility(View.GONE);
        }
        if (hide1View != null) {
            hide1View.setVisibility(View.VISIBLE);
        }
        if (hide2View != null) {
            hide2View.setVisibility(View.VISIBLE);
        }

        Bitmap.Config config = needAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(w, h, config);
        canvas = new Canvas(bitmap);
        view.draw(canvas);
        snapshotView.setImageBitmap(bitmap);


        if (hide1View != null) {
            hide1View.setVisibility(View.INVISIBLE);
        }
        if (hide2View != null) {
            hide2View.setVisibility(View.INVISIBLE);
        }

        // Scales over 100 ms; the overlay becomes visible only when the animation starts, and for
        // shadowed calls a matching shadow scale starts at the same moment so both grow together.
        focusView.animate()
                .scaleX(this.currentScale)
                .scaleY(this.currentScale)
                .setDuration(100)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        focusView.setVisibility(View.VISIBLE);
                        shadowView.setVisibility(View.GONE);

                        if (hasShader) {
                            shadowView.setVisibility(View.VISIBLE);
                            shadowView.animate()
                                    .scaleX(currentScale)
                                    .scaleY(currentScale)
                                    .setDuration(100)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .start();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .start();
    }

    /**
     * Hides both overlays every time, but clears animations and the selected flag only if a focus
     * was applied since the last clear.
     */
    public void clearFocus() {
        focusView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);

        if (focusView != null && focusView.isSelected()) {
            focusView.setSelected(false);
            focusView.clearAnimation();
            shadowView.clearAnimation();
        }
    }
}
