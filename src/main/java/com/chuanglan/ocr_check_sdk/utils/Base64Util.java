/*
 * Encodes a bitmap as a single-line Base64 string of its JPEG bytes.
 */
package com.chuanglan.ocr_check_sdk.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64Util {

    /**
     * 图片按 JPEG 编码后转 Base64；没有图片时为空串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the cost of a larger string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP leaves out line breaks, so the result can be sent as one form value.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
