package com.talrizo.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Images kept on the device under a media name, in the app's media folder.
 */
public class MediaFiles {

    static File getMediaDir(Context context) {
        File dir = new File(context.getFilesDir(), "media");
        // The folder is created on first use. Every accessor goes through here.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * The media name that a key (a URL or a file name) is kept under.
     */
    public static String hashKey(String key) {
        // The same key always gives the same name, so a URL maps to one stored file.
        return CryptoUtils.md5(key);
    }

    public static String getMediaPath(Context context, String name) {
        return new File(getMediaDir(context), name).getAbsolutePath();
    }

    public static boolean mediaExists(Context context, String name) {
        // A null name, or a directory under that name, counts as absent.
        return name != null && new File(getMediaDir(context), name).isFile();
    }

    public static boolean saveMediaBitmap(Context context, String name, Bitmap bitmap) {
        // A name ending in ".png" is stored as PNG, anything else as JPEG. Quality 90 applies to
        // JPEG only.
        Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return BitmapUtil.saveBitmap(bitmap, getMediaPath(context, name), format, 90);
    }

    public static Bitmap loadMediaBitmap(Context context, String name) {
        return mediaExists(context, name) ? BitmapFactory.decodeFile(getMediaPath(context, name)) : null;
    }

    public static boolean deleteMediaFile(Context context, String name) {
        return new File(getMediaDir(context), name).delete();
    }

    /**
     * Copies the image at srcPath, scaled down to at most 1440 px, into the media name; returns
     * its size as "WxH", or null when it can't be read.
     */
    public static String getImageSize(Context context, String srcPath, String name) {
        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(srcPath, 1440);
        if (bitmap == null || !saveMediaBitmap(context, name, bitmap)) return null;
        // The size is that of the scaled bitmap saved, not of the source image.
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
