/*
 * Computes a file's MD5 as a hexadecimal string by memory-mapping the whole file read-only and
 * feeding that mapping to MessageDigest, and returns null if any step throws.
 */
package com.letv.core.utils;

import com.letv.core.log.LetvLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileDigest {
    private static final String TAG = "FileDigest";

    public static String getMd5ByFile(File file) {
        LetvLogger.info(TAG, "FileDigest.getMd5ByFile start: file = " + file);
        String value = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The mapping covers the full file length from offset 0, so the digest covers every
            // byte in a single update.
            MappedByteBuffer byteBuffer = fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);
            // BigInteger drops leading zeros, so the string is shorter than 32 characters when the
            // digest begins with zero bits; a first byte of 0x0f gives 31 characters.
            value = new BigInteger(1, messageDigest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LetvLogger.info(TAG, "FileDigest.getMd5ByFile end");
        return value;
    }
}
