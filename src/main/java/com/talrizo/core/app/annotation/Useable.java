/*
 * Empty marker annotation; with no @Retention it keeps class retention, so runtime reflection
 * cannot see it.
 */
package com.talrizo.core.app.annotation;

import androidx.annotation.Keep;

@Keep
public @interface Useable {
}
