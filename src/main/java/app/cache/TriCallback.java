/*
 * Callback that passes three values of separate types to a receiver in one call.
 */
package app.cache;

public interface TriCallback<A, B, C> {
    void callback(A first, B second, C third);
}
