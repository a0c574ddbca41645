/*
 * Builds a per-instance byte substitution table from a key string, plus its inverse, so encrypt
 * maps any byte value 0–255 to another and decrypt maps it back. The constructor first fills both
 * tables with a rotation by an offset derived from the key. It then shuffles them with swaps
 * chosen from the key bytes while keeping the decrypt table the exact inverse of the encrypt
 * table.
 */
package com.lenovo.leos.push;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Kai-sa encrypt.
 * <p>And you can use this implementation to encrypt / decrypt your key.</p>
 */
public class KaiSa {
    private static final String TAG = KaiSa.class.getSimpleName();

    private static final String DEFAULT_KAISA_ID = "CHINESELENOVOLAB";

    private final int[] ENCRYPT_TABLE = new int[256];
    private final int[] DECRYPT_TABLE = new int[256];

    private static final int KAISA_MASK = 0xFF; // 0b11111111;
    /**
     * Static, so each construction overwrites it; the tables are built from the local copy
     * instead.
     */
    private static int KAISA_OFFSET = 9;
    private static final int KAISA_LENGTH = KAISA_MASK + 1;

    /**
     * @param kaisaId Up to 16 characters are used; null or empty selects the default id
     */
    public KaiSa(final String kaisaId) {
        String defaultOrInput = null;
        if(null == kaisaId || 0 == kaisaId.length()) {
            defaultOrInput = DEFAULT_KAISA_ID;
        } else {
            defaultOrInput = kaisaId;
        }
        
        // Set offset
        int KAISA_OFFSET_TMP;
        byte[] kaisaByte = new byte[16];
        long offSet = 0;
        // Only the first 16 bytes of the id's default-charset encoding count, and a shorter id
        // leaves the rest of kaisaByte zero. The offset is their sum masked to 0–255. For id "AB",
        // 65+66=131, so before shuffling ENCRYPT_TABLE[200]=75 and DECRYPT_TABLE[75]=200.
        int KAISA_CHAR_MAX = (16 < defaultOrInput.getBytes().length) ? 16 : defaultOrInput.getBytes().length;
        for(int i = 0; i < KAISA_CHAR_MAX; ++i) {
            offSet += defaultOrInput.getBytes()[i];
            kaisaByte[i] = defaultOrInput.getBytes()[i];
        }
        KAISA_OFFSET = KAISA_OFFSET_TMP = (int) offSet & 255;
        
        // Default table
        for(int i = 0; i < KAISA_LENGTH; ++i) {
            ENCRYPT_TABLE[i] = (i + KAISA_OFFSET_TMP) & KAISA_MASK;
            DECRYPT_TABLE[i] = (i - KAISA_OFFSET_TMP) & KAISA_MASK;
        }
        
        try {
            // The 16 key bytes are read as two big-endian longs: the first eight into keyL, the
            // last eight into keyH.
            DataInputStream t_inptut = new DataInputStream(new ByteArrayInputStream(kaisaByte));
            long keyL = t_inptut.readLong();
            long keyH = t_inptut.readLong();
            t_inptut.close();
            int encryptSwap, decryptSwap;
            // Shuffle both tables with swaps derived from the key bytes
            for (int nRnd = 0; nRnd < 16; ++nRnd) {
                byte highKeyByte  = (byte) ((keyH >>> nRnd) & 0xFF);
                byte lowKeyByte  = (byte) ((keyL >>> nRnd) & 0xFF);
                for(int i = 0; i < 16; ++i) {
                    final int r = (highKeyByte^lowKeyByte);
                    final int j = r & 0xFF;
                    // index covers 0..255 exactly once across the 16 rounds. If ENCRYPT_TABLE held
                    // a at index and b at j, after the swap the two DECRYPT_TABLE writes set entry
                    // a to j and entry b to index, so the inverse relation holds after every swap.
                    final int index = nRnd * 16 + i;
                    encryptSwap = ENCRYPT_TABLE[index];
                    ENCRYPT_TABLE[index] = ENCRYPT_TABLE[j];
                    ENCRYPT_TABLE[j] = encryptSwap;
                    decryptSwap = DECRYPT_TABLE[ENCRYPT_TABLE[j]];
                    DECRYPT_TABLE[ENCRYPT_TABLE[j]] = DECRYPT_TABLE[ENCRYPT_TABLE[index]];
                    DECRYPT_TABLE[ENCRYPT_TABLE[index]] = decryptSwap;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int encrypt(int v) {
        // Masking turns sign-extended bytes into valid indexes: a byte of -1 reads entry 255.
        return ENCRYPT_TABLE[v & 0xFF];
    }
    
    public int decrypt(int v) {
        return DECRYPT_TABLE[v & 0xFF];
    }
}
