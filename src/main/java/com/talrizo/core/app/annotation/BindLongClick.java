/*
 * Marks a method as a long-click handler; bindClick wires it to views found by numeric id, id
 * resource name or tag, using every form given.
 */
package com.talrizo.core.app.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface BindLongClick {

    int[] value() default {-1};
    String[] tag() default {""};
    String[] name() default {""};
}
