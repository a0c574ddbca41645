package com.dalsaria.euthenia.util.lazy;

/**
 * Produces the value that Lazy keeps.
 */
public interface Loader<T> {

    T load();
}
