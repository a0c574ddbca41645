/*
 * Test that decides whether a single item meets a caller's condition.
 */
package app.cache;

public interface Matcher<T> {
    boolean isMatch(T item);
}
