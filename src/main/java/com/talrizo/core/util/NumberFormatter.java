/*
 * Formats numbers as strings with at most a given number of fraction digits and no trailing zeros.
 * DecimalFormat rounds half-even and uses the default locale's symbols.
 */
package com.talrizo.core.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class NumberFormatter {
    static final DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    static final DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");

    public static String formatDecimal(double d){
        DecimalFormat df = new DecimalFormat("#.#");      //格式化小数
        // For example, 3.14 gives "3.1", and 3.04 rounds to "3" because "#.#" prints no trailing
        // zero.
        String filesize = df.format(d);//返回的是String类型
        if(filesize.endsWith(".0")) return filesize.split(".")[0];
        return filesize;
    }

    public static String formatWithDigits(double d, int digitCount){
        if(digitCount==1)
            return oneDecimalFormat.format(d);
        if(digitCount==2)
            return twoDecimalFormat.format(d);
        String pattern = "#";
        // Other counts build the pattern, so 3 gives "#.###". A count of 0 or less leaves "#",
        // which rounds to a whole number: 2.5 gives "2" under half-even rounding.
        if(digitCount>0)
            for(int i=0; i<digitCount; i++){
                if(i==0) pattern = pattern + ".";
                pattern = pattern + "#";
            }
        DecimalFormat df = new DecimalFormat(pattern);      //格式化小数
        String filesize = df.format(d);//返回的是String类型
        return filesize;
    }

    public static String formatBigDecimal(BigDecimal bigDecimal){
        // A null value formats as "0".
        return formatWithDigits(bigDecimal!=null ? bigDecimal.doubleValue() : 0, 2);
    }
}
