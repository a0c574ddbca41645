/*
 * Reads a whole text file as UTF-8 into one string, with every line ending in a newline. Errors
 * are printed rather than thrown, and the caller receives null when opening or reading fails.
 */
package com.letv.domain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {

    public static String readFile(final File file) {
        FileInputStream is = null;
        InputStreamReader re = null;
        BufferedReader bf = null;
        String out = null;
        StringBuilder sb;
        String line;
        try {
            is = new FileInputStream(file);
            re = new InputStreamReader(is, "UTF-8");
            bf = new BufferedReader(re);
            sb = new StringBuilder();
            line = null;
            // readLine strips \n, \r\n or \r, so all line endings become \n, a last line without a
            // terminator still gets one, and an empty file yields an empty string.
            while ((line = bf.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            out = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes what it wraps; the later checks close
            // whatever was opened when construction stopped early, such as the file opening but
            // the reader failing.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (re != null) {
                try {
                    re.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Still null if any exception was thrown before the result was built.
        return out;
    }
}
