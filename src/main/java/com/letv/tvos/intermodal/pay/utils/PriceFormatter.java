package com.letv.tvos.intermodal.pay.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class PriceFormatter {

    /**
     * The total of number items at price fen each, in yuan with scale decimals: 1990 fen times 2
     * at scale 2 is "39.80".
     */
    public static String formatTotalPrice(int price, int number, int scale) {
        // The long cast keeps price times number from overflowing int. At scale 1, 1995 fen gives
        // "20.0" under HALF_UP.
        return BigDecimal.valueOf((long) price * number).movePointLeft(2).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
