/*
 * getValue gives each pay way its stored string, and getPayWayDesc maps those strings to Chinese
 * labels, returning other strings unchanged.
 */
package com.talrizo.core.bean.shop;

public enum ShopPayWay {
	Ali, Wechat;
	
	public static final String getPayWayDesc(String payWay) {
		if(payWay!=null) {
			if(payWay.equals("Alipay"))return "支付宝支付";
			if(payWay.equals("Wechat"))payWay = "微信支付";
		}
		return payWay;
	}
	
	public String getValue() {
		switch (this) {
		case Wechat:
			return "Wechat";
		case Ali:
			return "Alipay";
		default:
			return "";
		}
	}
	
}
