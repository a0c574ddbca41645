/*
 * Gzip-compresses a string in memory and returns the compressed bytes. The string is encoded with
 * the platform default charset.
 */
package com.pridelix.appspeed.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public static byte[] compress(String str) throws IOException {
        byte[] rt;
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        // close writes the gzip trailer into out. It must come before toByteArray, or the returned
        // data would be incomplete.
        gzip.close();
        rt = out.toByteArray();
        out.close();
        return rt;
    }
}
