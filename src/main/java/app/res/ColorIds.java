package app.res;

/**
 * Aliases for colour ids in R.color, written like ViewIds: each field copies its R.color entry.
 */
public final class ColorIds {
	/**
	 * Same value as R.color.transparent; keep the two names matched.
	 */
	public static final int transparent = R.color.transparent;
}
