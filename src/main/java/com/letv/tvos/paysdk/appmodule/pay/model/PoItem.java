/*
 * Plain record of one order line: SKU, external id, status, price, counts, market name and image.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class PoItem {
    public String productSku;
    public String externalProductId;
    public String status;
    public double price;
    public int total;
    public int quantity;
    public String productMarketName;
    public String prdImg;

    @Override
    public String toString() {
        // Prints every field in declaration order. price is a double, so a price of 2 prints as
        // 2.0.
        return "PoItem [productSku=" + productSku + ", externalProductId="
                + externalProductId + ", status=" + status + ", price=" + price
                + ", total=" + total + ", quantity=" + quantity
                + ", productMarketName=" + productMarketName + ", prdImg="
                + prdImg + "]";
    }

}
