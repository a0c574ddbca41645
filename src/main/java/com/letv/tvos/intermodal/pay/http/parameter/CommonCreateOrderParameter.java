/*
 * An order for one product: its name and price are added to the base fields, the count is fixed at
 * 1, and the whole set is signed. Subclasses extend orderParams, so their fields are signed too.
 */
package com.letv.tvos.intermodal.pay.http.parameter;

import com.letv.coresdk.http.impl.LetvBaseParameter;

/**
 * An order for one product: its name, its price in fen and how many.
 */
public abstract class CommonCreateOrderParameter extends BaseOrderParameter {

    private static final long serialVersionUID = 1L;

    private final String productName;
    private final int productPrice;
    /**
     * No constructor sets this, so an order is always for one unit.
     */
    private final String number = "1";

    protected CommonCreateOrderParameter(String productName, int productPrice) {
        this.productName = productName;
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public String getNumber() {
        return number;
    }

    protected LetvBaseParameter orderParams() {
        // Starting from the base fields puts the app, the user and the timestamp inside the signed
        // set.
        LetvBaseParameter params = baseParams();
        params.put("productName", productName);
        // Sent as decimal text: a price of 600 fen becomes "600".
        params.put("price", String.valueOf(productPrice));
        params.put("number", number);
        return params;
    }

    /**
     * The signed parameters that create this order.
     */
    public LetvBaseParameter combineParams() {
        // Signing comes after orderParams, which may be overridden, so any fields a subclass adds
        // are covered by the sign too.
        return sign(orderParams());
    }
}
