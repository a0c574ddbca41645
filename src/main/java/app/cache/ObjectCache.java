/*
 * Persists objects as JSON text inside an envelope that also holds a save time and a version tag,
 * one FileStorage file per name, and reads them back as lists, sets, maps or single objects. save
 * serializes the object, stamps the time and tag, and writes the envelope; saving null deletes the
 * file instead. Every load reads the envelope through loadEntry. It then either parses the value
 * at once, or first passes the envelope through loadFreshEntry with an age limit or a wanted
 * version. Each load returns null when no envelope comes back, and the caller supplies the element
 * classes needed to rebuild the value.
 */
package app.cache;

import android.content.Context;

import app.model.BaseModel;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectCache {
    /**
     * Envelope written to each file: the object serialized to a JSON string, the save time in
     * epoch milliseconds, and a version tag.
     */
    public static class CacheEntry extends BaseModel {
        /**
         * Set from System.currentTimeMillis in save and compared against the same clock in
         * loadFreshEntry.
         */
        private long time;
        private String value;
        private String version;

        public long getTime() {
            return this.time;
        }

        public String getValue() {
            return this.value;
        }

        public String getVersion() {
            return this.version;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * All load paths read through here. Callers treat a null result as a cache miss and return
     * null without parsing.
     */
    public static CacheEntry loadEntry(Context context, String fname) {
        return FileStorage.loadObject(context, fname, CacheEntry.class);
    }

    /**
     * Plain loads ignore both age and version: the stored value is converted by the JsonUtil
     * method that matches the requested shape, here an insertion-ordered map.
     */
    public static <A, B> LinkedHashMap<A, B> loadLinkedHashMap(Context context, String fname, Class<A> clsA, Class<B> clsB) {
        CacheEntry e = ObjectCache.loadEntry(context, fname);
        return e != null ? JsonUtil.fromJsonStringToLinkedHashMap(e.getValue(), clsA, clsB) : null;
    }

    public static <T> LinkedHashSet<T> loadLinkedSet(Context context, String fname, Class<T> cls) {
        CacheEntry e = ObjectCache.loadEntry(context, fname);
        return e != null ? JsonUtil.fromJsonStringToLinkedSet(e.getValue(), cls) : null;
    }

    public static <T> List<T> loadList(Context context, String fname, Class<T> cls) {
        CacheEntry e = ObjectCache.loadEntry(context, fname);
        return e != null ? JsonUtil.fromJsonStringToList(e.getValue(), cls) : null;
    }

    public static <A, B> Map<A, B> loadMap(Context context, String fname, Class<A> clsA, Class<B> clsB) {
        CacheEntry e = ObjectCache.loadEntry(context, fname);
        return e != null ? JsonUtil.fromJsonStringToMap(e.getValue(), clsA, clsB) : null;
    }

    public static <T> T loadObject(Context context, String fname, Class<T> cls) {
        CacheEntry e = ObjectCache.loadEntry(context, fname);
        return e != null ? JsonUtil.fromJsonString(e.getValue(), cls) : null;
    }

    public static <T> Set<T> loadSet(Context context, String fname, Class<T> cls) {
        CacheEntry e = ObjectCache.loadEntry(context, fname);
        return e != null ? JsonUtil.fromJsonStringToSet(e.getValue(), cls) : null;
    }

    /**
     * Age-limited variants pass validTime in milliseconds and no version to loadFreshEntry, then
     * parse whatever entry it returns.
     */
    public static <A, B> LinkedHashMap<A, B> loadLinkedHashMap(Context context, String fname, Class<A> clsA, Class<B> clsB, long validTime) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, validTime, null);
        return e != null ? JsonUtil.fromJsonStringToLinkedHashMap(e.getValue(), clsA, clsB) : null;
    }

    public static <T> LinkedHashSet<T> loadLinkedSet(Context context, String fname, Class<T> cls, long validTime) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, validTime, null);
        return e != null ? JsonUtil.fromJsonStringToLinkedSet(e.getValue(), cls) : null;
    }

    public static <T> List<T> loadList(Context context, String fname, Class<T> cls, long validTime) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, validTime, null);
        return e != null ? JsonUtil.fromJsonStringToList(e.getValue(), cls) : null;
    }

    public static <A, B> Map<A, B> loadMap(Context context, String fname, Class<A> clsA, Class<B> clsB, long validTime) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, validTime, null);
        return e != null ? JsonUtil.fromJsonStringToMap(e.getValue(), clsA, clsB) : null;
    }

    public static <T> T loadObject(Context context, String fname, Class<T> cls, long validTime) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, validTime, null);
        return e != null ? JsonUtil.fromJsonString(e.getValue(), cls) : null;
    }

    public static <T> Set<T> loadSet(Context context, String fname, Class<T> cls, long validTime) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, validTime, null);
        return e != null ? JsonUtil.fromJsonStringToSet(e.getValue(), cls) : null;
    }

    /**
     * Version variants pass Long.MAX_VALUE as validTime together with the requested version tag.
     */
    public static <A, B> LinkedHashMap<A, B> loadLinkedHashMap(Context context, String fname, Class<A> clsA, Class<B> clsB, String version) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, Long.MAX_VALUE, version);
        return e != null ? JsonUtil.fromJsonStringToLinkedHashMap(e.getValue(), clsA, clsB) : null;
    }

    public static <T> LinkedHashSet<T> loadLinkedSet(Context context, String fname, Class<T> cls, String version) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, Long.MAX_VALUE, version);
        return e != null ? JsonUtil.fromJsonStringToLinkedSet(e.getValue(), cls) : null;
    }

    public static <T> List<T> loadList(Context context, String fname, Class<T> cls, String version) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, Long.MAX_VALUE, version);
        return e != null ? JsonUtil.fromJsonStringToList(e.getValue(), cls) : null;
    }

    public static <A, B> Map<A, B> loadMap(Context context, String fname, Class<A> clsA, Class<B> clsB, String version) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, Long.MAX_VALUE, version);
        return e != null ? JsonUtil.fromJsonStringToMap(e.getValue(), clsA, clsB) : null;
    }

    public static <T> T loadObject(Context context, String fname, Class<T> cls, String version) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, Long.MAX_VALUE, version);
        return e != null ? JsonUtil.fromJsonString(e.getValue(), cls) : null;
    }

    public static <T> Set<T> loadSet(Context context, String fname, Class<T> cls, String version) {
        CacheEntry e = ObjectCache.loadFreshEntry(context, fname, Long.MAX_VALUE, version);
        return e != null ? JsonUtil.fromJsonStringToSet(e.getValue(), cls) : null;
    }

    /**
     * Shorthand for saving with an empty version tag, which loadVersion will later return for this
     * file.
     */
    public static void save(Context context, String fname, Object object) {
        ObjectCache.save(context, fname, object, "");
    }

    /**
     * The version is stored as given and later compared exactly, with case counting, by the
     * version-based loads.
     */
    public static void save(Context context, String fname, Object object, String version) {
        // A null object removes the file rather than writing an empty envelope, so every later
        // load of fname returns null.
        if (object == null) {
            FileStorage.deleteFiles(context, new String[]{fname});
            return;
        }
        // A fresh envelope is built on each save, so the previous time and version for this name
        // are replaced, not merged.
        ObjectCache.CacheEntry entry = new ObjectCache.CacheEntry();
        entry.setValue(JsonUtil.toJsonString(object));
        // Saving again renews the timestamp, which restarts the age window that loadFreshEntry
        // checks.
        entry.setTime(System.currentTimeMillis());
        entry.setVersion(version);
        FileStorage.writeObject(context, fname, entry);
    }

    // A fresh entry is returned as is; a stale one only when no version is asked for or the stored version matches.
    private static ObjectCache.CacheEntry loadFreshEntry(Context context, String fname, long validTime, String version) {
        // The envelope is read once and reused by both checks below.
        ObjectCache.CacheEntry entry = ObjectCache.loadEntry(context, fname);
        // The inclusive bound keeps an entry saved at 1000 ms with validTime 500 fresh up to and
        // including 1500 ms.
        if (entry != null && entry.getTime() + validTime >= System.currentTimeMillis()) {
            return entry;
        }
        // A version made only of whitespace counts as no version, because it is trimmed before the
        // length test.
        if (version != null && version.trim().length() != 0) {
            // A null entry stays null. A stored null version never equals a non-blank requested
            // version, so that case returns null.
            return entry == null || version.equals(entry.getVersion()) ? entry : null;
        }
        return entry;
    }

    /**
     * Reads only the tag without parsing the value. Returns null when no entry exists and also
     * when the entry was saved with a null version.
     */
    public static String loadVersion(Context context, String fname) {
        ObjectCache.CacheEntry entry = ObjectCache.loadEntry(context, fname);
        return entry != null ? entry.getVersion() : null;
    }
}
