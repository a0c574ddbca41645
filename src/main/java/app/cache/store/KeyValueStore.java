/*
 * Contract for a string-keyed byte store with load, save, release and teardown calls.
 */
package app.cache.store;

public interface KeyValueStore {

    void initialize();

    byte[] get(String key);

    byte[] put(String key, byte[] data);

    void store();

    void release();

    void destroy();

    void clear();
}
