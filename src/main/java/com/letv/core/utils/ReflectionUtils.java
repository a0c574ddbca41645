package com.letv.core.utils;

import java.lang.reflect.Field;

public final class ReflectionUtils {

    /**
     * Reads a field even when it is private; null when it cannot be read.
     */
    public static Object getFieldValueSafely(Field field, Object target) {
        // setAccessible sits inside the try, so its failure also ends in null. A field whose value
        // is null looks the same as one that could not be read.
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }
}
