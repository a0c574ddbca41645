/*
 * Process-wide key-value store that keeps every value as a string in memory and persists the whole
 * map as JSON in the app file "SimpleCache". The static initializer creates the single instance
 * and loads the saved map once. The put methods change only memory until save or saveAsync writes
 * the full map back. Keys get a type prefix, so the same key used with putString and putInt takes
 * two separate slots.
 */
package app.cache;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.JsonUtil;
import app.concurrent.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

public class SimpleCache {
    public static final SimpleCache instance;
    static Map<String, String> values;

    static {
        instance = new SimpleCache();
        SimpleCache.values = new HashMap<>();
        Map<String, String> m = JsonUtil.fromJsonStringToMap(FileStorage.readString(AppManager.getInstance().getAppContext(), "SimpleCache"), String.class, String.class);
        // When the stored text parses to null, the map starts empty.
        if (m != null) {
            values.putAll(m);
        }
    }

    private SimpleCache() {
        super();
    }

    public static final SimpleCache getInstance() {
        return SimpleCache.instance;
    }

    public SimpleCache putString(String key, String value) {
        values.put("value_string_" + key, value);
        return this;
    }

    public void save() {
        FileStorage.writeObject(AppManager.getInstance().getAppContext(), "SimpleCache", values);
    }

    /**
     * Passes save to BackgroundExecutor.runScheduled, so the write happens off the caller's thread
     * and writes whatever the map holds when it runs.
     */
    public void saveAsync() {
        BackgroundExecutor.runScheduled(new Runnable() {
            @Override
            public void run() {
                SimpleCache.this.save();
            }
        });
    }

    public String getString(String key) {
        return values.get("value_string_" + key);
    }

    public SimpleCache putInt(String key, int value) {
        // Ints are kept as decimal text, so 42 is stored as "42" and read back with
        // Integer.parseInt.
        values.put("value_int_" + key, value + "");
        return this;
    }

    /**
     * A missing key, or text that Integer.parseInt rejects, gives defValue.
     */
    public int getInt(String key, int defValue) {
        try {
            String t = values.get("value_int_" + key);
            if (t != null) {
                return Integer.parseInt(t);
            }
        } catch (Exception e) {

        }
        return defValue;
    }

    public SimpleCache putBoolean(String key, boolean value) {
        values.put("value_boolean_" + key, value ? "true" : "false");
        return this;
    }

    public SimpleCache putLong(String key, long value) {
        values.put("value_long_" + key, value + "");
        return this;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any case and false for any other text,
     * so a stored value other than "true" reads as false rather than defValue.
     */
    public boolean getBoolean(String key, boolean defValue) {
        try {
            String t = values.get("value_boolean_" + key);
            if (t != null) {
                return Boolean.parseBoolean(t);
            }
        } catch (Exception e) {

        }
        return defValue;
    }

    /**
     * A missing key, or text that Long.parseLong rejects, gives defValue.
     */
    public long getLong(String key, long defValue) {
        try {
            String t = values.get("value_long_" + key);
            if (t != null) {
                return Long.parseLong(t);
            }
        } catch (Exception e) {

        }
        return defValue;
    }

    /**
     * Empties only the in-memory map. The file keeps the old values until the next save overwrites
     * it.
     */
    public void clear() {
        try {
            values.clear();
        } catch (Exception e) {

        }
    }
}
