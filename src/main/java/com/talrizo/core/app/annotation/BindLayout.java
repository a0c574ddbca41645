/*
 * Names the layout that inflateRootView inflates for a class, as a resource id or a layout name;
 * the nearest annotated class in the hierarchy wins.
 */
package com.talrizo.core.app.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface BindLayout {
    public int value() default -1;
    public String name() default "";
}
