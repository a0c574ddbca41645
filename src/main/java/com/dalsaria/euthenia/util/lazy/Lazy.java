/*
 * Computes a value on first request through a Loader and caches it. In thread-safe mode, a
 * volatile field with double-checked locking makes concurrent first callers share one load.
 */
package com.dalsaria.euthenia.util.lazy;

public class Lazy<T> {

    private boolean threadSafe = true;

    private volatile T value;

    private Loader<T> loader;

    public Lazy(Loader<T> loader) {
        this(true, loader);
    }

    public Lazy(boolean threadSafe, Loader<T> loader) {
        this.threadSafe = threadSafe;
        this.loader = loader;
    }

    private T loadSynchronized() {
        T value = this.value;
        if(value == null) {
            synchronized (this) {
                value = this.value;
                // The value is read again under the lock, so a thread that waited while another
                // thread loaded returns that result instead of loading again.
                if(value == null) {
                    value = loader.load();
                    this.value = value;
                }
            }
        }
        return value;
    }

    private T loadUnsynchronized() {
        T value = this.value;
        // Null is the "not loaded" marker, so a loader that returns null runs again on every later
        // call in either mode.
        if(value == null) {
            value = loader.load();
            this.value = value;
        }
        return value;
    }

    public T getValue() {
        if(threadSafe) {
            return loadSynchronized();
        }
        else {
            return loadUnsynchronized();
        }
    }

}
