package tv.huan.ad.view;

import android.content.Context;

/**
 * The system VideoView that can be given a fixed size: after setVideoScale(width, height) it
 * measures itself to exactly that size instead of the video's aspect-fitted size.
 */
public class VideoView extends android.widget.VideoView {

    private int scaleWidth;
    private int scaleHeight;

    public VideoView(Context context) {
        super(context);
    }

    public void setVideoScale(int width, int height) {
        scaleWidth = width;
        scaleHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scaleWidth > 0 && scaleHeight > 0) {
            setMeasuredDimension(scaleWidth, scaleHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
