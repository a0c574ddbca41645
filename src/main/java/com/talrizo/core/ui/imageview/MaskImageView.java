/*
 * A LazyLoadingImageView that, after the normal draw, paints a mask bitmap with DST_IN so only
 * image pixels under opaque mask pixels remain. The mask comes from the app_maskImageResource
 * attribute or from the two setters. Both constructors set a hardware layer, so the blend acts on
 * the view's own layer.
 */
package com.talrizo.core.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.res2.AppStyleable;

public class MaskImageView extends LazyLoadingImageView {
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * With DST_IN, the alpha of the mask scales the already drawn image, so where the mask is
     * transparent the image is removed.
     */
    private PorterDuffXfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap maskBitmap;

    public MaskImageView(Context context, AttributeSet attr){
        super(context, attr);
        initAttributes(attr);
    }

    private void initAttributes(AttributeSet attributeSet) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if(attributeSet!=null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, AppStyleable.app, 0, 0);
            try {
                // With no attribute the id is 0, and in that case the mask ends up null, whether
                // decoding returns null or throws.
                int mask = typedArray.getResourceId(AppStyleable.app_maskImageResource, 0);
                setMaskImageResource(mask);
            } catch (Exception e) {

            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(maskBitmap != null){
            canvas.drawColor(0);
        }

        super.onDraw(canvas);
        // Keep only the parts of the image covered by the mask bitmap
        if(maskBitmap != null) {
            srcRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            // Right and bottom subtract only the right and bottom padding, so with padding 10 on all
            // sides a 100x100 view maps the mask to 10..90.
            dstRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // reset also clears the xfermode, so the flags and mode are applied again before each
            // draw.
            maskPaint.reset();
            maskPaint.setAntiAlias(true);
            maskPaint.setFilterBitmap(true);
            maskPaint.setDither(true);
            maskPaint.setXfermode(maskMode);
            canvas.drawBitmap(maskBitmap, srcRect, dstRect, maskPaint);
            maskPaint.setXfermode(null);
        }
    }

    /**
     * Does not invalidate the view; passing null turns masking off on the next draw.
     */
    public void setMaskImageBitmap(Bitmap bitmap){
        this.maskBitmap = bitmap;
    }

    /**
     * If decoding throws, the error is swallowed and the previous mask is kept.
     */
    public void setMaskImageResource(int mask) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mask);
            setMaskImageBitmap(bitmap);
        } catch (Exception e){

        }
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }


}
