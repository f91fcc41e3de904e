/*
 * Matisse filter that checks only GIFs. It reads each GIF's pixel size from the header and counts
 * its bytes, then returns an error message, or null to accept the file.
 */
package com.valtabex.hp.educationchild.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zhihu.matisse.filter.Filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * 选图时限制 GIF 的最小宽高和最大体积
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, Uri uri) {
        // Any other MIME type, including an unknown one, passes with null.
        if (!"image/gif".equals(context.getContentResolver().getType(uri))) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        long size = 0;
        // Two streams are opened because decoding the bounds consumes the first one; the second is
        // read to the end just to count bytes.
        try (InputStream header = context.getContentResolver().openInputStream(uri);
             InputStream bytes = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(header, null, options);
            byte[] buffer = new byte[8 * K];
            for (int n; (n = bytes.read(buffer)) != -1; ) {
                size += n;
            }
        } catch (IOException e) {
            return "无法读取该图片";
        }
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight) {
            return "图片宽高不能小于" + mMinWidth + "x" + mMinHeight;
        }
        if (size > mMaxSize) {
            // The limit is divided with integer division for the message, so any fraction is
            // dropped.
            return "图片大小不能超过" + mMaxSize / (K * K) + "M";
        }
        return null;
    }
}
