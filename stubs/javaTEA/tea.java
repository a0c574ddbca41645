package javaTEA;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the javaTEA library that the Huan ad SDK uses (not in the tree, not served): TEA
 * block encryption of a text's UTF-8 bytes, zero-padded to 8-byte blocks, with a 16-character key
 * and the given number of rounds, returned as lowercase hex.
 */
public class tea {

    private static final int DELTA = 0x9e3779b9;

    public static String hex_en(String text, String key, int rounds) throws UnsupportedEncodingException {
        byte[] data = text.getBytes("UTF-8");
        byte[] k = key.getBytes("UTF-8");
        int[] kw = new int[4];
        for (int i = 0; i < 4; i++) {
            kw[i] = word(k, i * 4);
        }
        byte[] padded = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, padded, 0, data.length);
        StringBuilder hex = new StringBuilder(padded.length * 2);
        for (int off = 0; off < padded.length; off += 8) {
            int v0 = word(padded, off);
            int v1 = word(padded, off + 4);
            int sum = 0;
            for (int r = 0; r < rounds; r++) {
                sum += DELTA;
                v0 += ((v1 << 4) + kw[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + kw[1]);
                v1 += ((v0 << 4) + kw[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + kw[3]);
            }
            hex.append(String.format("%08x%08x", v0, v1));
        }
        return hex.toString();
    }

    private static int word(byte[] b, int off) {
        int w = 0;
        for (int i = 0; i < 4; i++) {
            w = (w << 8) | (off + i < b.length ? b[off + i] & 0xff : 0);
        }
        return w;
    }
}
