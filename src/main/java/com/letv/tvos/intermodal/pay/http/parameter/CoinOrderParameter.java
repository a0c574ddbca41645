package com.letv.tvos.intermodal.pay.http.parameter;

/**
 * An order that buys coins; it names no product of the app.
 */
public class CoinOrderParameter extends CommonCreateOrderParameter {

    private static final long serialVersionUID = 1L;

    /**
     * Price in fen; IntentParam passes the product's price times its number.
     */
    public CoinOrderParameter(String productName, int price) {
        super(productName, price);
    }
}
