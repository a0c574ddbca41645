/*
 * Makes a TextView whose reported focus state comes from a stored flag set through setFocused
 * instead of from real focus, and which moves real focus to match.
 */
package com.yunos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

import java.lang.reflect.Field;

public class AliScrollTextView extends TextView {

	/**
	 * Starts true, so isFocused reports focus before setFocused is ever called.
	 */
	private boolean isFocused = true;
	public AliScrollTextView (Context context) {
		super(context);
	}
	public AliScrollTextView (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AliScrollTextView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() { return isFocused; }

	public void setFocused(boolean focus){
		isFocused = focus;
		// Marks the view for a new layout on its next layout pass.
		this.forceLayout();
		if(isFocused){
			this.requestFocus();
		}else{
			try{
				// Set the focused bit in View.mPrivateFlags via reflection before clearing focus
				Field privateFlagField = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mPrivateFlags");
				privateFlagField.setAccessible(true);
				int pvt = privateFlagField.getInt(this) | 0x00000002;
				privateFlagField.set(this,new Integer(pvt));
				this.clearFocus();
			}catch (NoSuchFieldException e){
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
