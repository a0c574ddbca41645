/*
 * Gson fills balance from the coin info answer, keeping exact decimals.
 */
package com.letv.tvos.intermodal.pay.model;

import java.math.BigDecimal;

public class CoinModel {

    public BigDecimal balance;
}
