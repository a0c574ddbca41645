/*
 * String store like SimpleCache but persisted to two places: an internal app file and an external
 * file, both named "StoneCache". At class load the internal copy is read first and the external
 * copy is merged over it. save writes the same map to both places, while putString changes only
 * memory.
 */
package app.cache;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.ExternalFileStorage;
import com.talrizo.core.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StoneCache {
    public static final StoneCache instance;
    static Map<String, String> values;

    static {
        instance = new StoneCache();
        StoneCache.values = new HashMap<String, String>();
        Map<String, String> m = JsonUtil.fromJsonStringToMap(FileStorage.readString(AppManager.getInstance().getAppContext(), "StoneCache"), String.class, String.class);
        if (m != null) {
            StoneCache.values.putAll(m);
        }

        // Merged second, so external values overwrite internal ones with the same key. For
        // example, internal a=1 and external a=2 load as a=2.
        m = JsonUtil.fromJsonStringToMap(ExternalFileStorage.readText(AppManager.getInstance().getAppContext(), "StoneCache"), String.class, String.class);
        if (m != null) {
            StoneCache.values.putAll(m);
        }
    }

    private StoneCache() {
        super();
    }

    public static final StoneCache getInstance() {
        return StoneCache.instance;
    }

    /**
     * Location of the external copy that save and the static loader use.
     */
    public File getFile() {
        return ExternalFileStorage.getFile(AppManager.getInstance().getAppContext(), "StoneCache");
    }

    public void save() {
        FileStorage.writeObject(AppManager.getInstance().getAppContext(), "StoneCache", values);
        ExternalFileStorage.saveObject(AppManager.getInstance().getAppContext(), "StoneCache", values);
    }

    /**
     * Keys carry the same "value_string_" prefix as SimpleCache but live in this class's own map
     * and files.
     */
    public StoneCache putString(String key, String value) {
        StoneCache.values.put("value_string_" + key, value);
        return this;
    }

    public String getString(String key) {
        return StoneCache.values.get("value_string_" + key);
    }
}
