/*
 * Converts sizes given for the DesignConfig resolution into pixels for the current display.
 * initScreenSize must run first, or every scale result is 0.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

	private static int screenWidth = 0;
	private static int screenHeight = 0;

	public static void initScreenSize(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight=dm.heightPixels;
		//高度为672时按720处理，为1008时按1080处理
		if(screenHeight==672){
			screenHeight=720;
		}else if(screenHeight==1008){
			screenHeight=1080;
		}
		
	}

	public static int scaleWidth(int width) {
		// Integer math truncates: on a 1280-wide screen, scaleWidth(100) is 128000 / 1920 = 66.
		return screenWidth * width / DesignConfig.designWidth;
	}

	public static int scaleHeight(int width) {
		return screenHeight * width / DesignConfig.designHeight;
	}

	public static int scaleUniform(int size) {
		// Scales by the shorter side; a 1280x720 screen gives size * 720 / 1080.
		return size * Math.min(screenWidth, screenHeight)/ Math.min(DesignConfig.designWidth, DesignConfig.designHeight);
	}

}
