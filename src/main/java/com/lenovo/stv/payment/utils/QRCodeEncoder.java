/*
 * Turns a string into a square QR code Bitmap with ZXing and can draw a logo over its center. The
 * shorter syncEncodeQRCode overloads fill in defaults (a white background, black modules when no
 * color is given, and a null logo) and delegate to the five-argument version. That version encodes
 * with the shared HINTS, paints each module into a pixel array, builds the bitmap, and passes it
 * to addLogoToQRCode. Exceptions are caught and turned into a null return.
 */
package com.lenovo.stv.payment.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder
{
    /**
     * Encoding hints shared by every call: UTF-8 content, the highest error-correction level and
     * no quiet zone. The map is public and mutable, so any change to it affects all later encodes.
     */
    public static final Map<EncodeHintType, Object> HINTS = new EnumMap<EncodeHintType, Object>(
            EncodeHintType.class);

    static
    {
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");// 指定编码格式
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);// 指定纠错等级，纠错级别（L 7%、M 15%、Q 25%、H 30%）
        HINTS.put(EncodeHintType.MARGIN, 0);// 设置白边
    }

    private QRCodeEncoder()
    {

    }

    /**
     * 对二维码中间加入logo
     */
    private static Bitmap addLogoToQRCode(Bitmap qrcode, Bitmap logo)
    {
        // When either bitmap is missing, the QR bitmap is returned as it is (possibly null) and no
        // copy is made.
        if (null == qrcode || null == logo)
        {
            return qrcode;
        }
        // one fifth of the width
        final float logoScale = 1.0f / 5.0f;
        int qrcodeWidth = qrcode.getWidth();
        int qrcodeHeight = qrcode.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // Ratio that shrinks the logo to one fifth of the QR width; for example, a 400 px code and
        // a 100 px logo give 400*0.2/100 = 0.8, so the logo is drawn 80 px wide, and its height is
        // scaled by the same ratio.
        float scaleSize = ((qrcodeWidth * 1.0f) * logoScale) / logoWidth;
        Bitmap qrcodeWithLogo = null;
        try
        {
            qrcodeWithLogo = Bitmap.createBitmap(qrcodeWidth, qrcodeHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(qrcodeWithLogo);
            canvas.drawBitmap(qrcode, 0, 0, null);
            // Because the canvas is scaled about the center, a logo drawn centered in unscaled
            // coordinates stays centered after scaling.
            canvas.scale(scaleSize, scaleSize, qrcodeWidth / 2, qrcodeHeight / 2);
            canvas.drawBitmap(logo, (qrcodeWidth - logoWidth) / 2,
                    (qrcodeHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e)
        {
            // Any drawing failure yields null, not the code without its logo.
            qrcodeWithLogo = null;
        }
        return qrcodeWithLogo;
    }

    /**
     * 生成二维码
     */
    public static Bitmap syncEncodeQRCode(String content, int size)
    {
        // Uses black modules on white with no logo.
        return syncEncodeQRCode(content, size, Color.BLACK, Color.WHITE, null);
    }

    /**
     * 生成二维码
     */
    public static Bitmap syncEncodeQRCode(String content, int size,
                                          int foregroundColor)
    {
        return syncEncodeQRCode(content, size, foregroundColor, Color.WHITE,
                null);
    }

    /**
     * 生成二维码
     */
    public static Bitmap syncEncodeQRCode(String content, int size,
                                          int foregroundColor, Bitmap logo)
    {
        return syncEncodeQRCode(content, size, foregroundColor, Color.WHITE,
                logo);
    }

    /**
     * 生成二维码
     */
    public static Bitmap syncEncodeQRCode(String content, int size,
                                          int foregroundColor, int backgroundColor, Bitmap logo)
    {
        try
        {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
                    size, size, HINTS);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++)
            {
                for (int x = 0; x < size; x++)
                {
                    // A true bit is a dark module, and pixels are stored row by row, so for size
                    // 10 the cell at x=3, y=2 sits at index 2*10+3 = 23.
                    if (matrix.get(x, y))
                    {
                        pixels[y * size + x] = foregroundColor;
                    } else
                    {
                        pixels[y * size + x] = backgroundColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap
                    .createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size because each row in pixels is exactly size entries long.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return addLogoToQRCode(bitmap, logo);
        } catch (Exception e)
        {
            // Any exception from encoding or bitmap creation returns null, so callers have to
            // handle a null bitmap.
            return null;
        }

    }
}
