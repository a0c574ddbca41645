/*
 * Map that remembers key order: an IndexedSet holds the keys in insertion or given position, and a
 * ConcurrentHashMap holds the values. Every mutator updates both parts and is synchronized. size,
 * containKey and getValues follow the key set, while containValue and get read the map. setKeys
 * and setMap swap either part alone, leaving the caller to keep the two in step.
 */
package app.program;

import app.model.BaseModel;
import com.talrizo.core.data.IndexedSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrderedMap<Key, Value> extends BaseModel {

    private IndexedSet<Key> keys = new IndexedSet<>();

    private Map<Key, Value> map = new ConcurrentHashMap<>();

    public OrderedMap() {

    }

    public synchronized void clear() {
        keys.clear();
        map.clear();
    }

    public boolean containKey(Key key) {
        return keys.contains(key);
    }

    public boolean containValue(Value value) {
        return map.containsValue(value);
    }

    public Value get(Key key) {
        // A null key returns null up front, because ConcurrentHashMap.get throws on a null key.
        return key == null ? null : map.get(key);
    }

    public IndexedSet<Key> getKeys() {
        return keys;
    }

    public Map<Key, Value> getMap() {
        return map;
    }

    /**
     * Builds a fresh list in key order, skipping keys that have no stored value.
     */
    public synchronized List<Value> getValues() {
        List<Value> values = new ArrayList<>();

        for (Key k : keys) {
            Value v = map.get(k);
            if (v != null) {
                values.add(v);
            }
        }

        return values;
    }

    public synchronized void put(int index, Key key, Value value) {
        // Clamps the position into 0..size; for example, with 3 keys, index 7 becomes 3 (append)
        // and index -2 becomes 0.
        index = index < 0 ? 0 : index;
        index = index > keys.size() ? keys.size() : index;

        keys.add(index, key);
        map.put(key, value);
    }

    public synchronized void put(Key key, Value value) {
        keys.add(key);
        map.put(key, value);
    }

    public synchronized void putAll(Map<Key, Value> map) {
        if (map != null) {
            this.keys.addAll(map.keySet());
            this.map.putAll(map);
        }
    }

    public synchronized void remove(Key key) {
        if (key != null) {
            this.keys.remove(key);
            this.map.remove(key);
        }
    }

    public synchronized void set(Map<Key, Value> map) {
        clear();
        putAll(map);
    }

    public synchronized void set(OrderedMap<Key, Value> dm) {
        clear();
        if (dm != null) {
            // Copies the other map's entries into this instance's own key set and map, which stay
            // the same objects.
            keys.addAll(dm.keys);
            map.putAll(dm.map);
        }
    }

    public void setKeys(IndexedSet<Key> keys) {
        this.keys = keys;
    }

    public void setMap(Map<Key, Value> map) {
        this.map = map;
    }

    public int size() {
        return keys.size();
    }
}
