/*
 * Holds the reply to an account query. The String constructor parses a JSON reply into the charset
 * and signature fields, the inherited status and error code, and one Account_balance for each
 * element of the "account" array. toString turns the object back into JSON text. Setters and
 * addAccount_balance let callers build or change an instance by hand, and the no-argument
 * constructor leaves every field null and the list empty.
 */
package com.lenovo.leos.pay.model;

import android.util.Log;

import com.lenovo.leos.pay.BasePaymentModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户账户信息接口接口 返回结果
 * 
 */
public class AccountResult extends BasePaymentModel implements Serializable {
    private static final String TAG = "PK_LEPAYMENT";
	private static final long serialVersionUID = -6664051986841533735L;
	/**
	 * Created up front so addAccount_balance and the parsing constructor can append without a null
	 * check. The getter hands out this same list, so changes a caller makes to it show up here.
	 */
	private List<Account_balance> account_balance_List = new ArrayList<Account_balance>();
	/**
	 * The parsing constructor never reads this from JSON; only setAccount_date fills it.
	 */
	private String account_date;
	private String input_charset;
	/**
	 * Filled by setRes_mes, or with a fixed message when parsing fails; the parsing constructor
	 * does not read it from the reply.
	 */
	private String res_mes;
	private String sign;
	private String sign_type;

	public AccountResult() {
	}

	public void addAccount_balance(Account_balance account_balance) {
		account_balance_List.add(account_balance);
	}

	/**
	 * @return the account_balance_List
	 */
	public List<Account_balance> getAccount_balance_List() {
		return account_balance_List;
	}

	/**
	 * @return the account_date
	 */
	public String getAccount_date() {
		return account_date;
	}

	/**
	 * @return the input_charset
	 */
	public String getInput_charset() {
		return input_charset;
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
	 * @param account_date
	 *            the account_date to set
	 */
	public void setAccount_date(String account_date) {
		this.account_date = account_date;
	}

	/**
	 * @param input_charset
	 *            the input_charset to set
	 */
	public void setInput_charset(String input_charset) {
		this.input_charset = input_charset;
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
	 * Writes the keys error_code and account_balance_List, while the String constructor reads
	 * res_code and account, so passing this output back to the constructor does not restore the
	 * code or the balances.
	 */
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("account_date", account_date);
			json.put("input_charset", input_charset);
			json.put("error_code", getError_code());
			json.put("res_mes", res_mes);
			json.put("sign", sign);
			json.put("sign_type", sign_type);
			json.put("error_code", getError_code());
			json.put("status", getStatus());
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < account_balance_List.size(); i++) {
				JSONObject json_ = new JSONObject();
				Account_balance account_balance_ = account_balance_List.get(i);
				json_.put("account_balance", account_balance_.getAccount_balance());
				json_.put("account_des", account_balance_.getAccount_des());
				json_.put("account_status", account_balance_.getAccount_status());
				json_.put("account_type", account_balance_.getAccount_type());
				jsonArray.put(json_);
			}
			json.put("account_balance_List", jsonArray);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each key is copied only if it is present, so a missing key leaves its field null. Malformed
	 * JSON sets error code PAY_9999, status "F" and the fixed res_mes, then logs the raw text. A
	 * JSONException raised partway through, for example when "account" is not an array, keeps the
	 * fields and balances read before it.
	 */
	public AccountResult(String info_str) {
		try {
			JSONObject json = new JSONObject(info_str);
			if (json.has("input_charset")) {
				input_charset = json.getString("input_charset");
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
			if (json.has("account")) {
				// Every element must be a JSON object, and Account_balance reads its own keys from
				// it. For example, [{"balance":5.0,"type":"a"}] adds one entry with balance 5.0
				// and type a.
				JSONArray jsonArray = json.getJSONArray("account");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json_ = jsonArray.getJSONObject(i);
					Account_balance account_balance = new Account_balance(json_);
					account_balance_List.add(account_balance);
				}
			}
		} catch (JSONException e) {
			setError_code("PAY_9999");
			res_mes = "\u7cfb\u7edf\u9519\u8bef";
			setStatus("F");
			Log.e(TAG, "json to object AccountResult. json:" + info_str);
		}
	}
}
