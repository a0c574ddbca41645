/*
 * Callback that passes two values of separate types to a receiver in a single call.
 */
package app.cache;

public interface BiCallback<A, B> {
    void callback(A first, B second);
}
