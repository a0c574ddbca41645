/*
 * Callback that hands one value of type T to its receiver.
 */
package app.cache;

public interface Callback2<T> {
    void callback(T value);
}
