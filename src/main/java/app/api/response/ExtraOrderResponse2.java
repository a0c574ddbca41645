/*
 * Response holding an extra string and an out trade number, each stored and returned unchanged by
 * its accessor pair.
 */
package app.api.response;

public class ExtraOrderResponse2 extends BaseResponse {

    private String extra;
    private String outTradeNo;

    public String getExtra() {
        return this.extra;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
