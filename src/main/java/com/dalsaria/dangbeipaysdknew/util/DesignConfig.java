/*
 * Holds the 1920 by 1080 design resolution that ScreenUtil scales layout sizes against.
 */
package com.dalsaria.dangbeipaysdknew.util;

public class DesignConfig {

	static {
		String host="http://"+getHost()+"/";
	}
	
	private final static String getHost(){
		return "pay.service.example";
	}
	
	public static int designWidth = 1920;
	public static int designHeight = 1080;
}
