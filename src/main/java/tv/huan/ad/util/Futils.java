/*
 * Shared constants for ad media type codes and their storage folder names.
 */
package tv.huan.ad.util;

public class Futils {
	/**
	 * Holds the same three codes as the single constants; getADType returns this array itself, so
	 * a caller's changes to it are seen everywhere.
	 */
	public static String[] AD_TYPE={"I","V","A"};
	public static String AD_IMAGE ="I";
	public static String AD_VIDEO="V";
	public static String AD_SOUND="A";
	public static String path_image="ad_image";
	public static String path_video="ad_video";
	public static String path_sound="ad_sound";
	public static String path_other="ad_other";
	public static String VER_NAME="1.1.0";
	
	public static String[] getADType() {
		return AD_TYPE;
	}
}
