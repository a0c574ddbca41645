/*
 * Reads and writes app files in one storage directory, or in the app's internal files directory if
 * resolving the external one throws. Every path goes through getStorageDir, which re-creates the
 * directory when it is missing. Loading reads raw bytes through readBytes and readStream, decodes
 * them as UTF-8 in readText and passes the text to a JsonUtil parser. Saving writes a String's
 * UTF-8 bytes directly, serialises any other object through JsonUtil, or deletes the file for
 * null. I/O failures come back as null or false results.
 */
package com.talrizo.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExternalFileStorage {
    public static File getStorageDir(Context context) {
        try {
            // Resolves to <external storage>/TalriZo/storage; a plain file with that name is
            // deleted so the directory can be created.
            File directory = Environment.getExternalStorageDirectory();
            directory = new File(directory, "TalriZo" + File.separator + "storage");
            if(directory.exists() && !directory.isDirectory()){
                directory.delete();
            }
            if(!directory.exists()){
                directory.mkdirs();
            }

            return directory;
        }catch (Exception e){
            // Any exception while resolving or creating the external directory falls back to the
            // app's private files directory.
            return context.getFilesDir();
        }
    }

    public static String readText(Context context, String filename){
        // A missing or unreadable file gives null bytes, so the String constructor throws and the
        // catch returns null.
        byte[] bytes = readBytes(new File(getStorageDir(context), filename));

        try {
            return new String(bytes, "UTF-8");
        }catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> loadList(Context context, String filename, Class<T> clazz){
        // Each loader reads the file as UTF-8 text, which is null when the file is missing or
        // unreadable, and hands it to the matching JsonUtil parser. loadMap, loadObject and
        // loadSet differ only in the parser they call.
        String text = readText(context, filename);
        return JsonUtil.fromJsonStringToList(text, clazz);
    }

    public static <A, B> Map<A,B> loadMap(Context context, String filename, Class<A> aClazz, Class<B> bClazz){
        String text = readText(context, filename);
        return JsonUtil.fromJsonStringToMap(text, aClazz, bClazz);
    }

    public static <T> T loadObject(Context context, String filename, Class<T> clazz){
        String text = readText(context, filename);
        return JsonUtil.fromJsonString(text, clazz);
    }

    public static <T> Set<T> loadSet(Context context, String filename, Class<T> clazz){
        String text = readText(context, filename);
        return JsonUtil.fromJsonStringToSet(text, clazz);
    }

    public static boolean saveBytes(Context context, String filename, byte[] bytes){
        return writeBytes(new File(getStorageDir(context), filename), bytes);
    }

    public static boolean saveObject(Context context, String filename, Object obj){
        // Strings are stored as their raw UTF-8 bytes, not as JSON, so readText returns them
        // unchanged.
        if(obj instanceof String){
            String text = (String) obj;
            try {
                return saveBytes(context, filename, text.getBytes("UTF-8"));
            }catch (Exception e){
                return false;
            }
        }

        File file = new File(getStorageDir(context), filename);
        try {
            // A null object deletes the file and returns whether the delete succeeded, which is
            // also false when no file existed.
            if (obj == null) return file.delete();

            String text = JsonUtil.toJsonString(obj);

            return writeBytes(file, text.getBytes("UTF-8"));
        }catch (Exception e){
            return false;
        }
    }

    public static boolean writeBytes(File file, byte[] bytes){
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so a save replaces all of its content.
            // A missing parent directory makes the constructor throw, and the method returns
            // false.
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (IOException e) {
            return false;
        } finally {
            // Close failures are ignored, so true only means that write raised no exception.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    public static File getFile(Context context, String name)
    {
        return new File(getStorageDir(context), name);
    }

    public static byte[] readStream(InputStream is){
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024 * 4];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop; data is copied through a 4 KB
            // buffer. The stream is left open for the caller to close.
            while ((len = is.read(buf)) > 0) {
                baos.write(buf, 0, len);
            }
            return baos.toByteArray();
        }catch (OutOfMemoryError e){
            return null;
        }catch (Exception e){
            return null;
        }
    }

    public static byte[] readBytes(File file){
        FileInputStream fis = null;
        if(!file.exists()){
            return null;
        }

        try {
            fis = new FileInputStream(file);
            return readStream(fis);
        } catch (IOException e) {
        }catch (OutOfMemoryError e){
        }catch (Exception e){
        }finally {
            // The finally block closes the stream on every path, including after readStream's
            // result has been returned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}
