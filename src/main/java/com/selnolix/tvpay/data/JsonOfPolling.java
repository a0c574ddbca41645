package com.selnolix.tvpay.data;

/**
 * Pay status that the pay page polls, as decrypted from the server: the channel ("weixin" or
 * "zhifubao") and the trade status of that channel.
 */
public class JsonOfPolling {
    /**
     * There are no setters, so only reflective parsing fills these fields; a field stays null when
     * its key is absent.
     */
    private String pay_channel;
    private String trade_status;

    public String getPay_channel() {
        return pay_channel;
    }

    public String getTrade_status() {
        return trade_status;
    }

    @Override
    public String toString() {
        return "JsonOfPolling{pay_channel=" + pay_channel + ", trade_status=" + trade_status + "}";
    }
}
