/*
 * Compares two strings for equality so that two nulls count as equal and a single null returns
 * false instead of throwing.
 */
package com.letv.core.util;

import com.letv.log.Logger;

public final class ObjectUtils {

    private static final Logger logger = new Logger("Utils");

    public static boolean equalsNullSafe(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        }
        if (s1 != null && s2 == null) {
            return s1.equals(s2);
        }
        if (s2 != null && s1 == null) {
            return s2.equals(s1);
        }
        return s1.equals(s2);
    }

}
