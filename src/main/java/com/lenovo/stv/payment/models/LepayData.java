package com.lenovo.stv.payment.models;

/**
 * Reply of the pay gateway for one QR pay mode: the page that shows the Alipay or the WeChat QR
 * code, whichever was asked for.
 */
public class LepayData {
    /**
     * fastjson fills these by the reply's key names; renaming a field changes which key it reads.
     */
    public String qrCodeUrlAli;
    public String qrCodeUrlWebchat;
}
