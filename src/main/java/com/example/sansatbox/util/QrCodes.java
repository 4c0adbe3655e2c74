/*
 * Encodes text with ZXing's QRCodeWriter into a bit matrix requested at 300 by 300 and copies it
 * into an ARGB_8888 bitmap, one pixel per matrix cell. Encoding failures are logged and turned
 * into a null return, so callers must check for null.
 */
package com.example.sansatbox.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR code bitmaps for the account page: black modules on white. Null when the text cannot be
 * encoded.
 */
public class QrCodes {
    private static final int SIZE = 300;

    public static Bitmap createBitmap(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: in a 300-wide matrix the cell at x 2, y 1 goes to
                    // pixels[302].
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because pixels holds its rows back to back with no gap.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Logger.error("tvbox", "qr encode failed: " + e.getMessage());
            return null;
        }
    }
}
