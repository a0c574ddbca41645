/*
 * Builds the payment-order request. Each setter checks its argument before storing it on the
 * inherited request and throws IllegalArgumentException on bad input. Optional fields (android id,
 * app user id, private info, notify URL, Wi-Fi MAC) quietly skip null or empty values, while
 * required fields reject them. validate then runs ten Request checks, including the order id and
 * the sign.
 */
package com.selnolix.tvpay.data.builder;

import android.text.TextUtils;

/**
 * 支付订单请求Builder
 *
 */
public class SelnolixPayOrderBuilder extends RequestBuilder {

	public int getPayAmount(){
		return request.getPayAmount();
	}

	/**
	 * A null or empty id leaves the field unset instead of throwing; non-empty ids of up to 32
	 * characters are stored.
	 */
	public SelnolixPayOrderBuilder setAndroidId( String androidId) throws Exception {
		if(TextUtils.isEmpty(androidId)){
			return this;
		}
		if(androidId.length()>32){
			throw new IllegalArgumentException("androidId.length() can not be greater than 32!");
		}
		request.setAndroidId(androidId);
		return this;
	}

	/**
	 * Required: null or empty throws, as does anything over 20 characters, so "app01" is stored
	 * and a 21-character id is rejected.
	 */
	public SelnolixPayOrderBuilder setAppId( String appId) throws Exception {
		if(TextUtils.isEmpty(appId)){
			throw new IllegalArgumentException("appId can not be null!");
		}
		if(appId.length()>20){
			throw new IllegalArgumentException("appId.length() can not be greater than 20!");
		}
		request.setAppId(appId);
		return this;
	}

	public SelnolixPayOrderBuilder setAppUserId( String appUserId) throws Exception {
		if(TextUtils.isEmpty(appUserId)){
			return this;
		}
		if(appUserId.length()>32){
			throw new IllegalArgumentException("appUserId.length() can not be greater than 32!");
		}
		request.setAppUserId(appUserId);
		return this;
	}

	/**
	 * Required, with the same 1 to 20 character rule as the app id.
	 */
	public SelnolixPayOrderBuilder setCpId( String cpId) throws Exception {
		if(TextUtils.isEmpty(cpId)){
			throw new IllegalArgumentException("cpId can not be null!");
		}
		if(cpId.length()>20){
			throw new IllegalArgumentException("cpId.length() can not be greater than 20!");
		}
		request.setCpId(cpId);
		return this;
	}

	/**
	 * Required order id of 1 to 64 characters.
	 */
	public SelnolixPayOrderBuilder setCpOrderId( String cpOrderId) throws Exception {
		if(TextUtils.isEmpty(cpOrderId)){
			throw new IllegalArgumentException("cpOrderId can not be null!");
		}
		if(cpOrderId.length()>64){
			throw new IllegalArgumentException("cpOrderId.length() can not be greater than 64!");
		}
		request.setCpOrderId(cpOrderId);
		return this;
	}

	/**
	 * Optional: null or empty is skipped, and the limit for a stored value is 64 characters.
	 */
	public SelnolixPayOrderBuilder setCpPrivateInfo( String cpPrivateInfo) throws Exception {
		if(TextUtils.isEmpty(cpPrivateInfo)){
			return this;
		}
		if(cpPrivateInfo.length()>64){
			throw new IllegalArgumentException("appUserId.length() can not be greater than 64!");
		}
		request.setCpPrivateInfo(cpPrivateInfo);
		return this;
	}

	/**
	 * Required, at most three characters, so "001" is stored and "0012" throws.
	 */
	public SelnolixPayOrderBuilder setDistributionChannels( String distributionChannels) throws Exception {
		if(TextUtils.isEmpty(distributionChannels)){
			throw new IllegalArgumentException("distributionChannels can not be null!");
		}
		if(distributionChannels.length()>3){
			throw new IllegalArgumentException("distributionChannels.length() can not be greater than 3!");
		}
		request.setDistributionChannels(distributionChannels);
		return this;
	}

	public SelnolixPayOrderBuilder setGoodsId( String goodsId) throws Exception {
		if(TextUtils.isEmpty(goodsId)){
			throw new IllegalArgumentException("goodsId can not be null!");
		}
		if(goodsId.length()>20){
			throw new IllegalArgumentException("goodsId.length() can not be greater than 20!");
		}
		request.setGoodsId(goodsId);
		return this;
	}

	public SelnolixPayOrderBuilder setGoodsName( String goodsName) throws Exception {
		if(TextUtils.isEmpty(goodsName)){
			throw new IllegalArgumentException("goodsName can not be null!");
		}
		if(goodsName.length()>32){
			throw new IllegalArgumentException("goodsName.length() can not be greater than 32!");
		}
		request.setGoodsName(goodsName);
		return this;
	}

	public SelnolixPayOrderBuilder setNotifyUrl( String notifyUrl) throws Exception {
		if(TextUtils.isEmpty(notifyUrl)){
			return this;
		}
		if(notifyUrl.length()>128){
			throw new IllegalArgumentException("notifyUrl.length() can not be greater than 128!");
		}
		request.setNotifyUrl(notifyUrl);
		return this;
	}

	/**
	 * Zero counts as invalid, so the smallest amount stored is 1.
	 */
	public SelnolixPayOrderBuilder setPayAmount( int payAmount) throws Exception {
		if(payAmount<=0){
			throw new IllegalArgumentException("payAmount can not be Less than 0!");
		}
		request.setPayAmount(payAmount);
		return this;
	}

	/**
	 * The string is parsed only to check it, and the original text is what gets stored: "12.50"
	 * parses to 12.5 and is kept as "12.50", while "abc" fails parsing and "-1" fails the range
	 * check.
	 */
	public SelnolixPayOrderBuilder setPrice( String price) throws Exception {
		if(TextUtils.isEmpty(price)){
			throw new IllegalArgumentException("price can not be null!");
		}
		float temp;
		try{
			temp=Float.valueOf(price);
		}catch (Exception e){
			throw new IllegalArgumentException("price must be float(6.2)");
		}
		// The accepted range is 0 up to but not including 1000000.
		if(temp<0 || temp>=1000000){
			throw new IllegalArgumentException("price can not be More than 999999.99 or less than 0!");
		}
		request.setPrice(price);
		return this;
	}

	/**
	 * Lets the caller supply a ready signature of up to 100 characters; the inherited sign(key)
	 * writes the same field.
	 */
	public SelnolixPayOrderBuilder setSign( String sign) throws Exception {
		if(TextUtils.isEmpty(sign)){
			throw new IllegalArgumentException("sign can not be null!");
		}
		if(sign.length()>100){
			throw new IllegalArgumentException("sign.length() can not be greater than 100!");
		}
		request.setSign(sign);
		return this;
	}

	/**
	 * Only the exact strings "1" and "0" are accepted, and an empty string throws before the value
	 * check.
	 */
	public SelnolixPayOrderBuilder setUseSelnolixUserSys( String useSelnolixUserSys) {
		if(useSelnolixUserSys.isEmpty()){
			throw new IllegalArgumentException("isUseSelnolixUserSys can not be null!");
		}
		if(!"1".equals(useSelnolixUserSys) && !"0".equals(useSelnolixUserSys)){
			throw new IllegalArgumentException("isUseSelnolixUserSys must  be '1' or '0'!");
		}

		request.setUseSelnolixUserSys(useSelnolixUserSys);
		return this;
	}

	/**
	 * Optional: null or empty is skipped, and a stored value can be at most 20 characters.
	 */
	public SelnolixPayOrderBuilder setWifi_mac( String wifi_mac) throws Exception {
		if(TextUtils.isEmpty(wifi_mac)){
			return this;
		}
		if(wifi_mac.length()>20){
			throw new IllegalArgumentException("wifi_mac.length() can not be greater than 32!");
		}
		request.setWifi_mac(wifi_mac);
		return this;
	}

	@Override
	public boolean validate() {
		request.validateCpId();
		request.validateAppId();
		request.validateGoodsId();
		request.validateGoodsName();
		request.validatePrice();
		request.validatePayAmount();
		request.validateUseSelnolixUserSys();
		request.validateDistributionChannels();
		request.validateCpOrderId();
		request.validateSign();
		return true;
	}
}
