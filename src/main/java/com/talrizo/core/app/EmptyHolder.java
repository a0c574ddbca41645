/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.talrizo.core.app;

public class EmptyHolder {
}
