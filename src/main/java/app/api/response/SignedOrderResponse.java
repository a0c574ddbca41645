/*
 * Order response carrying an app id, a cpId, an md5Key string, a notify URL and an out trade
 * number. Each is a plain String, stored and returned unchanged.
 */
package app.api.response;

public class SignedOrderResponse extends BaseResponse {

    private String appId;
    private String cpId;
    /**
     * Returned exactly as set; no hashing or other transformation happens in this class.
     */
    private String md5Key;
    private String notifyUrl;
    private String outTradeNo;

    public String getAppId() {
        return this.appId;
    }

    public String getCpId() {
        return this.cpId;
    }

    public String getMd5Key() {
        return this.md5Key;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setMd5Key(String md5Key) {
        this.md5Key = md5Key;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
