/*
 * Parses a reply that carries only a result code and a status into the inherited error code and
 * status fields, and serializes them back as JSON. The PAY_ constants name result codes that
 * callers can compare against.
 */
package com.lenovo.leos.pay.model;

import android.util.Log;

import com.lenovo.leos.pay.BasePaymentModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeResult extends BasePaymentModel implements Serializable {
    private static final String TAG = "PK_LEPAYMENT";
	private static final long serialVersionUID = 5695405769609309208L;

	public static final String PAY_0100 = "PAY_0100";
	public static final String PAY_0101 = "PAY_0101";
	public static final String PAY_0102 = "PAY_0102";
	public static final String PAY_0105 = "PAY_0105";
	public static final String PAY_1800 = "PAY_1800";
	/**
	 * 系统错误
	 */
	public static final String PAY_9999 = "PAY_9999";

	/**
	 * Reads res_code into the error code. Malformed JSON sets error code PAY_9999 and status "F"
	 * and logs the input, instead of letting the JSONException leave this constructor.
	 */
	public ErrorCodeResult(String info_str) {
		try {
			JSONObject json = new JSONObject(info_str);
			if (json.has("res_code")) {
				setError_code(json.getString("res_code"));
			}
			if (json.has("status")) {
				setStatus(json.getString("status"));
			}
		} catch (JSONException e) {
			setError_code(PAY_9999);
			setStatus("F");
			Log.e(TAG, "json to object ErrorCodeResult. json:" + info_str);
		}
	}

	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("error_code", getError_code());
			json.put("status", getStatus());
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When building the JSON fails, returns the text of an empty JSON object.
		return "{}";
	}

	public ErrorCodeResult() {
	}

}
