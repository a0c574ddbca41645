/*
 * Wraps one SharedPreferences file named by appName, with a single Editor created in the
 * constructor and reused for every write. Each write takes a per-instance ReentrantLock and
 * commits synchronously, returning commit's result. Reads skip the lock. Lists and sets are stored
 * as Gson JSON strings and read back through getString, which returns "" for a missing key.
 */
package com.pridelix.appspeed.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * sp tools 不支持跨进程
 */
public class SharedPrefs {
    private SharedPreferences preferences;
    /**
     * Shared by all writers; since each put is followed by commit under the lock, one call's
     * pending change is committed by that call.
     */
    private SharedPreferences.Editor editor;
    /**
     * The lock is per instance, so two SharedPrefs objects on the same file do not exclude each
     * other.
     */
    private Lock lock = new ReentrantLock();

    @SuppressLint("CommitPrefEdits")
    public SharedPrefs(Context context, String appName) {
        this.preferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public int getInt(String key) {
        return this.preferences.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    /**
     * A missing key gives "" rather than null.
     */
    public String getString(String key) {
        return this.preferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        lock.lock();
        try {
            this.editor.putInt(key, value);
            return this.editor.commit();
        } finally {
            lock.unlock();
        }
    }

    public boolean putString(String key, String value) {
        // The lock is taken before the null check, and a null value is stored as "".
        lock.lock();
        if (value == null) {
            value = "";
        }
        try {
            this.editor.putString(key, value);
            return this.editor.commit();
        } finally {
            lock.unlock();
        }
    }

    /**
     * For a missing key, Gson parses "" to null, which is replaced by an empty list; malformed
     * JSON is caught and the initial empty list is returned.
     */
    public List<String> getStringList(String key) {
        List list = new ArrayList();
        try {
            Gson gson = new Gson();
            list = gson.fromJson(getString(key), new TypeToken<ArrayList<String>>() {
            }.getType());
            if (list == null) {
                list = new ArrayList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean putStringList(String key, List<String> values) {
        lock.lock();
        if (values == null) {
            values = new ArrayList<>();
        }
        try {
            Gson gson = new Gson();
            this.editor.putString(key, gson.toJson(values));
            return this.editor.commit();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The set is saved as a JSON array string, so getStringList can read it back as a list.
     */
    public boolean putStringSet(String key, Set<String> values) {
        lock.lock();
        if (values == null) {
            values = new HashSet();
        }
        try {
            Gson gson = new Gson();
            this.editor.putString(key, gson.toJson(values));
            return this.editor.commit();
        } finally {
            lock.unlock();
        }
    }

    /**
     * As in getStringList, a missing key or unparseable JSON yields an empty list.
     */
    public <T> List<T> getObjectList(String key) {
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            list = gson.fromJson(getString(key), new TypeToken<ArrayList<T>>() {
            }.getType());
            if (list == null) {
                list = new ArrayList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A null list is stored as "[]", which reads back as an empty list.
     */
    public <T> boolean putObjectList(String key, List<T> values) {
        lock.lock();
        if (values == null) {
            values = new ArrayList<>();
        }
        try {
            Gson gson = new Gson();
            this.editor.putString(key, gson.toJson(values));
            return this.editor.commit();
        } finally {
            lock.unlock();
        }
    }
}
