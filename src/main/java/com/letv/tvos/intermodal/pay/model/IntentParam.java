package com.letv.tvos.intermodal.pay.model;

import com.letv.tvos.intermodal.pay.http.parameter.BaseOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.CoinOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.CommonCreateOrderParameter;

import java.io.Serializable;

/**
 * What CoinRechargeActivity is started with: the coin order to pay.
 */
public class IntentParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the order was not a product order; callers must check.
     */
    public CoinOrderParameter mCoinOrderParameter;

    /**
     * A recharge of the coins that the given order costs; without a product order there is none.
     */
    public static IntentParam forOrder(BaseOrderParameter order) {
        IntentParam param = new IntentParam();
        if (order instanceof CommonCreateOrderParameter) {
            CommonCreateOrderParameter product = (CommonCreateOrderParameter) order;
            // The number is always "1", so the coin order costs the product price: 600 fen gives a
            // 600-fen coin order.
            param.mCoinOrderParameter = new CoinOrderParameter(product.getProductName(),
                    product.getProductPrice() * Integer.parseInt(product.getNumber()));
        }
        return param;
    }
}
