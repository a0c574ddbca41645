/*
 * Keeps one SharedPreferences table per cache directory, mapping hashed cache file names to
 * last-modified strings; FileCache and TrimCacheTask reach it through getInstance. Instances are
 * cached per directory string. The first creation for a directory prunes the table against the
 * files present in it at that moment.
 */
package com.letv.http.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.letv.log.Logger;
import com.letv.core.utils.ContextProvider;
import com.letv.core.util.ObjectUtils;
import com.letv.domain.Md5;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheTimeStore {
	final SharedPreferences prefs;
	private final String cacheDir;
	private static final ConcurrentHashMap<String, CacheTimeStore> instances = new ConcurrentHashMap<String, CacheTimeStore>();
	
	private CacheTimeStore(String cacheDir) {
		Logger.info("HttpLastModifyTimes", "new HttpLastModifyTimes: cacheDir = " + cacheDir);
		this.cacheDir = cacheDir;
		String MD5Url = Md5.md5(cacheDir);
		// Hashing the directory path gives each cache directory its own preferences file.
		prefs = ContextProvider.getApplicationContext().getSharedPreferences("core_letv_http_cache_times_" + MD5Url, Context.MODE_PRIVATE);
		checkCache();
	}
	
	public static CacheTimeStore getInstance(String cacheDir) {
		CacheTimeStore stores = instances.get(cacheDir);
		if (stores == null) {
			stores = new CacheTimeStore(cacheDir);
			instances.put(cacheDir, stores);
		}
		return stores;
	}
	
	/**
	 * Removes every entry whose key matches no file name in cacheDir; for example, keys A and B
	 * with only file A present leaves just A. If the directory is missing or empty, list yields
	 * null or nothing, and the whole table is cleared.
	 */
	private void checkCache() {
		Logger.info("HttpLastModifyTimes", "checkCache");
		File cache = new File(cacheDir);
		String[] fileCaches = cache.list();
		SharedPreferences.Editor edit = prefs.edit();
		if (fileCaches != null && fileCaches.length > 0) {
			Map<String, ?> all = prefs.getAll();
			Set<?> keySet = all.entrySet();
			Iterator<?> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				boolean contains = false;
				Map.Entry<String, ?> next = (Map.Entry<String, ?>) iterator.next();
				for (int i = fileCaches.length - 1; i >= 0; i--) {
					if (ObjectUtils.equalsNullSafe(next.getKey(), fileCaches[i])) {
						contains = true;
						break;
					}
				}
				if (!contains) {
					Logger.info("HttpLastModifyTimes", "remove: " + next.getKey());
					edit.remove(next.getKey());
				}
			}
		} else {
			Logger.info("HttpLastModifyTimes", "clear");
			edit.clear();
		}
		edit.apply();
	}
}
