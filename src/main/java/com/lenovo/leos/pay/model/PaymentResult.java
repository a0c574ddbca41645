package com.lenovo.leos.pay.model;

import android.util.Log;

import com.lenovo.leos.pay.BasePaymentModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a payment call, built from a JSON reply string.
 */
public class PaymentResult extends BasePaymentModel implements Serializable {
    private static final String TAG = "PK_LEPAYMENT";

	private static final long serialVersionUID = 945455377539264602L;

	private String input_charset;
	private String language;
	private String orderNo;
	private String orderStatus;
	private String orderTime;
	private String remark;
	private String res_mes;
	private String sign;
	private String sign_type;

	/**
	 * Reply keys differ from field names: order_no, order_status, pay_time and message map to
	 * orderNo, orderStatus, orderTime and res_mes, and res_code maps to the error code. Absent
	 * keys leave the field null.
	 */
	public PaymentResult(String info_str) {
		try {
			JSONObject json = new JSONObject(info_str);
			if (json.has("input_charset")) {
				input_charset = json.getString("input_charset");
			}
			if (json.has("language")) {
				language = json.getString("language");
			}
			if (json.has("order_no")) {
				orderNo = json.getString("order_no");
			}
			if (json.has("order_status")) {
				orderStatus = json.getString("order_status");
			}
			if (json.has("pay_time")) {
				orderTime = json.getString("pay_time");
			}
			if (json.has("remark")) {
				remark = json.getString("remark");
			}
			if (json.has("message")) {
				res_mes = json.getString("message");
			}
			if (json.has("sign")) {
				sign = json.getString("sign");
			}
			if (json.has("sign_type")) {
				sign_type = json.getString("sign_type");
			}
			if (json.has("status")) {
				setStatus(json.getString("status"));
			}
			if (json.has("res_code")) {
				setError_code(json.getString("res_code"));
			}
		} catch (JSONException e) {
			// On a parse failure, fields already read are kept and only the code, message and
			// status are overwritten, so callers should test the status before trusting the other
			// fields.
			setError_code("PAY_9999");
			res_mes = "\u7cfb\u7edf\u9519\u8bef";
			setStatus("F");
			Log.e(TAG, "parse json error：" + info_str);
		}
	}

	/**
	 * @return the input_charset
	 */
	public String getInput_charset() {
		return input_charset;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @return the orderNo
	 */
	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * @return the orderStatus
	 */
	public String getOrderStatus() {
		return orderStatus;
	}

	/**
	 * @return the orderTime
	 */
	public String getOrderTime() {
		return orderTime;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @return the res_mes
	 */
	public String getRes_mes() {
		return res_mes;
	}

	/**
	 * @return the sign
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * @return the sign_type
	 */
	public String getSign_type() {
		return sign_type;
	}

	/**
	 * @param input_charset
	 *            the input_charset to set
	 */
	public void setInput_charset(String input_charset) {
		this.input_charset = input_charset;
	}

	/**
	 * @param language
	 *            the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @param orderNo
	 *            the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @param orderStatus
	 *            the orderStatus to set
	 */
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * @param orderTime
	 *            the orderTime to set
	 */
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @param res_mes
	 *            the res_mes to set
	 */
	public void setRes_mes(String res_mes) {
		this.res_mes = res_mes;
	}

	/**
	 * @param sign
	 *            the sign to set
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * @param sign_type
	 *            the sign_type to set
	 */
	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	/**
	 * Uses field names as keys (orderNo, not order_no), so the output is not in the reply format
	 * the constructor reads.
	 */
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("sign", sign);
			json.put("sign_type", sign_type);
			json.put("remark", remark);
			json.put("res_mes", res_mes);
			json.put("error_code", getError_code());
			json.put("language", language);
			json.put("orderStatus", orderStatus);
			json.put("orderTime", orderTime);
			json.put("orderNo", orderNo);
			json.put("input_charset", input_charset);
			json.put("error_code", getError_code());
			json.put("status", getStatus());
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "{}";
	}
}
