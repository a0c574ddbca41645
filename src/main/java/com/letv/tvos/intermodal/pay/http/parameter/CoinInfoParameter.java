/*
 * Signed parameters for asking a coin balance: the base fields only.
 */
package com.letv.tvos.intermodal.pay.http.parameter;

import com.letv.coresdk.http.impl.LetvBaseParameter;

/**
 * Asks the signed-in user's coin balance.
 */
public class CoinInfoParameter extends BaseOrderParameter {

    private static final long serialVersionUID = 1L;

    public LetvBaseParameter combineParams() {
        // Each call builds a new set with a fresh timestamp, and so a new sign.
        return combineBaseParams();
    }
}
