/*
 * An ImageView that turns an image key and a size suffix into a URL through
 * PhotoUtil.buildImageUrl, has Picasso load it from a local media cache, app assets, a URI or a
 * plain file, and can cut the corners round. The setImage* and setImageId* methods choose a
 * suffix, some by screen density and debug mode, and pass it through loadImageWithSize to
 * loadImageWithListener. That method cancels this view's pending Picasso request before starting a
 * new one. The fields url, listener and loaded hold the state of the latest load, and
 * ImageLoadCallback updates them when Picasso finishes. onDraw erases the pixels outside radius
 * after the normal draw.
 */
package com.talrizo.core.ui.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.res2.AppStyleable;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.ui.transform.ImageTransform;
import com.talrizo.core.util.MediaFiles;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class LazyLoadingImageView extends ImageView {

    /**
     * Called from ImageLoadCallback once a Picasso load ends, with success false on error; it is
     * not called when the built URL is null or empty, because no request is made then.
     */
    public interface LoadListener{
        void onLoadFinished(LazyLoadingImageView iv, boolean success);
    }

    public LazyLoadingImageView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Unless the app_scaleTypeUseXml attribute is true, this forces CENTER_CROP and overrides any
     * scaleType set in XML; with null attrs, as from the one-argument constructor, the scale type
     * is left alone. Errors while reading are swallowed, and the array is recycled either way.
     */
    private void init(Context context, AttributeSet attrs) {
        if(attrs!=null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleable.app, 0, 0);
            try {
                boolean scale = a.getBoolean(AppStyleable.app_scaleTypeUseXml, false);
                if(!scale){
                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }catch (Exception e){

            }
            a.recycle();
        }
        if(isInEditMode()) return;
    }

    /**
     * Same as loadImageWithSize; the current listener is kept.
     */
    public void loadImage(String key, String sizeExt) {
        loadImageWithSize(key, sizeExt);
    }

    public String getUrl() {
        return url;
    }

    /**
     * URL built by the latest load; it can be null or empty when no image is requested.
     */
    private String url;

    /**
     * Read by ImageLoadCallback only when a load completes, so replacing it also affects a load
     * that is still running.
     */
    private LoadListener listener;

    /**
     * Corner radius in pixels; 0 turns the onDraw mask off.
     */
    private float radius = 0;

    /**
     * Kept between draws so onDraw does not allocate a Paint and Path on every frame.
     */
    Paint paint;
    Path clipPath;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if(radius>0) {
                canvas.save();

                int w = getWidth();
                int h = getHeight();

                // Mask the drawn image to a rounded rectangle
                if(w>=radius && h>radius) {
                    Path clipPath = this.clipPath;
                    if (clipPath == null) {
                        clipPath = new Path();
                        this.clipPath = clipPath;
                    }
                    clipPath.reset();

                    // The outline starts just after the top-left corner and joins straight edges
                    // with quadratic curves whose control point is the real corner, e.g. at 100x60
                    // with radius 10 the top edge runs from (10,0) to (90,0), then curves through
                    // the control point (100,0) to (100,10).
                    clipPath.moveTo(radius, 0);
                    clipPath.lineTo(w - radius, 0);
                    clipPath.quadTo(w, 0, w, radius);
                    clipPath.lineTo(w, h - radius);
                    clipPath.quadTo(w, h, w - radius, h);
                    clipPath.lineTo(radius, h);
                    clipPath.quadTo(0, h, 0, h - radius);
                    clipPath.lineTo(0, radius);
                    clipPath.quadTo(0, 0, radius, 0);
                    // The inverse fill covers everything outside the rounded outline, and that is
                    // the area the DST_OUT paint removes.
                    clipPath.setFillType(Path.FillType.INVERSE_WINDING);

                    Paint cacheBorderLinePaint = paint;
                    if (cacheBorderLinePaint == null) {
                        cacheBorderLinePaint = new Paint();
                        paint = cacheBorderLinePaint;
                    }
                    cacheBorderLinePaint.setFilterBitmap(true);
                    cacheBorderLinePaint.setDither(true);
                    cacheBorderLinePaint.setAntiAlias(true);
                    // DST_OUT with the inverted path erases the already drawn image where the
                    // path is painted, so pixels outside the rounded outline become transparent.
                    cacheBorderLinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

                    canvas.drawPath(clipPath, cacheBorderLinePaint);

                    cacheBorderLinePaint.setXfermode(null);
                }

                canvas.restore();
            }
        } catch (Exception e) {
            // Drawing errors are logged and swallowed, so a failed mask still leaves the image
            // drawn by super.onDraw.
            ViewUtils.logError("Lazy onDraw:", e);
        }
    }

    /**
     * Passes a null suffix to PhotoUtil.buildImageUrl, while setImageOrig passes an empty one.
     */
    public void setImage(String id) {
        this.loadImageWithListener(id, null, this.listener);
    }

    /**
     * Gives the key the asset URI prefix, which loadImageWithListener checks for when it picks a
     * source.
     */
    public void setImageAssets(String path) {
        this.setImageOrig("file:///android_asset/" + path);
    }

    public void setImageGotListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Each setImageId* method only forwards to the setImage* method with the matching name.
     */
    public void setImageId(String id) {
        this.setImage(id);
    }

    public void setImageIdAssets(String path) {
        this.setImageAssets(path);
    }

    public void setImageIdLarge(String id) {
        this.setImageLarge(id);
    }

    public void setImageIdMedium(String id) {
        this.setImageMedium(id);
    }

    public void setImageIdMediumRound(String id) {
        this.setImageMediumRound(id);
    }

    public void setImageIdOrig(String id) {
        this.setImageOrig(id);
    }

    public void setImageIdSmall(String id) {
        this.setImageSmall(id);
    }

    public void setImageIdSmallRound(String id) {
        this.setImageSmallRound(id);
    }

    /**
     * Density falls into three buckets: below 1.5, from 1.5 up to 2.5, and 2.5 or more. Debug mode
     * asks for a larger suffix, e.g. density 2.0 gives "640" in debug mode and "480" otherwise.
     */
    public void setImageLarge(String id) {
        float density = getResources().getDisplayMetrics().density;
        if(AppManager.getInstance().isDebugMode()) {
            if (density < 1.5) {
                this.loadImageWithSize(id, "480");
            } else if (density < 2.5) {
                this.loadImageWithSize(id, "640");
            } else {
                this.loadImageWithSize(id, "720");
            }
        } else {
            if (density < 1.5) {
                this.loadImageWithSize(id, "320");
            } else if (density < 2.5) {
                this.loadImageWithSize(id, "480");
            } else {
                this.loadImageWithSize(id, "640");
            }
        }
    }

    /**
     * Same density buckets as setImageLarge with smaller suffixes, e.g. density 3.0 gives "480" in
     * debug mode and "320" otherwise.
     */
    public void setImageMedium(String id) {
        float density = this.getResources().getDisplayMetrics().density;
        if(AppManager.getInstance().isDebugMode()) {
            if (density < 1.5) {
                this.loadImageWithSize(id, "240");
            } else if (density < 2.5) {
                this.loadImageWithSize(id, "320");
            } else {
                this.loadImageWithSize(id, "480");
            }
        } else {
            if (density < 1.5) {
                this.loadImageWithSize(id, "160");
            } else if (density < 2.5) {
                this.loadImageWithSize(id, "240");
            } else {
                this.loadImageWithSize(id, "320");
            }
        }
    }

    /**
     * Uses the "small2" suffix, the same as setImageSmallRound, so loadImageWithListener adds the
     * ImageTransform.
     */
    public void setImageMediumRound(String id) {
        this.loadImageWithSize(id, "small2");
    }

    public void setImageOrig(String id) {
        this.loadImageWithSize(id, "");
    }

    /**
     * Unlike the large and medium sizes, this ignores debug mode, e.g. density 2.0 always gives
     * "80".
     */
    public void setImageSmall(String id) {
        double density = (double)this.getResources().getDisplayMetrics().density;
        if(density < 1.5) {
            this.loadImageWithSize(id, "40");
        } else if(density < 2.5) {
            this.loadImageWithSize(id, "80");
        } else {
            this.loadImageWithSize(id, "120");
        }

    }

    public void setImageSmallRound(String id) {
        this.loadImageWithSize(id, "small2");
    }

    /**
     * Does not invalidate the view. The hardware layer the mask needs is only set by
     * loadImageWithListener, and only when radius is already above 0 at that time.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void loadImageWithSize(String key, String sizeExt) {
        this.loadImageWithListener(key, sizeExt, this.listener);
    }

    public LazyLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Holds the view through a weak reference, so a request still pending in Picasso does not keep
     * the view from being collected; if the view is gone, onError only logs.
     */
    static class ImageLoadCallback implements Callback {
        WeakReference<LazyLoadingImageView> viewRef;

        ImageLoadCallback(LazyLoadingImageView view) {
            this.viewRef = new WeakReference<LazyLoadingImageView>(view);
        }

        @Override
        public void onError() {
            try {
                LazyLoadingImageView iv = viewRef !=null ? this.viewRef.get() : null;
                if(iv!=null){
                    iv.loaded = false;
                    if(iv.listener!=null){
                        iv.listener.onLoadFinished(iv, false);
                    }
                }
                ViewUtils.logError("LazyLoadingImageView", new Exception("image not loaded: " + (iv != null ? iv.url : null)));
            } catch (Exception ex) {}
        }

        @Override
        public void onSuccess() {
            try {
                LazyLoadingImageView iv = viewRef !=null ? this.viewRef.get() : null;
                if(iv!=null){
                    iv.loaded = true;
                    if(iv.listener!=null){
                        iv.listener.onLoadFinished(iv, true);
                    }
                }
            } catch (Exception ex) {

            }

        }
    }

    /**
     * The steps run in a fixed order: set url, set listener and clear loaded, then cancel any
     * earlier request, so that an older, slower load cannot fill this view later. A null or empty
     * URL clears the bitmap and makes no request.
     */
    public void loadImageWithListener(String key, String sizeExt, LoadListener l) {
        this.url = PhotoUtil.buildImageUrl(key, sizeExt);
        this.listener = l;
        loaded = false;

        Picasso picasso = Picasso.with(this.getContext());
        picasso.cancelRequest(this);

        if (this.url == null || this.url.length() == 0) {
            this.setImageBitmap(null);
        } else {
            // The cache is looked up by the hashed key, not the URL, so when a cached copy exists
            // it is loaded whatever size suffix was asked for.
            String hashedKey = MediaFiles.hashKey(key);
            boolean round = "small2".equals(sizeExt) || "medium2".equals(sizeExt);
            RequestCreator requestCreator;
            // Prefer a locally cached copy, then assets, remote URIs, and plain files
            if(MediaFiles.mediaExists(this.getContext(), hashedKey)) {
                requestCreator = picasso.load(new File(MediaFiles.getMediaPath(this.getContext(), hashedKey)));
            } else if (this.url.startsWith("file:///android_asset/")) {
                requestCreator = picasso.load(this.url);
            } else if(!this.url.startsWith("/") && !(this.url.startsWith("file") && !this.url.startsWith("file:"))) {
                requestCreator = picasso.load(Uri.parse(this.url));
            } else {
                requestCreator = picasso.load(new File(this.url));
            }

            // The round transform takes precedence; in that case the hardware layer is not set
            // here, even when radius is above 0.
            if(round) {
                requestCreator.transform(new ImageTransform());
            }else if(radius > 0) {
                // The DST_OUT mask in onDraw needs an offscreen layer; on a plain software canvas
                // it would also erase the window behind the view instead of only the image.
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            requestCreator.into(this, new ImageLoadCallback(this));
        }

    }

    public LazyLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    /**
     * True only after a successful callback for the latest load; each new load resets it to false.
     */
    private boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }
}
