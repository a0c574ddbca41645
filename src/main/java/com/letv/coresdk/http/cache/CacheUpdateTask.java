/*
 * Runnable that applies one cache update on whatever thread runs it: it builds an HttpFileCache
 * for the directory and age limit, then either writes the response body under the key or only
 * refreshes the cached file's modification time. When that step succeeds and a Last-Modified
 * header value was given, it records that value for the key through the same cache. Any exception
 * is caught and printed, so run never throws to the thread executing it.
 */
package com.letv.coresdk.http.cache;

import android.text.TextUtils;

import com.letv.coresdk.http.HttpLogger;

public class CacheUpdateTask implements Runnable
{

    /**
     * 缓存文件夹
     */
    private final String cacheDir;
    /**
     * 缓存时间限制
     */
    private final long maxAge;
    /**
     * 写缓存内容（true）， or 更新缓存文件最后更新时间 （false）
     */
    private final boolean saveContent;
    /**
     * 接口URL
     */
    private final String cacheKey;
    /**
     * 缓存的接口返回值内容
     */
    private final String content;
    /**
     * 缓存的Http.lastModified
     */
    private final String httpLastModified;

    public CacheUpdateTask(String key, String content, String cacheDir, long maxAge, boolean saveContent, String httpLastModified)
    {
        this.cacheKey = key;
        this.content = content;
        this.cacheDir = cacheDir;
        this.maxAge = maxAge;
        this.saveContent = saveContent;
        this.httpLastModified = httpLastModified;
    }

    private void log(String text)
    {
        HttpLogger.log("HttpCacheTask " + text);
    }

    @Override
    public void run()
    {
        try
        {
            boolean success = false;
            long start = System.currentTimeMillis();
            HttpFileCache cache = new HttpFileCache(cacheDir, maxAge);
            if (saveContent)
            {
                log("save cache content, url = " + cacheDir);
                success = cache.writeCache(content, cacheKey);
            } else
            { // 更新最后更新时间
                log("update cache lastModified, url = " + cacheDir);
                success = cache.touch(cacheKey);
            }
            // The header value is stored only after a successful write or touch, so this task
            // leaves no Last-Modified entry when its update failed.
            if (success && !TextUtils.isEmpty(httpLastModified))
            { // 缓存成功且 Header 中有 Last-Modified
                log("set mHttpLastModifiedTime = " + httpLastModified);
                cache.saveHttpLastModified(cacheKey, httpLastModified);
            }
            log("used = " + (System.currentTimeMillis() - start) + "ms");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
