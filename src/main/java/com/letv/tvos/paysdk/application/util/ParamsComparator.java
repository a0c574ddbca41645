/*
 * Orders getSign's "key=value" strings by natural, case-sensitive String order.
 */
package com.letv.tvos.paysdk.application.util;

import java.util.Comparator;

class ParamsComparator implements Comparator<String> {
    
    @Override
    public int compare(String one, String other) {
        return one.compareTo(other);
    }
}
