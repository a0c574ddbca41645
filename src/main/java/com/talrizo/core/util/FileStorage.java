package com.talrizo.core.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.talrizo.core.app.AppManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app-private twin of ExternalFileStorage (which keeps its files on external storage): one file per
 * key in the app's files directory, holding JSON, or the raw text of a String. The byte reads and
 * writes are ExternalFileStorage's.
 */
public class FileStorage {

    /**
     * Each key is one file directly under the files directory, named by the key as it stands.
     */
    private static File file(Context context, String key) {
        return new File(context.getFilesDir(), key);
    }

    /**
     * Returns null for a missing or unreadable file, because new String on a null array throws and
     * is caught.
     */
    public static String readString(Context context, String key) {
        byte[] bytes = ExternalFileStorage.readBytes(file(context, key));
        try {
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A String is written as its raw text, anything else as JSON; null deletes the file.
     */
    public static boolean writeObject(Context context, String key, Object obj) {
        File file = file(context, key);
        // Returns false when there was no file to delete.
        if (obj == null) return file.delete();
        // When JSON writing fails the text is null, and the check below returns false without
        // touching the file.
        String text = obj instanceof String ? (String) obj : JsonUtil.toJsonString(obj);
        try {
            return text != null && ExternalFileStorage.writeBytes(file, text.getBytes("UTF-8"));
        } catch (Exception e) {
            return false;
        }
    }

    public static <T> T loadObject(Context context, String key, Class<T> cls) {
        return JsonUtil.fromJsonString(readString(context, key), cls);
    }

    public static <T> List<T> loadList(Context context, String key, Class<T> cls) {
        return JsonUtil.fromJsonStringToList(readString(context, key), cls);
    }

    public static <T> Set<T> loadSet(Context context, String key, Class<T> cls) {
        return JsonUtil.fromJsonStringToSet(readString(context, key), cls);
    }

    public static <T> LinkedHashSet<T> loadLinkedSet(Context context, String key, Class<T> cls) {
        return JsonUtil.fromJsonStringToLinkedSet(readString(context, key), cls);
    }

    public static <A, B> Map<A, B> loadMap(Context context, String key, Class<A> keyCls, Class<B> valueCls) {
        return JsonUtil.fromJsonStringToMap(readString(context, key), keyCls, valueCls);
    }

    public static <A, B> LinkedHashMap<A, B> loadLinkedMap(Context context, String key, Class<A> keyCls, Class<B> valueCls) {
        return JsonUtil.fromJsonStringToLinkedHashMap(readString(context, key), keyCls, valueCls);
    }

    public static <A, B> Map<A, List<B>> loadMapWithListValue(Context context, String key, Class<A> keyCls, Class<B> valueCls) {
        // Builds a LinkedHashMap of A to List of B, so the key order in the file is kept.
        return JsonUtil.fromJsonString(readString(context, key), JsonUtil.types().constructMapType(LinkedHashMap.class,
                JsonUtil.types().constructType(keyCls), JsonUtil.types().constructCollectionType(List.class, valueCls)));
    }

    /**
     * Delete failures and missing files are ignored.
     */
    public static void deleteFiles(Context context, String... keys) {
        for (String key : keys) {
            file(context, key).delete();
        }
    }

    /**
     * Bytes held for a key; 0 when it has no file.
     */
    public static long getTotalSize(String key) {
        // Uses the app context, so callers need no Context of their own.
        return file(AppManager.getInstance().getAppContext(), key).length();
    }

    /**
     * Bytes of the files under dir, leaving out the paths given and everything under them.
     */
    public static long getFileSize(File dir, String... excludedPaths) {
        if (dir == null || !dir.exists()) return 0;
        if (excludedPaths != null) {
            for (String p : excludedPaths) {
                // Excluded paths must equal the absolute path exactly. A relative path or a
                // trailing separator never matches.
                if (dir.getAbsolutePath().equals(p)) return 0;
            }
        }
        if (!dir.isDirectory()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            // A directory that cannot be listed counts as 0.
            for (File f : files) size += getFileSize(f, excludedPaths);
        }
        return size;
    }

    /**
     * Deletes what is under dir, keeping the files whose names are listed (null keeps none).
     */
    public static void deleteAllFilesExcept(File dir, Set<String> keptNames) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (keptNames != null && keptNames.contains(f.getName())) continue;
            // Subdirectories are emptied completely, since keptNames applies only at the top
            // level. File.delete fails on a directory that is not empty.
            if (f.isDirectory()) deleteAllFilesExcept(f, null);
            f.delete();
        }
    }

    /**
     * The file path behind a file or media content uri, or null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor c = null;
        try {
            // Reads the DATA column and returns null when the provider has no row or no such
            // column.
            c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) c.close();
        }
    }

    /**
     * A content uri that another app may read, for a file uri.
     */
    public static Uri getShareUri(Context context, Uri uri) {
        if (!"file".equals(uri.getScheme())) return uri;
        // The authority must be that of the app's FileProvider. getUriForFile throws for a file
        // outside the provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
    }
}
