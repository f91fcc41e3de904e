// Stand-in for LargeImageView (com.shizhefei.view.largeimage): decodes the image from a stream.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {

    private final InputStream mInputStream;

    public InputStreamBitmapDecoderFactory(InputStream inputStream) {
        mInputStream = inputStream;
    }

    /**
     * Reads the entire stream into one bitmap instead of serving the library's region decoding.
     */
    @Override
    public Bitmap decode() {
        if (mInputStream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(mInputStream);
        } finally {
            try {
                mInputStream.close();
            } catch (IOException ignored) {
                // nothing left to read
            }
        }
    }
}
