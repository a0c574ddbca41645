/*
 * Plain holder for a signed order's display data. Strings start empty and numbers start at zero.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class SignedOrderModel {

    public String thumbnail = "";
    public float price = 0;
    public int quantity = 0;
    public float totalAmount = 0;
    public String marketName = "";
    public String username = "";
    public String orderNumber = "";
    public String qrCode = "";
}
