/*
 * Holds one entry from the "account" array of an account query reply. The JSONObject constructor,
 * which AccountResult calls for each element, maps balance, desc, status and type onto the fields;
 * getters and setters expose them.
 */
package com.lenovo.leos.pay.model;

import com.lenovo.leos.pay.BasePaymentModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_balance extends BasePaymentModel implements Serializable {
	private static final long serialVersionUID = 3523937257756180693L;
	/**
	 * A Double rather than a double, so an absent balance stays null instead of becoming 0.
	 */
	private Double account_balance;
	private String account_des;
	private String account_status;
	private String account_type;

	public Account_balance() {
	}

	/**
	 * @return the account_balance
	 */
	public Double getAccount_balance() {
		return account_balance;
	}

	/**
	 * @return the account_des
	 */
	public String getAccount_des() {
		return account_des;
	}

	/**
	 * @return the account_status
	 */
	public String getAccount_status() {
		return account_status;
	}

	/**
	 * @return the account_type
	 */
	public String getAccount_type() {
		return account_type;
	}

	/**
	 * @param account_balance
	 *            the account_balance to set
	 */
	public void setAccount_balance(Double account_balance) {
		this.account_balance = account_balance;
	}

	/**
	 * @param account_des
	 *            the account_des to set
	 */
	public void setAccount_des(String account_des) {
		this.account_des = account_des;
	}

	/**
	 * @param account_status
	 *            the account_status to set
	 */
	public void setAccount_status(String account_status) {
		this.account_status = account_status;
	}

	/**
	 * @param account_type
	 *            the account_type to set
	 */
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public Account_balance(JSONObject json) {
		try {
			if (json.has("balance")) {
				// getDouble also accepts numeric strings such as "12.5". A value it cannot convert
				// throws, and the catch only prints the trace, so the keys after it go unread:
				// {"balance":"x","desc":"d"} leaves both balance and description null.
				account_balance = json.getDouble("balance");
			}
			if (json.has("desc")) {
				account_des = json.getString("desc");
			}
			if (json.has("status")) {
				account_status = json.getString("status");
			}
			if (json.has("type")) {
				account_type = json.getString("type");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
