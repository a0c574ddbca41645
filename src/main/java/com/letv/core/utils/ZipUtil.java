/*
 * Extracts a zip archive into a destination directory, first deleting whatever is at that path and
 * recreating it as an empty directory. For each entry, the target path is built from the
 * destination and the entry name, resolved to a canonical path, and checked against the
 * destination's canonical path before anything is created. Missing parent directories are made as
 * needed, and a plain file that sits where a directory must go is replaced. Returns true once
 * every entry is processed, and false for null arguments or any exception, closing the open
 * streams and archive on each exit path.
 */
package com.letv.core.utils;

import com.letv.core.log.LetvLogger;
import com.letv.coresdk.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /**
     * Any existing content at dstPath is deleted before extraction starts, so it is gone even if
     * extraction later fails; files written before a failure are left in place.
     */
    public static boolean decompress(String srcFile, String dstPath) {
        LetvLogger.info(TAG, "decompress: srcPath = " + srcFile + ", dstPath = " + dstPath);
        InputStream in = null;
        BufferedOutputStream dest = null;
        ZipFile zipFile = null;
        if (srcFile == null || dstPath == null) {
            return false;
        }
        try {
            File src = new File(srcFile);
            File dst = new File(dstPath);
            FileUtils.deleteFile(dst);
            dst.mkdirs();
            // Computed after mkdirs so the directory exists when resolved. For dst "/data/out", an
            // entry "../x" resolves to "/data/x", fails the check below, and the IOException
            // reaches the catch that returns false.
            String dstCanonicalPath = dst.getCanonicalPath();
            byte[] data = new byte[1024];
            ZipFile openedZip = new ZipFile(src);
            try {
                Enumeration<? extends ZipEntry> em = openedZip.entries();
                while (em.hasMoreElements()) {
                    ZipEntry entry = em.nextElement();
                    String entryFilePath = dstPath + File.separator + entry.getName();
                    LetvLogger.info(TAG, "entryFilePath = " + entryFilePath);
                    // Entries whose names lead outside the destination directory are rejected
                    String entryCanonicalPath = new File(entryFilePath).getCanonicalPath();
                    // The appended separator keeps a sibling such as "/data/out2/x" from passing
                    // as a child of "/data/out".
                    if (!entryCanonicalPath.equals(dstCanonicalPath)
                            && !entryCanonicalPath.startsWith(dstCanonicalPath + File.separator)) {
                        throw new IOException("Zip entry outside of target directory: " + entry.getName());
                    }
                    // The parent directory is the built path cut at its last separator: entry
                    // "a/b.txt" gives dstPath/a. A directory entry "a/" gives "dstPath/a/", which
                    // is cut to dstPath/a, so directory entries are created here.
                    String entryDir = entryFilePath;
                    int index = entryDir.lastIndexOf(File.separator);
                    if (index != -1) {
                        entryDir = entryDir.substring(0, index);
                        if (entryDir.length() > 0) {
                            File dir = new File(entryDir);
                            if (dir.exists()) {
                                // A plain file occupying the parent path is deleted so that mkdirs
                                // can create the directory there.
                                if (!dir.isDirectory()) {
                                    FileUtils.deleteFile(dir);
                                    dir.mkdirs();
                                }
                            } else {
                                dir.mkdirs();
                            }
                        }
                    }
                    File entryFile = new File(entryFilePath);
                    // Paths ending in the separator are directory entries, already created above,
                    // so no file is written for them.
                    if (!entryFilePath.endsWith(File.separator)) {
                        if (entryFile.exists()) {
                            entryFile.delete();
                        }
                        // Each entry closes the previous pair before reassigning these streams, so
                        // only the last pair is left to close after the loop.
                        IOUtils.closeStream(in);
                        IOUtils.closeStream(dest);
                        dest = new BufferedOutputStream(new FileOutputStream(entryFile));
                        in = new BufferedInputStream(openedZip.getInputStream(entry));
                        // Copies in chunks of up to 1024 bytes, writing only the count actually
                        // read.
                        while (true) {
                            int count = in.read(data);
                            if (count == -1) {
                                break;
                            }
                            dest.write(data, 0, count);
                        }
                        dest.flush();
                    }
                }
                IOUtils.closeStream(in);
                IOUtils.closeStream(dest);
                // A failure to close the archive is only printed; the method still returns true.
                try {
                    openedZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            } catch (Exception e) {
                zipFile = openedZip;
                try {
                    LetvLogger.error(TAG, "decompress failed: " + e);
                    e.printStackTrace();
                    IOUtils.closeStream(in);
                    IOUtils.closeStream(dest);
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    return false;
                } catch (Throwable t) {
                    IOUtils.closeStream(in);
                    IOUtils.closeStream(dest);
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    throw t;
                }
            } catch (Throwable t) {
                zipFile = openedZip;
                IOUtils.closeStream(in);
                IOUtils.closeStream(dest);
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                throw t;
            }
        } catch (Exception e) {
            LetvLogger.error(TAG, "decompress failed: " + e);
            e.printStackTrace();
            IOUtils.closeStream(in);
            IOUtils.closeStream(dest);
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return false;
        }
    }
}
