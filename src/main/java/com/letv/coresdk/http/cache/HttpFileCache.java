/*
 * Disk cache for HTTP response text: each key is hashed with Md5.md5 into a file name inside
 * cacheDir, and freshness is judged by the file's modification time against maxAge. writeCache
 * stores content, touch renews the time, readCache and readValidCache return content still within
 * maxAge, and isExpired answers the same question without reading. Server Last-Modified strings
 * are kept apart in the HttpLastModifyTimes store for the same directory, under the same hashed
 * name. The synchronized methods lock only this instance, so they order calls on one shared
 * HttpFileCache, not across separate instances.
 */
package com.letv.coresdk.http.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.letv.core.utils.IOUtils;
import com.letv.coresdk.utils.FileUtils;
import com.letv.domain.Md5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class HttpFileCache
{

    /**
     * 缓存文件夹
     */
    protected final String cacheDir;
    /**
     * 缓存时间限制
     */
    protected final long maxAge;

    public HttpFileCache(String cacheDir, long maxAge)
    {
        this.cacheDir = cacheDir;
        this.maxAge = maxAge;
    }

    /**
     * 读某个接口的缓存内容
     *
     * @param key         接口URL
     * @param readExpired true时则不比较是否已经过期改行数据
     */
    public synchronized String readCache(String key, boolean readExpired)
    {
        if (TextUtils.isEmpty(key))
        {
            return null;
        }
        String fileName = Md5.md5(key);
        File file = new File(cacheDir + fileName);
        if (fileExists(file))
        { // 缓存文件存在
            // With maxAge 60000, a file modified 30000 ms ago passes (30000 < 60000) and is read;
            // one modified 70000 ms ago gives null unless readExpired is true.
            if (readExpired || System.currentTimeMillis() - getLastModified(file) < maxAge)
            { // 缓存没过期
                String content = FileUtils.readFile(file);
                if (content != null)
                { // 读取内容成功
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * 修改文件，更新最后修改时间
     *
     * @param key 接口URL
     * @return 成功或失败
     */
    public synchronized boolean touch(String key)
    {
        try
        {
            if (TextUtils.isEmpty(key))
            {
                return false;
            }
            String fileName = Md5.md5(key);
            File fileFolder = new File(cacheDir);
            if (!fileFolder.exists())
            {
                fileFolder.mkdir();
            }
            File file = new File(fileFolder, fileName);
            // Only the timestamp changes and the content stays, so a cached response counts as
            // fresh for another maxAge.
            file.setLastModified(System.currentTimeMillis());
            return true;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入缓存文件
     *
     * @param content 内容
     * @param key     接口URL
     * @return 写入是否成功
     */
    public synchronized boolean writeCache(String content, String key)
    {
        FileOutputStream fos = null;
        try
        {
            // Empty content is refused, so an empty body is never written to disk.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content))
            {
                return false;
            }
            String fileName = Md5.md5(key);
            File fileFolder = new File(cacheDir);
            if (!fileFolder.exists())
            {
                fileFolder.mkdir();
            }
            File file = new File(fileFolder, fileName);
            if (file.exists())
            {
                file.delete();
            }
            // getBytes encodes with the platform default charset.
            byte[] bytes = content.getBytes();
            fos = new FileOutputStream(file);
            fos.write(bytes);
            return true;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            // Closing in finally releases the stream both on success and after each caught
            // failure.
            IOUtils.closeStream(fos);
        }
        return false;
    }

    /**
     * 缓存文件是否存在
     */
    public boolean fileExists(File file)
    {
        return file.exists();
    }

    /**
     * 获取文件最后更新时间
     *
     * @param file 缓存文件
     */
    public synchronized long getLastModified(File file)
    {
        return file.lastModified();
    }

    /**
     * 读未过期的缓存
     *
     * @param key 接口URL
     */
    public synchronized String readValidCache(String key)
    {
        return readCache(key, false);
    }

    /**
     * 保存 Http 服务器的最后更新时间
     *
     * @param key              接口URL
     * @param httpLastModified http.lastModified
     */
    public void saveHttpLastModified(String key, String httpLastModified)
    {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(httpLastModified))
        {
            return;
        }
        String fileName = Md5.md5(key);
        // Keyed by the hashed file name, the same name TrimCacheTool clears when it deletes that
        // file and checkCache compares with directory entries.
        HttpLastModifyTimes.getInstance(cacheDir).putLastModified(fileName, httpLastModified);
    }

    /**
     * 缓存是否过期
     *
     * @param key 接口URL
     * @return true(默认) 时过期 否则为 false
     */
    public boolean isExpired(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return true;
        }
        String fileName = Md5.md5(key);
        File file = new File(cacheDir + fileName);
        // A missing file reports a lastModified of 0, so the difference equals the current time
        // and the entry counts as expired.
        return System.currentTimeMillis() - getLastModified(file) > maxAge;
    }

    /**
     * 获取 缓存的 Http 服务器最后更新时间
     *
     * @param key 接口URL
     */
    public String getHttpLastModified(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return null;
        }
        String fileName = Md5.md5(key);
        return HttpLastModifyTimes.getInstance(cacheDir).getLastModified(fileName);
    }

}
