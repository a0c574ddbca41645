/*
 * An ImageView that loads an image by URL through ImageLoader. It picks the request size from its
 * layout params, measured size, caller-given maximums and the compress flag. loadImage and
 * setImageUrl store the URL and loader and call requestImage, and onLayout calls it again, so a
 * request skipped while the view had no size starts once it is laid out. The pending request is
 * held in imageContainer. A repeat of the same URL is ignored, a different URL cancels the old
 * one, and detaching from the window cancels it and clears the bitmap. The default image shows
 * while waiting or when the URL is empty, and the error image shows on failure.
 */
package com.draralor.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralor.volley.VolleyError;
import com.draralor.volley.VolleyLog;

import core.util.image.ImageLoaderHolder;
import core.util.log.Logger;

/**
 * 针对网络图片的封装的view，各位可以自己去扩展
 */
public class NetworkImageView extends ImageView {

    private static final boolean DEBUG = VolleyLog.DEBUG;

    /** 网络图片的url */
    private String url;

    /** 用于在加载失败的时候默认显示的图片的资源id */
    private int errorImageResId;

    /** 加载时默认显示的图片的资源id */
    private int defaultImageResId;

    /** 具体封装网络请求的 ImageLoader，包括bitmap的获取和缓存等 */
    private ImageLoader imageLoader;

    /**
     * Called only after a non-null bitmap has been applied to the view.
     */
    private ImageLoadedListener imageLoadedListener;

    /**
     * 对该 ImageView 控件所监听的网络请求进行打包
     * 用于在 view 变化时，及时取消无用的请求任务
     */
    private ImageLoader.ImageContainer imageContainer;

    /**
     * When false, requestImage passes 0 for both width and height, whatever the layout or max
     * sizes say.
     */
    private boolean compress = true;// 默认是否压缩

    /**
     * Set only by loadImage with a non-zero value, so a later call passing 0 keeps the earlier
     * maximum.
     */
    private int maxWidth;

    private int maxHeight;

    /**
     * Read in requestImage and passed to ImageLoader.get, so a change only affects later requests.
     */
    private boolean fadeIn = true;

    public interface ImageLoadedListener {

        void onImageLoaded();
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws whenever the drawable state changes.
        invalidate();
    }

    /**
     * 设置fadeIn开关
     * 
     * @param fadeIn
     */
    public void setFadIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * 获取图片加载动画开关状态
     * 
     * @return
     */
    public boolean getFadIn() {
        return fadeIn;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 主要用于设置网络图片的url并触发网络请示
     * 
     * @param url
     */
    public void setImageUrl(String url) {
        // Passing 0 for both sizes leaves any earlier maxWidth and maxHeight in effect.
        loadImage(url, ImageLoaderHolder.getImageLoader(), 0, 0);
    }

    /**
     * 用于设置当来自网络的图片加载失败时默认显示的资源id
     * 
     * @param errorImageResId
     */
    public void setErrorImageResId(int errorImageResId) {
        // With 0, a failed load leaves the current image in place.
        this.errorImageResId = errorImageResId;
    }

    /**
     * 设置当请求刚刚发起、网络图片还没有成功获取的时候显示的默认资源id
     * 
     * @param defaultImageResId
     */
    public void setDefaultImageResId(int defaultImageResId) {
        // With 0, showDefaultImage clears the bitmap instead of showing a resource.
        this.defaultImageResId = defaultImageResId;
    }

    /**
     * 设置是否需要压缩开关
     * 
     * @param compress
     */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /**
     * 设置网络图片回来时回调
     * 
     * @param imageLoadedListener
     */
    public void setImageLoadedListener(ImageLoadedListener imageLoadedListener) {
        this.imageLoadedListener = imageLoadedListener;
    }

    /**
     * 请求失败后清除 ImageView 绑定的请求任务
     */
    private void clearImageContainer() {
        // Clearing after an error lets a later requestImage with the same URL start a new request
        // instead of being skipped as a duplicate.
        imageContainer = null;
    }

    /**
     * 当 View 离开屏幕时，所绑定的请求会被取消
     */
    @Override
    protected void onDetachedFromWindow() {
        if (DEBUG) {
            Log.d("Volley", "onDetachedFromWindow url = " + url);
        }
        // Clearing the container lets the same URL load again when the view is reattached and laid
        // out.
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);

            // also clear out the container so we can reload the image if
            // necessary.
            imageContainer = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-runs the request on every layout with isInLayoutPass true. The size check and
        // same-URL check make this a no-op once a request exists.
        requestImage(true);// 重新请求图片
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Drawing exceptions are logged instead of propagating.
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger.log("Volley", "!!==!! trying to use a recycled bitmap");
            e.printStackTrace();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    /**
     * @param url 图片的链接
     * @param imageLoader 图片加载的类
     * @param maxWidth 非 0 时作为请求的宽度
     * @param maxHeight 非 0 时作为请求的高度
     */
    public void loadImage(String url, ImageLoader imageLoader, int maxWidth, int maxHeight) {
        this.url = url;
        this.imageLoader = imageLoader;
        // Zero means "keep the previous maximum", not "no maximum".
        if (maxWidth != 0) {
            this.maxWidth = maxWidth;
        }
        if (maxHeight != 0) {
            this.maxHeight = maxHeight;
        }
        // NOTE: if url == null then get will simply cancel any request and fall
        // through to setting the image to the defaultImageId.
        requestImage(false);
    }

    /**
     * 显示默认图片
     */
    private void showDefaultImage() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * * 请求网络图片
     * 
     * @param isInLayoutPass 是否由 onLayout 触发
     */
    void requestImage(final boolean isInLayoutPass) {
        // 确定 请求的图片的宽高
        int width = getWidth();
        int height = getHeight();

        boolean isWidthWrapContent = false;
        boolean isHeightWrapContent = false;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            isWidthWrapContent = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            isHeightWrapContent = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;

            lp = getLayoutParams();
            // A positive lp.width is used as is; WRAP_CONTENT keeps getWidth(); other values such
            // as MATCH_PARENT (-1) use the measured width. For example, 200 gives 200 and
            // MATCH_PARENT on a view measured at 720 gives 720.
            width = lp.width > 0 ? lp.width : (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? width
                    : getMeasuredWidth());
            height = lp.height > 0 ? lp.height : (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? height
                    : getMeasuredHeight());
        }
        // When both sizes are 0 and the view is not wrap_content on both axes, the request is
        // postponed until onLayout calls again.
        boolean isFullyWrapContent = isWidthWrapContent && isHeightWrapContent;

        /*
         * 宽高都为 0 且并非宽高都是 wrap_content 时，暂不请求
         */
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            if (DEBUG) {
                Log.d("Volley", "width == 0 && height == 0 && !isFullyWrapContent url = " + url);
            }
            return;
        }

        // 当 mUrl 为 空时
        if (TextUtils.isEmpty(url)) {
            if (DEBUG) {
                Log.d("Volley", "mUrl is empty isInLayoutPass = " + isInLayoutPass);
            }
            // An empty URL cancels any pending request and shows the default image.
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            showDefaultImage();
            return;
        }

        // 若已有相同 url 的请求正在执行，则无需 重新执行 请求网络图片逻辑
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            // The container is kept after a successful load, so re-layouts with the same URL do
            // not fetch again.
            if (imageContainer.getRequestUrl().equals(url)) {
                if (DEBUG) {
                    Log.d("Volley", "same URL , return url = " + url);
                }
                return;
            } else {// 若不同，则发起新的 请求网络图片 的任务
                if (DEBUG) {
                    Log.d("Volley", "new request url = " + url);
                }
                // A different URL cancels the old request and shows the default image until the
                // new response arrives.
                imageContainer.cancelRequest();
                showDefaultImage();
            }
        }

        // Wrap_content axes are zeroed only after the early-return check, so a fully wrap_content
        // view still issues a request with 0 for both sizes.
        if (isWidthWrapContent) {
            width = 0;
        }
        if (isHeightWrapContent) {
            height = 0;
        }

        // Caller maximums override the layout size. For example, a 300×200 layout with maxWidth
        // 150 requests 150×200.
        if (maxWidth != 0) {
            width = maxWidth;
        }
        if (maxHeight != 0) {
            height = maxHeight;
        }

        if (!compress) {
            width = 0;
            height = 0;
        }

        // Only reachable when loadImage was given a null loader; nothing is requested.
        if (imageLoader == null) {
            return;
        }

        // 调用 ImageLoader 获得 ImageContainer，这样调用者就可以自主决定是否需要取消这次请求
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    setImageResource(errorImageResId);
                }
                // clear imageContainer
                clearImageContainer();
            }

            @Override
            public void onResponse(final ImageLoader.ImageContainer container, boolean isImmediate) {
                // A response delivered synchronously during onLayout is posted and re-run with
                // isImmediate false, so the image is changed after the layout pass instead of
                // inside it.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(container, false);
                        }
                    });
                    return;
                }

                if (DEBUG) {
                    Log.d("Volley", "onResponse getBitmap is not null " + (container.getBitmap() != null)
                            + " layoutRequest = " + isInLayoutPass + " url = " + url);
                }

                // 表明 response 成功，把请求回来的 图片加到 View 上
                if (container.getBitmap() != null) {
                    // Applies the bitmap through ImageLoader with its cache key, then notifies the
                    // listener.
                    ImageLoader.applyBitmap(container.getCacheKey(), NetworkImageView.this,
                            container.getBitmap());
                    if (imageLoadedListener != null) {
                        imageLoadedListener.onImageLoaded();
                    }
                } else if (defaultImageResId != 0) {
                    // A response without a bitmap, such as an immediate cache miss, shows the
                    // default image if one is set.
                    setImageResource(defaultImageResId);
                }
            }
        }, width, height, fadeIn, null);
    }

}
