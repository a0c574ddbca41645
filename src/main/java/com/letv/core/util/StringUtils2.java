package com.letv.core.util;

/**
 * 字符串相关的工具类
 */
public final class StringUtils2 {

    /**
     * 判断当前的字符串是否为空，决定空的标准如下：
     * <ul>
     * <li>Null</li>
     * <li>Empty String</li>
     * <li>White Space String</li>
     * <li>{@literal null}</li>
     * </ul>
     */
    public static boolean isBlank(String str) {
        // Starts true so null, "" and all-whitespace input count as blank without further checks.
        boolean isEmpty = true;
        if (str != null) {
            int len;
            if ((len = str.length()) != 0) {
                for (int i = 0; i < len; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        isEmpty = false;
                        break;
                    }
                }
            }
        }
        // Also true for the literal text "null" in any case, e.g. "NULL"; a null str never reaches
        // equalsIgnoreCase because isEmpty stays true.
        return isEmpty || str.equalsIgnoreCase("null");
    }

}
