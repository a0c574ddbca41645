package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Order passed by Serializable extra between the activity and its fragments; field changes must
 * keep the serialVersionUID compatible.
 */
public class LetvOrder implements Serializable {

    /**
     * Changing this breaks reading instances serialized with the current value.
     */
    private static final long serialVersionUID = -2356374785171795353L;

    /** 外部产品Id **/
    private String externalProductId;
    /** 外部产品市场名称 **/
    private String marketName;
    /** 外部产品价格 **/
    private String price;
    /** 外部产品图片 **/
    private String productImg;

    /** 用户Id **/
    protected String username;
    /** 用户Token **/
    protected String accessToken;
    /** 产品Id **/
    protected String sku;
    /** 产品数量 **/
    protected int quantity = 1;
    /**
     * 默认主站类型
     * 
     * @see LetvOrder#MASTER_TYPE_LETV
     */
    protected String master;
    /** 订单号 **/
    protected String orderNumber;
    /** 指定支付类型 **/
    protected String paymentTypeCode;
    /** 指定支付子类型 **/
    protected String paymentChannelCode;
    /** 点击路径 **/
    protected String clickPath;
    /** 客户端 **/
    protected String client;
    /** 引用来源 **/
    protected String referringSource;
    /** 支付名称 **/
    protected String payName;
    /** 调用支付时的回调 **/
    protected String callback;
    protected String serverMessage;
    /** 调用支付时的回调为空 **/
    protected boolean callbackIsNull;

    /** 支付类型 **/
    protected int payType;
    /** 主站Token **/
    public final static String TOKEN_TYPE_THIRD = "token3rdUser";
    /** 第三方主站类型 **/
    public final static String MASTER_TYPE_THIRD = "3rdUser";
    /** 乐TV主站类型 **/
    public final static String MASTER_TYPE_LETV = "letv.uc";

    /** 有SKU支付 **/
    public static final int PAY_TYPE_SKU = 100011;
    /** 无SKU支付 **/
    public static final int PAY_TYPE_NO_SKU = 100012;

    /** 自定义参数 **/
    protected Map<String, String> customParams;

    /**
     * 构造器
     * 
     * &nbsp;有SKU支付
     * 
     * @param uname
     *            用户Id
     * @param token
     *            用户Token
     * @param sku
     *            产品Id
     * @param qua
     *            产品数量
     */
    public LetvOrder(String uname, String token, String sku, int qua) {
        // The delegated constructor sets payType to PAY_TYPE_NO_SKU and master to
        // MASTER_TYPE_THIRD; both are overwritten below.
        this(uname, null, null, null, qua, null);
        // Supplying a token makes this a LETV master-site SKU order.
        master = MASTER_TYPE_LETV;
        payType = PAY_TYPE_SKU;
        accessToken = token;
        this.sku = sku;
    }

    /**
     * 构造器
     * 
     * &nbsp;有SKU支付
     * 
     * @param uname
     *            用户Id
     * @param sku
     *            产品Id
     * @param qua
     *            产品数量
     */
    public LetvOrder(String uname, String sku, int qua) {
        // Without a token, master stays MASTER_TYPE_THIRD from the delegated constructor; only
        // payType becomes PAY_TYPE_SKU.
        this(uname, null, null, null, qua, null);
        payType = PAY_TYPE_SKU;
        this.sku = sku;
    }

    /**
     * 构造器
     * 
     * &nbsp;无SKU支付
     * 
     * @param uname
     *            用户Id
     * @param ename
     *            外部产品Id
     * @param mname
     *            外部产品市场名称
     * @param pname
     *            外部产品价格
     * @param qua
     *            产品数量
     * @param pimg
     *            外部产品图片
     */
    public LetvOrder(String uname, String ename, String mname, String pname,
            int qua, String pimg) {
        // Overwritten below; every order built by this constructor ends as PAY_TYPE_NO_SKU with
        // master MASTER_TYPE_THIRD.
        payType = PAY_TYPE_SKU;
        username = uname;
        // Quantity is stored as given, with no check for zero or negative values.
        quantity = qua;
        externalProductId = ename;
        marketName = mname;
        price = pname;
        productImg = pimg;
        payType = PAY_TYPE_NO_SKU;
        master = MASTER_TYPE_THIRD;
    }

    /**
     * 获取 自定义参数
     * 
     * @return 自定义参数
     */
    public Map<String, String> getCustomParams() {
        // Null until setCustomParams is called.
        return customParams;
    }

    /**
     * 获取 用户Id
     * 
     * @return 用户Id
     */
    public String getUsername() {
        return username;
    }

    /**
     * 获取 产品数量
     * 
     * @return 产品数量
     */
    public int getQuality() {
        // Returns the quantity field despite the method name.
        return quantity;
    }

    /**
     * 获取 用户Token
     * 
     * @return 用户Token
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 获取 支付产品类型
     * 
     * @return 支付产品类型
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 获取 产品Id
     * 
     * @return 产品Id
     */
    public String getSku() {
        return sku;
    }

    /**
     * 获取 订单号
     * 
     * @return 订单号
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * 设置 订单号
     * 
     * @param orderNumber
     *            订单号
     */
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * 获取 主站类型
     * 
     * @return 主站类型
     */
    public String getMaster() {
        return master;
    }

    /**
     * 设置 主站类型
     * 
     * @param master
     *            主站类型
     */
    public void setMaster(String master) {
        this.master = master;
    }

    /**
     * 获取 支付类型编码
     * 
     * @return 支付类型编码
     */
    public String getPaymentTypeCode() {
        return paymentTypeCode;
    }

    /**
     * 设置 支付类型编码
     * 
     * @param paymentTypeCode
     *            支付类型编码
     */
    public void setPaymentTypeCode(String paymentTypeCode) {
        this.paymentTypeCode = paymentTypeCode;
    }

    /**
     * 获取 支付子类型编码
     * 
     * @return 支付子类型编码
     */
    public String getPaymentChannelCode() {
        return paymentChannelCode;
    }

    /**
     * 设置 支付子类型编码
     * 
     * @param paymentChannelCode
     *            支付子类型编码
     */
    public void setPaymentChannelCode(String paymentChannelCode) {
        this.paymentChannelCode = paymentChannelCode;
    }

    /**
     * 获取 外部产品Id
     * 
     * @return 外部产品Id
     */
    public String getExternalProductId() {
        return externalProductId;
    }

    /**
     * 获取 外部产品市场名称
     * 
     * @return 外部产品市场名称
     */

    public String getMarketName() {
        return marketName;
    }

    /**
     * 获取 外部产品价格
     * 
     * @return 外部产品价格
     */
    public String getPrice() {
        return price;
    }

    /**
     * 获取 外部产品图片
     * 
     * @return 外部产品图片
     */
    public String getProductImg() {
        return productImg;
    }

    /**
     * 获取 点击路径
     * 
     * @return 点击路径
     */
    public String getClickPath() {
        return this.clickPath;
    }

    /**
     * 设置 点击路径
     * 
     * @param clickPath
     *            点击路径
     */
    public void setClickPath(String clickPath) {
        this.clickPath = clickPath;
    }

    /**
     * 获取 客户端
     * 
     * @return 客户端
     */
    public String getClient() {
        return this.client;
    }

    /**
     * 设置 客户端
     * 
     * @param client
     *            客户端
     */
    public void setClient(String client) {
        this.client = client;
    }

    /**
     * 获取 引用来源
     * 
     */
    public String getReferringSource() {
        // No setter exists, so this stays null.
        return this.referringSource;
    }

    /**
     * 获取 支付名称
     * 
     * @return 支付名称
     */
    public String getPayName() {
        return payName;
    }

    /**
     * 设置 支付名称
     * 
     * @param payName
     *            支付名称
     */
    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * 获取 回调
     * 
     * @return 回调
     */
    public String getCallback() {
        return this.callback;
    }

    /**
     * 设置 回调
     * 
     * @param callback
     *            回调
     */
    public void setCallback(String callback) {
        this.callback = callback;
    }

    /**
     * 获取 Server消息
     * 
     * @return Server消息
     */
    public String getServerMessage() {
        return serverMessage;
    }

    /**
     * 设置 Server消息
     * 
     * @param serverMessage
     *            Server消息
     */
    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    /**
     * 获取 是否回调为空
     * 
     * @return 是否回调为空
     */
    public boolean isCallbackIsNull() {
        // Stored flag only; it is not derived from callback.
        return callbackIsNull;
    }

    /**
     * 设置 是否回调为空
     * 
     * @param callbackIsNull
     *            是否回调为空
     */
    public void setCallbackIsNull(boolean callbackIsNull) {
        this.callbackIsNull = callbackIsNull;
    }

    /**
     * 设置 自定义参数集合
     * 
     * @param customParams
     *            自定义参数集合
     */
    public void setCustomParams(Map<String, String> customParams) {
        this.customParams = customParams;
    }

    /**
     * Includes the access token, so the text is as sensitive as the token.
     */
    @Override
    public String toString() {
        return "LetvOrder [externalProductId=" + externalProductId
                + ", marketName=" + marketName + ", price=" + price
                + ", productImg=" + productImg + ", username=" + username
                + ", accessToken=" + accessToken + ", sku=" + sku
                + ", quantity=" + quantity + ", master=" + master
                + ", paymentTypeCode=" + paymentTypeCode
                + ", paymentChannelCode=" + paymentChannelCode + ", clickPath="
                + clickPath + ", client=" + client + ", referringSource="
                + referringSource + ", payName=" + payName + ", callback="
                + callback + ", serverMessage=" + serverMessage
                + ", callbackIsNull=" + callbackIsNull + ", payType=" + payType
                + ", customMap=" + customParams + "]";
    }

}
