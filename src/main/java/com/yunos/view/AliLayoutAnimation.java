/*
 * Builds one entrance AnimationSet for child views from a direction constant and a bit mask of
 * effect types, then wraps it in a LayoutAnimationController for a ViewGroup. Every constructor
 * stores its arguments and then calls init, which turns the mask into boolean flags before
 * building the set from them, so the flags are always ready when the set is created. The set fades
 * a view from transparent to opaque and slides it 175 px into place over 800 ms, after a start
 * delay tied to the view's index in its parent.
 */
package com.yunos.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import com.yunos.magicsquare.interpolator.AliTweenInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AliLayoutAnimation {
	
	public static final int DIRECTION_TYPE_UP = 0;
	public static final int DIRECTION_TYPE_DOWN = 1;
	public static final int DIRECTION_TYPE_LEFT = 2;
	public static final int DIRECTION_TYPE_RIGHT = 3;
	
	/**
	 * Each effect is a single bit so they can be OR-ed; the default TRANSLATE | ALPHA equals 0x03.
	 */
	public static final int ANIMATION_TYPE_TRANSLATE = 0x01;
	public static final int ANIMATION_TYPE_ALPHA = 0x02;
	public static final int ANIMATION_TYPE_SCALE = 0x04;
	public static final int ANIMATION_TYPE_ROTATE = 0x08;
	
	private static final int ANIMATION_DURATION_TIME = 800;
	private static final int ANIMATION_OFFSET_TIME = 100;
	private static final float ANIMATION_OFFSET_TRANSLATE= 175;
	
	private int directionType = DIRECTION_TYPE_DOWN;
	private int animationType = ANIMATION_TYPE_TRANSLATE | ANIMATION_TYPE_ALPHA;
	
	private boolean needTranslate = false;
	private boolean needAlpha = false;
	private boolean needScale = false;
	private boolean needRotate = false;
	
	
	private AnimationSet set = null;
	private List<View> viewList = new ArrayList<View>();
	private List<AnimationSet> animationSetList = new ArrayList<AnimationSet>();

	/** 当前view所在parent的的index  */
	private int indexInParent = 0;
	/** 两个动画开始之间的时间差  */
	private int offsetTime = ANIMATION_OFFSET_TIME;
	
	/***
	 * 方向的向左向上和向右向下 的dx，dy 是想反的
	 * @param directionType 
	 */
	public AliLayoutAnimation(int directionType){
		this.directionType = directionType;
		init();
	}
	
	public AliLayoutAnimation(int directionType, int animationType){
		this.directionType = directionType;
		this.animationType = animationType;
		init();
	}
	
	public AliLayoutAnimation(int directionType, int animationType, int indexInParent){
		this.directionType = directionType;
		this.animationType = animationType;
		this.indexInParent = indexInParent;
		init();
	}
	

	public AliLayoutAnimation(int directionType, int animationType, int indexInParent, int offsetTime){
		this.directionType = directionType;
		this.animationType = animationType;
		this.indexInParent = indexInParent;
		this.offsetTime = offsetTime;
		init(); 
	}
	
	
	private void init(){
		handleAnimationType();
		createAnimationSet();
	}
	
	/**
	 * Each bit is tested on its own, so a mask of 0x03 sets both needTranslate and needAlpha, and
	 * bits outside these four are ignored.
	 */
	private void handleAnimationType(){
		//位变换
		if((animationType & ANIMATION_TYPE_TRANSLATE) == ANIMATION_TYPE_TRANSLATE){
			needTranslate = true;
		}
		//透明度
		if((animationType & ANIMATION_TYPE_ALPHA) == ANIMATION_TYPE_ALPHA){
			needAlpha = true;
		}
		//尺寸
		if((animationType & ANIMATION_TYPE_SCALE) == ANIMATION_TYPE_SCALE){
			needScale = true;
		}
		//旋转
		if((animationType & ANIMATION_TYPE_ROTATE) == ANIMATION_TYPE_ROTATE){
			needRotate = true;
		}
	}
	
	private AnimationSet createAnimationSet(){
		
		Animation animation = null;
        // false lets each child keep its own interpolator, so the fade and the slide can ease
        // differently.
        set = new AnimationSet(false);
        if(needAlpha){
        	/***
        	 * Animation 切换效果
        	 * 1.AlphaAnimation    淡入淡出效果
        	 * 2.TranslateAnimation    水平或垂直方向位移效果
        	 * 3.RotateAnimation    旋转效果
        	 * 4.ScaleAnimation    伸缩效果
        	 */
        	animation = new AlphaAnimation(0, 1);                    
            //设置动画持续时间
            animation.setDuration(ANIMATION_DURATION_TIME);
            set.addAnimation(animation);
        }
        if(needTranslate){
        	// UP and LEFT start at +175, below or right of the final spot, and move up or left to
        	// 0; DOWN and RIGHT start at -175; any other direction value is treated as DOWN.
        	switch(directionType){
        	  case DIRECTION_TYPE_UP:
        		  animation = new TranslateAnimation(0.0f, 0.0f, AliLayoutAnimation.ANIMATION_OFFSET_TRANSLATE, 0.0f);
        		  break;
        	  case DIRECTION_TYPE_DOWN:
        		  animation = new TranslateAnimation(0.0f, 0.0f, -AliLayoutAnimation.ANIMATION_OFFSET_TRANSLATE, 0.0f);
        		  break;
        	  case DIRECTION_TYPE_LEFT:
        		  animation = new TranslateAnimation(AliLayoutAnimation.ANIMATION_OFFSET_TRANSLATE, 0.0f, 0.0f, 0.0f);
        		  break;
        	  case DIRECTION_TYPE_RIGHT:
        		  animation = new TranslateAnimation(-AliLayoutAnimation.ANIMATION_OFFSET_TRANSLATE, 0.0f, 0.0f, 0.0f);
        		  break;
        	  default:
        		  animation = new TranslateAnimation(0.0f, 0.0f, -AliLayoutAnimation.ANIMATION_OFFSET_TRANSLATE, 0.0f);
        		  break;
        	}
            animation.setInterpolator(AliTweenInterpolator.SCROLL_INTERPOLATOR);
            //设置动画持续时间
            animation.setDuration(ANIMATION_DURATION_TIME);
            set.addAnimation(animation);
        }
        // The delay grows with the index: indexInParent 2 gives 2 * (800 + 100) = 1800 ms, so
        // earlier children finish before later ones begin.
        set.setStartOffset(indexInParent* (ANIMATION_DURATION_TIME+ANIMATION_OFFSET_TIME));//所有动画效果延迟执行
        // Holds the last frame (opaque, offset 0) after the set ends instead of snapping back.
        set.setFillAfter(true); // 停留在动画的最后一帧
        
        return set;
	}
	
	
	public LayoutAnimationController getLayoutAnimationController(){
		if(set == null){
			return null;
		}else{
			// LayoutAnimationController reads this delay as a fraction of the animation duration,
			// so offsetTime 100 becomes 0.1.
			LayoutAnimationController controller = new LayoutAnimationController(set,offsetTime*0.001f);
			controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
			return controller;
		}
	}
	
	/**
	 * Empties the two lists only; the built set and any controller made from it are unchanged.
	 */
	public void clearAnimationView(){
		animationSetList.clear();
		viewList.clear();
	}
}
