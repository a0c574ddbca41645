/*
 * Converts bytes to Base64 text and back, one group at a time. Encoding packs each three input
 * bytes into 24 bits of CoderContext.bitWork and writes four alphabet characters; decoding packs
 * each four characters into three bytes. CoderContext.modulus counts the units held in the current
 * group, so the final call with a negative length knows how much tail to emit. The static helpers
 * make a fresh codec and context per call, feed the whole input, send the end marker, then copy
 * out what was written.
 */
package com.pelraren.pay.common.codec;

/**
 * Base64 text codec (standard alphabet, '=' padding, no line breaks) on top of BaseCoder's
 * buffering. A negative length passed to encode or decode marks the end of the input.
 */
public class TextCodec extends BaseCoder {

    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte PAD = '=';
    /**
     * Maps an ASCII byte to its 6-bit value, with -1 for bytes outside the alphabet; 128 entries
     * cover every non-negative byte.
     */
    private static final int[] VALUES = new int[128];

    static {
        java.util.Arrays.fill(VALUES, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            VALUES[ALPHABET[i]] = i;
        }
    }

    TextCodec() {
        super(PAD);
    }

    public static byte[] encode(byte[] data) {
        return new TextCodec().run(data, true);
    }

    public static byte[] decode(String text) {
        return new TextCodec().run(text.getBytes(), false);
    }

    /**
     * Null or empty input is returned as given, without copying. The second call with length -1
     * flushes the partial group, and out is sized to the bytes written but not yet read.
     */
    private byte[] run(byte[] data, boolean encoding) {
        if (data == null || data.length == 0) {
            return data;
        }
        CoderContext context = new CoderContext();
        if (encoding) {
            encode(data, 0, data.length, context);
            encode(data, 0, -1, context);
        } else {
            decode(data, 0, data.length, context);
            decode(data, 0, -1, context);
        }
        byte[] out = new byte[context.pos - context.readPos];
        drain(out, out.length, context);
        return out;
    }

    @Override
    void encode(byte[] data, int offset, int length, CoderContext context) {
        if (context.eof) {
            return;
        }
        if (length < 0) {
            context.eof = true;
            byte[] buffer = ensureCapacity(4, context);
            // One leftover byte is 8 bits, padded to 12 for two characters: "M" (77) gives 77>>2 =
            // 19 'T' and (77<<4)&63 = 16 'Q', so "TQ==".
            if (context.modulus == 1) {
                buffer[context.pos++] = ALPHABET[(context.bitWork >> 2) & 0x3f];
                buffer[context.pos++] = ALPHABET[(context.bitWork << 4) & 0x3f];
                buffer[context.pos++] = PAD;
                buffer[context.pos++] = PAD;
            } else if (context.modulus == 2) {
                buffer[context.pos++] = ALPHABET[(context.bitWork >> 10) & 0x3f];
                buffer[context.pos++] = ALPHABET[(context.bitWork >> 4) & 0x3f];
                buffer[context.pos++] = ALPHABET[(context.bitWork << 2) & 0x3f];
                buffer[context.pos++] = PAD;
            }
            return;
        }
        for (int i = offset; i < offset + length; i++) {
            context.bitWork = (context.bitWork << 8) | (data[i] & 0xff);
            context.modulus = (context.modulus + 1) % 3;
            if (context.modulus == 0) {
                byte[] buffer = ensureCapacity(4, context);
                buffer[context.pos++] = ALPHABET[(context.bitWork >> 18) & 0x3f];
                buffer[context.pos++] = ALPHABET[(context.bitWork >> 12) & 0x3f];
                buffer[context.pos++] = ALPHABET[(context.bitWork >> 6) & 0x3f];
                buffer[context.pos++] = ALPHABET[context.bitWork & 0x3f];
                // Clearing after each full group keeps bitWork within 24 bits, so the shifts above
                // always read the current group.
                context.bitWork = 0;
            }
        }
    }

    @Override
    protected boolean isAlphabetByte(byte b) {
        // Bytes are signed, so values from 128 up arrive negative and are rejected before they can
        // index VALUES.
        return b >= 0 && b < VALUES.length && VALUES[b] >= 0;
    }

    @Override
    void decode(byte[] data, int offset, int length, CoderContext context) {
        if (context.eof) {
            return;
        }
        if (length < 0) {
            context.eof = true;
        }
        // Bytes outside the alphabet, such as line breaks, are skipped; the first '=' ends
        // decoding and every later byte is ignored.
        for (int i = offset; i < offset + length && !context.eof; i++) {
            byte b = data[i];
            if (b == PAD) {
                context.eof = true;
            } else if (isAlphabetByte(b)) {
                context.bitWork = (context.bitWork << 6) | VALUES[b];
                context.modulus = (context.modulus + 1) % 4;
                if (context.modulus == 0) {
                    byte[] buffer = ensureCapacity(3, context);
                    buffer[context.pos++] = (byte) (context.bitWork >> 16);
                    buffer[context.pos++] = (byte) (context.bitWork >> 8);
                    buffer[context.pos++] = (byte) context.bitWork;
                    context.bitWork = 0;
                }
            }
        }
        // A tail of two characters (12 bits) yields one byte and three characters (18 bits) yield
        // two; a single leftover character yields nothing. "TQ" gives 19<<6|16 = 1232, and 1232>>4
        // = 77.
        if (context.eof && context.modulus != 0) {
            byte[] buffer = ensureCapacity(3, context);
            if (context.modulus == 2) {
                buffer[context.pos++] = (byte) (context.bitWork >> 4);
            } else if (context.modulus == 3) {
                buffer[context.pos++] = (byte) (context.bitWork >> 10);
                buffer[context.pos++] = (byte) (context.bitWork >> 2);
            }
            context.modulus = 0;
        }
    }
}
