/*
 * Uploads the log archive through the Apache HttpClient instead of HttpURLConnection, with the
 * same signature headers and multipart layout. The whole multipart body is built in a byte array
 * before it is posted. doInBackground returns the response body on HTTP 200, the literal
 * "uploadfaild" on any other status, and null after an exception. onPostExecute then deletes the
 * archive, parses the "code" field and hands it to FeedCallBack.
 */
package com.letv.component.feedback.request;

import android.os.AsyncTask;
import android.util.Log;

import com.letv.component.feedback.bean.FeedbackRequestHeader;
import com.letv.component.feedback.mgr.FeedCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An alternative upload that sends the signature headers and the archive as the same
 * multipart/form-data part named "logFile" that LetvUpLogTask sends.
 */
public class LetvUpLogTaskHttpPost extends AsyncTask<String, Integer, String>{
	private static final String TAG = "LetvUpLogTask";
	private File zipFile;
	private FeedCallBack feedCallBack;
	private String reString;
	private String fbid;

	public LetvUpLogTaskHttpPost(File zipFile, FeedCallBack feedCallBack, String fbid) {
		this.zipFile = zipFile;
		this.fbid = fbid;
		this.feedCallBack = feedCallBack;
	}

	@Override
	protected String doInBackground(String... params) {
		String url = "https://feedback-api.example/fb/logUpload?fbid=%s";
		try {
			URI uri = new URI(String.format(url, fbid));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(uri);

			FeedbackRequestHeader requestHeader = new FeedbackRequestHeader();
			requestHeader.initParam();
			httpPost.addHeader("ts",requestHeader.getTs());
			httpPost.addHeader("random",requestHeader.getRandom());
			httpPost.addHeader("sign",requestHeader.getSign());
			// A random boundary is made per request and must match the one set on the entity's
			// content type below.
			String boundary = UUID.randomUUID().toString();
			// The whole archive is held in memory here, so memory use grows with the size of the
			// archive.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"logFile\"; filename=\"logFile.zip\"\r\n"
					+ "Content-Type: application/octet-stream; charset=utf-8\r\n\r\n").getBytes());
			if (zipFile != null) {
				FileInputStream fis = new FileInputStream(zipFile);
				byte[] buffer = new byte[LetvUpLogTask.UP_LOAD_FILE_BLOCK];
				int length;
				while ((length = fis.read(buffer)) != -1) {
					body.write(buffer, 0, length);
				}
				fis.close();
			}
			// The leading CRLF closes the file part before the terminating --boundary-- line.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes());
			ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
			entity.setContentType("multipart/form-data;boundary=" + boundary);
			httpPost.setEntity(entity);
			try {
				HttpResponse response = client.execute(httpPost);
				int code = response.getStatusLine().getStatusCode();
				if(code == 200){
					return EntityUtils.toString(response.getEntity());
				}else{
					// This string is not JSON, so the parse in onPostExecute throws and the
					// callback receives null.
					return "uploadfaild";
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// Reached only after an exception; onPostExecute checks exists() before it tries to delete
		// the file again.
		if (zipFile != null) {
			if (zipFile.exists())
				zipFile.delete();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i(TAG,"result=" + result);
		if (zipFile != null) {
			if (zipFile.exists())
				zipFile.delete();
		}
		// When result is null, the callback receives null.
		if(result!=null){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				// getString throws JSONException when the field is missing, so a reply without
				// "code" is handled like unparseable text.
				reString =jsonObject.getString("code");
			} catch (JSONException e) {
				if(feedCallBack!=null){
					feedCallBack.response(null);
				}
			}
			if(feedCallBack!=null){
				feedCallBack.response(reString);
			}
		}else{
			if(feedCallBack!=null){
				feedCallBack.response(null);
			}
		}
	}

}
