/*
 * Sends category queries and subscribe or unsubscribe requests for a sid to each channel server
 * URL listed for that sid, stopping at the first server that answers 200. Every request carries a
 * ticket from PsAuthenService in the query string. A 401 fetches a ticket again with the third
 * argument true and retries once on the same server. Failures write a code to the static ErrCode,
 * which callers read through getErrorCode after a false or null return. A successful subscribe or
 * unsubscribe also writes state "1" or "0" to the matching local channel row.
 */
package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class PsChannelManagement {
	/**
	 * Holds the last error recorded by any call: the server-list error, the text after a "USS-0"
	 * ticket prefix, an HTTP status as a decimal string, or "-1" for an exception. It is static
	 * and never cleared on success, so it reflects only the most recent failure across all calls.
	 */
	private static String ErrCode;
	
	public static String getErrorCode() {
		return ErrCode;
	}
	
	private static void setErrorCode(String errorcode) {
		ErrCode = errorcode;
	}

	/**
	 * Returns the parsed category list from the first server that answers 200. It returns null
	 * when the sid has no servers, no ticket is available, or every server fails.
	 */
	public static Vector<ContentValues> queryCategory(Context context,
			String sid) {
		Vector<ContentValues> RetValueV = null;
		Vector<String> ChannelServers = PsServerInfo.queryServerUrlV(context, sid);
		if(ChannelServers==null || ChannelServers.size()==0){
			setErrorCode(PsServerInfo.getLastError());
			return null;
		}
		String appname = "pushcontent.lps.lenovo.com";
		String ticket = PsAuthenService.getStData(context, appname, false);
		if (ticket == null) {
			Log.e("PsChannelManagement",
					"Critical Error, ticket == null when queryCategory");
			return null;
		}
		// Here the prefix only records an error code and the request still goes ahead with this
		// ticket, whereas subscribe and unsubscribe return false at this point.
		if (ticket.substring(0, 5).equals("USS-0")) {
			setErrorCode(ticket.substring(5));
		}
		// Servers are tried in list order. A failure on one moves on to the next and overwrites
		// ErrCode, so after the loop the code describes the last server tried.
		for(int i=0;i<ChannelServers.size();i++)
		{
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Only the connect timeout is set, at 30000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			String url = ChannelServers.get(i)+
					"1.0/querycategory?lpsst=" +ticket;
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			// The body is read fully before the client is shut down on the next lines.
			String out = EntityUtils.toString(response.getEntity());
			Integer codes = response.getStatusLine().getStatusCode();
			// Each client is shut down after a single request, so the 401 branch builds a new one
			// for its retry.
			httpclient.getConnectionManager().shutdown();
			if (codes == HttpURLConnection.HTTP_OK) {
				RetValueV = ChannelList.parseCatagory(context, out, sid);
				return RetValueV;
			} else if (codes == HttpURLConnection.HTTP_UNAUTHORIZED) {
				// Passing true on a 401 fetches a ticket for one retry on the same server. If the
				// retry fails, its status becomes the error code and the loop moves to the next
				// server.
				ticket = PsAuthenService.getStData(context, appname,
						true);
				if (ticket == null) {
					Log.e("PsChannelManagement",
							"Critical Error, ticket == null when queryCategory");
					return null;
				}
				if (ticket.substring(0, 5).equals("USS-0")) {
					setErrorCode(ticket.substring(5));
				}
				// The URL is rebuilt because the ticket is part of its query string.
				url = ChannelServers.get(i)+
						"1.0/querycategory?lpsst=" +ticket;
				// the previous client has been shut down
				httpclient = new DefaultHttpClient(httpParameters);
				httpget = new HttpGet(url);
				response = httpclient.execute(httpget);
				out = EntityUtils.toString(response.getEntity());
				codes = response.getStatusLine().getStatusCode();
				httpclient.getConnectionManager().shutdown();
				if (codes == HttpURLConnection.HTTP_OK) {
					RetValueV = ChannelList.parseCatagory(context, out, sid);
					return RetValueV;
				} else {
					setErrorCode(codes.toString());
				}
			} else {
				setErrorCode(codes.toString());
			}
		}catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null" for the log.
			Log.e("PsChannelManagement", String.valueOf(e.getMessage()));
			setErrorCode("-1");
		}
		}
		// This line is reached only after every server has failed, so the value is still null.
		return RetValueV;
	}

	/**
	 * Returns true once a server accepts the subscription and the local row has been marked. On a
	 * null ticket it returns false after only logging, leaving ErrCode unchanged.
	 */
	public static boolean subscribe(Context context, String sid, String cid) {
		Vector<String> ChannelServers = PsServerInfo.queryServerUrlV(context, sid);
		if(ChannelServers==null || ChannelServers.size()==0){
			setErrorCode(PsServerInfo.getLastError());
			return false;
		}
		String appname = "pushcontent.lps.lenovo.com";
		String ticket = PsAuthenService.getStData(context, appname, false);
		if (ticket == null) {
			Log.e("PsChannelManagement",
					"Critical Error, ticket == null when subscribe");
			return false;
		}
		// A ticket starting with "USS-0" ends the call and stores the rest of the ticket as the
		// error code, so "USS-0123" stores "123".
		if (ticket.substring(0, 5).equals("USS-0")) {
			setErrorCode(ticket.substring(5));
			return false;
		}
		for(int i=0;i<ChannelServers.size();i++){
		try{
			DefaultHttpClient httpclient;
			String url;
			Integer codes;
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			httpclient = new DefaultHttpClient(httpParameters);
			url = ChannelServers.get(i)+
					"1.0/subscribe?cid=" +cid+"&lpsst=" +ticket;
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			codes = response.getStatusLine().getStatusCode();
			httpclient.getConnectionManager().shutdown();
			// On 200 the channel row for this sid and cid gets state "1". The update's row count
			// is not checked, so true is returned even when no local row matches.
			if (codes == HttpURLConnection.HTTP_OK) {
				ContentValues update_value = new ContentValues();
				update_value.put("state", "1");
				context.getContentResolver().update(
						ContentManagerApi.URI_CHANNEL,
						update_value,
						"sid=? AND cid=? ",
						new String[] {sid,cid});
				return true;
			} else if (codes == HttpURLConnection.HTTP_UNAUTHORIZED) {
				ticket = PsAuthenService.getStData(context, appname,
						true);
				if (ticket == null) {
					Log.e("PsChannelManagement",
							"Critical Error, ticket == null when subscribe");
					return false;
				}
				if (ticket.substring(0, 5).equals("USS-0")) {
					setErrorCode(ticket.substring(5));
					return false;
				}
				url = ChannelServers.get(i)+
						"1.0/subscribe?cid=" +cid+"&lpsst=" +ticket;
				// the previous client has been shut down
				httpclient = new DefaultHttpClient(httpParameters);
				httpget = new HttpGet(url);
				response = httpclient.execute(httpget);
				codes = response.getStatusLine().getStatusCode();
				httpclient.getConnectionManager().shutdown();
				if (codes == HttpURLConnection.HTTP_OK) {
					ContentValues update_value = new ContentValues();
					update_value.put("state", "1");
					context.getContentResolver().update(
							ContentManagerApi.URI_CHANNEL,
							update_value,
							"sid=? AND cid=? ",
							new String[] {sid,cid});
					return true;
				} else {
					setErrorCode(codes.toString());
				}
			} else {
				setErrorCode(codes.toString());
			}
        } catch (Exception e) {
	        Log.e("PsChannelManagement", String.valueOf(e.getMessage()));
	        setErrorCode("-1");
        }
		}
		return false;
	}

	/**
	 * Mirrors subscribe against the unsubscribe path and writes state "0", with the same rules for
	 * ticket prefixes, 401 retries and server fallback.
	 */
	public static boolean unsubscribe(Context context, String sid, String cid) {
		Vector<String> ChannelServers = PsServerInfo.queryServerUrlV(context, sid);
		if(ChannelServers==null || ChannelServers.size()==0){
			setErrorCode(PsServerInfo.getLastError());
			return false;
		}
		String appname = "pushcontent.lps.lenovo.com";
		String ticket = PsAuthenService.getStData(context, appname, false);
		if (ticket == null) {
			Log.e("PsChannelManagement",
					"Critical Error, ticket == null when unsubscribe");
			return false;
		}
		if (ticket.substring(0, 5).equals("USS-0")) {
			setErrorCode(ticket.substring(5));
			return false;
		}
		for(int i=0;i<ChannelServers.size();i++)
		{
		try {
				DefaultHttpClient httpclient;
				String url;
				Integer codes;
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
				httpclient = new DefaultHttpClient(httpParameters);
				url = ChannelServers.get(i)+
						"1.0/unsubscribe?cid=" +cid+"&lpsst=" +ticket;
				HttpGet httpget = new HttpGet(url);
				HttpResponse response = httpclient.execute(httpget);
				codes = response.getStatusLine().getStatusCode();
				httpclient.getConnectionManager().shutdown();
				if (codes == HttpURLConnection.HTTP_OK) {
					ContentValues update_value = new ContentValues();
					update_value.put("state", "0");
					context.getContentResolver().update(
							ContentManagerApi.URI_CHANNEL,
							update_value,
							"sid=? AND cid=? ",
							new String[] {sid,cid});
					return true;
				} else if (codes == HttpURLConnection.HTTP_UNAUTHORIZED) {
					ticket = PsAuthenService.getStData(context, appname,
							true);
					if (ticket == null) {
						Log.e("PsChannelManagement",
								"Critical Error, ticket == null when unsubscribe");
						return false;
					}
					if (ticket.substring(0, 5).equals("USS-0")) {
						setErrorCode(ticket.substring(5));
						return false;
					}
					url = ChannelServers.get(i)+
							"1.0/unsubscribe?cid=" +cid+"&lpsst=" +ticket;
					// the previous client has been shut down
					httpclient = new DefaultHttpClient(httpParameters);
					httpget = new HttpGet(url);
					response = httpclient.execute(httpget);
					codes = response.getStatusLine().getStatusCode();
					httpclient.getConnectionManager().shutdown();
					if (codes == HttpURLConnection.HTTP_OK) {
						ContentValues update_value = new ContentValues();
						update_value.put("state", "0");
						context.getContentResolver().update(
								ContentManagerApi.URI_CHANNEL,
								update_value,
								"sid=? AND cid=? ",
								new String[] {sid,cid});
						return true;
					} else {
						setErrorCode(codes.toString());
					}
				} else {
					setErrorCode(codes.toString());
				}
	        } catch (Exception e) {
		        Log.e("PsChannelManagement", String.valueOf(e.getMessage()));
		        setErrorCode("-1");
	        }
		}
		return false;
	}

}
