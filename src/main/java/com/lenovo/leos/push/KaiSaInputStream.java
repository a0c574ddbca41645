/*
 * Reads a file through FileInputStream and replaces each byte with its KaiSa decrypt mapping, so a
 * file encrypted with the same id reads back as plain bytes. All three read overloads funnel into
 * read(byte[], int, int), where the decryption happens. Two static helpers build on this: one
 * copies a whole encrypted file to a plain one, and the other turns hex text into decrypted text.
 */
package com.lenovo.leos.push;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Kai-sa decrypt FileInputStream.
 * @see KaiSa
 */
public class KaiSaInputStream extends FileInputStream {

    private KaiSa mKaiSa = null;
    private static final int BUFFER_SIZE = 8192;

    public KaiSaInputStream(File file, String kaisaId) throws FileNotFoundException {
        super(file);
        mKaiSa = new KaiSa(kaisaId);
    }

    public KaiSaInputStream(String path, String kaisaId) throws FileNotFoundException {
        super(path);
        mKaiSa = new KaiSa(kaisaId);
    }
    
    @Override
    public int read(byte[] buffer, int byteOffset, final int byteCount)
            throws IOException {
        final int ret = super.read(buffer, byteOffset, byteCount);
        if(-1 == ret) {
            return -1;
        }
        
        // Only the ret bytes actually read are decrypted, in place in the caller's buffer,
        // starting at byteOffset.
        for (int i = byteOffset; i < byteOffset + ret; ++i) {
            buffer[i] = (byte) mKaiSa.decrypt(buffer[i]);
        }
        
        return ret;
    }

    @Override
    public int read() throws IOException {
        final byte[] one = new byte[1];
        // Single-byte reads go through the array version so they are decrypted too. The result is
        // unsigned 0–255, or -1 at end of file.
        return (1 == read(one, 0, 1)) ? (one[0] & 0xFF) : -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Overridden so whole-array reads also pass through the decrypting method.
        return read(buffer, 0, buffer.length);
    }
    
    /**
     * Decrypts the file src into dst.
     * @return true on success
     */
    public static boolean decrypt(String src, String dst, String key) {
        FileInputStream in = null;
        OutputStream out = null;
        long len = 0;
        try {
            File f = new File(src);
            if (!f.exists()) {
                return false;
            }

            in = new KaiSaInputStream(f, key);

            out = new FileOutputStream(dst);
            byte[] content = null;
            // Reads in chunks of at most BUFFER_SIZE bytes, each into a fresh array sized to what
            // remains, and writes each chunk whole. A 10000-byte file takes an 8192-byte chunk and
            // then a 1808-byte chunk. Any caught exception ends with false.
            len = f.length();
            while (0 <= len) {
                if(BUFFER_SIZE <= len) {
                    content = new byte[BUFFER_SIZE];
                } else {
                    content = new byte[(int)len];
                }
                int ret = in.read(content);
                len -= ret;
                out.write(content);
                if (0 >= len) {
                    break;
                }
            }

            out.flush();
            out.close();
            in.close();
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param hexEnc Your string after encrypt, as hex text
     * @return Decrypted text, or null on failure
     */
    public static String decrypt(String hexEnc, String kaisaId) {
        if (null == hexEnc || null == kaisaId) {
            return null;
        }

        try {
            KaiSa kaisa = new KaiSa(kaisaId);
            
            // Hex-text to binary
            byte[] textContent = new byte[hexEnc.length() >> 1];
            // Each pair of hex digits becomes one byte, so "4f41" gives 0x4f and 0x41. An
            // odd-length string overruns on its last pair and, like a non-hex pair, is caught and
            // yields null.
            for(int i = 0; i < hexEnc.length(); i = i + 2) {
                textContent[i >>1] = (byte) Integer.parseInt(hexEnc.substring(i, i + 2), 16);
            }

            // Decrypt each byte
            final int len = (hexEnc.length() >> 1);
            for (int i = 0; i < len; ++i) {
                textContent[i] = (byte) kaisa.decrypt(textContent[i]);
            }
            
            // The bytes are decoded with the platform default charset, matching the getBytes call
            // in KaiSaOutputStream.encrypt.
            return new String(textContent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
