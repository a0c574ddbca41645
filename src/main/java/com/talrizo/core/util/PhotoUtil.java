package com.talrizo.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.cache.Callback2;
import app.concurrent.BackgroundExecutor;
import app.concurrent.MainThread;
import app.config.SystemConfig;
import app.server.ServerManager;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.talrizo.core.data.UploadFile;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/**
 * Photos on the image host: a user's photo is kept there under the key "user/" + its media name,
 * and is uploaded with an HTTP PUT of its bytes to that key.
 */
public class PhotoUtil {
    /**
     * This prefix marks the keys of photos the app uploads.
     */
    private static final String USER_PREFIX = "user/";
    private static LruCache memoryCache;

    public static String buildUserObjectKey(String name) {
        return USER_PREFIX + name;
    }

    public static boolean isOssKey(String key) {
        return key != null && key.startsWith(USER_PREFIX);
    }

    public static String stripBucketPrefix(String key) {
        return isOssKey(key) ? key.substring(USER_PREFIX.length()) : key;
    }

    public static String generateImageName() {
        // Prefixed with the current server's name. The random UUID makes every call return a new
        // name.
        return ServerManager.getInstance().getCurrentServer().getName() + "_" + UUID.randomUUID() + ".jpg";
    }

    /**
     * The URL of a key on the image host, with the size suffix appended; a full URL is kept.
     */
    public static String buildImageUrl(String key, String sizeExt) {
        if (key == null || key.trim().length() == 0) return null;
        // Full URLs are returned as they stand, without sizeExt.
        if (key.startsWith("http://") || key.startsWith("https://")) return key;
        // Always plain http. sizeExt is appended directly after the key, with no separator.
        return "http://" + SystemConfig.getInstance().getImgHost() + "/" + key + (sizeExt != null ? sizeExt : "");
    }

    /**
     * Puts the file at path on the image host as the user photo named name.
     */
    public static boolean uploadFile(String name, String path) {
        HttpURLConnection con = null;
        try {
            byte[] bytes = ExternalFileStorage.readBytes(new File(path));
            // A missing or unreadable file fails before any connection is made.
            if (bytes == null) return false;
            con = (HttpURLConnection) new URL(buildImageUrl(buildUserObjectKey(name), null)).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setRequestMethod("PUT");
            con.setDoOutput(true);
            // Fixed-length mode sends Content-Length up front, so HttpURLConnection does not
            // buffer the whole body again.
            con.setFixedLengthStreamingMode(bytes.length);
            OutputStream os = con.getOutputStream();
            os.write(bytes);
            os.close();
            // Only 200 counts as success. Any other status, 2xx or not, gives false.
            return con.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        } finally {
            if (con != null) con.disconnect();
        }
    }

    /**
     * Uploads the media behind each comma-separated photo key; keys that are full URLs are on a
     * host already. False when one is missing on the device or fails to upload.
     */
    public static boolean uploadPhotoPaths(Context context, String keys) {
        if (keys == null) return true;
        for (String key : keys.split(",")) {
            // Empty entries from extra commas are skipped, as are keys starting with "http", which
            // covers https.
            if (key.length() == 0 || key.startsWith("http")) continue;
            // A "user/" key maps back to the media name it was built from.
            String name = stripBucketPrefix(key);
            // Stops at the first failure. Photos uploaded before it stay on the host.
            if (!MediaFiles.mediaExists(context, name) || !uploadFile(name, MediaFiles.getMediaPath(context, name))) {
                return false;
            }
        }
        return true;
    }

    public static boolean uploadPhotos(Context context, List<String> keys) {
        // A null list counts as success.
        return keys == null || uploadPhotoPaths(context, TextUtils.join(",", keys));
    }

    /**
     * Uploads each file (its effect or source path, else its media by name) and fills in its
     * size as "WxH" when it has none.
     */
    public static boolean uploadMedia(Context context, UploadFile... files) {
        for (UploadFile f : files) {
            // Uses the effect path when set, else the media file by name.
            String path = f.getEffectPath() != null ? f.getEffectPath() : MediaFiles.getMediaPath(context, f.getName());
            if (!uploadFile(f.getName(), path)) return false;
            if (f.getSizeUpload() == null) {
                // A bounds-only decode reads the size without loading pixels. A file that cannot
                // be decoded gives -1x-1.
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, o);
                f.setSizeUpload(o.outWidth + "x" + o.outHeight);
            }
        }
        return true;
    }

    /**
     * Synchronized so the cache and singleton are set up once. setSingletonInstance throws if a
     * Picasso singleton already exists.
     */
    static synchronized Picasso picasso(Context context) {
        if (memoryCache == null) {
            memoryCache = new LruCache(context.getApplicationContext());
            try {
                Picasso.setSingletonInstance(new Picasso.Builder(context.getApplicationContext()).memoryCache(memoryCache).build());
            } catch (IllegalStateException e) {
                // Already made elsewhere: its own cache stays in use.
            }
        }
        return Picasso.with(context);
    }

    /**
     * Loads the photo in the background and hands the bitmap (null on failure) to the callback
     * on the main thread.
     */
    public static void downloadPhoto(final Context context, final String key, final Callback2<Bitmap> callback) {
        BackgroundExecutor.runScheduled(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // get blocks until the image loads, which is why this runs on the background
                    // executor.
                    bitmap = picasso(context).load(buildImageUrl(key, null)).get();
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap b = bitmap;
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.callback(b);
                    }
                });
            }
        });
    }

    public static void cachePhoto(Context context, String key) {
        String url = buildImageUrl(key, null);
        // fetch fills the cache without a target. A null or blank key fetches nothing.
        if (url != null) picasso(context).load(url).fetch();
    }

    public static void clearMemoryCache(Context context) {
        // Called first so memoryCache is set before clearing.
        picasso(context);
        memoryCache.clear();
    }
}
