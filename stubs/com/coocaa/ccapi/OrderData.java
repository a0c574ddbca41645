package com.coocaa.ccapi;

/**
 * Stand-in for the Coocaa pay API's order (the vendor's billing service, not in the tree): what is
 * bought, its price in yuan, the app's trade id, extra JSON and the app code.
 */
public class OrderData {
    private String productType;
    private String productName;
    private double amount;
    private String tradeId;
    private String specialType;
    private String appcode;

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setamount(double amount) {
        this.amount = amount;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setappcode(String appcode) {
        this.appcode = appcode;
    }

    public String getTradeId() {
        return tradeId;
    }

    public double getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }
}
