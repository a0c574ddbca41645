/*
 * Per-directory store of server Last-Modified strings, kept in a private SharedPreferences file
 * whose name joins a fixed prefix with the MD5 of cacheDir. getInstance keeps one object per
 * directory in a static map, and creating one prunes records whose keys no longer match a file
 * name in the directory. Keys are the hashed file names that HttpFileCache and TrimCacheTool pass
 * in, and every write goes through apply.
 */
package com.letv.coresdk.http.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.letv.core.log.LetvLogger;
import com.letv.core.utils.ContextProvider;
import com.letv.core.util.ObjectUtils;
import com.letv.domain.Md5;

import java.io.File;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class HttpLastModifyTimes
{

    private static final ConcurrentHashMap<String, HttpLastModifyTimes> instances = new ConcurrentHashMap<String, HttpLastModifyTimes>();

    private final String cacheDir;
    private final SharedPreferences prefs;

    public HttpLastModifyTimes(String cacheDir)
    {
        LetvLogger.info("HttpLastModifyTimes", "new HttpLastModifyTimes: cacheDir = " + cacheDir);
        this.cacheDir = cacheDir;
        String dir = Md5.md5(cacheDir);
        prefs = ContextProvider.getApplicationContext().getSharedPreferences("core_letv_http_cache_times_" + dir, Context.MODE_PRIVATE);
        // Pruning runs only here, once per instance, so records are reconciled with the directory
        // when it is first used in the process.
        checkCache();
    }

    public static HttpLastModifyTimes getInstance(String cacheDir)
    {
        HttpLastModifyTimes modifyTimes = instances.get(cacheDir);
        if (modifyTimes == null)
        {
            modifyTimes = new HttpLastModifyTimes(cacheDir);
            instances.put(cacheDir, modifyTimes);
        }
        return modifyTimes;
    }

    /**
     * 删除缓存目录中已不存在的文件对应的记录
     */
    private void checkCache()
    {
        LetvLogger.info("HttpLastModifyTimes", "checkCache");
        String[] files = new File(cacheDir).list();
        Editor editor = prefs.edit();
        // A missing directory makes list return null and an empty one gives length 0; both clear
        // every record, since no file can back them.
        if (files == null || files.length < 1)
        {
            LetvLogger.info("HttpLastModifyTimes", "clear");
            editor.clear();
        } else
        {
            Map<String, ?> spMap = prefs.getAll();
            for (Entry<String, ?> entry : spMap.entrySet())
            {
                boolean keep = false;
                // A record is kept only if its key equals some file name; with 3 records and 2
                // files, at most 6 comparisons run.
                for (int i = files.length - 1; i >= 0; i--)
                {
                    if (ObjectUtils.equalsNullSafe(entry.getKey(), files[i]))
                    {
                        keep = true;
                        break;
                    }
                }
                if (!keep)
                {
                    LetvLogger.info("HttpLastModifyTimes", "remove: " + entry.getKey());
                    editor.remove(entry.getKey());
                }
            }
        }
        // All removals are committed in one apply, which updates memory at once and writes to disk
        // in the background.
        editor.apply();
    }

    public void putLastModified(String key, String value)
    {
        if (TextUtils.isEmpty(key))
        {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    public String getLastModified(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return null;
        }
        return prefs.getString(key, null);
    }

    public void clearLastModified(String key)
    {
        LetvLogger.info("HttpLastModifyTimes", "clearLastModifiedTime: key = " + key);
        if (TextUtils.isEmpty(key))
        {
            return;
        }
        prefs.edit().remove(key).apply();
    }

}
