/*
 * A two-level bitmap cache. Bitmaps are kept in an in-memory LRU cache whose budget is measured in
 * bytes, backed by a disk LRU cache in a directory on external storage. putBitmap stores into
 * memory at once and queues a PNG write on a single background thread. getBitmap checks memory
 * first, then reads and decodes from disk, and puts a disk hit back into memory. If the disk cache
 * cannot be opened, diskCache stays null and both disk paths do nothing, so only memory caching
 * remains.
 */
package com.draralor.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import core.util.disk.DiskLruCache;

public class DiskLruImageCache extends android.support.v4.util.LruCache<String, Bitmap> implements
        ImageLoader.ImageCache {

    /**
     * Holds one key and bitmap captured at submission and writes them as a single disk entry when
     * the executor runs it.
     */
    private class DiskWriteTask implements Runnable {
        private Bitmap bitmap;
        private String key;

        public DiskWriteTask(String key, Bitmap bitmap) {
            this.key = key;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // 降低线程优先级以保证 主线程流畅
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                // diskCache is null when DiskLruCache.open failed in the constructor, so the write
                // is skipped.
                if (diskCache == null) {
                    return;
                }
                DiskLruCache.Editor editor = diskCache.edit(key);
                // With a null editor no write is attempted for this key.
                if (editor != null) {
                    // Stays false unless commit is reached, so the finally block aborts the edit
                    // whenever compression fails or an exception is thrown.
                    boolean committed = false;
                    try {
                        OutputStream os = editor.newOutputStream(0);
                        boolean written;
                        try {
                            // Index 0 is the only value slot, because the cache was opened with
                            // one value per entry. PNG is lossless, so the quality argument of 0
                            // does not reduce image quality.
                            written = bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
                        } finally {
                            // The stream is closed before commit so the written data is complete
                            // when the entry is published.
                            os.close();
                        }
                        if (written) {
                            committed = true;
                            editor.commit();
                        }
                    } finally {
                        if (!committed) {
                            editor.abort();
                        }
                    }
                }
            } catch (IOException e) {
                // Write failures are only logged; the image then stays in memory only and is a
                // disk miss later.
                e.printStackTrace();
            }
        }
    }

    /**
     * Core size 0 and max size 1 with an unbounded queue give at most one writer thread, and
     * writes run in submission order. The idle thread ends after 60 seconds.
     */
    final ThreadPoolExecutor executor;

    DiskLruCache diskCache;

    String cacheDirName = ".vod_imgcache";

    public DiskLruImageCache(int maxSize) {
        super(maxSize);
        final File cacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        try { // DISK_LRU_MAX_SIZE 最大 300 M = 300L * 1024 * 1024
            // Version 1 with one value per entry, and a 300 MB disk limit.
            diskCache = DiskLruCache.open(cacheDir, 1, 1, 300L * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 单线程的线程池，用于写硬盘缓存
        executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * 写到硬盘缓存中
     * 
     * @param key
     * @param bitmap
     */
    private void writeToDisk(String key, Bitmap bitmap) {
        try {
            // If the executor rejects the task, the exception is logged and the bitmap is cached
            // in memory only.
            executor.execute(new DiskWriteTask(key, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Byte size of the bitmap, so the memory maxSize is a byte budget. For example, a 100×50
        // ARGB_8888 bitmap has 400 row bytes × 50 rows = 20,000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap memValue = get(key);
        if (memValue == null) {
            // A memory miss falls back to disk; a decoded hit is stored in memory so the next
            // lookup skips disk.
            memValue = readFromDisk(key);
            if (memValue != null) {
                super.put(key, memValue);
            }
        }
        // Null when neither level has the key or decoding fails.
        return memValue;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // 将bitmap放到内存中
        put(key, bitmap);
        // 将bitmap 写入硬盘缓存中
        writeToDisk(key, bitmap);
    }

    /**
     * Returns null on a missing entry or any read or decode failure.
     */
    private Bitmap readFromDisk(String key) {
        InputStream in = null;
        try {
            if (diskCache == null) {
                return null;
            }
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                if (in != null) {
                    // Calls the InputStream overload below, not the ImageCache lookup.
                    Bitmap bitmap = getBitmap(in);
                    in.close();
                    return bitmap;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the whole stream into memory in 1 KB chunks, then decodes. BitmapFactory returns null
     * when the bytes are not a decodable image.
     */
    private Bitmap getBitmap(InputStream in) throws Exception {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] buffer = new byte[1024];
        while ((len = in.read(buffer)) != -1) {
            byteStream.write(buffer, 0, len);
        }
        byteStream.close();
        byte[] databuffer = byteStream.toByteArray();
        return BitmapFactory.decodeByteArray(databuffer, 0, databuffer.length);
    }

}
