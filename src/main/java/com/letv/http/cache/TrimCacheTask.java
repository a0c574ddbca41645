/*
 * Deletes stale files from a cache directory on a minimum-priority background thread. It also
 * removes each deleted file's entry from that directory's CacheTimeStore preferences. startTrim
 * marks the directory in a static map before starting the thread, and isTrimming reads that map.
 * isTrimming reports true for a null directory, so callers skip it.
 */
package com.letv.http.cache;

import android.text.TextUtils;

import com.letv.log.Logger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * manager cacheDir
 * 
 */
public final class TrimCacheTask extends Thread  {
	private final String tag = "TrimCacheTool";

	private String cacheDir;

	private long maxCacheTime;
	
	private static final ConcurrentHashMap<String, Boolean> trimmingDirs = new ConcurrentHashMap<String, Boolean>();

	public static boolean isTrimming(String cacheDir) {
		if (cacheDir == null) {
			return true;
		}
		Boolean isTrimming = trimmingDirs.get(cacheDir);
		if (isTrimming == null) {
			return false;
		}
		return isTrimming;
	}
	
	public static void startTrim(String cacheDir) {
		if (cacheDir == null) {
			return;
		}
		trimmingDirs.put(cacheDir, true);
		TrimCacheTask tool = new TrimCacheTask(cacheDir);
		tool.start();
	}

	private TrimCacheTask(String cacheDir) {
		this.cacheDir = cacheDir;
		// 30 * 60 * 1000 = 1,800,000 ms, a fixed 30 minute limit that does not depend on any
		// FileCache expiry.
		maxCacheTime = 30 * 60 * 1000L;
		setPriority(Thread.MIN_PRIORITY);
	}

	@Override
	public final void run() {
		super.run();
		// Converts the limit to minutes for the log; 30 minutes formats as 00H:30M.
		long st = maxCacheTime / 1000 / 60;
		long used = System.currentTimeMillis();
		try {
			long time = System.currentTimeMillis();
			Logger.logError(tag,
					"start trim cache dir: " + cacheDir +
					", maxCacheTime = " + String.format("%02dH:%02dM", st / 60, st % 60) +
					", curTime = " + time);
			CacheTimeStore store = CacheTimeStore.getInstance(cacheDir);
			File cacheDirFile = new File(cacheDir);
			int k = 0;
			File[] listFiles = cacheDirFile.listFiles();
			if (listFiles != null) {
				Logger.logError(tag, "cache file count = " + listFiles.length);
				for (File file : listFiles) {
					long lastModified = file.lastModified();
					// Age is measured against one timestamp taken before the scan, so a file
					// modified during the trim is never counted as stale.
					if ((time - lastModified) > this.maxCacheTime) {
						String fileName = file.getName();
						Logger.logError(tag, "file: " + fileName + ", is out of date, lastModified is " + lastModified);
						String msg = "delete ";
						if (file.delete()) {
							Logger.info("HttpLastModifyTimes", "clearLastModifiedTime: key = " + fileName);
							if (!TextUtils.isEmpty(fileName)) {
								// The file name is the hashed key used in the preferences, so this
								// keeps the file store and the time store in step.
								store.prefs.edit().remove(fileName).apply();
							}
							msg += "done";
						} else {
							msg += "failed";
						}
						Logger.logError(tag, msg);
					}
					k++;
					// k counts every file visited, not only deleted ones, so a directory of 100
					// files adds five 100 ms pauses.
					if ((k % 20) == 0) {
						Logger.logError(tag, "sleep");
						try {
							Thread.sleep(100L);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Logger.logError(tag, "sleep over");
					}
				}
			} else {
				Logger.logError(tag, "cache file count = 0");
			}
		} catch (Exception e) {
			Logger.logError(tag, "failed: " + e);
			e.printStackTrace();
		}
		used = System.currentTimeMillis() - used;
		Logger.logError(tag, "finished trim cache: use time " + used + "ms");
	}
}
