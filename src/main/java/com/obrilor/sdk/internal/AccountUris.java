package com.obrilor.sdk.internal;

import android.net.Uri;

/**
 * Account provider uris
 */
public class AccountUris {

	/**
	 * account uri
	 */
	public static final Uri accountUri=Uri.parse("content://com.lanvezo.ott.contentprovider.AccountProvider/account");
}
