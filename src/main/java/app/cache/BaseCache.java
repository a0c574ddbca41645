package app.cache;

/**
 * ModuleInitializer under the name the info cache extends.
 */
public abstract class BaseCache extends ModuleInitializer {
}
