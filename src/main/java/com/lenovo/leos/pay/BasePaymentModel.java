/*
 * Holds the result code and status of a payment call, filled from a JSON reply by setBaseResult
 * and turned back into JSON by toString; keys missing from the reply leave the current values as
 * they were.
 */
package com.lenovo.leos.pay;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePaymentModel {
	
	private static final String TAG = "PK_LEPAYMENT";	

	public String getError_code() {
		return this.error_code;
	}

	public String getStatus() {
		return this.status;
	}
	
	public void setBaseResult(String jsonStr){
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			if(json.has("res_code")){
				setError_code(json.getString("res_code"));
			}
			if(json.has("status")){
				setStatus(json.getString("status"));
			}
		} catch (JSONException e) {
			// Any JSON parse failure overwrites both fields with a fixed failure pair, so callers
			// still get a code and status to check.
			setError_code("PAY_9999");
			setStatus("F");
			Log.e(TAG, "json to object BasePaymentModel. json:" + jsonStr);
		}
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	private String error_code;
	private String status;
	
	/**
	 * Writes the code under the key error_code, while setBaseResult reads it from res_code; null
	 * fields are left out of the output.
	 */
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("error_code", getError_code());
			json.put("status", getStatus());
		} catch (JSONException e) {
			e.printStackTrace();
			return "{}";
		}
		return json.toString();
	}

}
