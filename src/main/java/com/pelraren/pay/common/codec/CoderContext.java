package com.pelraren.pay.common.codec;

/**
 * State of one streaming encode or decode: the output buffer with its write and read positions,
 * the bits not yet written and how many input bytes they hold, and whether the input has ended.
 */
class CoderContext {
    byte[] buffer;
    int pos;
    int readPos;
    boolean eof;
    int bitWork;
    int modulus;
}
