package com.talrizo.tv.huan;

import com.velratix.talrizo.tv.R;

/**
 * Aliases for the layouts of this package in R.layout (written like app.res.ViewIds).
 */
public final class LayoutId {
	/**
	 * Same value as R.layout.activity_huan_pay, so renaming that layout breaks only this line.
	 */
	public static final int activity_huan_pay = R.layout.activity_huan_pay;
}
