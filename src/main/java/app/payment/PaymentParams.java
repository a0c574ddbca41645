/*
 * Holds the fields of a payment request: amount, currency, country, application and merchant
 * identity, product text, merchant public key, callback URL and a digital signature as strings,
 * plus an integer SDK channel. Each field has one getter and one setter with no checks or
 * conversions, so values such as the amount keep whatever string form the caller gives. The
 * constructor presets the version to "2" and the SDK channel to 1, and every other string starts
 * null.
 */
package app.payment;

import app.model.BaseModel;

public class PaymentParams extends BaseModel {

	public String getAmount() {
		return amount;
	}
	public String getApplicationID() {
		return applicationID;
	}
	public String getCountry() {
		return country;
	}
	public String getCurrency() {
		return currency;
	}
	public String getExtReserved() {
		return extReserved;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public String getProductName() {
		return productName;
	}
	public String getPublicKey() {
		return publicKey;
	}
	public String getRequestId() {
		return requestId;
	}
	public int getSdkChannel() {
		return sdkChannel;
	}
	public String getServiceCatalog() {
		return serviceCatalog;
	}
	public String getSign() {
		return sign;
	}
	public String getUrl() {
		return url;
	}
	public String getUrlver() {
		return urlver;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setApplicationID(String applicationID) {
		this.applicationID = applicationID;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setExtReserved(String extReserved) {
		this.extReserved = extReserved;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setSdkChannel(int sdkChannel) {
		this.sdkChannel = sdkChannel;
	}
	public void setServiceCatalog(String serviceCatalog) {
		this.serviceCatalog = serviceCatalog;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUrlver(String urlver) {
		this.urlver = urlver;
	}
	/**
	 * These fields have package access, so any class in app.payment can read or write them
	 * directly and skip the accessors.
	 */
	String amount; //金额
	String applicationID;//应用ID
	String country; //国家码
	String currency; //交易币种
	String extReserved; //扩展保留字段
	String merchantId; //商户ID
	String merchantName;//商户名称
	String productDesc;//产品描述
	String productName;  //产品名称
	String publicKey; //商户公钥
	String requestId; //requestId
	/**
	 * Stored as given; nothing in this class computes or verifies the signature.
	 */
	String sign;//数字签名
	String url; //商户回调地址
	String urlver;//版本
	String serviceCatalog; //渠道
	int sdkChannel; //默认是1
	
	/**
	 * Only urlver and sdkChannel get defaults here; a caller that never sets the amount, merchant
	 * or signature leaves them null.
	 */
	public PaymentParams()
	{
		super();
		this.urlver = "2";
		this.sdkChannel = 1;
	}
}
