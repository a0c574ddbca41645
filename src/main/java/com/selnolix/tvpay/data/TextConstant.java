/*
 * User-facing message strings. Those that contain %s or %d are String.format patterns:
 * GET_USER_STATUS_FAIL takes one code, PAY_AMOUNT_NEGATIVE takes an int count, and
 * CREATE_ORDER_FAIL takes a reason first and an error code second.
 */
package com.selnolix.tvpay.data;

public class TextConstant {

    public final static String NETWORK_EXCEPTION = "网络异常，请检查您的网络";
    public final static String SERVER_ERROR = "服务器异常，请稍后再试";
    public final static String SERVER_SIGN_ERROR = "服务器返回数据验签不通过";
    public final static String PLEASE_INSTALL_KONKAPAY = "请安装最新版康佳支付中心";
    public final static String BIND_SERVICE_ERROR = "绑定用户中心异常";
    public final static String GET_USER_STATUS_FAIL = "获取用户状态异常，错误码：%s";
    public final static String CONNECT_UUC_FAIL = "连接用户中心异常";
    public final static String PAY_AMOUNT_NEGATIVE = "买%d件商品？你逗我？";
    public final static String UUC_SYSTEM_ERROR = "用户中心系统出错";
    public final static String LOSE_ACCESS_TOKEN = "请先登录";
    public final static String CREATE_ORDER_FAIL = "创建订单失败：%s，错误码：%s";

}
