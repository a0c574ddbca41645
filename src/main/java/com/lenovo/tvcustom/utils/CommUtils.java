/*
 * Static checks for network availability and for the format of Lenovo and Weibo usernames and
 * passwords; the string checks return false for null or empty input.
 */
package com.lenovo.tvcustom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class CommUtils {
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }

	public static boolean checkLenovoUsernameFormat(String username){
		if (username==null || username.equals("")) {
			return false;
		}
		
		String emailRegex = "^[a-zA-Z0-9-_\\.]+@([a-zA-Z0-9-]+[\\.]{1})+[a-zA-Z0-9-]+$";
		String mobileRegex = "^(11|12|13|14|15|16|17|18|19)\\d{9}$";
		return (Pattern.compile(mobileRegex).matcher(username).matches() ||
				Pattern.compile(emailRegex).matcher(username).matches());
	}
	
	public static boolean checkWeiboUsernameFormat(String username){
		return CommUtils.checkLenovoUsernameFormat(username);
	}
	
	public static boolean checkWeiboPasswordFormat(String password){
		if (password==null || password.equals("")) {
			return false;
		}
		// Any characters are allowed, from 6 to 16 inclusive.
		if(password.length() < 6)
			return false;
		if(password.length() > 16)
			return false;
	    return true;
	}
	
	public static boolean checkLenovoPasswordFormat(String password){
		// Needs 4 to 20 characters, each a letter, digit, '-' or '_'.
		String passwordRegex = "^[a-zA-Z0-9-_]{4,20}$";
		return (password!=null && !password.equals("") &&
				Pattern.compile(passwordRegex).matcher(password).matches());
	}

}
