package com.talrizo.core.ui.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame layout that lets touches pass to its children only over non-transparent pixels of a bitmap
 * background.
 */
public class TransEventFrameLayout extends FrameLayout {

	public TransEventFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransEventFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TransEventFrameLayout(Context context) {
		super(context);
	}

	private Bitmap getCurrentBitmap(){
		Drawable d = this.getBackground();
		if(d instanceof BitmapDrawable){
			return ((BitmapDrawable)d).getBitmap();
		}else if(d instanceof StateListDrawable){
			Drawable c = ((StateListDrawable)d).getCurrent();
			if(c instanceof BitmapDrawable){
				return ((BitmapDrawable)c).getBitmap();
			}
		}
		return null;
	}

	// touches on fully transparent background pixels are swallowed
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try{
			Bitmap bitmap = this.getCurrentBitmap();
			if(bitmap != null){
				// Maps the touch into bitmap pixels, e.g. x 50 in a 200 wide view over a 100 wide
				// bitmap gives 25.
				float w = ev.getX() / this.getWidth() * bitmap.getWidth();
				float h = ev.getY() / this.getHeight() * bitmap.getHeight();
				// A press on a zero pixel (fully transparent black) is used up here and
				// children never see it; later events of a started gesture pass on.
				if(ev.getAction() == MotionEvent.ACTION_DOWN && bitmap.getPixel((int)w, (int)h) == 0)return true;
			}
		}catch(Exception e){}
		return super.dispatchTouchEvent(ev);
	}
	
}
