/*
 * Encodes text with ZXing's QRCodeWriter into a BitMatrix of the requested square size. It then
 * copies each module into an int pixel array and wraps that array in an ARGB_8888 bitmap. Encoding
 * failures surface to the caller as WriterException.
 */
package com.letv.tvos.intermodal.pay.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeGenerator {

    /**
     * A size by size black-on-white QR code of the text, with margin modules of white around it.
     */
    public static Bitmap generate(String text, int size, int margin) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 is set explicitly so that text beyond ASCII encodes the same way for every caller.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        // Row-major array: with size 300, pixel x=2, y=1 lands at index 1*300+2 = 302.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
