/*
 * Loads typefaces from app assets through one lazily created shared instance.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontLoader {
	
	/**
	 * The holder class is initialised on the first getInstance call, which creates the single
	 * instance once.
	 */
	public static class Holder{
		private static FontLoader instance = new FontLoader();
	}
	
	public static FontLoader getInstance(){
		return Holder.instance;
	}

	private FontLoader(){}
	
	public Typeface loadTypeface(AssetManager assets, String fontPath) {
	    try {
	        // Any failure, such as a missing asset, returns null instead of throwing.
	        return Typeface.createFromAsset(assets, fontPath);
	    } catch (Throwable e) {
	        return null;
	    }
	}
}
