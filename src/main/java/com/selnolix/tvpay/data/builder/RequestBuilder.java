/*
 * Accumulates fields into one Request held in the protected request field, which subclasses fill
 * through their setters. Callers set fields, call validate, then sign, since sign works on
 * whatever request data is present at that moment.
 */
package com.selnolix.tvpay.data.builder;

import android.text.TextUtils;

import com.selnolix.tvpay.data.Request;
import com.selnolix.tvpay.utils.Signature;

/**
 * 请求信息Builder
 *
 */
public abstract class RequestBuilder {
	protected Request request = new Request();

	public Request getRequest() {
		return request;
	}

	public void setAccessToken(String accessToken) {
		request.setAccessToken(accessToken);
	}

	/**
	 * A null or empty id is ignored and leaves the request unchanged, while an id longer than 32
	 * characters throws.
	 */
	public void setDeviceId(String deviceId) throws Exception {
		if(TextUtils.isEmpty(deviceId)){
			return;
		}
		if(deviceId.length()>32){
			throw new IllegalArgumentException("deviceId.length() can not be greater than 32!");
		}
		request.setDeviceId(deviceId);
	}

	public void setOpenId(String openId) {
		request.setOpenId(openId);
	}

	public void setRandomNum(String randomNum) {
		request.setRandomNum(randomNum);
	}

	public void sign(String key) {
		String sign = Signature.doSign(request.getRequestData(), key, "UTF-8");
		request.setSign(sign);
	}

	public abstract boolean validate();
}
