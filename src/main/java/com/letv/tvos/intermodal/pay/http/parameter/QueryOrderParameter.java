/*
 * Signed parameters asking the state of an order, by the merchant number, order number and order
 * sign the server created it with.
 */
package com.letv.tvos.intermodal.pay.http.parameter;

import com.letv.coresdk.http.impl.LetvBaseParameter;

/**
 * Asks the state of an order, named as the server created it.
 */
public class QueryOrderParameter extends BaseOrderParameter {

    private static final long serialVersionUID = 1L;

    private final String merchantNo;
    private final String orderNo;
    private final String orderSign;

    public QueryOrderParameter(String merchantNo, String orderNo, String orderSign) {
        this.merchantNo = merchantNo;
        this.orderNo = orderNo;
        this.orderSign = orderSign;
    }

    public LetvBaseParameter combineParams() {
        // Built fresh on each call, so each query carries its own timestamp.
        LetvBaseParameter params = baseParams();
        params.put("merchantNo", merchantNo);
        params.put("orderNo", orderNo);
        params.put("orderSign", orderSign);
        // Signed last, so the three order fields are inside the new sign; the order sign itself is
        // sent as a plain field.
        return sign(params);
    }
}
