package com.talrizo.core.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Chinese text to toneless pinyin, for searching by either.
 */
public class PinyinUtil {
    /**
     * One shared format, set once in the static block below: lowercase and without tone marks.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Each Chinese character becomes its first reading; other characters stay. Null gives "".
     */
    public static String toPinyin(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (Exception e) {
                // A character the library cannot convert is treated like a non-Chinese one and
                // kept as it is.
                py = null;
            }
            // A character with several readings gets only its first; one with no reading is
            // appended unchanged.
            if (py != null && py.length > 0) sb.append(py[0]);
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * True when the text, or its pinyin, holds the keywords or their pinyin, ignoring case.
     */
    public static boolean pinyinContains(String keywords, String text) {
        if (keywords == null || text == null) return false;
        // Both sides go through toPinyin, so pinyin keywords can match Chinese text and Chinese
        // keywords can match text with the same readings.
        return text.toLowerCase().contains(keywords.toLowerCase())
                || toPinyin(text).toLowerCase().contains(toPinyin(keywords).toLowerCase());
    }
}
