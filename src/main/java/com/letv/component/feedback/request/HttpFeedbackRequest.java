/*
 * Posts the feedback fields as one JSON object from a background AsyncTask and hands the reply
 * text, or null on failure, to a callback on the main thread. doInBackground maps the forty
 * positional strings to named keys, serializes them with Gson, sends them with ts, random and sign
 * headers from FeedbackRequestHeader, and reads the body only on HTTP 200; onPostExecute then
 * calls the callback before logging.
 */
package com.letv.component.feedback.request;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.letv.component.feedback.bean.FeedbackRequestHeader;
import com.letv.component.feedback.datautils.getResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpFeedbackRequest extends AsyncTask<String, Integer, String> {
	private getResultCallback getResultCallBack;
	private String Tag = "HttpFeedbackRequest";
	/**
	 * The callback must be non-null, since onPostExecute calls it without a check.
	 */
	public HttpFeedbackRequest(getResultCallback getResultCallBack) {
		this.getResultCallBack = getResultCallBack;
	}

	@Override
	protected String doInBackground(String... params) {
		InputStream inStream = null;
		HttpURLConnection urlConn = null;
		String res = null;
		OutputStream os = null;
		// A HashMap, so the key order in the JSON follows hash order, not insertion order.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("upType", params[0].toString());
		param.put("appId", params[1].toString());
		param.put("appVersion", params[2].toString());
		param.put("fbType", params[3].toString());
		param.put("fbContent", params[4].toString());
		param.put("contactMan", params[5].toString());
		param.put("contactWay", params[6].toString());
		param.put("clientTime", params[7].toString());
		param.put("devOsVersion", params[8].toString());
		param.put("devId", params[9].toString());
		param.put("devVendor", params[10].toString());
		param.put("devModel", params[11].toString());
		param.put("devMac", params[12].toString());
		param.put("devCpu", params[13].toString());
		param.put("devRam", params[14].toString());
		param.put("devRom", params[15].toString());
		param.put("devSdcard", params[16].toString());
		param.put("fbExtContent", params[17].toString());
		param.put("devWiredMac", params[18].toString());
		param.put("resolution", params[19].toString());
		param.put("snNo", params[20].toString());
		param.put("imeiNo", params[21].toString());
		param.put("netType", params[22].toString());
		param.put("gpsInfo", params[23].toString());
		param.put("romVersion", params[24].toString());
		param.put("sdkVersion", params[25].toString());
		param.put("userId", params[26].toString());
		param.put("userName", params[27].toString());
		param.put("userLogin", params[28].toString());
		param.put("userLevel", params[29].toString());
		param.put("busId1", params[30].toString());
		param.put("busId2", params[31].toString());
		param.put("busId3", params[32].toString());
		param.put("busId4", params[33].toString());
		param.put("busId5", params[34].toString());
		param.put("busName1", params[35].toString());
		param.put("busName2", params[36].toString());
		param.put("busName3", params[37].toString());
		param.put("busName4", params[38].toString());
		param.put("busName5", params[39].toString());
		Gson gson = new Gson();
		String jsonParam = gson.toJson(param);
		String urlString = "https://api.feedback.example/fb/init";
		Log.i("GetRequestUrl", "urlString=" + urlString);
		try {
			URL url = new URL(urlString);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setReadTimeout(10000);// 设置读取超时为10秒
			urlConn.setConnectTimeout(10000);// 设置连接网络超时为10秒
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("POST");// post方式提交数据
			FeedbackRequestHeader header = new FeedbackRequestHeader();
			header.initParam();
			urlConn.addRequestProperty("ts", header.getTs());
			urlConn.addRequestProperty("random", header.getRandom());
			urlConn.addRequestProperty("sign", header.getSign());
			urlConn.setRequestProperty("Charset", "utf-8");
			urlConn.setRequestProperty("connection", "keep-alive");
			// Getting the output stream already opens the connection, so the connect call that
			// follows has no further effect.
			os = urlConn.getOutputStream();
			os.write(jsonParam.getBytes("utf-8"));
			// 连接，从上述url.openConnection()至此的配置必须要在connect之前完成
			urlConn.connect();
			// Any status other than 200 leaves res null, and the callback receives null.
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.i("GetRequestUrl", "request success");
				inStream = urlConn.getInputStream();
				StringBuffer ret = new StringBuffer();
				int ch = 0;
				// Each byte read is widened to a char from 0 to 255, the same as an ISO-8859-1
				// decode; the step after the loop turns those chars back into the original bytes
				// and decodes them as UTF-8, so bytes C3 A9 become "Ã©" and then "é".
				while ((ch = inStream.read()) != -1) {
					ret.append((char) ch);
				}
				res = ret.toString();
				res = new String(res.getBytes("iso8859-1"), "utf-8");
				inStream.close();
			} else {
				Log.i("GetRequestUrl", "request faild");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The output stream and connection are released in every case, while the input stream
			// is closed only on the success path.
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					// ignored
				}
			if (urlConn != null)
				urlConn.disconnect();
		}
		return res;
	}
	@Override
	protected void onPostExecute(String result) {
		getResultCallBack.response(result);
		Log.i(Tag, "urlresult=" + result);
		super.onPostExecute(result);
	}
}
