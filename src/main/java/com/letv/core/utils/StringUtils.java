package com.letv.core.utils;

/**
 * 字符串相关的工具类
 */
public final class StringUtils {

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
            // An empty string skips the loop and stays blank.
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

    /**
     * True for null, "" and the text "null" in any case; unlike isBlank, spaces count as content.
     */
    public static boolean equalsNull(String str) {
        return str == null || str.length() == 0 || str.equalsIgnoreCase("null");
    }

    /**
     * Unlike isBlank and equalsNull, whitespace and the text "null" count as content here.
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

}
