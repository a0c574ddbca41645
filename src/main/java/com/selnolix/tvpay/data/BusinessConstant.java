/*
 * Integer codes that tell the three business kinds apart: PAY 0, PRICE 1, AUTHENTICATION 2.
 */
package com.selnolix.tvpay.data;

public class BusinessConstant {

    public final static int PAY = 0;
    public final static int PRICE = 1;
    public final static int AUTHENTICATION = 2;
}
