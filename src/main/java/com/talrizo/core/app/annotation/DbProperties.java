/*
 * Carries per-field column settings for persistence, readable at runtime: an optional column name,
 * a flag to skip the field, and a flag to index it.
 */
package com.talrizo.core.app.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD })
@Keep
public @interface DbProperties {
    // 列名; 默认不设
    public String columnName() default "";

    // 是否忽略此字段; 默认不忽略
    public boolean ignore() default false;

    // 索引支持;  默认没有索引
    public boolean needIndex() default false;

}
