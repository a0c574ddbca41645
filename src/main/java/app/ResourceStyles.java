package app;

import app.res.R;

/**
 * Aliases for style ids in R.style (res/values/core_styles.xml), written like app.res.ViewIds.
 */
public final class ResourceStyles {
	/**
	 * Each constant just mirrors the matching R.style id, so renaming a style in the XML changes
	 * what these read.
	 */
	public static final int Theme_AppCompat_Light_Translucent_NoActionBar = R.style.Theme_AppCompat_Light_Translucent_NoActionBar;
	public static final int Theme_AppCompat_Light_Translucent_NoActionBar_FullScreen = R.style.Theme_AppCompat_Light_Translucent_NoActionBar_FullScreen;
	public static final int dialogAnim = R.style.dialogAnim;
}
