// Stand-in for LargeImageView (com.shizhefei.view.largeimage): a source the view decodes its bitmap from.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

public interface BitmapDecoderFactory {
    /** The decoded image, or null when it cannot be read. */
    Bitmap decode();
}
