/*
 * Shrinks an image file to fit within a bounding box while keeping its aspect ratio. The result is
 * written under the same file name into a destination directory, which is the app cache directory
 * unless it is changed. The setters return the builder so they can be chained before
 * compressToFile, and the defaults are 640x480, JPEG and quality 80. An existing file with that
 * name in the destination is overwritten.
 */
package com.chuanglan.ocr_check_sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按最大宽高等比缩小，以给定格式和质量写入目标目录（文件名不变）
 */
public class ImageCompressBuilder {
    private int maxWidth = 640;
    private int maxHeight = 480;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private String destinationDirectoryPath;

    public ImageCompressBuilder(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath();
    }

    public ImageCompressBuilder setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressBuilder setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressBuilder setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public ImageCompressBuilder setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("无法读取图片：" + imageFile);
        }
        // The scale is the tighter of the two ratios, capped at 1 so small images are never
        // enlarged. For example, a 1920x1080 image with the defaults gives min(0.333, 0.444) =
        // 0.333, which yields 640x360.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel when a very thin image would
        // otherwise round to zero.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File directory = new File(destinationDirectoryPath);
        // An existing directory is accepted; otherwise the directory is created along with its
        // parents, and if that fails an IOException is thrown.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("无法创建目录：" + directory);
        }
        // The output keeps the source name whatever compressFormat is, so a PNG format still
        // writes to a .jpg name if the input had one.
        File compressed = new File(directory, imageFile.getName());
        FileOutputStream out = new FileOutputStream(compressed);
        try {
            scaled.compress(compressFormat, quality, out);
        } finally {
            // Closing in finally releases the file even when compress throws.
            out.close();
        }
        return compressed;
    }
}
