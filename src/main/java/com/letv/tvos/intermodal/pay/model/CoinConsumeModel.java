package com.letv.tvos.intermodal.pay.model;

public class CoinConsumeModel {

    /** Coins spent, as text. */
    public String totalAmount;
}
