/*
 * Static helpers: regular-expression format checks for a username and a password, plus a test for
 * whether an active network is available.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommUtils {

	//判断用户名的格式
	public static boolean checkLenovoUsernameFormat (String username) {
		if (null == username || "".equals(username)) {
			return false;
		}

		//手机号
		Pattern pattern = Pattern.compile("^(13|14|15|18)\\d{9}$");
		// The whole string must match an 11-digit number that starts with 13, 14, 15 or 18, such
		// as 13812345678; anything else falls through to the email test.
		Matcher matcher = pattern.matcher(username);
		if (matcher.matches()) {
			return true;
		}

		//邮箱
		pattern = Pattern.compile("^[a-zA-Z0-9-_\\.]+@([a-zA-Z0-9-]+[\\.]{1})+[a-zA-Z0-9-]+$");
		matcher = pattern.matcher(username);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}
	//判断密码的格式
	public static boolean checkLenovoPasswordFormat (String password) {
		if (null == password || "".equals(password)) {
			return false;
		}
		// Only letters, digits, hyphen and underscore, 4 to 20 of them: abc fails on length, while
		// abc_12 passes.
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9-_]{4,20}$");
		Matcher matcher = pattern.matcher(password);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}
	//network info
	public static boolean checkNetwork(Context context) {	
	      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	      // A null active network means there is no connection at all; a network that exists but
	      // is not available also counts as offline.
	      if (activeNetInfo != null && activeNetInfo.isAvailable()) {
	          return true;
	      }
	      return false;
	}

}
