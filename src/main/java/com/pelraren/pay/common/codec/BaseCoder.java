/*
 * Shared base for byte encoders and decoders that write output into a CoderContext buffer, which
 * callers then drain in pieces. ensureCapacity makes room before a write, and drain copies out the
 * unread bytes.
 */
package com.pelraren.pay.common.codec;

public abstract class BaseCoder {
 private final int pad;
 protected final int lineLength;

 protected BaseCoder(int pad) {
   lineLength = 0;
   this.pad = pad;
 }
 /**
  * Copies at most length unread bytes; for example, pos 10, readPos 4 and length 3 copies 3 bytes
  * and leaves readPos at 7. Once everything is read the buffer is dropped. With no buffer it
  * returns -1 at end of input and 0 otherwise.
  */
 static int drain(byte[] out, int length, CoderContext context) {
   byte[] buffer = context.buffer;
   if (buffer != null) {
     int min = Math.min(buffer != null ? context.pos - context.readPos : 0, length);
     System.arraycopy(context.buffer, context.readPos, out, 0, min);
     int readPos = context.readPos + min;
     context.readPos = readPos;
     if (readPos >= context.pos) {
       context.buffer = null;
     }
     return min;
   } else if (context.eof) {
     return -1;
   } else {
     return 0;
   }
 }

 /**
  * The first call allocates 8192 bytes and resets both positions. Later calls that lack room
  * double the array once, for example from 8192 to 16384.
  */
 protected static byte[] ensureCapacity(int size, CoderContext context) {
   byte[] buffer = context.buffer;
   if (buffer == null || buffer.length < context.pos + size) {
     byte[] current = context.buffer;
     if (current == null) {
       context.buffer = new byte[8192];
       context.pos = 0;
       context.readPos = 0;
     } else {
       byte[] grown = new byte[(current.length << 1)];
       System.arraycopy(current, 0, grown, 0, current.length);
       context.buffer = grown;
     }
   }
   return context.buffer;
 }

 abstract void encode(byte[] data, int offset, int length, CoderContext context);


 protected abstract boolean isAlphabetByte(byte b);


 abstract void decode(byte[] data, int offset, int length, CoderContext context);


 protected final boolean containsCodedData(byte[] data) {
   if (data == null) {
     return false;
   }
   for (byte b : data) {
     // 61 为填充字符 '='
     if (61 == b || isAlphabetByte(b)) {
       return true;
     }
   }
   return false;
 }
}
