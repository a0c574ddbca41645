/*
 * Helpers that rewrite a URL's host through DnsMapUtil, plus a reversible path-segment encoding
 * that uses ~ in place of % and $ in place of a dot.
 */
package com.lenovo.stv.payment.utils;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtil {

	public static final String DEFAULT_CHARSET = "UTF-8";
	private static final String TAG=UrlUtil.class.getSimpleName();
	public static String convertUrl(Context context,String originalUrl){
		Log.d(TAG,"originalUrl = "+originalUrl);
		String destUrl="";
		try {
			URL url=new URL(originalUrl);
			String host = url.getHost();
			// String.replace swaps every occurrence of the host text anywhere in the URL; since
			// select returns its input, the URL comes back unchanged.
			destUrl=originalUrl.replace(host, DnsMapUtil.getInstance(context).select(host));
		} catch (MalformedURLException e) {
			// Text that URL cannot parse is returned as it is.
			return originalUrl;
		}
		Log.d(TAG,"destUrl = "+destUrl);
		return destUrl;
	}
	
	/**
	 * 路径变量解码
	 */
	 public  static String decodeForPathVariable(String pathVariable) {
		 try {
			// Reverses encodeForPathVariable: a~2Fb$c becomes a%2Fb.c, which decodes to a/b.c.
			return URLDecoder.decode(pathVariable.replace("~", "%").replace("$", "."),DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return URLDecoder.decode(pathVariable.replace("~", "%").replace("$", "."));
		}
	}
	/**
	 * 路径变量编码
	 */
	 public  static String encodeForPathVariable(String pathVariable) {
		try {
			// URLEncoder escapes ~ and $ themselves (as %7E and %24), so the swapped characters
			// never clash with input text and decoding restores the original.
			return URLEncoder.encode(pathVariable,DEFAULT_CHARSET).replace("%", "~").replace(".", "$");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(pathVariable).replace("%", "~").replace(".", "$");
		}
	}
}
