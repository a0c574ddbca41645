/*
 * Public entry point of the payment SDK, used in three steps. init stores partner credentials and
 * device MAC and id in the single HttpHelper. getQrCode adds order fields and fetches the QR data
 * on a new thread. scanQrCode starts a thread that polls one order's payment result. Because the
 * singleton shares one HttpHelper, each getQrCode call overwrites the previous order's fields.
 */
package com.pelraren.pay;

import java.net.URLEncoder;
import java.util.TreeMap;

import com.pelraren.pay.response.ApiResponse;
import com.pelraren.pay.response.PayStatus;

public class PelrarenPaySdk {
    private static PelrarenPaySdk instance;
    /**
     * Static, so it switches all later URLs between the test and production hosts.
     */
    private static boolean     debug = false;
    private        HttpHelper  params;

    private PelrarenPaySdk() {
        this.params = new HttpHelper();
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls get the same instance.
     */
    public static synchronized PelrarenPaySdk getInstance() {
        if (instance == null) {
            instance = new PelrarenPaySdk();
        }

        return instance;
    }

    /**
     * 第一步：SDK初始化
     *
     * @param partner 合作商编号
     * @param key     密匙
     */
    public void init(String partner, String key, String partnerSub){
        this.params.partner = partner;
        this.params.key = key;
        this.params.partnerSub = partnerSub;
        // MAC and device id are read once at init, not per request.
        this.params.mac = PayStatus.getEthernetMac();
        this.params.imei = PayStatus.getPid();
    }

    /**
     * 是否开启debug调试功能
     * @param debug
     */
    public void isDebug(boolean debug){
        // Sets the static flag through the instance; only URLs built after this call see it.
        this.debug = debug;
    }

    /**
     * 第二步：获取二维码
     *
     * @param productId 商品id
     * @param orderId   订单id
     * @param totalFee  支付总金额
     * @param subject   商品描述
     * @param bizContent 业务内容
     * @param callbackurl 回调地址
     */
    public void getQrCode(String productId, String orderId, String totalFee, String subject, String bizContent, String callbackurl,
                          OnHttpCallback callback) {

        this.params.productId = productId;
        this.params.orderId = orderId;
        this.params.totalFee = totalFee;
        this.params.subject = subject;
        this.params.bizContent = bizContent;
        this.params.callbackUrl = callbackurl;
        // Milliseconds since the epoch, refreshed on each call so repeated queries differ.
        this.params.timestamp = String.valueOf(System.currentTimeMillis());

        //生成最终url request
        String query = this.params.buildQueryUrl();
        // The signed, encrypted query travels URL-encoded as the single code parameter.
        String outerUrl = (debug ? "http://cashier-test.example/trade/code" : "https://cashier.example/trade/code")
                + String.format("?code=%s", URLEncoder.encode(query), "utf-8");
        // The wrapper lets a null callback be passed; results arrive on the worker thread, not the
        // caller's.
        OnHttpCallback callbackSafe = new SafeHttpCallback(callback);
        new Thread(new QueryTask(outerUrl, callbackSafe)).start();
    }

    /**
     * 第三步：轮询订单状态查询
     *
     * @param orderId   订单号
     */
    public ScanRunner scanQrCode(String orderId, OnHttpCallback callback) {

        // 待请求参数数组
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Only the order id is sent, under the name key, signed and encrypted like the QR query.
        params.put("key", orderId);
        String outerUrl = ApiResponse.buildSignedQuery(params);
        outerUrl = (debug ? "http://cashier-test.example/trade/getPayResult" : "https://cashier.example/trade/getPayResult")
                + String.format("?code=%s", URLEncoder.encode(outerUrl), "utf-8");



        // The caller keeps the runner to end polling with stopScan; results arrive on the polling
        // thread.
        ScanRunner runner = new ScanRunner(outerUrl, callback);
        new ScanThread(runner).start();

        return runner;
    }
}
