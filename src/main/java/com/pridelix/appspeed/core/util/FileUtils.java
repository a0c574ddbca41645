/*
 * Writes a byte array to a file, creating its directory first, and reads a text file back into one
 * string. Both methods catch I/O errors, print the stack trace and return what they have instead
 * of throwing, so callers must check the result.
 */
package com.pridelix.appspeed.core.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {
    /**
     * An existing file is overwritten. The File is returned even when the write failed, as long as
     * its path was built. null is returned only when an exception comes before the path is built,
     * for example when dir is null.
     */
    public static File writeBytesToFile(byte[] input, String dir, String fileName) {
        File file = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File f = new File(dir);
            if (!f.exists()) {
                // The result of mkdirs is not checked. If it fails, opening the stream below
                // throws, and that exception is caught.
                f.mkdirs();
            }
            file = new File(dir + File.separator + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(input);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream first flushes its buffer into fos. Closing fos first
            // would lose buffered bytes. The later close of the already-closed fos has no effect.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Returns null when the file does not exist or reading fails.
     */
    public static String readFileToString(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            // FileReader decodes with the platform default charset.
            fileReader = new FileReader(filePath);
            bufferedReader = new BufferedReader(fileReader);
            String s;
            while ((s = bufferedReader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so "a\nb" comes back
                // as "ab".
                stringBuilder.append(s);
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
