/*
 * Sends form-encoded POST requests through one lazily built, shared Apache HttpClient and returns
 * the response body as a string. post turns the map into name/value pairs, encodes them as UTF-8
 * form data and runs them through getClient. getClient builds the client once, with plain HTTP on
 * port 80 and HTTPS on port 443 backed by NaiveSslSocketFactory, and caches it in the static
 * field. Checked exceptions in post become an empty string rather than being thrown.
 */
package com.dalsaria.dangbeipaysdknew.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {	
     
	/**
	 * Cached client reused by every post call; it stays null until getClient succeeds once.
	 */
	private static HttpClient client = null;
	
	@SuppressWarnings("deprecation")
	public static String post(String address, String url, Map params) {
		HttpPost httpost=new HttpPost(address + url);
		List<NameValuePair> list = new ArrayList<NameValuePair>();  
		HttpParams httpParameters = new BasicHttpParams();
		Iterator<?> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			list.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
		}
		Logger.log("URL = "+address + "   " +"?parmas = " + list);
		try {
			httpost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
			HttpResponse httpResponse = getClient().execute(httpost);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			// The body is read before the status check, so the entity is consumed on every path,
			// but only a 200 body is returned; a 404 with an error page, for example, gives "".
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return strResult;
			}else {
				return "";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
 	@SuppressWarnings("deprecation")
	public static HttpClient getClient() {
 		if (client == null) {
 			try {
 				KeyStore trustStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                // A KeyStore must be loaded before it can be used; loading from null creates an
                // empty store for the factory constructor.
                trustStore.load(null, null);
                SSLSocketFactory sf = new NaiveSslSocketFactory(
                        trustStore);
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sf, 443));

                // A thread-safe connection manager lets the single cached client serve calls from
                // several threads.
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
                client = new DefaultHttpClient(ccm, params);
			} catch (Exception e) {
				// This fallback client is returned without being cached, so the next call tries
				// the full setup again.
				return new DefaultHttpClient();
			}
		}
 		return client;
 	}

}
