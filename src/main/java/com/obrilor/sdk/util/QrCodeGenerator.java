/*
 * Draws a square QR code bitmap of a chosen pixel size with an optional logo at its centre.
 * createQrCode encodes the text with ZXing, crops the modules to their enclosing rectangle and
 * pads them through addQuietZone with a border sized to survive the final scaling, overlays the
 * logo shrunk by scaleBitmap, then stretches the result to the target size. Empty content or any
 * exception gives null.
 */
package com.obrilor.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码生成
 */

public class QrCodeGenerator {

    /**
     * Scales the logo, keeping its aspect ratio, to fit within one sixth of the area's width and
     * height: for a 200x200 area and a 100x50 logo the ratio is min(0.33, 0.67), giving about
     * 33x17 pixels.
     */
    private static Bitmap scaleBitmap(Bitmap origin, int ivWidth, int ivHeight) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleRatio = Math.min(ivWidth * 1.0f / 6 / width, ivHeight * 1.0f / 6 / height);
        matrix.postScale(scaleRatio, scaleRatio);
        Bitmap imagScale = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        return imagScale;
    }

    public static Bitmap createQrCode(String content, Bitmap logo, int qrCodeDstSize, int qrCodeSrcSize, int qrCodeBorder) {
        try {
            if ((content == null) || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 二维码数据
            BitMatrix matrix = new QRCodeWriter().encode(
                    content, BarcodeFormat.QR_CODE, qrCodeDstSize, qrCodeSrcSize, hst);
            // 二维码边距
            int[] rec = matrix.getEnclosingRectangle();
            // The border is computed in module pixels so that after the final scale to
            // qrCodeDstSize it spans qrCodeBorder pixels: with rec[3] 180, border 20 and size 400,
            // 180*20/360 gives 10, the padded bitmap is 200 wide, and scaling by 2 makes the
            // border 20. A size equal to twice the border divides by zero, which the catch turns
            // into null.
            int srcBorder = (int) ((rec[3] * (qrCodeBorder)) / (qrCodeDstSize - qrCodeBorder *2));
            Log.i("UriTo2D", "margin:" + srcBorder + ",border:" + qrCodeBorder + ",rec[3]:" + rec[3]);

            matrix = addQuietZone(matrix, srcBorder);
            int srcWidth = rec[3] + srcBorder * 2;
            int srcHeight = rec[2] + srcBorder * 2;
            // 二维码logo
            Bitmap logoBitmap = scaleBitmap(logo, srcWidth, srcHeight);
            // 二维码logo位置
            int logoX = 0, logoY = 0;
            if (logoBitmap != null) {
                logoX = (srcWidth - logoBitmap.getWidth()) / 2;
                logoY = (srcHeight - logoBitmap.getHeight()) / 2;
            }

            // 生成图片
            int pixels[] = new int[srcWidth * srcHeight];
            for (int y = 0; y < srcHeight; y++) {
                for (int x = 0; x < srcWidth; x++) {
                    // logoX and logoY both stay 0 when there is no logo, so a zero offset skips
                    // the overlay.
                    if (logoX != 0 && logoY != 0 && x >= logoX && x < logoX + logoBitmap.getWidth() &&
                            y >= logoY && y < logoY + logoBitmap.getHeight()) {
                        int color = logoBitmap.getPixel(x - logoX, y - logoY);
                        // Fully transparent logo pixels let the QR module underneath show through.
                        if (color == 0) {
                            if (matrix.get(x, y)) {
                                color = 0xff000000;
                            } else {
                                color = 0xffffffff;
                            }
                        }

                        pixels[y * srcWidth + x] = color;
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * srcWidth + x] = 0xff000000;
                        } else {
                            pixels[y * srcWidth + x] = 0xffffffff;
                        }
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);

            // 创建缩放的修改放入缩放矩阵中
            float scaleWidth = qrCodeDstSize / (float) srcWidth;
            float scaleHeight = qrCodeDstSize / (float) srcHeight;
            Log.i("UriTo2D", "scaleWidth:" + scaleWidth + ",scaleHeight:" + scaleHeight);
            // Stretches the padded bitmap to qrCodeDstSize on both axes; the intermediate bitmap
            // is then no longer needed and is recycled.
            Matrix max = new Matrix();
            max.postScale(scaleWidth, scaleHeight);
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, max, true);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return finalBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies only the enclosing rectangle of set modules into a new matrix with quietZone clear
     * cells on each side, so a 180x180 rectangle with zone 10 becomes 200x200 with the code
     * starting at (10, 10).
     */
    private static BitMatrix addQuietZone(BitMatrix matrix, int quietZone) {
        int temp = quietZone + quietZone;
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + temp;
        int resHeight = rec[3] + temp;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = quietZone; i < (resWidth - quietZone); i++) {
            for (int j = quietZone; j < (resHeight - quietZone); j++) {
                if (matrix.get(i - quietZone + rec[0], j - quietZone + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

}
