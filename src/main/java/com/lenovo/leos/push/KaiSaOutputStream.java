/*
 * Writes to a file through FileOutputStream after mapping bytes with KaiSa encrypt, as the
 * counterpart of KaiSaInputStream for the same id. One static helper copies a plain file through
 * this stream. The other encrypts a string's bytes and returns hex text that
 * KaiSaInputStream.decrypt(String, String) turns back.
 */
package com.lenovo.leos.push;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Kai-sa encrypt FileOutputStream.
 * @see KaiSa
 */
public class KaiSaOutputStream extends FileOutputStream {
    private KaiSa mKaiSa = null;
    private static final int BUFFER_SIZE = 8192;
    
    public KaiSaOutputStream(File file, String kaisaId) throws FileNotFoundException {
        super(file);
        mKaiSa = new KaiSa(kaisaId);
    }

    public KaiSaOutputStream(String path, String kaisaId) throws FileNotFoundException {
        super(path);
        mKaiSa = new KaiSa(kaisaId);
    }
    
    @Override
    public void write(byte[] buffer, int byteOffset, final int byteCount)
            throws IOException {
        // Encrypts the caller's array in place before writing, so afterwards those bytes of buffer
        // hold ciphertext rather than the original data.
        for (int i = byteOffset; i < byteOffset + byteCount; ++i) {
            buffer[i] = (byte) mKaiSa.encrypt(buffer[i]);
        }
        super.write(buffer, byteOffset, byteCount);
    }
    
    @Override
    public void write(int oneByte) throws IOException {
        // encrypt already returns 0–255, and FileOutputStream writes only the low eight bits.
        super.write(mKaiSa.encrypt(oneByte));
    }

    /**
     * Encrypt your file.
     * @return true on success
     */
    public static boolean encrypt(String src, String dst, String key) {
        InputStream in = null;
        FileOutputStream out = null;
        long len = 0;
        try {
            File f = new File(src);
            if (!f.exists()) {
                return false;
            }

            in = new FileInputStream(f);
            out = new KaiSaOutputStream(dst, key);
            byte[] content = null;
            // Uses the same chunk loop as KaiSaInputStream.decrypt: at most BUFFER_SIZE bytes per
            // fresh array, stopping once the remaining length reaches zero. Exceptions give false.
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
     * Encrypt your text.
     * @param text
     * @param kaisaId
     * @return Hex value string
     */
    public static String encrypt(String text, String kaisaId) {
        if (null == text || null == kaisaId) {
            return null;
        }

        String result = "";
        try {
            KaiSa kaisa = new KaiSa(kaisaId);
            // Encodes the text in the platform default charset, encrypts each byte and appends it
            // as two lowercase hex digits. A negative byte is formatted as its unsigned value, so
            // -1 becomes "ff".
            final int len = text.getBytes().length;
            byte[] textContent = new byte[len];
            System.arraycopy(text.getBytes(), 0, textContent, 0, text.getBytes().length);
            for (int i = 0; i < len; i++) {
                textContent[i] = (byte) kaisa.encrypt(textContent[i]);
                result += String.format("%02x", textContent[i]);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
