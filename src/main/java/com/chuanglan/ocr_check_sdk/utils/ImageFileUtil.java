/*
 * Writes a bitmap as a JPEG named by timestamp in an ocr_check folder on external storage and
 * remembers the path in a static field. getImagePath returns that path until the next save, and it
 * returns null after a failed save or before any save.
 */
package com.chuanglan.ocr_check_sdk.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存裁剪后的图片；getImagePath 给出最近一次保存的文件
 */
public class ImageFileUtil {
    private static String imagePath;

    public static void saveBitmap(Bitmap bitmap) {
        File directory = new File(Environment.getExternalStorageDirectory(), "ocr_check");
        // The result of mkdirs is ignored; a missing directory shows up as the IOException raised
        // when the file is opened.
        directory.mkdirs();
        // Names are millisecond timestamps, so two saves in the same millisecond write to the same
        // file.
        File file = new File(directory, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            imagePath = null;
            e.printStackTrace();
        }
    }

    public static String getImagePath() {
        return imagePath;
    }
}
