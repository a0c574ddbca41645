/*
 * Marks a Controller field for bindController, which creates the controller if needed and attaches
 * it inside the container named by id or id name.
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
public @interface BindController {

    public int value() default -1;
    public String name() default "";
}
