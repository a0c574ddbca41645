/*
 * Constants for the account content provider, the payment and account service endpoints, and the
 * integer codes used for messages and for activity request and result matching.
 */
package com.lenovo.stv.payment.utils;

public class Constant {
    public static final String AUTHORITY = "com.lenovo.stv.lenovoid.provider";
    public static final String DATA_PATH = "logindata";
    public static final String url_host = "https://api.tv-platform.example/lid/lidcloud";
    public static final String url_host_payment = "https://api.tv-platform.example/stv-payment/notify";
    public static final String CONTENT_URI_STRING = "content://" + AUTHORITY
            + "/" + DATA_PATH;

    public static final String ALIPAY_GATEWAY_NEW="https://pay-gateway.example/1.0/lepay/gateway";

    public final static String return_url="https://api.tv-platform.example/stv-payment/notify/sync";
    /**
     * An alias of return_url, so both names resolve to the same sync notify address.
     */
    public static final String pay_result_sync_url =return_url;
    public static final String notify_url_head = "https://api.tv-platform.example/stv-payment/notify/async/";
    public static final String rid = "vod.tv-vendor.example";

    /**
     * The account endpoints are url_host plus a path suffix, so changing url_host moves all four
     * of them together.
     */
    public static final String login_url = url_host + "/loginByPsw";
    public static final String check_sms_url = url_host + "/sendRegCode";
    public static final String register_and_login_url = url_host + "/registerWithPswCode";
    public static final String check_qrcode_result_url = url_host + "/checkeScanLoginStatus";
   public static final String qrcode_login_url = "https://api.tv-platform.example/lid/qrcode/mobile/login.html?";
    public static final int NOT_PAY_CODE = 1;
    public static final int PAY_ERROR_CODE = 2;

    //显示二维码
    public static final int SHOW_LENOVO_PAY_QRCODE = 1;
    public static final int REGISTER_ACTIVITY_RETURN_CODE = 4;
    public static final int NORMAL_LOGIN_ACTIVITY_RETURN_CODE = 2;

    /**
     * QRCODE_ACTIVITY_REQUEST_CODE, SHOW_LENOVO_PAY_QRCODE and NOT_PAY_CODE are all 1, so these
     * codes stay distinct only within the context each is used in.
     */
    public static final int QRCODE_ACTIVITY_REQUEST_CODE = 1;
    public static final int NORMAL_ACTIVITY_REQUEST_CODE = 3;
}
