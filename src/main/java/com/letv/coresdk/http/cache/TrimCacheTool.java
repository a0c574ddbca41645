/*
 * Background thread at minimum priority that deletes cache files older than a given age from one
 * directory and drops their Last-Modified records. The static trim starts one thread per call and
 * marks the directory in a shared map that isTrimming reads. run walks the directory once,
 * comparing each file's modification time with a time taken at the start, and pauses 100 ms after
 * every 20 files.
 */
package com.letv.coresdk.http.cache;

import com.letv.core.log.LetvLogger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class TrimCacheTool extends Thread
{

    /**
     * Maps a directory path to true once trim has started on it; shared by all threads through a
     * concurrent map.
     */
    private static final ConcurrentHashMap<String, Boolean> runningTrims = new ConcurrentHashMap<String, Boolean>();

    private final String tag = "TrimCacheTool";

    private String cacheDir;

    private long maxCacheTime;

    public TrimCacheTool(String cacheDir, long maxCacheTime)
    {
        this.cacheDir = cacheDir;
        this.maxCacheTime = maxCacheTime;
        this.setPriority(MIN_PRIORITY);
    }

    /**
     * 开始清理缓存目录
     *
     * @param cacheDir     缓存目录
     * @param maxCacheTime 缓存目录中的文件最大被允许存在的时间
     */
    public static void trim(String cacheDir, long maxCacheTime)
    {
        if (cacheDir == null)
        {
            return;
        }
        runningTrims.put(cacheDir, true);
        new TrimCacheTool(cacheDir, maxCacheTime).start();
    }

    /**
     * 此缓存目录是否在清理中
     */
    public static boolean isTrimming(String cacheDir)
    {
        if (cacheDir == null)
        {
            // A null directory is answered with true rather than looked up, since a
            // ConcurrentHashMap cannot take a null key.
            return true;
        }
        Boolean trimming = runningTrims.get(cacheDir);
        return trimming != null && trimming;
    }

    private void log(String text)
    {
        LetvLogger.error(tag, text);
    }

    @Override
    public void run()
    {
        super.run();
        // Used only for the log: 5400000 ms gives 90 minutes, printed as 01H:30M.
        long cacheTimeMinute = maxCacheTime / 1000 / 60;
        long startTime = System.currentTimeMillis();
        try
        {
            // One reference time serves the whole pass, so files checked later are not judged
            // against a later clock.
            long curTime = System.currentTimeMillis();

            log("start trim cache dir: "
                    + cacheDir
                    + ", maxCacheTime = "
                    + String.format("%02dH:%02dM", cacheTimeMinute / 60, cacheTimeMinute % 60)
                    + ", curTime = "
                    + curTime);

            // Getting the instance may create it, which also prunes records for files already
            // gone.
            HttpLastModifyTimes lastModifyTimes = HttpLastModifyTimes.getInstance(cacheDir);

            File cacheRoot = new File(cacheDir);
            File[] cacheFiles = cacheRoot.listFiles();
            if (cacheFiles != null)
            {
                log("cache file count = " + cacheFiles.length);
                int index = 0;
                for (File file : cacheFiles)
                {
                    long fileModifiedTime = file.lastModified();
                    long fileExistedTime = curTime - fileModifiedTime;
                    if (fileExistedTime > maxCacheTime)
                    {
                        String fileName = file.getName();
                        log("file: " + fileName + ", is out of date, lastModified is " + fileModifiedTime);
                        String msg;
                        if (file.delete())
                        {
                            // The record is cleared only after the file is really deleted, so a
                            // failed delete keeps its Last-Modified value.
                            lastModifyTimes.clearLastModified(fileName);
                            msg = "delete done";
                        } else
                        {
                            msg = "delete failed";
                        }
                        log(msg);
                    }
                    // 每处理 20 个文件休眠一次
                    if (++index % 20 == 0)
                    {
                        log("sleep");
                        try
                        {
                            // index counts every file, not only deleted ones, so this pause
                            // follows the 20th, 40th and later files.
                            Thread.sleep(100);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        log("sleep over");
                    }
                }
            } else
            {
                log("cache file count = 0");
            }
        } catch (Exception e)
        {
            log("failed: " + e);
            e.printStackTrace();
        }
        log("finished trim cache: use time " + (System.currentTimeMillis() - startTime) + "ms");
    }
}
