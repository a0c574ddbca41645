package app.res;

/**
 * Aliases for animation ids in R.anim, written like ViewIds: each field copies its R.anim entry.
 */
public final class AnimIds {
	/**
	 * Each alias holds the same value as its R.anim entry; rename both together.
	 */
	public static final int splash_icon = R.anim.splash_icon;
	public static final int fade_in = R.anim.fade_in;
	public static final int fade_out = R.anim.fade_out;
	public static final int shake = R.anim.shake;
}
