/*
 * Fetches an image from the "capt/1.2/getimage" path under the server URL registered as "uss" and
 * decodes it into a Drawable. The request carries the calling app's package and version and the
 * device locale. The method returns null when no base URL is registered or the server answers
 * anything other than 200.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.net.HttpURLConnection;

public class PsCaptServerToolkit {
	public static Drawable captGetImage(Context context, String t) {
		int respCode;
		PsPushHttpReturn httpRet;
		Drawable srcDrawable;

		String USSUrl = PsServerInfo.queryServerUrl(context, "uss");
		if (USSUrl == null)
			return null;

		// The value of t is appended as given. Source has the form android:package-version, and
		// lang turns a locale such as en_US into en-US.
		String ChannelServerUrl = USSUrl + "capt/1.2/getimage?"
				                        + "t=" + t + "&source="
				                        + getSource(context) + "&lang="
				                        + getLang(context);

		PsPushHttpRequest httpmgr = new PsPushHttpRequest(false);
		httpRet = httpmgr.executeHttpGetInputStream(context,
				                                    ChannelServerUrl);

		respCode = httpRet.code;
		if (respCode == HttpURLConnection.HTTP_OK) {
			srcDrawable = Drawable.createFromStream(httpRet.stream, "");
		}
		else
			srcDrawable = null;

		return srcDrawable;
	}

	private static String getSource(Context pstContext) {
		String packageName;
		String versionName;

		packageName = pstContext.getPackageName();
		// This default is kept when the package lookup throws, so the source string still has both
		// of its parts.
		versionName = "unkown";
		try {
			versionName = pstContext.getPackageManager().getPackageInfo(
					packageName, 0).versionName;
		} catch (Exception ex) {
		}

		return "android:" + packageName + "-" + versionName;
	}

	private static String getLang(Context pstContext) {
		return pstContext.getResources().getConfiguration().locale.toString()
				.replace('_', '-');
	}
}
