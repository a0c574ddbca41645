/*
 * Marks a field that bindObj fills through the type's no-arg constructor, keyed in a shared
 * registry by key or declared type name; type decides reuse or registration.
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
public @interface BindObj {
    enum Type {
        Auto,  // 在Map中记录. 如果没有分配新空间
        SingleTon, // 在Map中记录. 全局唯一
        MutliInstance // 不在Map中记录, 每次都要分配新空间
    }

    String key() default "";
    Type type() default Type.Auto;

}
