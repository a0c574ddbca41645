/*
 * Stores HTTP response bodies as files in one directory, naming each file by the MD5 of its
 * request key and using the file's modification time as its age. Reads compare that age with
 * expiryMillis, and touch restarts the age without rewriting the body. putLastModified and
 * getStoredLastModified keep the server's last-modified string in this directory's CacheTimeStore,
 * under the same hashed name as the file. The content read and write methods and touch are
 * synchronized on the instance, so they serialize only calls on the same FileCache object.
 */
package com.letv.http.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.letv.core.utils.IOUtils;
import com.letv.domain.FileUtils;
import com.letv.domain.Md5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 基于文件的Http数据缓存
 * 
 */
@SuppressLint("NewApi")
public final class FileCache {
    /** 缓存数据到期时间 */
    protected final long expiryMillis;
    /** 缓存目录 */
    protected final String directory;
    /**
     * 构造函数
     * 
     * @param dir 缓存目录
     * @param expiry 缓存数据到期时间
     */
    public FileCache(String dir, long expiry) {
        directory = dir;
        expiryMillis = expiry;
    }
    
    /** 
     * 返回文件数据记录时间
     * 如果文件存在则返回文件的最后修改时间，否则返回0L
     * 
     * @param file
     * @return the time the file was last modified or 0 if it could not be found
     */
    private synchronized long fileTime(File file) {
        // A missing file yields 0, so its computed age equals the current time and it counts as
        // expired for any realistic expiry.
        return file.lastModified();
    }
    
    /**
     * 获取文件内容
     * 如果不忽略过期数据且文件过期则返回null<br>
     * 如果忽略过期数据则不管文件是否过期都返回文件数据 
     * 
     * @param url
     * @param ignoreExpiredCache
     * @return the cached string or null if it could not be found
     */
    public final synchronized String getContent(String url, boolean ignoreExpiredCache) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String hashedUrl = Md5.md5(url);
        final File file = new File(directory + hashedUrl);
        // Example with expiryMillis 60000: a file written 30 s ago is returned, while one written
        // 90 s ago is returned only when ignoreExpiredCache is true. A failed read also falls
        // through to null.
        if (file.exists() && (ignoreExpiredCache || System.currentTimeMillis() - fileTime(file) < expiryMillis)) { // if we're ignoring expired,just get it
            String content = FileUtils.readFile(file);
            if (content != null) {
                return content;
            }
        }
        return null;
    }

    /** 
     * touch指定url请求的文件缓存时间
     * 如果不存在缓存目录则创建该目录
     * 
     * @param url
     * @return touch结果 true or false
     */
    public final synchronized boolean touch(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String hashedUrl = Md5.md5(url); // 对url请求进行MD5加密以作为存储的Key值
            File cacheDir = new File(directory);
            if (!cacheDir.exists()) {
                // mkdir creates only the last directory level, not missing parents.
                cacheDir.mkdir();
            }
            File file = new File(cacheDir, hashedUrl);
            long currentTime = System.currentTimeMillis(); 
            // Resetting the modification time restarts the expiry window, so getContent treats the
            // existing body as fresh for another expiryMillis.
            file.setLastModified(currentTime);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /** 
     * 将指定url请求的数据缓存到文件
     * 如果不存在该目录则创建目录并存入指定url请求到该目录中
     * 
     * @param content 数据文件内容
     * @param url
     * @return 缓存结果 true or false
     */
    public final synchronized boolean putContent(String content, String url) {
        boolean result = false;
        // An empty key or body is rejected before any file is touched, which leaves an earlier
        // cached file in place.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream stream = null;
        try {
            String hashedUrl = Md5.md5(url); // 对url请求进行MD5加密以作为存储的Key值
            File cacheDir = new File(directory);
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            File file = new File(cacheDir, hashedUrl);
            if (file.exists()) {
                file.delete();
            }
            stream = new FileOutputStream(file);
            // getBytes encodes with the platform default charset.
            byte[] bytes = content.getBytes();
            stream.write(bytes);
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeStream(stream);
        }
        return result;
    }
    
    public final synchronized String getFreshContent(String url) {
        return getContent(url, false);
    }
    
    public final void putLastModified(String url, String lastModified) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(lastModified)) {
            return;
        }
        String MD5Url = Md5.md5(url);
        CacheTimeStore stores = CacheTimeStore.getInstance(directory);
        if (!TextUtils.isEmpty(MD5Url)) {
            // The key is the same hashed name as the cache file, which lets CacheTimeStore and
            // TrimCacheTask drop the entry when the file goes away.
            stores.prefs.edit().putString(MD5Url, lastModified).apply();
        }
    }
    
    public final boolean isExpired(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String hashedUrl = Md5.md5(url);
        final File file = new File(directory + hashedUrl);
        // Uses a strict greater-than, so a file exactly expiryMillis old is not reported as
        // expired by this method.
        if (System.currentTimeMillis() - fileTime(file) > expiryMillis) {
            return true;
        }
        return false;
    }
    
    public final String getStoredLastModified(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String MD5Url = Md5.md5(url);
        CacheTimeStore stores = CacheTimeStore.getInstance(directory);
        if (TextUtils.isEmpty(MD5Url)) {
            return null;
        } else {
            // Returns null when nothing was stored for this key.
            return stores.prefs.getString(MD5Url, null);
        }
    }
}
