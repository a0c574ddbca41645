/*
 * Draws an animated focus frame around a rectangle on a host View's canvas, using four edge
 * bitmaps and two thin white bars. The frame slides from its previous bounds to a new target, or
 * grows outward from its centre, and pulses in alpha while at rest. The host must call draw from
 * its own drawing pass. Each frame computes drawRect from desRect, srcRect and animStart, paints
 * it, and then schedules the next frame: by invalidating the host while a move or grow runs, or by
 * posting REFRESH after 40 ms to keep the pulse going. The edge bitmaps, vPaint, mAlpha and the
 * edge lengths are static, so all instances share them.
 */
package com.yunos.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Interpolator;

import com.yunos.magicsquare.interpolator.AliTweenInterpolator;
import com.yunos.magicsquare.sdk.R;

import java.util.Date;

public class FocusedPositionManager {
	public static final int DEFAULT_DELAYED_TIME = 1000;
	public interface  OnAnimateEndListner{
		void onAnimateEnd();
		void onAnimateStart();
	}
	/**
	 * Recomputed by setScreenRect when an instance is constructed, so the most recently
	 * constructed instance sets them for all.
	 */
	private static int outRectLength = 13;//整个动画的边长
	private static int inRectLength = 12;//内缩边长
	private static Bitmap image_t = null;
	private static Bitmap image_b = null;
	private static Bitmap image_l = null;
	private static Bitmap image_r = null;
	private static Paint vPaint = new Paint();
	/**
	 * Alpha of the edge bitmaps. updateAlpha swings it between MinAlpha and maxAlpha, and each new
	 * target restarts it at 125 rising.
	 */
	private static int mAlpha = 125; //当前alpha值

	private static final int MinAlpha = 125;
	private static final int REFRESH = 2;
	private static final int SHOWFOCUS = 0;
	private static final int HIDEFOCUS = 1;
	
	/**
	 * Duration in ms of the grow-from-middle effect, kept separate from animTimeTotal, which times
	 * normal moves.
	 */
	private static final int enterTime = 600;
	Bitmap image_m;
	private long animStart;
	/**
	 * Target bounds. srcRect holds where the current move started and drawRect holds the bounds
	 * painted this frame.
	 */
	private Rect desRect;
	private View mTargetView;
	private Rect viewRect;
	private Rect drawRect = new Rect();
	private Rect srcRect = new Rect();// start
	private Rect tempsRect = new Rect();
	private Rect tempLeftRect = new Rect();
	private Rect tempdRect = new Rect();
	private Rect tempMiddRect = new Rect();
	private int screen_width = 1920;
	private int screen_height = 1080;
	private int[] location = new int[2];
	/* 动画时间(毫秒)，可调 */
	private int animTimeTotal = 400;
	private long timePassed = 0;
	private boolean isAnimOn = true;
	private boolean isAnimPlaying = false;
	private boolean isVisablEnable = true;

	/**
	 * Scale factors for the fixed pixel offsets. At 1 they leave every offset unchanged.
	 */
	private float DIV_W = 1;
	private float DIV_H = 1;
	private int hOffset = 6;
	private int wOffset = 6;
	private Paint MiddlePaint = new Paint();
	private int upheight = 0;
	private boolean isdrawFromMiddle = false;
	private int width;
	/**
	 * Carries the delayed show and hide requests from setFocusVisible(boolean,int) and the REFRESH
	 * tick that drives the alpha pulse.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == SHOWFOCUS){
				setFocusVisible(true);
			}
			if(msg.what == HIDEFOCUS){
				setFocusVisible(false);
			}
			if(msg.what == REFRESH){
				invalidate();
			}
		}
	};
	
	private int maxAlpha = 255;
	private boolean upAlpha = true;
	private boolean isAlphaAnimatonOn = true;
	private boolean isFirstEnterView = true;
	private boolean isStopMiddleDraw = false;
	public FocusedPositionManager(View view) {
		canvasView = view;

		initializeFocusFrame();
	}

	public Paint getPaint() {
		return MiddlePaint;
	}

	
	private View canvasView = null;

	private void initializeFocusFrame() {
		setViewFocusBitmap(canvasView.getResources(),R.drawable.alisdk_focus_up,R.drawable.alisdk_focus_down,R.drawable.alisdk_focus_left,R.drawable.alisdk_focus_right);
		ensureInterpolator();
		setScreenRect();
	}
	
	/**
	 * Replaces the shared top, bottom, left and right bitmaps for every instance, not only this
	 * one.
	 */
	public void setViewFocusBitmap(Resources res,int up,int down,int left,int right){
		image_t = BitmapFactory.decodeResource(res, up);
		image_b = BitmapFactory.decodeResource(res, down);
		image_l = BitmapFactory.decodeResource(res, left);
		image_r = BitmapFactory.decodeResource(res, right);
	}


	
	private void setScreenRect() {

		// With DIV_W at 1, outRectLength becomes 38 and inRectLength 18, so both rects start as
		// the 1920x1080 screen grown by 18 on every side: (-18,-18,1938,1098).
		outRectLength = (int) (38 * DIV_W);
		inRectLength = (int) (18 * DIV_W);
		
		desRect = new Rect(-inRectLength, -inRectLength, screen_width + inRectLength, screen_height
				+ inRectLength);
		viewRect = new Rect(-inRectLength, -inRectLength, screen_width + inRectLength, screen_height
				+ inRectLength);

		invalidate();
	}
	/**
	 * Restarts the pulse at 125 rising. If a grow is running, it flags isStopMiddleDraw, so the
	 * next draw turns the grow into a normal move from the current frame.
	 */
	public void reSetAnimation(){
		if(isdrawFromMiddle){
			isStopMiddleDraw = true;
			isdrawFromMiddle = false;
		}
		mAlpha = 125;
		upAlpha = true;
		
	}

	/**
	 * Acts only on a change. Turning it off snaps to the target. Turning it on collapses drawRect
	 * to a zero-width line at desRect's centre and restarts the clock; for example, left 100 and
	 * right 300 both become 200.
	 */
	public void setDrawFromMiddle(boolean isdrawFromMiddle){
		if(this.isdrawFromMiddle != isdrawFromMiddle){
			this.isdrawFromMiddle = isdrawFromMiddle;
			if(!isdrawFromMiddle){
				drawRect.set(desRect);
				srcRect.set(drawRect);
				invalidate();
				return;
			}
			int leftt = desRect.left + (desRect.right -desRect.left)/2;
			int rightt = desRect.right - (desRect.right -desRect.left)/2;
			drawRect.set(leftt, desRect.top, rightt, desRect.bottom);

			timePassed = 0;
			animStart = System.currentTimeMillis();
		}
	}
	private float interpolatedTime;
	/**
	 * Widens the frame by 2*width*t around its centre with t = elapsed/600, so full width is
	 * reached at t = 0.5. The check below snaps to desRect once the frame is within 5 px. Example:
	 * for width 200 at t = 0.25, left = desRect.left+50 and right = desRect.left+150.
	 */
	private void startDrawFromMiddle(){
		timePassed = System.currentTimeMillis() - animStart;
		double t = timePassed/(double)enterTime;
		if(t >= 1){
			isdrawFromMiddle = false;

			drawRect.set(desRect);
			srcRect.set(drawRect);
		}else{
			width = desRect.right - desRect.left;
			int left = (int) (desRect.left + (width/2.0f - width * t));
			int right = (int) (desRect.left + (width/2.0f + width * t));

			if((right - left) > width - 5){
				isdrawFromMiddle = false;

				drawRect.set(desRect);
				srcRect.set(drawRect);
			}else{
				drawRect.set(left, desRect.top, right, desRect.bottom);
			}
		}
	
		
	}

	public void draw(Canvas canvas) {
		if (!isVisablEnable)
			return;
		
		// A target given as a View is measured here, in window coordinates at draw time, and
		// turned into a normal move. The flag makes this happen once per setFocusRect(View).
		if(isFirstEnterView && mTargetView != null){
			mTargetView.getLocationInWindow(location);
			viewRect.set( location[0],location[1],location[0] + mTargetView.getWidth(),location[1] + mTargetView.getHeight());
			setFocusRect(viewRect);
			isFirstEnterView = false;
		}
		// With isAnimOn false, any grow or move snaps to desRect within this same frame.
		if(isdrawFromMiddle){
			if(isAnimOn){ 
				startDrawFromMiddle();
			} else {
				isdrawFromMiddle = false;
				drawRect.set(desRect);
				srcRect.set(drawRect);
			}
		}else{
			if (isAnimPlaying) {		
				if(isAnimOn){
					updateRect();
				} else {
					drawRect.set(desRect);
					srcRect.set(drawRect);
					isAnimPlaying = false;
					if(mListner != null){
						mListner.onAnimateEnd();
					}
				}
			}
		}
		// Guard that ends a grow whose frame has become wider than the target.
		if(isdrawFromMiddle){
			if(drawRect.right - drawRect.left > desRect.right - desRect.left){
				isdrawFromMiddle = false;
				isAnimPlaying = false;
				drawRect.set(desRect);
				srcRect.set(drawRect);
			}
		}
		// Set by reSetAnimation to cancel a growing frame. The normal move restarts from the current
		// frame, or it snaps straight to the target when animation is off.
		if(isStopMiddleDraw){
			if(isAnimOn){
				srcRect.set(drawRect);
				animStart = System.currentTimeMillis();
				isAnimPlaying = true;
				updateRect();
			} else {
				drawRect.set(desRect);
				srcRect.set(drawRect);
				isAnimPlaying = false;
			}
			isStopMiddleDraw = false;
		}
		drawBitmapCanvas(canvas);
		// Keeps redrawing every frame while a grow or move runs. At rest it steps the pulse once
		// per 40 ms tick, so 125 to 255 takes about 22 ticks.
		if(isdrawFromMiddle){
			invalidate();
		}else{
			if (isAnimPlaying) {
				invalidate();
			} else {
				if(isAlphaAnimatonOn){
					updateAlpha();
					mhandler.sendEmptyMessageDelayed(REFRESH, 40);
				}
			}
		}	
	}
	
	/**
	 * 分别绘制聚焦框的上下左右各部分
	 * */
    private void drawBitmapCanvas(Canvas canvas){
    	tempsRect.set(0,0,100,outRectLength+inRectLength);
    	tempLeftRect.set(0,0,100,outRectLength+inRectLength);
    	
    	// The top edge image is stretched to drawRect's width. With the default lengths (38, 18,
    	// offset 6), it spans top-36 to top+20, 56 px, and upheight saves that height for the
    	// lower edge.
    	tempdRect.set(
				drawRect.left + 0, 
				drawRect.top - outRectLength - hOffset+8, 
				drawRect.right + 0, 
				drawRect.top + inRectLength - hOffset +8);

    	canvas.drawBitmap(image_t,null, tempdRect,vPaint);
    	upheight = tempdRect.bottom -tempdRect.top;
    	
    	// With the defaults, this band spans top-18 to top+2.
    	tempdRect.set(
				drawRect.left + 0, 
				drawRect.top + inRectLength - hOffset - 30, 
				drawRect.right + 0, 
				drawRect.top + inRectLength - hOffset -10);
    	
    	canvas.drawBitmap(image_b,null, tempdRect,vPaint);
    	
    	// A 4 px white bar from top-12 to top-8, drawn with MiddlePaint at a fixed alpha of 185,
    	// so it does not pulse. Its colour and alpha are reset each draw, overriding changes made
    	// through getPaint.
    	tempMiddRect.set(
    			drawRect.left + 0, 
    			drawRect.top + inRectLength - hOffset - 24, 
    			drawRect.right + 0, 
    			drawRect.top + inRectLength - hOffset -20);
    	MiddlePaint.setColor(Color.WHITE);
    	MiddlePaint.setAlpha(185);
    	canvas.drawRect(tempMiddRect, MiddlePaint);
    	
    	// Left cap, 30 px wide outside drawRect, spanning top-38 to top+12 with the defaults. The
    	// right cap below mirrors it.
    	tempdRect.set(
    			drawRect.left + 0-30, 
    			drawRect.top + inRectLength - wOffset - 50, 
    			drawRect.left + 0, 
    			drawRect.top + inRectLength - hOffset);
    	
    	canvas.drawBitmap(image_l,null, tempdRect,vPaint);
    	
    	tempdRect.set(
    			drawRect.right + 0, 
    			drawRect.top + inRectLength - wOffset - 50, 
    			drawRect.right + 30, 
    			drawRect.top + inRectLength - hOffset);
    	canvas.drawBitmap(image_r,null, tempdRect,vPaint);
    	
    	// Lower edges mirror the upper ones. With the defaults, this band spans bottom-7 to
    	// bottom+34, the next one bottom-15 to bottom+29, and the bar bottom+8 to bottom+12.
    	tempdRect.set(
				drawRect.left + 0, 
				drawRect.bottom - inRectLength  +hOffset +5, 
				drawRect.right + 0, 
				drawRect.bottom - inRectLength +hOffset +upheight -10);

    	canvas.drawBitmap(image_t,null, tempdRect,vPaint);
    	tempdRect.set(
    			drawRect.left + 0, 
				drawRect.bottom - inRectLength + hOffset -3, 
				drawRect.right + 0, 
				drawRect.bottom + outRectLength + hOffset -15);
    	
    	canvas.drawBitmap(image_b,null, tempdRect,vPaint);
    	
    	tempMiddRect.set(
    			drawRect.left + 0, 
    			drawRect.bottom - inRectLength + hOffset +20,
    			drawRect.right + 0, 
    			drawRect.bottom  - inRectLength + hOffset +24);
    	
    	canvas.drawRect(tempMiddRect, MiddlePaint);
    	
    	// The lower side caps span bottom-2 to bottom+30 with the defaults.
    	tempdRect.set(
    			drawRect.left + 0-30, 
    			drawRect.bottom - inRectLength + hOffset +10, 
    			drawRect.left + 0, 
    			drawRect.bottom - inRectLength + hOffset +42);
		canvas.drawBitmap(image_l,null, tempdRect,vPaint);
  	
		    	
    	tempdRect.set(
    			drawRect.right + 0, 
    			drawRect.bottom - inRectLength   + hOffset +10, 
    			drawRect.right + 30, 
    			drawRect.bottom - inRectLength + hOffset +42);

    	canvas.drawBitmap(image_r,null, tempdRect,vPaint);
	}
    
    /**
     * Steps the alpha by 6, clamps it at the bound and reverses direction: 251 goes to 257, is
     * clamped to 255 and then falls. Because vPaint is shared, the alpha applies to every
     * instance's bitmaps.
     */
    private void updateAlpha(){
    	if(upAlpha){
    		mAlpha+=6;
    		if(mAlpha > maxAlpha ){
        		upAlpha = false;
        		mAlpha = maxAlpha;
        	}
    	}else{
    		mAlpha-=6;
    		if(mAlpha < MinAlpha ){
        		upAlpha = true;
        		mAlpha = MinAlpha;
        	}
    	}
    	
    	vPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    	vPaint.setAlpha(mAlpha);
    }
    
    

    
	Interpolator mInterpolator = null;
	/**
	 * 为聚焦框提供插值器
	 * @param interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public Interpolator getInterpolator() {
		return mInterpolator;
	}

	/**
	 * Installs a default only when none is set. A later setInterpolator(null) makes updateRect use
	 * linear time.
	 */
	protected void ensureInterpolator() {
		if (mInterpolator == null) {
			mInterpolator = AliTweenInterpolator.SCROLL_INTERPOLATOR;
		}
	}
	
	/**
	 * Each edge is src + f(t)*(des - src), truncated to int, with t = elapsed/animTimeTotal.
	 * Example: linear, 100 ms into 400, src.left 0, des.left 200 gives 50. At t >= 1 it snaps to
	 * the target, clears isAnimPlaying and notifies the end.
	 */
	private void updateRect() {
		
		timePassed = System.currentTimeMillis() - animStart;
		float t = (float) timePassed / (float) animTimeTotal;

		if (t >= 1.0f) {
			isAnimPlaying = false;
			drawRect.set(desRect);
			srcRect.set(drawRect);
			if(mListner != null){
				mListner.onAnimateEnd();
			}
		} else {
			if (mInterpolator != null) {
				interpolatedTime = mInterpolator.getInterpolation(t);
			} else {
				interpolatedTime = t;
			}

			width = desRect.right - desRect.left;

			int left = (int) (interpolatedTime * (desRect.left - srcRect.left));

			int top = (int) (interpolatedTime * (desRect.top - srcRect.top));

			int right = (int) (interpolatedTime * (desRect.right - srcRect.right));

			int bottom = (int) (interpolatedTime * (desRect.bottom - srcRect.bottom));
				drawRect.set((left + srcRect.left), (top + srcRect.top),
					(right + srcRect.right), (bottom + srcRect.bottom));
		}
	}

	private int mCurrentFrame = 0;
	private int mFrameRate = 45;
	int intpolator = 0;
	private void updateRect2() {
		if (mCurrentFrame == 0) {
			drawRect.set(srcRect);
		}
		if (mCurrentFrame >= mFrameRate) {
			isAnimPlaying = false;
			drawRect.set(desRect);
			srcRect.set(drawRect);
			if(mListner != null){
				mListner.onAnimateEnd();
			}
		} else {
			float t = (float) mCurrentFrame / (float)mFrameRate;
			float interpValue = mInterpolator.getInterpolation(t);
			drawRect.left = (int) (drawRect.left + (desRect.left - drawRect.left) * interpValue);
			drawRect.right = (int) (drawRect.right + (desRect.right - drawRect.right) * interpValue);
			drawRect.top = (int) (drawRect.top + (desRect.top - drawRect.top) * interpValue);
			drawRect.bottom = (int) (drawRect.bottom + (desRect.bottom - drawRect.bottom) * interpValue);
			mCurrentFrame++;
		}
	}
	
	public void setFocusRect(Rect rect) {
		setFocusRect(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	/**
	 * Starts from the frame currently painted, so a new target set mid-move continues from where
	 * the frame is. The target is inset by 5 at the top and 9 at the bottom: (100,100,300,200)
	 * becomes (100,105,300,191).
	 */
	public void setFocusRect(int left, int top, int right, int bottom) {
		mAlpha = 125;
		upAlpha = true;
		srcRect.set(drawRect);
				
		desRect.set((int)(left + DIV_W * 0),
				(int)(top + DIV_H * 5),
				(int)(right - DIV_W * 0),
				(int)(bottom - DIV_H * 9));
		timePassed = 0;
		// Wall-clock milliseconds, the same clock updateRect compares against.
		Date dt = new Date();
		animStart = dt.getTime();
		mCurrentFrame = 0;
		startFocus();
	}
	
	/**
	 * Only stores the view. The move starts at the next draw, once the view's window position is
	 * read there. A null view is ignored.
	 */
	public void setFocusRect(View view) {
		if(view == null)
			return;
		isFirstEnterView = true;
		mTargetView = view;
	}

	private void startFocus() {
		isAnimPlaying = true;
		if(mListner != null){
			mListner.onAnimateStart();
		}
		invalidate();
	}

	public long getAnimTimeTotal() {
		return animTimeTotal;
	}

	/**
	 * Read on every frame by updateRect, so it also changes the duration of a move already
	 * running.
	 */
	public void setAnimTimeTotal(int animTimeTotal) {
		this.animTimeTotal = animTimeTotal;
	}

	public boolean isAnimOn() {
		return isAnimOn;
	}

	/**
	 * When false, draw snaps any running move or grow straight to its target.
	 */
	public void setAnimOn(boolean isAnimOn) {
		this.isAnimOn = isAnimOn;
	}

	/**
	 * While hidden, draw returns before painting and schedules nothing, so the pulse stops too.
	 */
	public void setFocusVisible(boolean isVisable) {
		isVisablEnable = isVisable;
		invalidate();
	}
	
	/**
	 * A negative delay is treated as 0. Each call cancels the pending opposite request, so the
	 * latest call decides visibility.
	 */
	public void setFocusVisible(boolean isVisable,int delay) {
		if(delay < 0){
			delay = 0;
		}
		if(isVisable){
			mhandler.removeMessages(HIDEFOCUS);
			mhandler.sendEmptyMessageDelayed(SHOWFOCUS, delay);
		}else{
			mhandler.removeMessages(SHOWFOCUS);
			mhandler.sendEmptyMessageDelayed(HIDEFOCUS, delay);
		}
	}
	/**
	 * invalidate()方法用来触发下一次的绘制
	 */
	public void invalidate() {
		if(canvasView != null)
			canvasView.invalidate();
	}
	
	private OnAnimateEndListner mListner;
	/**
	 * Holds a single listener. A new call replaces the previous one, and null stops the
	 * notifications.
	 */
	public void setAnimateEndListner(OnAnimateEndListner l){
		mListner = l;
	}
}
