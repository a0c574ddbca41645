/*
 * Response for a payment order with an app id, notify URL, out trade number, separate pay URLs for
 * Alipay and WeChat, and an order time.
 */
package app.api.response;

public class PayOrderResponse extends BaseResponse {

    private String appId;
    private String notifyUrl;
    private String outTradeNo;
    /**
     * The two pay URLs are independent strings; either may stay null if never set, so callers
     * should check each before using it.
     */
    private String payUrlAlipay;
    private String payUrlWechat;
    /**
     * When the server made the order, in milliseconds; 0 when it sends none.
     */
    private long time;

    /**
     * Like the other String accessors, returns the stored reference unchanged, null when unset.
     */
    public String getAppId() {
        return this.appId;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public String getPayUrlAlipay() {
        return this.payUrlAlipay;
    }

    public String getPayUrlWechat() {
        return this.payUrlWechat;
    }

    public long getTime() {
        return this.time;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayUrlAlipay(String payUrlAlipay) {
        this.payUrlAlipay = payUrlAlipay;
    }

    public void setPayUrlWechat(String payUrlWechat) {
        this.payUrlWechat = payUrlWechat;
    }
}
