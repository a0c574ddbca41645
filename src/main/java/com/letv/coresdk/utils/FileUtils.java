/*
 * Static helpers for external storage and files. They check that external storage is mounted and
 * readable, report its free space in megabytes, sum a directory's size, read a whole file as UTF-8
 * and delete files or trees. DeleteFolder chooses between deleteFile(String) and deleteDirectory,
 * and deleteDirectory recurses through itself and deleteFile(String) for each child. Those three
 * share the static file and flag fields, so each call overwrites what an earlier or concurrent
 * call left there.
 */
package com.letv.coresdk.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    private static File file;
    private static boolean flag;

    public static boolean DeleteFolder(String sPath) {
        flag = false;
        file = new File(sPath);
        // A missing path returns false with nothing deleted.
        if (!file.exists()) {
            return flag;
        }
        if (file.isFile()) {
            return deleteFile(sPath);
        }
        return deleteDirectory(sPath);
    }

    public static boolean canRead() {
        boolean result = false;
        try {
            // "mounted" is the value Environment reports for mounted storage; any Throwable thrown
            // while checking yields false.
            result = "mounted".equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canRead();
        } catch (Throwable th) {
        }
        return result;
    }

    public static boolean deleteDirectory(String sPath) {
        // Adds a trailing separator so the path names the directory; a path that is missing or not
        // a directory returns false.
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        if (files != null) {
            // Stops at the first child that fails, leaving the later children and the directory
            // itself in place, and returns false.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        if (!flag) {
            return false;
        }
        if (dirFile.delete()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the String overload, this one ignores every delete result and returns nothing; it
     * empties a directory depth first before deleting it.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            // A directory can be deleted only once it is empty, which is why its children are
            // removed first.
            file.delete();
        }
    }

    public static boolean deleteFile(String sPath) {
        flag = false;
        file = new File(sPath);
        // flag becomes true once the path is an existing regular file; the result of delete() is
        // not checked.
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    public static long getAvailaleSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are widened to long before multiplying, so the product is computed in 64
        // bits. Example: 4096-byte blocks times 262144 free blocks is 1073741824 bytes, which is
        // 1024 after the two divisions by 1024.
        return ((((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks())) / 1024) / 1024;
    }

    /**
     * Counts only the contents: a plain file has a null listFiles result and gives 0.
     */
    public static long getFileSize(File f) {
        long size = 0;
        File[] flist = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size += getFileSize(flist[i]);
                } else {
                    size += flist[i].length();
                }
            }
        }
        return size;
    }

    public static String readFile(File file) {
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder result = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Every line gets "\n", so "a\r\nb" reads back as "a\nb\n", ending in a newline
                // even if the file did not.
                result.append(line).append("\n");
            }
            return result.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and the failure path; a missing file or a read error
            // returns null, and close errors are only printed.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
