/*
 * Supplies a result through load, which may throw any Throwable.
 */
package com.dalsaria.euthenia.util.lazy;

public interface ThrowingSupplier<Result> {

    Result load() throws Throwable;

}
