/*
 * Runs one cache write on whatever thread executes it. When save is set it writes the body to a
 * file cache; otherwise it only refreshes that file's age. It then stores the server's
 * last-modified string, but only if that step succeeded. The url field is used as the FileCache
 * directory, and key is the value hashed into the file name. Any exception is printed and
 * swallowed.
 */
package com.letv.http.cache;

import android.text.TextUtils;

import com.letv.http.HttpLog;

public final class CacheTask implements Runnable {
	private final String key;
	private final String content;
	private final String url;
	private final long maxAgeMillis;
	private final boolean save;
	private final String lastModified;

	public CacheTask(String key, String content, String url,
			long timeMills, boolean save, String lastModified) {
		this.key = key;
		this.content = content;
		this.url = url;
		this.maxAgeMillis = timeMills;
		this.save = save;
		this.lastModified = lastModified;
	}
	
	private static void log(String message) {
		HttpLog.debug("HttpCacheTask " + message);
	}

	@Override
	public final void run() {
		try {
			long start = System.currentTimeMillis();
			FileCache fileCache = new FileCache(url, maxAgeMillis);
			boolean result = false;
			if (save) {
				log("save cache content, url = " + url);
				result = fileCache.putContent(content, key);
			} else {
				log("update cache lastModified, url = " + url);
				result = fileCache.touch(key);
			}
			// Skipping on failure keeps a last-modified value from being recorded for a file that
			// was never written or touched.
			if (result) {
				if (!TextUtils.isEmpty(lastModified)) {
					log("set mHttpLastModifiedTime = " + lastModified);
					fileCache.putLastModified(key, lastModified);
				}
			}
			long end = System.currentTimeMillis();
			log("used = " + (end - start) + "ms");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
