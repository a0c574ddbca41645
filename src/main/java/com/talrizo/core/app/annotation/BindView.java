/*
 * Marks a field that bindView fills from the parent view by id, by id name or field name, and by
 * tag; a tag match overrides an id match.
 */
package com.talrizo.core.app.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface BindView {
    // 根据id或tag来绑定view对象.
    int value() default -1;  // id的值查询，有值则优先使用值查询
    String tag() default "";

    // 根据view的name字段来查询view方法. 最慢查询.
    String name() default "";

}
