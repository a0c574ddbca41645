package app.cache.store;

/**
 * RequestTask.ResultCallback under the top-level name that screens import.
 */
public interface ResultCallback<T> extends RequestTask.ResultCallback<T> {
}
