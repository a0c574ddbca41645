/*
 * Renders text as a square QR code bitmap using ZXing. Both simpler entry points use black on
 * white, and all the work happens in createQrBitmapWithColors. That method encodes the text into a
 * bit matrix and copies it pixel by pixel into an ARGB_8888 bitmap. Any encoding failure, such as
 * content that does not fit, returns null instead of throwing.
 */
package com.talrizo.core.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtils {
    /**
     * 生成二维码图片
     *
     * @param content
     *            String 二维码携带信息
     * @param widthPix
     *            int 二维码宽度
     * @return Bitmap
     */
    public static final Bitmap createQrBitmap(String content, int widthPix) {
        // Calls with low set to false, so error correction is level H.
        return createQrBitmapWithLevel(content, widthPix, false);
    }


    public static final Bitmap createQrBitmapWithLevel(String content, int widthPix, boolean low){
        return createQrBitmapWithColors(content, widthPix, Color.BLACK, Color.WHITE, low);
    }

    /**
     * foregroundColor fills set modules and backgroundColor fills the background; both are full
     * ARGB ints written as-is.
     */
    public static final Bitmap createQrBitmapWithColors(String content, int widthPix, int foregroundColor, int backgroundColor, boolean low) {


        try {

            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Setting low swaps level H for M, which fits more content into a symbol but tolerates
            // less damage. MARGIN 1 keeps a one-module quiet zone around the code.
            hints.put(EncodeHintType.ERROR_CORRECTION, low ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthPix, widthPix, hints);
            // The matrix is read row by row into index y * widthPix + x. For widthPix 200, module
            // (3, 2) lands at index 403; setPixels below uses widthPix as its stride to match.
            int[] pixels = new int[widthPix * widthPix];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < widthPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = foregroundColor;
                    } else {
                        pixels[y * widthPix + x] = backgroundColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, widthPix,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, widthPix);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

}
