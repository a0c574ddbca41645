/*
 * Uploads a zipped log archive to the feedback server on a background thread and reports the
 * server's reply code to a callback. doInBackground builds a signed POST whose body is a single
 * multipart/form-data part named logFile. It streams the archive into that part and returns the
 * response body only for HTTP 200. onPostExecute then runs on the UI thread, deletes the archive,
 * and turns the outcome into a string for FeedCallBack. The fbid given at construction is put into
 * the query string.
 */
package com.letv.component.feedback.request;

import android.os.AsyncTask;
import android.util.Log;

import com.letv.component.feedback.bean.FeedbackRequestHeader;
import com.letv.component.feedback.mgr.FeedCallBack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LetvUpLogTask extends AsyncTask<String, Integer, String>{
	private static final String TAG = "LetvUpLogTask";
	private File zipFile;
	private FeedCallBack feedCallBack;
	/**
	 * Holds the "code" value parsed from the JSON reply in onPostExecute; it stays null if parsing
	 * fails.
	 */
	private String reString;
	private String fbid;

	public LetvUpLogTask(File zipFile,FeedCallBack feedCallBack,String fbid) {
		this.zipFile = zipFile;
		this.fbid = fbid;
		this.feedCallBack = feedCallBack;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		String result = null;
		FileInputStream fis = null;
		// A fresh random boundary is made for each request, and the same value must appear in the
		// Content-Type header and in every delimiter line of the body.
		String BOUNDRY = UUID.randomUUID().toString();
		String przStr = "--";
		String lineEnd = "\r\n";
		String path;
		path = "https://feedback-api.example/fb/logUpload?fbid=%s";

		try {
			URL url = new URL(String.format(path, fbid));
			Log.i(TAG,"RequestURL="+path);
			conn = (HttpURLConnection) url.openConnection();// 利用URL返回的HttpURLConnection对象
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
			conn.setDoInput(true); // 运行输入流
			conn.setDoOutput(true);
			conn.setUseCaches(false);// 不使用Cache
			conn.setRequestMethod("POST");// HttpURLConnection中默认为get方式

			FeedbackRequestHeader requestHeader = new FeedbackRequestHeader();
			// initParam must run before the getters so that ts, random and sign are filled in
			// before they are sent as custom headers.
			requestHeader.initParam();
			conn.addRequestProperty("ts",requestHeader.getTs());
			conn.addRequestProperty("random",requestHeader.getRandom());
			conn.addRequestProperty("sign",requestHeader.getSign());
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDRY);// boundary表明内容的分隔符，参数以该符号分割开
			// Getting the output stream connects the request, so every request property has to be
			// set before this line.
			outStream = new DataOutputStream(conn.getOutputStream());

			StringBuffer sb = new StringBuffer();
			sb.append(przStr + BOUNDRY + lineEnd);
			/**
			 * filename是文件的名字，包含后缀名的 比如:abc.png
			 */
			sb.append("Content-Disposition: form-data; name=\"logFile\"; filename=\""
					+ "logFile.zip" +"\""+ lineEnd);
			sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + lineEnd);
			sb.append(lineEnd);
			byte[] data = sb.toString().getBytes();
			outStream.write(data);
			// With a null zipFile the part is still written, only with an empty body, so the
			// multipart structure stays well formed.
			if (zipFile != null) {

				fis = new FileInputStream(zipFile);
				// The file is read in 1048576-byte blocks; the last read usually returns fewer
				// bytes, which is why only valueLenght bytes are written each time.
				byte[] buffer = new byte[UP_LOAD_FILE_BLOCK];
				int valueLenght = 0;
				while ((valueLenght = fis.read(buffer)) != -1) {
					outStream.write(buffer, 0, valueLenght);
				}
				fis.close();
			}
			// The CRLF ends the file part, and the closing delimiter wraps the boundary in "--" on
			// both sides, e.g. --<uuid>--\r\n.
			outStream.write(lineEnd.getBytes());
			byte[] end_data = (przStr + BOUNDRY + przStr + lineEnd).getBytes();
			outStream.write(end_data);
			outStream.flush();
			int res = conn.getResponseCode();
			Log.i(TAG,"response code:" + res);
			if (res == HttpURLConnection.HTTP_OK) {
				Log.i(TAG,"request success");
				InputStream in = conn.getInputStream();
				StringBuffer responseBuffer = new StringBuffer();
				int ch;
				while ((ch = in.read()) != -1) {
					// Each byte becomes one char here; the next step re-encodes the string as
					// ISO-8859-1 to get the raw bytes back and decodes them as UTF-8, so
					// multi-byte characters survive.
					responseBuffer.append((char) ch);
				}
				String temp = responseBuffer.toString();
				result = new String(temp.getBytes("iso8859-1"), CHARSET);
				return result;
			} else {
				Log.i(TAG,"request error");
				return null;
			}
		} catch (Exception e) {
			// Any exception falls through to the final return null, which onPostExecute reports as
			// "uploadFaild".
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (outStream != null) {
					outStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i(TAG,"result=" + result);
		// The archive is deleted whatever the outcome, so each archive is uploaded at most once.
		if (zipFile != null) {
			if (zipFile.exists())
				zipFile.delete();
		}
		// A non-null result is expected to be JSON with a "code" field, which goes to the
		// callback; null means an exception or a non-200 status.
		if(result!=null){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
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
				feedCallBack.response("uploadFaild");
			}
		}

	}
	private static final String CHARSET = "utf-8"; // 设置编码
	/**
	 * Public so that LetvUpLogTaskHttpPost reads the archive with the same buffer size.
	 */
	public static final int UP_LOAD_FILE_BLOCK = 1048576;

}
