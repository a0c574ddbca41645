/*
 * Response for an order that carries an extra string, a notify URL and an out trade number. Each
 * accessor pair reads or replaces one field with no validation.
 */
package app.api.response;

public class NotifyOrderResponse extends BaseResponse {

    /**
     * All three fields stay null until set.
     */
    private String extra;
    private String notifyUrl;
    private String outTradeNo;

    public String getExtra() {
        return this.extra;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
