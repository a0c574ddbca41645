/*
 * Null-tolerant emptiness check: null and empty lists count alike.
 */
package com.letv.tvos.intermodal.pay.utils;

import java.util.List;

public final class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
